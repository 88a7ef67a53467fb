/*
 * Produces BigInteger values from bounds, moduli and a SecureRandom, and reaches every outside
 * method or field through ReflectionHelper, which resolves it from a numeric id and a key. The
 * static initializer builds a small string table and the public constants before any method runs.
 * decodeString then decodes entries of that table on demand, for exception messages and the hex
 * constant. Each public method, and randomBytes, branches on the sign of its key argument and on
 * Flags switches. Each also unwraps InvocationTargetException to its cause and rethrows through
 * sneakyThrow, so callers get the original exception unchecked. modularSqrt can also change
 * ActionContext's active state, which is shared outside this class.
 */
package com.jetbrains.crypto.primes2;

import com.intellij.ide.cache.ActionContext;
import com.intellij.ide.cache.reflection.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Set of utility methods for generating and operating BigInteger(s).
 * Calls into other classes are resolved at run time through {@link ReflectionHelper}.
 */
public final class BigPrimes {

  /**
   * Set once in the static initializer from the BigInteger that a resolved static getter returns
   * for argument 0. The next two fields come from the same getter with arguments 1 and 2.
   */
  public static final  BigInteger firstConstant;
  public static final  BigInteger secondConstant;
  public static final  BigInteger thirdConstant;
  /**
   * Filled the same way with argument 3. Unlike the three constants above it is private.
   */
  private static final BigInteger fourthConstant;

  /**
   * Parsed in radix 16 from a string that decodeString returns during class initialization.
   */
  private static final BigInteger hexConstant;
  /**
   * The Integer result of a no-argument method invoked on the object the getter returns for
   * argument 743.
   */
  private static final int intConstant;

  /**
   * Strings assembled by the static initializer. decodeString indexes this array and
   * decodedStrings with the same slot, so both must keep their length of 8.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache of decoded text, one slot per encoded entry. A null slot means that entry has not
   * been decoded yet.
   */
  private static final String[] decodedStrings;

  static {
    // Walks two character sources as sequences of length-prefixed chunks, XOR-decodes each chunk
    // and appends it to strings. Once the second source is used up, it publishes the string arrays
    // and only then resolves the constants, because decodeString (used for hexConstant) reads both
    // arrays. Any failure goes through sneakyThrow, so class initialization fails with the
    // original throwable.
    try {
      // Passed unchanged to every ReflectionHelper.method lookup below and, narrowed to int, to
      // decodeString.
      long key = 93248021992311L;
      // Holds at most eight chunks, and count indexes the next free slot, so the two sources
      // together must not yield more than eight.
      String[] strings = new String[8];
      int count = 0;
      // Each chunk in a source is preceded by one char that gives the length of the chunk after
      // it. The first chunk is the exception: its length is chunkLength below.
      String source = "";
      int sourceLength = ""
          .length();
      // Length of the first chunk, written as a char literal and widened to int where it is used.
      char chunkLength = '#';
      // Starts one before the first chunk, because each pass increments position before cutting
      // the chunk.
      int position = -1;
      chunks:
      while (true) {
        // XOR seed for chunks of the first source. The second source uses 14.
        int seed = 43;
        position++;
        // Cuts chunkLength chars starting at position. position stays on the chunk start until the
        // length is added after decoding.
        String chunk = source.substring(position, position + chunkLength);
        // Mode -1 selects the default branch of the switch below for the first source. The second
        // source runs with mode 0.
        int mode = -1;
        while (true) {
          int currentMode = mode;
          int modeCopy = mode;
          char[] chars = chunk.toCharArray();
          int charCount = chars.length;
          int index = 0;
          int limit = charCount;
          char[] target = chars;
          int chunkSeed = seed;
          int decoded;
          // A chunk of at most one char starts with decoded set to 0, so its char is XORed before
          // the bound check. Longer chunks check the bound first. Either way each char of a
          // nonempty chunk is XORed exactly once, in index order.
          if (charCount <= 1) {
            decoded = 0;
          } else {
            decoded = 1;
          }
          while (true) {
            if (decoded != 0) {
              int limitCopy = limit;
              char[] targetCopy = target;
              int seedCopy = chunkSeed;
              limit = limitCopy;
              // When index reaches the chunk length every char has been decoded, and the chunk
              // becomes an interned String.
              if (limitCopy <= index) {
                String text = new String(target).intern();
                int remaining = limit;
                // currentMode is the mode of the source this chunk came from, and it decides what
                // happens when that source runs out.
                switch (currentMode) {
                  case 0:
                    {
                      // Second-source chunk: it is stored in the next slot, after the first-source
                      // chunks.
                      strings[count++] = text;
                      // Skips past the decoded chunk; the char found there is the next chunk's
                      // length. Example: a chunk at 5 of length 4 moves position to 9 and reads
                      // the length there. position++ below then starts the next chunk at 10.
                      if ((position += chunkLength) < sourceLength) {
                        chunkLength = source.charAt(position);
                        break;
                      }
                      // Second source exhausted. The arrays are published here, before any
                      // decodeString call, because that method reads both of them.
                      encodedStrings = strings;
                      decodedStrings = new String[8];
                      // The four BigInteger constants come from one resolved static method called
                      // with arguments 0, 1, 2 and 3, in that order. The getter is looked up again
                      // for each call with the same id and key.
                      Object[] firstArgs = ReflectionHelper.args(0L);
                      Method firstGetter = ReflectionHelper.method(1723657424944713545L, key);
                      BigInteger firstValue;
                      try {
                        // Static call, hence the null receiver. An exception thrown inside the
                        // target is unwrapped, so the original throwable reaches the outer catch
                        // instead of InvocationTargetException.
                        firstValue = (BigInteger) firstGetter.invoke(null, firstArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      firstConstant = firstValue;
                      Object[] secondArgs = ReflectionHelper.args(1L);
                      Method secondGetter = ReflectionHelper.method(1723657424944713545L, key);
                      BigInteger secondValue;
                      try {
                        secondValue = (BigInteger) secondGetter.invoke(null, secondArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      secondConstant = secondValue;
                      Object[] thirdArgs = ReflectionHelper.args(2L);
                      Method thirdGetter = ReflectionHelper.method(1723657424944713545L, key);
                      BigInteger thirdValue;
                      try {
                        thirdValue = (BigInteger) thirdGetter.invoke(null, thirdArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      thirdConstant = thirdValue;
                      Object[] fourthArgs = ReflectionHelper.args(3L);
                      Method fourthGetter = ReflectionHelper.method(1723657424944713545L, key);
                      BigInteger fourthValue;
                      try {
                        fourthValue = (BigInteger) fourthGetter.invoke(null, fourthArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      fourthConstant = fourthValue;
                      // The id and seed arguments are constant expressions. decodeString masks id
                      // ^ key ^ 0x4c95 to pick the slot, so a different key here would select a
                      // different entry.
                      hexConstant = new BigInteger(decodeString(-12975930 - -24351, -12975930 - -31939, (int) key), 16);
                      // The same getter, called with 743, returns a plain object. It is kept only
                      // to invoke one no-argument method on it.
                      Object[] holderArgs = ReflectionHelper.args(743L);
                      Method holderGetter = ReflectionHelper.method(1723657424944713545L, key);
                      Object holder;
                      try {
                        holder = holderGetter.invoke(null, holderArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] sizeArgs = ReflectionHelper.noArgs();
                      Method sizeGetter = ReflectionHelper.method(1154287569401547338L, key);
                      int size;
                      try {
                        // The result is unboxed from Integer, so the resolved method must return
                        // an Integer for initialization to finish.
                        size = (Integer) sizeGetter.invoke(holder, sizeArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      intConstant = size;
                      // Leaves the outer chunk loop. Apart from an exception, this is the only
                      // exit from it.
                      break chunks;
                    }
                  default:
                    // First-source chunk: it is stored, and then either the next length is read
                    // and the outer loop restarts with seed 43 and mode -1, or the source is
                    // exhausted.
                    strings[count++] = text;
                    if ((position += chunkLength) < sourceLength) {
                      chunkLength = source.charAt(position);
                      continue chunks;
                    }
                    // Switches to the second source and its first chunk length. Breaking the
                    // switch falls into the code below, which cuts that chunk with seed 14 and
                    // mode 0.
                    source = "";
                    sourceLength = ""
                        .length();
                    chunkLength = '\u001c';
                    position = -1;
                    break;
                }
                // Reached after the switch to the second source and after each further
                // second-source chunk. It sets up the next chunk without returning to the outer
                // loop, so seed 43 is not used again.
                seed = 14;
                position++;
                chunk = source.substring(position, position + chunkLength);
                mode = 0;
                break;
              }
              // Bound not reached yet, so control falls through to decode the char at index.
              decoded = 0;
              continue;
            }
            // XORs the char at index with seed ^ mask, where mask is chosen by index % 7, so the
            // mask pattern repeats every seven chars.
            int seedValue = chunkSeed;
            char[] buffer = target;
            int slot = index;
            while (true) {
              char[] bufferRef = buffer;
              int slotRef = slot;
              int seedRef = seedValue;
              char original = buffer[slot];
              int mask;
              switch (index % 7) {
                case 0:
                  mask = 12;
                  break;
                case 1:
                  mask = 98;
                  break;
                case 2:
                  mask = 35;
                  break;
                case 3:
                  mask = 79;
                  break;
                case 4:
                  mask = 93;
                  break;
                case 5:
                  mask = 94;
                  break;
                default:
                  mask = 75;
                  break;
              }
              // Example: at index 8, index % 7 is 1, so that char is XORed with the seed combined
              // with the case-1 mask.
              bufferRef[slotRef] = (char) (original ^ (seedRef ^ mask));
              index++;
              // Both seeds used here are nonzero, so after one char control returns to the bound
              // check. The lines after this test run only for a zero seed.
              if (chunkSeed != 0) {
                decoded = 1;
                break;
              }
              seedValue = chunkSeed;
              buffer = target;
              slot = chunkSeed;
            }
          }
        }
      }
    } catch (Throwable unexpected) {
      // Rethrows the original throwable unchanged. Inside a static initializer this makes class
      // initialization fail.
      throw sneakyThrow(unexpected);
    }
  }

  /**
   * Returns a BigInteger derived from min, max and random along one of several routes. With the
   * flag set and key > 0, a zero first comparison returns min itself. A lower bound that is large
   * relative to the upper one uses a direct chain of resolved calls. Otherwise up to 1000 draws
   * are made, each accepted only when it tests within min and max, followed by a fallback draw.
   * The route taken depends on the sign of key and on Flags.isAlternate().
   */
  public static BigInteger probablePrimeCandidate(long key, BigInteger min, BigInteger max, SecureRandom random) {
    try {
      // key ^ 0L equals key. It is the key forwarded to the direct-route static call.
      long rangeKey = key ^ 0L;
      // Key forwarded with every random draw below.
      long bitsKey = key ^ 0x7c132c788311L;
      // Read once and tested against zero throughout. For key > 0 with the flag off, the loop
      // makes at most one draw, discards it, and the fallback produces the result.
      int alternate = Flags.isAlternate() ? 1 : 0;
      Object[] args = ReflectionHelper.args(max);
      Method method = ReflectionHelper.method(6999153784228908476L, key);
      int comparison;
      try {
        // Invoked on min with max as argument. The sign of its Integer result selects the first
        // route.
        comparison = (Integer) method.invoke(min, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      IllegalArgumentException failure;
      IllegalArgumentException rethrown;
      failed:
      {
        int minBits;
        int maxBits;
        bitsRead:
        {
          flagChecked:
          {
            computeBits:
            {
              IllegalArgumentException caught;
              IllegalArgumentException wrapped;
              rethrow:
              {
                try {
                  minBits = comparison;
                  maxBits = alternate;
                  // For key <= 0 every check in this block is skipped: minBits keeps the
                  // comparison result and maxBits the flag value.
                  if (key <= 0L) {
                    break bitsRead;
                  }
                  // Flag off: the zero and positive checks are skipped, and maxBits is reset to
                  // the flag value, 0, below.
                  if (maxBits == 0) {
                    break flagChecked;
                  }
                  // Negative result: minBits is replaced by a no-argument call on min, and the
                  // bounds route below follows.
                  if (minBits < 0) {
                    break computeBits;
                  }
                } catch (IllegalArgumentException inner) {
                  try {
                    throw passThrough(inner);
                  } catch (IllegalArgumentException passed) {
                    caught = passed;
                    break rethrow;
                  }
                }
                try {
                  try {
                    // A zero result returns min unchanged and a positive one throws, so with the
                    // flag set min must not test above max.
                    if (comparison <= 0) {
                      return min;
                    }
                  } catch (IllegalArgumentException inner) {
                    caught = inner;
                    break rethrow;
                  }
                  // The message is decoded from the string table. The id and seed are constants,
                  // and key's low bits help pick the slot.
                  throw new IllegalArgumentException(decodeString(30539310 + 12440, 30539310 + 7817, (int) key));
                } catch (IllegalArgumentException inner) {
                  wrapped = inner;
                  // passThrough returns its argument, so the same exception instance reaches the
                  // outer catch and the caller. None of the nested catch blocks here wrap or
                  // replace it.
                  throw passThrough(wrapped);
                }
              }
              try {
                throw passThrough(caught);
              } catch (IllegalArgumentException inner) {
                wrapped = inner;
              }
              throw passThrough(wrapped);
            }
            Object[] callArgs = ReflectionHelper.noArgs();
            Method call = ReflectionHelper.method(6998841207832738670L, key);
            try {
              // Overwrites minBits with a no-argument call on min. The same method id is invoked
              // on max below to get maxBits.
              minBits = (Integer) call.invoke(min, callArgs);
            } catch (InvocationTargetException caught) {
              throw caught.getTargetException();
            }
          }
          try {
            maxBits = alternate;
          } catch (IllegalArgumentException caught) {
            failure = caught;
            break failed;
          }
        }
        fromZero:
        {
          search:
          {
            try {
              // For key < 0, maxBits keeps the flag value (0 or 1), so maxBits / 2 is 0 in the
              // test below.
              if (key >= 0L) {
                if (maxBits == 0) {
                  break fromZero;
                }
                Object[] callArgs = ReflectionHelper.noArgs();
                Method call = ReflectionHelper.method(6998841207832738670L, key);
                try {
                  // Same no-argument method id as for minBits, now invoked on max.
                  maxBits = (Integer) call.invoke(max, callArgs);
                } catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
                }
              }
              // Chooses the route. Example: minBits 100 and maxBits 300 give 100 <= 150, so the
              // draw loop runs from attempt 0. minBits 200 gives 200 > 150, so the direct route
              // below runs.
              if (minBits <= maxBits / 2) {
                break search;
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
              break failed;
            }
            try {
              // Direct route: reads a static field, then calls a method on max with min. It passes
              // both results, with rangeKey and random, to a static method, then makes one more
              // call on that value with min.
              Object result = ReflectionHelper.field(7408156903943729932L, key).get(null);
              Object[] callArgs = ReflectionHelper.args(min);
              Method call = ReflectionHelper.method(7406362182537497001L, key);
              Object partial;
              try {
                partial = call.invoke(max, callArgs);
              } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
              }
              Object[] moreArgs = ReflectionHelper.args(rangeKey, result, partial, random);
              Method nextCall = ReflectionHelper.method(7408269212162678900L, key);
              Object product;
              try {
                product = nextCall.invoke(null, moreArgs);
              } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
              }
              Object[] lastArgs = ReflectionHelper.args(min);
              Method finalCall = ReflectionHelper.method(6998793885274998869L, key);
              try {
                // The final call's result is returned without the min and max tests that the draw
                // loop applies.
                return (BigInteger) finalCall.invoke(product, lastArgs);
              } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
              }
            } catch (IllegalArgumentException caught) {
              rethrown = caught;
              throw passThrough(rethrown);
            }
          }
          // Reached through the bounds test, so the draw loop starts counting attempts at 0.
          minBits = 0;
        }
        // When fromZero is left early, attempt starts at whatever minBits holds instead of 0, so
        // the number of draws before the cap depends on that value.
        int attempt = minBits;
        InvocationTargetException caught;
        attempts:
        while (true) {
          Object result = null;
          int exhausted;
          // Caps the draws at 1000. After that exhausted is 1, and the fallback below produces the
          // result.
          if (attempt < 1000) {
            Object[] callArgs = ReflectionHelper.noArgs();
            Method call = ReflectionHelper.method(6998841207832738670L, key);
            try {
              // Invoked on max again at each attempt. Its Integer result is the first argument to
              // the draw.
              result = call.invoke(max, callArgs);
            } catch (InvocationTargetException wrapped) {
              caught = wrapped;
              break;
            }
            exhausted = 0;
          } else {
            exhausted = 1;
          }
          while (true) {
            int bits;
            lastTry:
            {
              if (exhausted == 0) {
                int maxLength;
                try {
                  // The condition is constant false. It only lets the catch of the checked
                  // InvocationTargetException compile, since Java rejects catching a checked
                  // exception that the try block cannot throw.
                  if (false) {
                    throw (InvocationTargetException) null;
                  }
                  maxLength = (Integer) result;
                } catch (InvocationTargetException wrapped) {
                  caught = wrapped;
                  break;
                }
                Object[] callArgs = ReflectionHelper.args(maxLength, bitsKey, random);
                Method call = ReflectionHelper.method(7408400615868871622L, key);
                BigInteger candidate;
                try {
                  // Static draw taking (maxLength, bitsKey, random). The candidate is then tested
                  // against min and max.
                  candidate = (BigInteger) call.invoke(null, callArgs);
                } catch (InvocationTargetException wrapped) {
                  throw wrapped.getTargetException();
                }
                int flag;
                flagRead:
                {
                  retry:
                  {
                    IllegalArgumentException wrapped;
                    IllegalArgumentException inner;
                    thirdStage:
                    {
                      IllegalArgumentException passed;
                      secondStage:
                      {
                        IllegalArgumentException pending;
                        firstStage:
                        {
                          try {
                            flag = alternate;
                            // For key < 0 the candidate is not tested. A zero flag goes to the
                            // fallback, and a nonzero flag starts another pass of the attempt
                            // loop.
                            if (key < 0L) {
                              break flagRead;
                            }
                            // Flag off: the candidate is discarded and the fallback runs.
                            if (flag == 0) {
                              break retry;
                            }
                            Object[] moreArgs = ReflectionHelper.args(min);
                            Method nextCall = ReflectionHelper.method(6999153784228908476L, key);
                            try {
                              // The comparison-style call, now on the candidate with min. A
                              // negative result rejects the candidate.
                              bits = (Integer) nextCall.invoke(candidate, moreArgs);
                            } catch (InvocationTargetException thrown) {
                              throw thrown.getTargetException();
                            }
                            if (alternate == 0) {
                              break lastTry;
                            }
                          } catch (IllegalArgumentException thrown) {
                            try {
                              throw passThrough(thrown);
                            } catch (IllegalArgumentException nested) {
                              pending = nested;
                              break firstStage;
                            }
                          }
                          tooSmall:
                          {
                            BigInteger accepted;
                            try {
                              try {
                                // A rejected candidate increments attempt and leads to the next
                                // draw.
                                if (bits < 0) {
                                  break tooSmall;
                                }
                              } catch (IllegalArgumentException thrown) {
                                pending = thrown;
                                break firstStage;
                              }
                              accepted = candidate;
                              if (alternate == 0) {
                                return accepted;
                              }
                            } catch (IllegalArgumentException thrown) {
                              passed = thrown;
                              break secondStage;
                            }
                            try {
                              try {
                                Object[] moreArgs = ReflectionHelper.args(max);
                                Method nextCall = ReflectionHelper.method(6999153784228908476L, key);
                                BigInteger checked = accepted;
                                int upperComparison;
                                try {
                                  // Together with the min test, a candidate is returned only when
                                  // this result against max is not positive. Otherwise the loop
                                  // draws again.
                                  upperComparison = (Integer) nextCall.invoke(checked, moreArgs);
                                } catch (InvocationTargetException thrown) {
                                  throw thrown.getTargetException();
                                }
                                if (upperComparison <= 0) {
                                  return candidate;
                                }
                              } catch (IllegalArgumentException thrown) {
                                wrapped = thrown;
                                break thirdStage;
                              }
                            } catch (IllegalArgumentException thrown) {
                              inner = thrown;
                              throw passThrough(inner);
                            }
                          }
                          // Every rejected candidate counts toward the 1000 cap.
                          attempt++;
                          break retry;
                        }
                        try {
                          throw passThrough(pending);
                        } catch (IllegalArgumentException thrown) {
                          passed = thrown;
                        }
                      }
                      try {
                        throw passThrough(passed);
                      } catch (IllegalArgumentException pending) {
                        wrapped = pending;
                      }
                    }
                    try {
                      throw passThrough(wrapped);
                    } catch (IllegalArgumentException passed) {
                      inner = passed;
                    }
                    throw passThrough(inner);
                  }
                  flag = alternate;
                }
                // A zero flag switches this inner loop to the fallback. Otherwise control returns
                // to the attempt loop.
                if (flag == 0) {
                  exhausted = 1;
                  continue;
                }
                continue attempts;
              }
              // Fallback: invokes a method on max with min, and derives the input for one last
              // draw from its result.
              Object[] callArgs = ReflectionHelper.args(min);
              Method call = ReflectionHelper.method(7406362182537497001L, key);
              try {
                result = call.invoke(max, callArgs);
              } catch (InvocationTargetException wrapped) {
                throw wrapped.getTargetException();
              }
              // For key < 0 this result is reused directly: the draw branch runs again and casts
              // it to Integer as the draw size.
              if (key < 0L) {
                exhausted = 0;
                continue;
              }
              Object[] moreArgs = ReflectionHelper.noArgs();
              Method nextCall = ReflectionHelper.method(6998841207832738670L, key);
              Object partial = result;
              try {
                // The draw gets one less than the call reports; for example, a reported 8 passes 7
                // to the draw.
                bits = ((Integer) nextCall.invoke(partial, moreArgs)).intValue() - 1;
              } catch (InvocationTargetException wrapped) {
                throw wrapped.getTargetException();
              }
            }
            // Same static draw as in the loop. Its result is then combined with min by the final
            // call.
            Object[] callArgs = ReflectionHelper.args(bits, bitsKey, random);
            Method call = ReflectionHelper.method(7408400615868871622L, key);
            Object partial;
            try {
              partial = call.invoke(null, callArgs);
            } catch (InvocationTargetException wrapped) {
              throw wrapped.getTargetException();
            }
            Object[] moreArgs = ReflectionHelper.args(min);
            Method nextCall = ReflectionHelper.method(6998793885274998869L, key);
            try {
              // Returned without the min and max tests that the loop applies.
              return (BigInteger) nextCall.invoke(partial, moreArgs);
            } catch (InvocationTargetException wrapped) {
              throw wrapped.getTargetException();
            }
          }
          break;
        }
        // Reached when the call on max at the top of an attempt throws. Its cause is rethrown.
        throw caught.getTargetException();
      }
      try {
        // An IllegalArgumentException caught in the bounds code ends up here and is rethrown as
        // the same instance.
        throw passThrough(failure);
      } catch (IllegalArgumentException caught) {
        rethrown = caught;
      }
      throw passThrough(rethrown);
    } catch (Throwable unexpected) {
      // Every exception, including unwrapped targets and IllegalArgumentException, leaves through
      // sneakyThrow unchanged.
      throw sneakyThrow(unexpected);
    }
  }

  /**
   * Checks modulus with a boolean call (argument 0) and an int call, and reduces value against
   * modulus when a sign or size test calls for it. It then converts both to int word arrays of the
   * modulus size, runs a static routine on them with a separate buffer, and builds the BigInteger
   * from the words chosen. Failed checks throw IllegalArgumentException or ArithmeticException
   * with decoded messages. When Flags.isEnabled() is set or key is negative, ActionContext's
   * active state is set before the method returns.
   */
  public static BigInteger modularSqrt(BigInteger modulus, long key, BigInteger value) {
    try {
      Object current = value;
      // Three derived keys: wordsKey for both word conversions, inverseKey for the buffer routine
      // and resultKey for building the result.
      long wordsKey = key ^ 0x399e5fc7e682L;
      long inverseKey = key ^ 0x1cfebc9e93fbL;
      long resultKey = key ^ 0x14f5d1ca3e9dL;
      // Read once. When true, the modulus checks and the buffer routine are skipped, and bitLength
      // is measured on value.
      boolean enabled = Flags.isEnabled();
      int state;
      sized:
      {
        inRange:
        {
          Object reduced;
          storeReduced:
          {
            checkRange:
            {
              IllegalArgumentException failure;
              IllegalArgumentException rethrown;
              failedCheck:
              {
                boolean check;
                flagTaken:
                {
                  oddChecked:
                  {
                    isOdd:
                    {
                      IllegalArgumentException caught;
                      try {
                        Object[] args = ReflectionHelper.args(0);
                        Method method = ReflectionHelper.method(-2280547276240466522L, key);
                        try {
                          // Boolean call on modulus with argument 0, kept in state as 1 or 0.
                          state = ((Boolean) method.invoke(modulus, args)).booleanValue()
                              ? 1 : 0;
                        } catch (InvocationTargetException wrapped) {
                          throw wrapped.getTargetException();
                        }
                        check = enabled;
                        // For key <= 0 the flag and boolean checks are skipped, and state keeps
                        // the 1/0 value for the state == 1 test below.
                        if (key <= 0L) {
                          break flagTaken;
                        }
                        if (check) {
                          break oddChecked;
                        }
                        // A nonzero state passes. A zero state throws IllegalArgumentException
                        // below.
                        if (state != 0) {
                          break isOdd;
                        }
                      } catch (IllegalArgumentException wrapped) {
                        try {
                          throw passThrough(wrapped);
                        } catch (IllegalArgumentException inner) {
                          caught = inner;
                          throw passThrough(caught);
                        }
                      }
                      try {
                        throw new IllegalArgumentException(decodeString(-629267070 - 30147,
                            -629267070 - 22147, (int) key));
                      } catch (IllegalArgumentException wrapped) {
                        caught = wrapped;
                      }
                      throw passThrough(caught);
                    }
                    Object[] args = ReflectionHelper.noArgs();
                    Method method = ReflectionHelper.method(-1751601478233471564L, key);
                    try {
                      // state becomes the Integer from a no-argument call on modulus. Unless the
                      // flag skips the test, only the value 1 passes; anything else throws
                      // ArithmeticException.
                      state = (Integer) method.invoke(modulus, args);
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                  }
                  try {
                    if (key <= 0L) {
                      break checkRange;
                    }
                    check = enabled;
                  } catch (IllegalArgumentException caught) {
                    failure = caught;
                    break failedCheck;
                  }
                }
                isPositive:
                {
                  try {
                    // With the flag set, the state test and the first measurement of value are
                    // both skipped.
                    if (check) {
                      break checkRange;
                    }
                    if (state == 1) {
                      break isPositive;
                    }
                  } catch (IllegalArgumentException caught) {
                    failure = caught;
                    break failedCheck;
                  }
                  try {
                    throw new ArithmeticException(decodeString(-629267070 - 30150, 629267070 + (char) -25369,
                        (int) key));
                  } catch (IllegalArgumentException caught) {
                    rethrown = caught;
                    throw passThrough(rethrown);
                  }
                }
                try {
                  // Starts from the caller's value. For key >= 0, the same no-argument call used
                  // on modulus is applied to it, and its Integer result becomes state for the
                  // reduce test.
                  reduced = current;
                  InvocationTargetException caught;
                  if (key >= 0L) {
                    if (enabled) {
                      break storeReduced;
                    }
                    Object[] args = ReflectionHelper.noArgs();
                    Method method = ReflectionHelper.method(-1751601478233471564L, key);
                    Object operand = reduced;
                    try {
                      reduced = method.invoke(operand, args);
                    } catch (InvocationTargetException wrapped) {
                      caught = wrapped;
                      throw caught.getTargetException();
                    }
                  }
                  try {
                    // Constant false. It only makes the checked catch below compile.
                    if (false) {
                      throw (InvocationTargetException) null;
                    }
                    state = (Integer) reduced;
                    break checkRange;
                  } catch (InvocationTargetException wrapped) {
                    caught = wrapped;
                  }
                  throw caught.getTargetException();
                } catch (IllegalArgumentException caught) {
                  throw passThrough(caught);
                }
              }
              try {
                throw passThrough(failure);
              } catch (IllegalArgumentException caught) {
                rethrown = caught;
              }
              throw passThrough(rethrown);
            }
            IllegalArgumentException failure;
            reduce:
            {
              IllegalArgumentException rethrown;
              compareFailed:
              {
                try {
                  if (key >= 0L) {
                    // A negative state sends value straight to the reduction against modulus.
                    if (state < 0) {
                      break reduce;
                    }
                    Object operand = current;
                    Object[] args = ReflectionHelper.noArgs();
                    Method method = ReflectionHelper.method(-2280929322953606634L, key);
                    try {
                      // Otherwise state becomes a different no-argument call on value, which is
                      // compared below with the same call on modulus.
                      state = (Integer) method.invoke(operand, args);
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                  }
                  // With the flag set, this value-derived state becomes bitLength directly and the
                  // modulus is not measured.
                  if (enabled) {
                    break sized;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw passThrough(caught);
                  } catch (IllegalArgumentException wrapped) {
                    rethrown = wrapped;
                    break compareFailed;
                  }
                }
                try {
                  try {
                    Object[] args = ReflectionHelper.noArgs();
                    Method method = ReflectionHelper.method(-2280929322953606634L, key);
                    int measured;
                    try {
                      measured = (Integer) method.invoke(modulus, args);
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                    // Reduces only when value measures above modulus: 70 against 64 reduces, 64
                    // against 64 does not. Without a reduction, state is then measured again on
                    // modulus.
                    if (state > measured) {
                      break reduce;
                    }
                    break inRange;
                  } catch (IllegalArgumentException caught) {
                    rethrown = caught;
                  }
                } catch (IllegalArgumentException caught) {
                  failure = caught;
                  throw passThrough(failure);
                }
              }
              try {
                throw passThrough(rethrown);
              } catch (IllegalArgumentException caught) {
                failure = caught;
                throw passThrough(failure);
              }
            }
            try {
              Object operand = current;
              Object[] args = ReflectionHelper.args(modulus);
              Method method = ReflectionHelper.method(-2280716957367063173L, key);
              try {
                // Method invoked on value with modulus. Its BigInteger result replaces current for
                // the conversions below.
                reduced = (BigInteger) method.invoke(operand, args);
                break storeReduced;
              } catch (InvocationTargetException rethrown) {
                throw rethrown.getTargetException();
              }
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
            }
            throw passThrough(failure);
          }
          current = reduced;
        }
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(-2280929322953606634L, key);
        try {
          // bitLength is measured on modulus here, so both word arrays below use the modulus size.
          state = (Integer) method.invoke(modulus, args);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      }
      int bitLength = state;
      Object[] args = ReflectionHelper.args(bitLength, modulus, wordsKey);
      Method method = ReflectionHelper.method(-1751486178979759018L, key);
      int[] modulusResult;
      try {
        // Static conversion of modulus to int words at bitLength, keyed by wordsKey. value is
        // converted the same way, so the two arrays line up.
        modulusResult = (int[]) method.invoke(null, args);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      int[] modulusWords = modulusResult;
      Object[] callArgs = ReflectionHelper.args(bitLength, current, wordsKey);
      Method call = ReflectionHelper.method(-1751486178979759018L, key);
      int[] valueResult;
      try {
        valueResult = (int[]) call.invoke(null, callArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      int[] valueWords = valueResult;
      // The buffer handed to the routine is sized by the modulus word count and allocated by a
      // static call.
      int wordCount = modulusWords.length;
      Object[] moreArgs = ReflectionHelper.args(wordCount);
      Method nextCall = ReflectionHelper.method(-1751830616730567907L, key);
      int[] inverse;
      try {
        inverse = (int[]) nextCall.invoke(null, moreArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      int resultLength;
      int[] resultWords;
      prepared:
      {
        invertible:
        {
          IllegalArgumentException failure;
          try {
            // resultLength 0 with modulusWords is the default kept when key < 0 or the flag skips
            // the routine.
            resultLength = 0;
            resultWords = modulusWords;
            if (key < 0L || enabled) {
              break prepared;
            }
            Object[] lastArgs = ReflectionHelper.args(resultWords, valueWords, inverseKey, inverse);
            Method finalCall = ReflectionHelper.method(-1751760347281548126L, key);
            int measured;
            try {
              // The routine receives both word arrays and the buffer. A zero return throws
              // ArithmeticException; any other return builds the result from the buffer at full
              // word count.
              measured = (Integer) finalCall.invoke(null, lastArgs);
            } catch (InvocationTargetException rethrown) {
              throw rethrown.getTargetException();
            }
            if (resultLength != measured) {
              break invertible;
            }
          } catch (IllegalArgumentException rethrown) {
            try {
              throw passThrough(rethrown);
            } catch (IllegalArgumentException caught) {
              failure = caught;
              throw passThrough(failure);
            }
          }
          try {
            throw new ArithmeticException(decodeString(-629267070 - 30149, 629267070 + 11381, (int) key));
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
          }
          throw passThrough(failure);
        }
        resultLength = wordCount;
        resultWords = inverse;
      }
      BigInteger result;
      boolean check;
      try {
        // Builds the BigInteger from resultLength words of resultWords, keyed by resultKey.
        Object[] lastArgs = ReflectionHelper.args(resultLength, resultKey, resultWords);
        Method finalCall = ReflectionHelper.method(-1751738927848592058L, key);
        try {
          result = (BigInteger) finalCall.invoke(null, lastArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        // For key >= 0 with the flag off, the result returns at once. With the flag on,
        // ActionContext's current state is read, and the line below sets the opposite.
        check = enabled;
        if (key >= 0L) {
          if (!check) {
            return result;
          }
          check = ActionContext.isActive();
        }
      } catch (IllegalArgumentException failure) {
        try {
          throw passThrough(failure);
        } catch (IllegalArgumentException rethrown) {
          throw passThrough(rethrown);
        }
      }
      // Reached only for key < 0 or a set flag. For key < 0 the new state is the negation of the
      // flag.
      ActionContext.setActive(!check);
      return result;
    } catch (Throwable unexpected) {
      throw sneakyThrow(unexpected);
    }
  }

  /**
   * Runs oddness, int and size checks on modulus and value like modularSqrt's, reducing value
   * against modulus when needed. For key > 0 with the flag off, it returns true early if a boolean
   * call on value against a static field succeeds. Otherwise it converts both to word arrays of
   * the modulus size and returns a static routine's Boolean. Its sign tests on key differ from
   * modularSqrt's in places, so key 0 can take different branches in the two methods.
   */
  public static boolean isQuadraticResidue(BigInteger modulus, BigInteger value, long key) {
    try {
      Object current = value;
      // packedKey is split into three parts for the final call: bits 63-32, 31-16 and 15-0.
      // Example: 0x00001234ABCD5678 gives 0x1234, 0xABCD and 0x5678, and the middle part is passed
      // as a char.
      long wordsKey = key ^ 0x29c097ef46afL;
      long packedKey = key ^ 0x426d74ee150aL;
      int packedHigh = (int) (packedKey >>> 32);
      int packedMiddle = (int) (packedKey << 32 >>> 48);
      int packedLow = (int) (packedKey << 48 >>> 48);
      // Read once. When set, the modulus checks and the early true return are skipped.
      boolean enabled = Flags.isEnabled();
      IllegalArgumentException failure;
      IllegalArgumentException rethrown;
      failed:
      {
        int state;
        boolean check;
        flagCopied:
        {
          compared:
          {
            inRange:
            {
              Object reduced;
              storeReduced:
              {
                checkRange:
                {
                  IllegalArgumentException caught;
                  IllegalArgumentException wrapped;
                  failedCheck:
                  {
                    boolean flag;
                    flagTaken:
                    {
                      oddChecked:
                      {
                        isOdd:
                        {
                          IllegalArgumentException inner;
                          try {
                            Object[] args = ReflectionHelper.args(0);
                            Method method = ReflectionHelper.method(4644563662401138059L, key);
                            try {
                              // Boolean call on modulus with argument 0, kept in state as 1 or 0.
                              state = ((Boolean) method.invoke(modulus, args))
                                  .booleanValue() ? 1 : 0;
                            } catch (InvocationTargetException passed) {
                              throw passed.getTargetException();
                            }
                            flag = enabled;
                            // Only a negative key skips the flag and boolean checks here, whereas
                            // modularSqrt also skips them for key 0.
                            if (key < 0L) {
                              break flagTaken;
                            }
                            if (flag) {
                              break oddChecked;
                            }
                            // A nonzero state passes. Zero throws IllegalArgumentException.
                            if (state != 0) {
                              break isOdd;
                            }
                          } catch (IllegalArgumentException passed) {
                            try {
                              throw passThrough(passed);
                            } catch (IllegalArgumentException nested) {
                              inner = nested;
                              throw passThrough(inner);
                            }
                          }
                          try {
                            throw new IllegalArgumentException(decodeString(307621290 - (char) -8685,
                                -307621290 - -29008, (int) key));
                          } catch (IllegalArgumentException passed) {
                            inner = passed;
                          }
                          throw passThrough(inner);
                        }
                        Object[] args = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(5160034331501061529L, key);
                        try {
                          // Integer from a no-argument call on modulus. It must equal 1 unless the
                          // flag skips the test.
                          state = (Integer) method.invoke(modulus, args);
                        } catch (InvocationTargetException inner) {
                          throw inner.getTargetException();
                        }
                      }
                      try {
                        if (key < 0L) {
                          break checkRange;
                        }
                        flag = enabled;
                      } catch (IllegalArgumentException inner) {
                        caught = inner;
                        break failedCheck;
                      }
                    }
                    isPositive:
                    {
                      try {
                        if (flag) {
                          break checkRange;
                        }
                        if (state == 1) {
                          break isPositive;
                        }
                      } catch (IllegalArgumentException inner) {
                        caught = inner;
                        break failedCheck;
                      }
                      try {
                        throw new ArithmeticException(decodeString(307621290 - (char) -8684,
                            -307621290 - -(char) -12741, (int) key));
                      } catch (IllegalArgumentException inner) {
                        wrapped = inner;
                        throw passThrough(wrapped);
                      }
                    }
                    try {
                      reduced = current;
                      InvocationTargetException inner;
                      // Strict test: key 0 skips the measurement of value that modularSqrt
                      // performs for it.
                      if (key > 0L) {
                        if (enabled) {
                          break storeReduced;
                        }
                        Object[] args = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(5160034331501061529L, key);
                        Object operand = reduced;
                        try {
                          reduced = method.invoke(operand, args);
                        } catch (InvocationTargetException passed) {
                          inner = passed;
                          throw inner.getTargetException();
                        }
                      }
                      try {
                        if (false) {
                          throw (InvocationTargetException) null;
                        }
                        state = (Integer) reduced;
                        break checkRange;
                      } catch (InvocationTargetException passed) {
                        inner = passed;
                      }
                      throw inner.getTargetException();
                    } catch (IllegalArgumentException inner) {
                      throw passThrough(inner);
                    }
                  }
                  try {
                    throw passThrough(caught);
                  } catch (IllegalArgumentException inner) {
                    wrapped = inner;
                  }
                  throw passThrough(wrapped);
                }
                IllegalArgumentException caught;
                reduce:
                {
                  IllegalArgumentException wrapped;
                  compareFailed:
                  {
                    try {
                      // A negative state reduces value. Otherwise value is measured with a
                      // no-argument call and compared with modulus.
                      if (key > 0L) {
                        if (state < 0) {
                          break reduce;
                        }
                        Object operand = current;
                        Object[] args = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(4644779683445692987L, key);
                        try {
                          state = (Integer) method.invoke(operand, args);
                        } catch (InvocationTargetException inner) {
                          throw inner.getTargetException();
                        }
                      }
                      check = enabled;
                      // For key <= 0, or with the flag set, the size comparison and the early-true
                      // test are skipped.
                      if (key <= 0L) {
                        break flagCopied;
                      }
                      if (check) {
                        break compared;
                      }
                    } catch (IllegalArgumentException inner) {
                      try {
                        throw passThrough(inner);
                      } catch (IllegalArgumentException passed) {
                        wrapped = passed;
                        break compareFailed;
                      }
                    }
                    try {
                      try {
                        Object[] args = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(4644779683445692987L, key);
                        int measured;
                        try {
                          measured = (Integer) method.invoke(modulus, args);
                        } catch (InvocationTargetException inner) {
                          throw inner.getTargetException();
                        }
                        // A value measuring above modulus is reduced by a call on value with
                        // modulus. Otherwise it is kept.
                        if (state > measured) {
                          break reduce;
                        }
                        break inRange;
                      } catch (IllegalArgumentException inner) {
                        wrapped = inner;
                      }
                    } catch (IllegalArgumentException inner) {
                      caught = inner;
                      throw passThrough(caught);
                    }
                  }
                  try {
                    throw passThrough(wrapped);
                  } catch (IllegalArgumentException inner) {
                    caught = inner;
                    throw passThrough(caught);
                  }
                }
                try {
                  Object operand = current;
                  Object[] args = ReflectionHelper.args(modulus);
                  Method method = ReflectionHelper.method(4644429870288702806L, key);
                  try {
                    reduced = (BigInteger) method.invoke(operand, args);
                    break storeReduced;
                  } catch (InvocationTargetException wrapped) {
                    throw wrapped.getTargetException();
                  }
                } catch (IllegalArgumentException wrapped) {
                  caught = wrapped;
                }
                throw passThrough(caught);
              }
              current = reduced;
            }
            Object reduced = current;
            Object[] args = ReflectionHelper.args(ReflectionHelper.field(5160160597566724758L, key).get(null));
            Method method = ReflectionHelper.method(4645435998585871254L, key);
            try {
              // Boolean call on the reduced value with a static field's value. When it returns
              // true and the flag is off, the method returns true without converting to words.
              state = ((Boolean) method.invoke(reduced, args)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException caught) {
              throw caught.getTargetException();
            }
          }
          try {
            check = enabled;
          } catch (IllegalArgumentException caught) {
            failure = caught;
            break failed;
          }
        }
        flagSet:
        {
          notOne:
          {
            try {
              if (check) {
                break flagSet;
              }
              if (state == 0) {
                break notOne;
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
              break failed;
            }
            try {
              return true;
            } catch (IllegalArgumentException caught) {
              rethrown = caught;
              throw passThrough(rethrown);
            }
          }
          Object[] args = ReflectionHelper.noArgs();
          Method method = ReflectionHelper.method(4644779683445692987L, key);
          try {
            // Otherwise the bit length for the conversions is measured on modulus.
            state = (Integer) method.invoke(modulus, args);
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
        }
        int bitLength = state;
        Object[] args = ReflectionHelper.args(bitLength, modulus, wordsKey);
        Method method = ReflectionHelper.method(5160114478323276923L, key);
        int[] modulusResult;
        try {
          // Both arrays are converted at the modulus size with wordsKey, so their lengths match.
          modulusResult = (int[]) method.invoke(null, args);
        } catch (InvocationTargetException caught) {
          throw caught.getTargetException();
        }
        int[] modulusWords = modulusResult;
        Object[] callArgs = ReflectionHelper.args(bitLength, current, wordsKey);
        Method call = ReflectionHelper.method(5160114478323276923L, key);
        int[] valueWords;
        try {
          valueWords = (int[]) call.invoke(null, callArgs);
        } catch (InvocationTargetException caught) {
          throw caught.getTargetException();
        }
        Object[] moreArgs = ReflectionHelper.args(packedHigh, modulusWords, (char) packedMiddle, valueWords, packedLow);
        Method nextCall = ReflectionHelper.method(5160256154976619344L, key);
        try {
          // The answer is the Boolean that the static routine returns for the word arrays and the
          // three packed parts.
          return (Boolean) nextCall.invoke(null, moreArgs);
        } catch (InvocationTargetException caught) {
          throw caught.getTargetException();
        }
      }
      try {
        throw passThrough(failure);
      } catch (IllegalArgumentException caught) {
        rethrown = caught;
      }
      throw passThrough(rethrown);
    } catch (Throwable unexpected) {
      throw sneakyThrow(unexpected);
    }
  }

  /**
   * Wraps the bytes from a resolved static draw, called with (key ^ constant, bits, random), as a
   * nonnegative magnitude. BigInteger(1, bytes) reads them big-endian, so the top bits of bytes[0]
   * become the high bits of the result.
   */
  public static BigInteger randomBigInteger(int bits, long key, SecureRandom random) {
    try {
      Object[] args = ReflectionHelper.args(key ^ 0x5f9ae2fc614dL, bits, random);
      Method method = ReflectionHelper.method(-1882752425896305167L, key);
      byte[] bytes;
      try {
        bytes = (byte[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new BigInteger(1, bytes);
    } catch (Throwable unexpected) {
      throw sneakyThrow(unexpected);
    }
  }

  /**
   * Allocates a byte array for bits, passes it to a resolved method of random, then clears surplus
   * high bits of the first byte. With key >= 0 and Flags.isAlternate() set, bits must be at least
   * 1 and the length is bits rounded up to whole bytes. Otherwise the array gets bits bytes.
   */
  private static byte[] randomBytes(long key, int bits, SecureRandom random) throws IllegalArgumentException {
    try {
      boolean alternate = Flags.isAlternate();
      int byteCount;
      divided:
      {
        int divisor;
        roundUp:
        {
          validated:
          {
            IllegalArgumentException failure;
            try {
              byteCount = bits;
              // Negative key: the division is skipped and byteCount stays equal to bits.
              if (key < 0L) {
                break divided;
              }
              divisor = 1;
              // Flag off: divisor stays 1, so the division below leaves byteCount equal to bits.
              if (!alternate) {
                break roundUp;
              }
              // bits of at least 1 pass. Zero or a negative value throws IllegalArgumentException.
              if (byteCount >= divisor) {
                break validated;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw passThrough(caught);
              } catch (IllegalArgumentException passed) {
                failure = passed;
                throw passThrough(failure);
              }
            }
            try {
              throw new IllegalArgumentException(decodeString(-816435030 - -(char) -25614, 816435030 - (char) -24764,
                  (int) key));
            } catch (IllegalArgumentException caught) {
              failure = caught;
            }
            throw passThrough(failure);
          }
          // Ceiling division: bits 12 gives (12 + 7) / 8 = 2 bytes, bits 16 gives 23 / 8 = 2, and
          // bits 17 gives 3.
          byteCount = bits + 7;
          divisor = 8;
        }
        byteCount /= divisor;
      }
      int length = byteCount;
      byte[] bytes = new byte[length];
      Object[] args = ReflectionHelper.args(bytes);
      Method method = ReflectionHelper.method(-8905709351027985973L, key);
      try {
        // The array is handed to a method of random and then read back, so that call must fill it
        // in place.
        method.invoke(random, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // clear the surplus high bits of the first byte
      bytes[0] &= (byte) (255 >>> 8 * length - bits);
      // Shift precedence: 8 * length - bits is computed before >>>. Example: bits 12 and length 2
      // give 255 >>> 4 = 0x0F, which keeps 4 bits of bytes[0] plus the 8 of bytes[1], 12 in all.
      return bytes;
    } catch (Throwable unexpected) {
      throw sneakyThrow(unexpected);
    }
  }

  /**
   * Identity. Returning the exception lets callers write throw passThrough(e), so the same
   * instance is rethrown.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // Decodes the stored string selected by the arguments and caches the result.
  private static String decodeString(int id, int seed, int key) {
    // Slot into both caches. The arguments must combine to a value from 0 to 7, the array length;
    // for example, low 16 bits of 3 select slot 3.
    int index = (id ^ key ^ 0x4c95) & 0xffff;
    // Decoded once per slot. Later calls return the cached string even when seed or key differ.
    if (decodedStrings[index] == null) {
      // Works on a fresh char array, so encodedStrings itself is not changed.
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the first encoded char selects an offset from a fixed 256-entry table.
      // That first char is also decoded as part of the string.
      switch (chars[0] & 0xff) {
        case 0: shift = 128; break;
        case 1: shift = 210; break;
        case 2: shift = 27; break;
        case 3: shift = 156; break;
        case 4: shift = 144; break;
        case 5: shift = 198; break;
        case 6: shift = 252; break;
        case 7: shift = 94; break;
        case 8: shift = 186; break;
        case 9: shift = 226; break;
        case 10: shift = 167; break;
        case 11: shift = 179; break;
        case 12: shift = 91; break;
        case 13: shift = 168; break;
        case 14: shift = 163; break;
        case 15: shift = 125; break;
        case 16: shift = 237; break;
        case 17: shift = 142; break;
        case 18: shift = 51; break;
        case 19: shift = 38; break;
        case 20: shift = 162; break;
        case 21: shift = 105; break;
        case 22: shift = 92; break;
        case 23: shift = 185; break;
        case 24: shift = 50; break;
        case 25: shift = 73; break;
        case 26: shift = 72; break;
        case 27: shift = 133; break;
        case 28: shift = 188; break;
        case 29: shift = 253; break;
        case 30: shift = 175; break;
        case 31: shift = 206; break;
        case 32: shift = 12; break;
        case 33: shift = 7; break;
        case 34: shift = 148; break;
        case 35: shift = 90; break;
        case 36: shift = 112; break;
        case 37: shift = 5; break;
        case 38: shift = 0; break;
        case 39: shift = 1; break;
        case 40: shift = 13; break;
        case 41: shift = 104; break;
        case 42: shift = 134; break;
        case 43: shift = 40; break;
        case 44: shift = 39; break;
        case 45: shift = 201; break;
        case 46: shift = 69; break;
        case 47: shift = 58; break;
        case 48: shift = 74; break;
        case 49: shift = 14; break;
        case 50: shift = 169; break;
        case 51: shift = 247; break;
        case 52: shift = 80; break;
        case 53: shift = 129; break;
        case 54: shift = 149; break;
        case 55: shift = 143; break;
        case 56: shift = 33; break;
        case 57: shift = 218; break;
        case 58: shift = 146; break;
        case 59: shift = 87; break;
        case 60: shift = 191; break;
        case 61: shift = 239; break;
        case 62: shift = 181; break;
        case 63: shift = 221; break;
        case 64: shift = 48; break;
        case 65: shift = 150; break;
        case 66: shift = 103; break;
        case 67: shift = 37; break;
        case 68: shift = 225; break;
        case 69: shift = 47; break;
        case 70: shift = 136; break;
        case 71: shift = 64; break;
        case 72: shift = 160; break;
        case 73: shift = 139; break;
        case 74: shift = 43; break;
        case 75: shift = 222; break;
        case 76: shift = 65; break;
        case 77: shift = 171; break;
        case 78: shift = 117; break;
        case 79: shift = 240; break;
        case 80: shift = 251; break;
        case 81: shift = 29; break;
        case 82: shift = 234; break;
        case 83: shift = 75; break;
        case 84: shift = 212; break;
        case 85: shift = 19; break;
        case 86: shift = 46; break;
        case 87: shift = 184; break;
        case 88: shift = 140; break;
        case 89: shift = 3; break;
        case 90: shift = 209; break;
        case 91: shift = 22; break;
        case 92: shift = 23; break;
        case 93: shift = 235; break;
        case 94: shift = 28; break;
        case 95: shift = 207; break;
        case 96: shift = 254; break;
        case 97: shift = 208; break;
        case 98: shift = 255; break;
        case 99: shift = 152; break;
        case 100: shift = 110; break;
        case 101: shift = 45; break;
        case 102: shift = 135; break;
        case 103: shift = 97; break;
        case 104: shift = 203; break;
        case 105: shift = 32; break;
        case 106: shift = 183; break;
        case 107: shift = 55; break;
        case 108: shift = 113; break;
        case 109: shift = 250; break;
        case 110: shift = 164; break;
        case 111: shift = 120; break;
        case 112: shift = 81; break;
        case 113: shift = 249; break;
        case 114: shift = 8; break;
        case 115: shift = 233; break;
        case 116: shift = 195; break;
        case 117: shift = 2; break;
        case 118: shift = 193; break;
        case 119: shift = 118; break;
        case 120: shift = 194; break;
        case 121: shift = 121; break;
        case 122: shift = 230; break;
        case 123: shift = 77; break;
        case 124: shift = 34; break;
        case 125: shift = 154; break;
        case 126: shift = 219; break;
        case 127: shift = 228; break;
        case 128: shift = 205; break;
        case 129: shift = 9; break;
        case 130: shift = 132; break;
        case 131: shift = 59; break;
        case 132: shift = 98; break;
        case 133: shift = 192; break;
        case 134: shift = 170; break;
        case 135: shift = 204; break;
        case 136: shift = 182; break;
        case 137: shift = 211; break;
        case 138: shift = 106; break;
        case 139: shift = 82; break;
        case 140: shift = 99; break;
        case 141: shift = 199; break;
        case 142: shift = 83; break;
        case 143: shift = 197; break;
        case 144: shift = 42; break;
        case 145: shift = 100; break;
        case 146: shift = 159; break;
        case 147: shift = 68; break;
        case 148: shift = 147; break;
        case 149: shift = 202; break;
        case 150: shift = 109; break;
        case 151: shift = 15; break;
        case 152: shift = 248; break;
        case 153: shift = 246; break;
        case 154: shift = 11; break;
        case 155: shift = 122; break;
        case 156: shift = 241; break;
        case 157: shift = 151; break;
        case 158: shift = 224; break;
        case 159: shift = 127; break;
        case 160: shift = 17; break;
        case 161: shift = 189; break;
        case 162: shift = 231; break;
        case 163: shift = 166; break;
        case 164: shift = 85; break;
        case 165: shift = 25; break;
        case 166: shift = 137; break;
        case 167: shift = 190; break;
        case 168: shift = 41; break;
        case 169: shift = 130; break;
        case 170: shift = 114; break;
        case 171: shift = 174; break;
        case 172: shift = 138; break;
        case 173: shift = 236; break;
        case 174: shift = 88; break;
        case 175: shift = 24; break;
        case 176: shift = 155; break;
        case 177: shift = 187; break;
        case 178: shift = 56; break;
        case 179: shift = 173; break;
        case 180: shift = 220; break;
        case 181: shift = 71; break;
        case 182: shift = 227; break;
        case 183: shift = 89; break;
        case 184: shift = 178; break;
        case 185: shift = 229; break;
        case 186: shift = 213; break;
        case 187: shift = 172; break;
        case 188: shift = 145; break;
        case 189: shift = 84; break;
        case 190: shift = 63; break;
        case 191: shift = 62; break;
        case 192: shift = 119; break;
        case 193: shift = 177; break;
        case 194: shift = 238; break;
        case 195: shift = 52; break;
        case 196: shift = 158; break;
        case 197: shift = 214; break;
        case 198: shift = 66; break;
        case 199: shift = 157; break;
        case 200: shift = 78; break;
        case 201: shift = 86; break;
        case 202: shift = 10; break;
        case 203: shift = 176; break;
        case 204: shift = 141; break;
        case 205: shift = 18; break;
        case 206: shift = 95; break;
        case 207: shift = 101; break;
        case 208: shift = 21; break;
        case 209: shift = 31; break;
        case 210: shift = 245; break;
        case 211: shift = 180; break;
        case 212: shift = 216; break;
        case 213: shift = 242; break;
        case 214: shift = 244; break;
        case 215: shift = 30; break;
        case 216: shift = 223; break;
        case 217: shift = 126; break;
        case 218: shift = 44; break;
        case 219: shift = 123; break;
        case 220: shift = 161; break;
        case 221: shift = 6; break;
        case 222: shift = 36; break;
        case 223: shift = 60; break;
        case 224: shift = 79; break;
        case 225: shift = 16; break;
        case 226: shift = 124; break;
        case 227: shift = 35; break;
        case 228: shift = 200; break;
        case 229: shift = 49; break;
        case 230: shift = 26; break;
        case 231: shift = 53; break;
        case 232: shift = 217; break;
        case 233: shift = 116; break;
        case 234: shift = 93; break;
        case 235: shift = 232; break;
        case 236: shift = 165; break;
        case 237: shift = 196; break;
        case 238: shift = 76; break;
        case 239: shift = 243; break;
        case 240: shift = 20; break;
        case 241: shift = 70; break;
        case 242: shift = 4; break;
        case 243: shift = 102; break;
        case 244: shift = 131; break;
        case 245: shift = 153; break;
        case 246: shift = 215; break;
        case 247: shift = 115; break;
        case 248: shift = 96; break;
        case 249: shift = 61; break;
        case 250: shift = 57; break;
        case 251: shift = 67; break;
        case 252: shift = 108; break;
        case 253: shift = 111; break;
        case 254: shift = 107; break;
        default: shift = 54; break;
      }
      int offset = shift;
      int mixed;
      // evenKey is the low byte of seed ^ key minus the offset, wrapped into 0..255. Example: low
      // byte 10 with offset 20 gives -10, which wraps to 246.
      int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // oddKey uses the next byte (bits 15-8) of the same mix, wrapped the same way.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use evenKey and odd positions oddKey. Each key evolves from its previous
      // value and the char just decoded, so one changed char alters every later char of the same
      // parity.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int slot = pos;
        char ch = chars[slot];
        if (parity == 0) {
          chars[slot] = (char) (ch ^ evenKey);
          // Rotates the 8-bit key right by 3 (1 becomes 32), then XORs in the decoded char and
          // keeps the low byte.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[slot] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interned, so repeated lookups share one instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is erased, so the cast is unchecked and the original throwable is thrown as is. The
    // RuntimeException return type only lets callers write throw sneakyThrow(e).
    throw (T) thrown;
  }
}
