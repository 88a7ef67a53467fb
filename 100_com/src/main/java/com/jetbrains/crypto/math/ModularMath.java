/*
 * Provides static BigInteger helpers whose arithmetic steps are mostly Methods obtained from
 * CodeWithMeReflection.method by numeric id and session key, then invoked with
 * InvocationTargetException unwrapped to its cause. The static initializer must finish first: it
 * builds the string table that decodeString reads and sets the constants, modulus and exponent.
 * randomCoprime samples values bounded by an integer and a prime, using draws whose arguments
 * match randomBigInteger's parameters. deriveSharedKey and isValidElement check a public key, may
 * reduce the secret key by it, split both keys into int arrays and pass them to further Methods.
 * Each method with a try block sends any Throwable through rethrow, and the array from
 * FlowGuard.state() is tested for null at many branch points, which changes which steps run.
 */
package com.jetbrains.crypto.math;

import com.intellij.ide.guard.Settings;

import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Holds only static members, and its only shared state is the static fields assigned once in the
 * initializer, so nothing here is usable unless that initializer completes without throwing.
 */
public final class ModularMath {
  /**
   * Each of the four constants comes from the same static Method id, invoked with the long
   * argument 0L, 1L, 2L or 3L, so they differ only by that argument.
   */
  public static final BigInteger constant0;
  public static final BigInteger constant1;
  public static final BigInteger constant2;
  /**
   * Set the same way as the public constants, with argument 3L, but kept private.
   */
  private static final BigInteger constant3;
  /**
   * Parsed in radix 16 from a string returned by decodeString, so it can only be computed after
   * the string tables are assigned.
   */
  private static final BigInteger modulus;
  /**
   * The int returned by a no-argument Method invoked on the object that a static call with 743L
   * produced.
   */
  private static final int exponent;
  /**
   * Eight-entry table of encoded strings built by the static initializer; decodeString reads it by
   * slot.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings; a slot stays null until decodeString first decodes it.
   */
  private static final String[] decodedStrings;

  // Decodes the string table, then initializes the constants through reflective calls.
  static {
    try {
      // Passed to every CodeWithMeReflection.method call in this initializer and, truncated to
      // int, to decodeString for the modulus.
      long key = 116631401417996L;
      // Collects the decoded chunks of both data strings in order; count is the next free slot, so
      // the two strings together must yield at most eight chunks.
      String[] decoded = new String[8];
      int count = 0;
      // Each data string's first chunk length comes from a char constant, while every later
      // chunk's length is the char stored just before that chunk.
      String data = "";
      int dataLength = ""
        .length();
      char chunkLength = '#';
      // Starts at -1 because the loop pre-increments it before reading each chunk, which also
      // skips the stored length char in front of later chunks.
      int position = -1;
      chunks:
      while (true) {
        // XOR mask for the chunk: 17 for chunks of the first data string, and 1 for chunks of the
        // second.
        int seed = 17;
        position++;
        String chunk = data.substring(position, position + chunkLength);
        // Selects the switch branch taken once a chunk is decoded: -1 for the first data string
        // and 0 for the second.
        int pass = -1;
        while (true) {
          int currentPass = pass;
          int previousPass = pass;
          char[] source = chunk.toCharArray();
          int sourceLength = source.length;
          int index = 0;
          int limit = sourceLength;
          char[] buffer = source;
          int mask = seed;
          int pending;
          // A pending value of 1 tests index against limit before transforming the next char,
          // while 0 transforms first; a chunk longer than one char is fully transformed in either
          // case before the limit test succeeds.
          if (sourceLength <= 1) {
            pending = 0;
          }
          else {
            pending = 1;
          }
          while (true) {
            if (pending != 0) {
              int limitCopy = limit;
              char[] bufferCopy = buffer;
              int maskCopy = mask;
              limit = limitCopy;
              // True once every char of the chunk has been transformed in place, so the rewritten
              // char array becomes the decoded value.
              if (limitCopy <= index) {
                String value = new String(buffer).intern();
                int limitSnapshot = limit;
                switch (currentPass) {
                  // Second data string: store the chunk, then either read the next stored length
                  // and decode another chunk, or, after the last one, publish the tables and
                  // compute the constants.
                  case 0: {
                    decoded[count++] = value;
                    // position now points at the length char of the next chunk, because it was
                    // advanced past the chunk just read.
                    if ((position += chunkLength) < dataLength) {
                      chunkLength = data.charAt(position);
                      break;
                    }
                    // The tables are assigned only after every chunk exists, because the
                    // decodeString call for the modulus below reads them.
                    encryptedStrings = decoded;
                    decodedStrings = new String[8];
                    // Each constant comes from invoking the same static Method with a different
                    // long; unwrapping InvocationTargetException makes the real cause reach the
                    // outer catch.
                    Object[] zeroArgs = CodeWithMeReflection.args(0L);
                    Method zeroMethod = CodeWithMeReflection.method(5761244786689210953L, key);
                    BigInteger zero;
                    try {
                      zero = (BigInteger) zeroMethod.invoke(null, zeroArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    constant0 = zero;
                    Object[] oneArgs = CodeWithMeReflection.args(1L);
                    Method oneMethod = CodeWithMeReflection.method(5761244786689210953L, key);
                    BigInteger one;
                    try {
                      one = (BigInteger) oneMethod.invoke(null, oneArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    constant1 = one;
                    Object[] twoArgs = CodeWithMeReflection.args(2L);
                    Method twoMethod = CodeWithMeReflection.method(5761244786689210953L, key);
                    BigInteger two;
                    try {
                      two = (BigInteger) twoMethod.invoke(null, twoArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    constant2 = two;
                    Object[] threeArgs = CodeWithMeReflection.args(3L);
                    Method threeMethod = CodeWithMeReflection.method(5761244786689210953L, key);
                    BigInteger three;
                    try {
                      three = (BigInteger) threeMethod.invoke(null, threeArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    constant3 = three;
                    // Depends on encryptedStrings and decodedStrings being set above; the decoded
                    // text is read as hexadecimal digits.
                    modulus = new BigInteger(decodeString(1564451520 + (char) -16595, 1564451520 + 28276, (int) key), 16);
                    // The exponent takes two steps: a static call with 743L returns an object, and
                    // a no-argument Method invoked on that object returns the int.
                    Object[] sizeArgs = CodeWithMeReflection.args(743L);
                    Method sizeMethod = CodeWithMeReflection.method(5761244786689210953L, key);
                    Object size;
                    try {
                      size = sizeMethod.invoke(null, sizeArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] emptyArgs = CodeWithMeReflection.noArgs();
                    Method sizeValueMethod = CodeWithMeReflection.method(5642467876218239019L, key);
                    int sizeValue;
                    try {
                      sizeValue = (Integer) sizeValueMethod.invoke(size, emptyArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    exponent = sizeValue;
                    // Leaves the outer chunk loop, which ends the initializer.
                    break chunks;
                  }
                  // First data string: store the chunk and continue the outer loop with the next
                  // stored length, which resets seed to 17 and pass to -1.
                  default:
                    decoded[count++] = value;
                    if ((position += chunkLength) < dataLength) {
                      chunkLength = data.charAt(position);
                      continue chunks;
                    }
                    // After the last chunk of the first string, switch to the second string with
                    // its own starting length and restart position at -1.
                    data = "";
                    dataLength = ""
                      .length();
                    chunkLength = '\u001c';
                    position = -1;
                    break;
                }
                // Reached from both branches: prepare the next chunk of the second data string
                // with mask 1 and pass 0, then break out to the pass loop, which re-reads pass.
                seed = 1;
                position++;
                chunk = data.substring(position, position + chunkLength);
                pass = 0;
                break;
              }
              // index is still below limit, so control falls to the transform step for the char at
              // index.
              pending = 0;
              continue;
            }
            int xorMask = mask;
            char[] target = buffer;
            int slot = index;
            while (true) {
              char[] output = target;
              int outputSlot = slot;
              int outputMask = xorMask;
              // Each char is XORed with the chunk mask combined with one of seven keys chosen by
              // index % 7; for example, index 9 uses the case 2 key and index 14 the case 0 key.
              char current = target[slot];
              int xorKey;
              switch (index % 7) {
                case 0:
                  xorKey = 49;
                  break;
                case 1:
                  xorKey = 7;
                  break;
                case 2:
                  xorKey = 106;
                  break;
                case 3:
                  xorKey = 123;
                  break;
                case 4:
                  xorKey = 43;
                  break;
                case 5:
                  xorKey = 78;
                  break;
                default:
                  xorKey = 124;
                  break;
              }
              output[outputSlot] = (char) (current ^ (outputMask ^ xorKey));
              index++;
              // mask is always 17 or 1 here, never zero, so exactly one char is transformed before
              // control returns to the limit check.
              if (mask != 0) {
                pending = 1;
                break;
              }
              xorMask = mask;
              target = buffer;
              slot = mask;
            }
          }
        }
      }
    }
    catch (Throwable thrown) {
      // Any failure, including a cause unwrapped from a reflective call, leaves through rethrow,
      // so the class fails to initialize.
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a BigInteger built from integer, prime and random through reflective steps. A first
   * comparison Method, applied to integer with prime, decides the opening move: a negative result
   * continues, zero returns integer unchanged, and a positive result throws
   * IllegalArgumentException. Then, depending on how integer's reflective bit count compares with
   * half of prime's, the result comes either from one sampling call plus a combining call, or from
   * up to 1000 bounded draws followed by a fallback draw.
   */
  public static BigInteger randomCoprime(long sessionKey, BigInteger integer, BigInteger prime, SecureRandom random) {
    try {
      // XOR with 0L leaves sessionKey unchanged; innerKey is passed only to the single-shot
      // sampling call.
      long innerKey = sessionKey ^ 0L;
      // packedKey is split into a 16-bit high part, a 32-bit middle part and a 16-bit low part so
      // it can travel as (char, int, short); randomBigInteger rebuilds the same long from those
      // pieces. For example, 0x0001000000020003 splits into 1, 2 and 3.
      long packedKey = sessionKey ^ 0x55abc9e34b38L;
      int keyHigh = (int) (packedKey >>> 48);
      int keyMiddle = (int) (packedKey << 16 >>> 32);
      int keyLow = (int) (packedKey << 48 >>> 48);
      // The array returned here is tested against null at many branch points; the paths described
      // below are the ones taken when it is null and sessionKey is positive.
      String[] guard = FlowGuard.state();
      // Invokes the comparison Method on integer with prime as its argument; its int result, kept
      // in comparison, drives the first three-way decision.
      Object[] compareArgs = CodeWithMeReflection.args(prime);
      Method compareMethod = CodeWithMeReflection.method(6642528839806630715L, sessionKey);
      int comparison;
      try {
        comparison = (Integer) compareMethod.invoke(integer, compareArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      IllegalArgumentException failure;
      IllegalArgumentException rethrown;
      fail:
      {
        int counter;
        Object guardState;
        guarded:
        {
          measured:
          {
            measure:
            {
              IllegalArgumentException caught;
              IllegalArgumentException wrapped;
              earlyFailure:
              {
                try {
                  // counter first holds the comparison result and is reused later for integer's
                  // bit count.
                  counter = comparison;
                  guardState = guard;
                  // A non-positive sessionKey skips the bit-count step; a non-null guard state
                  // skips both that step and the comparison test.
                  if (sessionKey <= 0L) {
                    break guarded;
                  }
                  if (guardState != null) {
                    break measured;
                  }
                  // A negative comparison goes on to measure integer; otherwise the code below
                  // returns integer when comparison is 0 and throws when it is positive.
                  if (counter < 0) {
                    break measure;
                  }
                }
                catch (IllegalArgumentException e) {
                  try {
                    throw passThrough(e);
                  }
                  catch (IllegalArgumentException inner) {
                    caught = inner;
                    break earlyFailure;
                  }
                }
                try {
                  try {
                    if (comparison <= 0) {
                      return integer;
                    }
                  }
                  catch (IllegalArgumentException e) {
                    caught = e;
                    break earlyFailure;
                  }
                  // The message comes from decodeString with these constant ids and the low 32
                  // bits of sessionKey.
                  throw new IllegalArgumentException(decodeString(1026409170 + (char) -20298,
                    1026409170 + (char) -29143, (int) sessionKey));
                }
                catch (IllegalArgumentException e) {
                  wrapped = e;
                  throw passThrough(wrapped);
                }
              }
              // Each failure label sends the caught exception back out unchanged through
              // passThrough.
              try {
                throw passThrough(caught);
              }
              catch (IllegalArgumentException e) {
                wrapped = e;
              }
              throw passThrough(wrapped);
            }
            // counter becomes the int this no-argument Method returns for integer, which is later
            // compared with half of the same Method's result for prime.
            Object[] bitLengthArgs = CodeWithMeReflection.noArgs();
            Method bitLengthMethod = CodeWithMeReflection.method(6641735635715779145L, sessionKey);
            try {
              counter = (Integer) bitLengthMethod.invoke(integer, bitLengthArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          try {
            // Copies the guard state so the next block can test it after the measure step.
            guardState = guard;
          }
          catch (IllegalArgumentException e) {
            failure = e;
            break fail;
          }
        }
        counterReady:
        {
          resetCounter:
          {
            try {
              InvocationTargetException invocationError;
              // With a positive sessionKey and a null guard state, prime's value for the same
              // no-argument Method is fetched and then unboxed as primeBits.
              if (sessionKey > 0L) {
                if (guardState != null) {
                  break counterReady;
                }
                Object[] primeBitsArgs = CodeWithMeReflection.noArgs();
                Method primeBitsMethod = CodeWithMeReflection.method(6641735635715779145L, sessionKey);
                try {
                  guardState = primeBitsMethod.invoke(prime, primeBitsArgs);
                }
                catch (InvocationTargetException e) {
                  invocationError = e;
                  throw invocationError.getTargetException();
                }
              }
              int primeBits;
              try {
                if (false) {
                  throw (InvocationTargetException) null;
                }
                primeBits = (Integer) guardState;
              }
              catch (InvocationTargetException e) {
                invocationError = e;
                throw invocationError.getTargetException();
              }
              // Integer division sets the split point: for primeBits 255, half is 127, so counter
              // 127 takes the draw loop and counter 128 takes the single-shot path below.
              if (counter <= primeBits / 2) {
                break resetCounter;
              }
            }
            catch (IllegalArgumentException e) {
              failure = e;
              break fail;
            }
            // Single-shot path: a static field value, the result of a Method on prime with
            // integer, innerKey and random feed one sampling call, whose result is combined with
            // integer by another Method and returned.
            try {
              Object fieldValue = CodeWithMeReflection.field(6567367776421920911L, sessionKey).get(null);
              Object[] reduceArgs = CodeWithMeReflection.args(integer);
              Method reduceMethod = CodeWithMeReflection.method(6567205122792407207L, sessionKey);
              Object reduced;
              try {
                reduced = reduceMethod.invoke(prime, reduceArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] sampleArgs = CodeWithMeReflection.args(innerKey, fieldValue, reduced, random);
              Method sampleMethod = CodeWithMeReflection.method(6567154227390959037L, sessionKey);
              Object sample;
              try {
                sample = sampleMethod.invoke(null, sampleArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] combineArgs = CodeWithMeReflection.args(integer);
              Method combineMethod = CodeWithMeReflection.method(6641938773671557543L, sessionKey);
              try {
                return (BigInteger) combineMethod.invoke(sample, combineArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (IllegalArgumentException e) {
              rethrown = e;
              throw passThrough(rethrown);
            }
          }
          // On this path the attempt count always starts from zero.
          counter = 0;
        }
        // attempts counts rejected candidates; once it reaches 1000, the loop stops drawing
        // bounded candidates and uses the fallback below.
        int attempts = counter;
        InvocationTargetException invocationError;
        attemptLoop:
        while (true) {
          Object intermediate = null;
          int exhausted;
          // Each attempt re-reads prime's int from the bit-count Method, so every candidate is
          // drawn with that size.
          if (attempts < 1000) {
            Object[] primeBitsArgs = CodeWithMeReflection.noArgs();
            Method primeBitsMethod = CodeWithMeReflection.method(6641735635715779145L, sessionKey);
            try {
              intermediate = primeBitsMethod.invoke(prime, primeBitsArgs);
            }
            catch (InvocationTargetException e) {
              invocationError = e;
              break;
            }
            exhausted = 0;
          }
          else {
            exhausted = 1;
          }
          while (true) {
            int sampleBits;
            bitsKnown:
            {
              if (exhausted == 0) {
                int candidateBits;
                try {
                  if (false) {
                    throw (InvocationTargetException) null;
                  }
                  candidateBits = (Integer) intermediate;
                }
                catch (InvocationTargetException e) {
                  invocationError = e;
                  break;
                }
                // The three key pieces travel separately, and candidateBits sets the draw size;
                // the Method's result is used as the candidate BigInteger.
                Object[] randomArgs = CodeWithMeReflection.args((char) keyHigh, keyMiddle, (short) keyLow, candidateBits,
                  random);
                Method randomMethod = CodeWithMeReflection.method(6567250737760262982L, sessionKey);
                BigInteger candidate;
                try {
                  candidate = (BigInteger) randomMethod.invoke(null, randomArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                String[] guardCopy;
                next:
                {
                  counted:
                  {
                    IllegalArgumentException rangeError;
                    IllegalArgumentException finalError;
                    rangeFailure:
                    {
                      IllegalArgumentException candidateError;
                      candidateFailure:
                      {
                        IllegalArgumentException compareError;
                        compareFailure:
                        {
                          try {
                            guardCopy = guard;
                            if (sessionKey < 0L) {
                              break next;
                            }
                            if (guardCopy != null) {
                              break counted;
                            }
                            // sampleBits is reused to hold the comparison of candidate with
                            // integer; a negative value rejects the candidate.
                            Object[] lowerArgs = CodeWithMeReflection.args(integer);
                            Method lowerMethod = CodeWithMeReflection.method(6642528839806630715L, sessionKey);
                            try {
                              sampleBits = (Integer) lowerMethod.invoke(candidate, lowerArgs);
                            }
                            catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            if (guard != null) {
                              break bitsKnown;
                            }
                          }
                          catch (IllegalArgumentException e) {
                            try {
                              throw passThrough(e);
                            }
                            catch (IllegalArgumentException inner) {
                              compareError = inner;
                              break compareFailure;
                            }
                          }
                          rejected:
                          {
                            BigInteger accepted;
                            try {
                              try {
                                // A rejected candidate falls through to attempts++, and the loop
                                // draws again.
                                if (sampleBits < 0) {
                                  break rejected;
                                }
                              }
                              catch (IllegalArgumentException e) {
                                compareError = e;
                                break compareFailure;
                              }
                              // Passing the first bound is not enough; the candidate still has to
                              // pass the comparison with prime below.
                              accepted = candidate;
                              if (guard != null) {
                                return accepted;
                              }
                            }
                            catch (IllegalArgumentException e) {
                              candidateError = e;
                              break candidateFailure;
                            }
                            try {
                              try {
                                // Returns the candidate only if its comparison with prime is not
                                // positive, so a returned candidate has passed both bounds.
                                Object[] upperArgs = CodeWithMeReflection.args(prime);
                                Method upperMethod = CodeWithMeReflection.method(6642528839806630715L, sessionKey);
                                BigInteger checked = accepted;
                                int upperComparison;
                                try {
                                  upperComparison = (Integer) upperMethod.invoke(checked, upperArgs);
                                }
                                catch (InvocationTargetException e) {
                                  throw e.getTargetException();
                                }
                                if (upperComparison <= 0) {
                                  return candidate;
                                }
                              }
                              catch (IllegalArgumentException e) {
                                rangeError = e;
                                break rangeFailure;
                              }
                            }
                            catch (IllegalArgumentException e) {
                              finalError = e;
                              throw passThrough(finalError);
                            }
                          }
                          // Reached for a candidate that fails either bound.
                          attempts++;
                          break counted;
                        }
                        try {
                          throw passThrough(compareError);
                        }
                        catch (IllegalArgumentException e) {
                          candidateError = e;
                        }
                      }
                      try {
                        throw passThrough(candidateError);
                      }
                      catch (IllegalArgumentException e) {
                        rangeError = e;
                      }
                    }
                    try {
                      throw passThrough(rangeError);
                    }
                    catch (IllegalArgumentException e) {
                      finalError = e;
                    }
                    throw passThrough(finalError);
                  }
                  guardCopy = guard;
                }
                // With a null guard state, this restarts the attempt loop, which checks the 1000
                // limit again.
                if (guardCopy != null) {
                  exhausted = 1;
                  continue;
                }
                continue attemptLoop;
              }
              // Fallback after 1000 rejections: a Method on prime with integer gives a value whose
              // bit count minus one sets the size of one final draw; for example, a count of 64
              // gives a 63-bit draw.
              Object[] reduceArgs = CodeWithMeReflection.args(integer);
              Method reduceMethod = CodeWithMeReflection.method(6567205122792407207L, sessionKey);
              try {
                intermediate = reduceMethod.invoke(prime, reduceArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (sessionKey < 0L) {
                exhausted = 0;
                continue;
              }
              Object[] bitLengthArgs = CodeWithMeReflection.noArgs();
              Method bitLengthMethod = CodeWithMeReflection.method(6641735635715779145L, sessionKey);
              Object reduced = intermediate;
              try {
                sampleBits = ((Integer) bitLengthMethod.invoke(reduced, bitLengthArgs)).intValue() - 1;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // The final draw is combined with integer by the same combining Method as the
            // single-shot path and returned without any range check.
            SecureRandom source = random;
            int bits = sampleBits;
            Object[] randomArgs = CodeWithMeReflection.args((char) keyHigh, keyMiddle, (short) keyLow, bits, source);
            Method randomMethod = CodeWithMeReflection.method(6567250737760262982L, sessionKey);
            Object sample;
            try {
              sample = randomMethod.invoke(null, randomArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] combineArgs = CodeWithMeReflection.args(integer);
            Method combineMethod = CodeWithMeReflection.method(6641938773671557543L, sessionKey);
            try {
              return (BigInteger) combineMethod.invoke(sample, combineArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          break;
        }
        // Reached when fetching prime's bit count in the loop raised InvocationTargetException;
        // its cause is rethrown.
        throw invocationError.getTargetException();
      }
      try {
        throw passThrough(failure);
      }
      catch (IllegalArgumentException e) {
        rethrown = e;
      }
      throw passThrough(rethrown);
    }
    catch (Throwable thrown) {
      // Sends checked causes out undeclared, as everywhere else in this class.
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a BigInteger computed from publicKey and mySecretKey. publicKey must pass two
   * reflective tests: a boolean Method called with 0 must return true, or IllegalArgumentException
   * is thrown, and a no-argument int Method must return 1, or ArithmeticException is thrown.
   * mySecretKey is replaced by a Method applied with publicKey when its length exceeds
   * publicKey's; both keys are then split into int arrays at publicKey's length, combined and
   * rebuilt.
   */
  public static BigInteger deriveSharedKey(BigInteger publicKey, BigInteger mySecretKey, long sessionKey) {
    try {
      // Each helper gets its own key, sessionKey XORed with a fixed constant, so the three derived
      // keys differ from each other and from sessionKey.
      long splitKey = sessionKey ^ 0x1b514dccdb3bL;
      long combineKey = sessionKey ^ 0x56b4052f9fa6L;
      long buildKey = sessionKey ^ 0x48824fc7295eL;
      // On the main path this array is null; a non-null value skips checks and changes the ending
      // below.
      String[] guard = FlowGuard.state();
      int value;
      sized:
      {
        reduced:
        {
          BigInteger replacement;
          replaced:
          {
            compared:
            {
              IllegalArgumentException failure;
              IllegalArgumentException rethrown;
              failed:
              {
                String[] guardCopy;
                checked:
                {
                  measured:
                  {
                    odd:
                    {
                      IllegalArgumentException error;
                      try {
                        // value holds 1 when the boolean result is true and 0 when it is false.
                        Object[] testArgs = CodeWithMeReflection.args(0);
                        Method testMethod = CodeWithMeReflection.method(1246239649652750613L, sessionKey);
                        try {
                          value = ((Boolean) testMethod.invoke(publicKey, testArgs)).booleanValue() ? 1 : 0;
                        }
                        catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        guardCopy = guard;
                        // A non-positive sessionKey skips the checks on publicKey, and a non-null
                        // guard state skips the boolean check.
                        if (sessionKey <= 0L) {
                          break checked;
                        }
                        if (guardCopy != null) {
                          break measured;
                        }
                        // A true result moves on; a false result falls to the
                        // IllegalArgumentException with a decoded message.
                        if (value != 0) {
                          break odd;
                        }
                      }
                      catch (IllegalArgumentException e) {
                        try {
                          throw passThrough(e);
                        }
                        catch (IllegalArgumentException inner) {
                          error = inner;
                          throw passThrough(error);
                        }
                      }
                      try {
                        throw new IllegalArgumentException(decodeString(979092900 - (char) -31049,
                          -979092900 - -(char) -15907, (int) sessionKey));
                      }
                      catch (IllegalArgumentException e) {
                        error = e;
                      }
                      throw passThrough(error);
                    }
                    // value is overwritten with this int Method's result for publicKey, which must
                    // equal 1 in the next block.
                    Object[] bitsArgs = CodeWithMeReflection.noArgs();
                    Method bitsMethod = CodeWithMeReflection.method(1603689156387607819L, sessionKey);
                    try {
                      value = (Integer) bitsMethod.invoke(publicKey, bitsArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  try {
                    if (sessionKey < 0L) {
                      break compared;
                    }
                    guardCopy = guard;
                  }
                  catch (IllegalArgumentException e) {
                    failure = e;
                    break failed;
                  }
                }
                one:
                {
                  try {
                    if (guardCopy != null) {
                      break compared;
                    }
                    // Any result other than 1 throws ArithmeticException with another decoded
                    // message.
                    if (value == 1) {
                      break one;
                    }
                  }
                  catch (IllegalArgumentException e) {
                    failure = e;
                    break failed;
                  }
                  try {
                    throw new ArithmeticException(decodeString(979092900 - (char) -31050,
                      -979092900 - -(char) -20627, (int) sessionKey));
                  }
                  catch (IllegalArgumentException e) {
                    rethrown = e;
                    throw passThrough(rethrown);
                  }
                }
                // replacement starts as mySecretKey, so a path that skips the reduction keeps the
                // key as given.
                try {
                  replacement = mySecretKey;
                  // With a null guard state and non-negative sessionKey, value becomes the same
                  // int Method's result for mySecretKey.
                  Object[] bitsArgs = guard;
                  if (sessionKey >= 0L) {
                    if (bitsArgs != null) {
                      break replaced;
                    }
                    bitsArgs = CodeWithMeReflection.noArgs();
                  }
                  Method bitsMethod = CodeWithMeReflection.method(1603689156387607819L, sessionKey);
                  BigInteger target = replacement;
                  Object[] targetArgs = bitsArgs;
                  try {
                    value = (Integer) bitsMethod.invoke(target, targetArgs);
                    break compared;
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                catch (IllegalArgumentException e) {
                  throw passThrough(e);
                }
              }
              try {
                throw passThrough(failure);
              }
              catch (IllegalArgumentException e) {
                rethrown = e;
              }
              throw passThrough(rethrown);
            }
            IllegalArgumentException failure;
            larger:
            {
              IllegalArgumentException error;
              caught:
              {
                try {
                  // A negative value sends mySecretKey straight to replacement; otherwise value
                  // becomes mySecretKey's length from the length Method.
                  if (sessionKey >= 0L) {
                    if (value < 0) {
                      break larger;
                    }
                    BigInteger target = mySecretKey;
                    Object[] lengthArgs = CodeWithMeReflection.noArgs();
                    Method lengthMethod = CodeWithMeReflection.method(1245354943415658285L, sessionKey);
                    try {
                      value = (Integer) lengthMethod.invoke(target, lengthArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  if (guard != null) {
                    break sized;
                  }
                }
                catch (IllegalArgumentException e) {
                  try {
                    throw passThrough(e);
                  }
                  catch (IllegalArgumentException inner) {
                    error = inner;
                    break caught;
                  }
                }
                try {
                  try {
                    // mySecretKey is replaced only when its length exceeds publicKey's; for
                    // example, lengths 300 and 256 trigger the replacement, while 256 and 256 do
                    // not.
                    Object[] lengthArgs = CodeWithMeReflection.noArgs();
                    Method lengthMethod = CodeWithMeReflection.method(1245354943415658285L, sessionKey);
                    int publicLength;
                    try {
                      publicLength = (Integer) lengthMethod.invoke(publicKey, lengthArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (value > publicLength) {
                      break larger;
                    }
                    break reduced;
                  }
                  catch (IllegalArgumentException e) {
                    error = e;
                  }
                }
                catch (IllegalArgumentException e) {
                  failure = e;
                  throw passThrough(failure);
                }
              }
              try {
                throw passThrough(error);
              }
              catch (IllegalArgumentException e) {
                failure = e;
                throw passThrough(failure);
              }
            }
            try {
              // The replacement is the result of a separate Method on mySecretKey with publicKey
              // as argument, and it overwrites the parameter.
              BigInteger target = mySecretKey;
              Object[] modArgs = CodeWithMeReflection.args(publicKey);
              Method modMethod = CodeWithMeReflection.method(1246159060359421594L, sessionKey);
              try {
                replacement = (BigInteger) modMethod.invoke(target, modArgs);
                break replaced;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (IllegalArgumentException e) {
              failure = e;
            }
            throw passThrough(failure);
          }
          mySecretKey = replacement;
        }
        // bits takes publicKey's length, so both splits below use the public key's size.
        Object[] lengthArgs = CodeWithMeReflection.noArgs();
        Method lengthMethod = CodeWithMeReflection.method(1245354943415658285L, sessionKey);
        try {
          value = (Integer) lengthMethod.invoke(publicKey, lengthArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      int bits = value;
      // The same static split Method turns publicKey and then mySecretKey into int arrays, both
      // with splitKey and bits.
      Object[] firstArgs = CodeWithMeReflection.args(splitKey, bits, publicKey);
      Method firstMethod = CodeWithMeReflection.method(1603744453258449462L, sessionKey);
      int[] publicWords;
      try {
        publicWords = (int[]) firstMethod.invoke(null, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int[] firstPart = publicWords;
      Object[] secondArgs = CodeWithMeReflection.args(splitKey, bits, mySecretKey);
      Method secondMethod = CodeWithMeReflection.method(1603744453258449462L, sessionKey);
      int[] secretWords;
      try {
        secretWords = (int[]) secondMethod.invoke(null, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int[] secondPart = secretWords;
      int firstLength = firstPart.length;
      // A third static Method creates the output array from the public array's length.
      Object[] resultArgs = CodeWithMeReflection.args(firstLength);
      Method resultMethod = CodeWithMeReflection.method(1605053593466307650L, sessionKey);
      int[] results;
      try {
        results = (int[]) resultMethod.invoke(null, resultArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int resultLength;
      int[] words;
      combined:
      {
        nonZero:
        {
          IllegalArgumentException error;
          try {
            resultLength = 0;
            words = firstPart;
            // With a negative sessionKey or a non-null guard state, the combine step is skipped
            // and the public array itself reaches the build step with length 0.
            if (sessionKey < 0L || guard != null) {
              break combined;
            }
            // The combine Method works on both arrays and results and returns an int; zero throws
            // ArithmeticException, while any other value lets the build use results with the
            // public array's length.
            Object[] combineArgs = CodeWithMeReflection.args(words, combineKey, secondPart, results);
            Method combineMethod = CodeWithMeReflection.method(1605121776663500944L, sessionKey);
            int combinedLength;
            try {
              combinedLength = (Integer) combineMethod.invoke(null, combineArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (resultLength != combinedLength) {
              break nonZero;
            }
          }
          catch (IllegalArgumentException e) {
            try {
              throw passThrough(e);
            }
            catch (IllegalArgumentException inner) {
              error = inner;
              throw passThrough(error);
            }
          }
          try {
            throw new ArithmeticException(decodeString(979092900 - (char) -31051, -979092900 - -31361, (int) sessionKey));
          }
          catch (IllegalArgumentException e) {
            error = e;
          }
          throw passThrough(error);
        }
        resultLength = firstLength;
        words = results;
      }
      BigInteger keyCopy;
      boolean flag;
      try {
        // The build Method turns the chosen words and length into the returned BigInteger, using
        // buildKey.
        Object[] buildArgs = CodeWithMeReflection.args(buildKey, resultLength, words);
        Method buildMethod = CodeWithMeReflection.method(1605214987239687438L, sessionKey);
        try {
          keyCopy = (BigInteger) buildMethod.invoke(null, buildArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With a null guard state, the built value is returned directly.
        if (guard == null) {
          return keyCopy;
        }
        flag = !Settings.isActive();
      }
      catch (IllegalArgumentException e) {
        try {
          throw passThrough(e);
        }
        catch (IllegalArgumentException inner) {
          throw passThrough(inner);
        }
      }
      Settings.setActive(flag);
      return keyCopy;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns whether secretKey passes a check relative to publicKey. publicKey goes through the
   * same two reflective tests as in deriveSharedKey, and secretKey is replaced by a Method applied
   * with publicKey when it is longer. If the possibly replaced secretKey matches a static field
   * value, per the boolean Method below, the answer is true at once; otherwise both keys are split
   * into int arrays at publicKey's length, and a final static Method decides.
   */
  public static boolean isValidElement(BigInteger publicKey, BigInteger secretKey, long sessionKey) {
    try {
      // salt feeds the two split calls; sign is split into three pieces, exactly as packedKey is
      // in randomCoprime, for the final decision Method.
      long salt = sessionKey ^ 0x6649fbfbe7d2L;
      long sign = sessionKey ^ 0x4d392e32d8c3L;
      int keyHigh = (int) (sign >>> 48);
      int keyMiddle = (int) (sign << 16 >>> 32);
      int keyLow = (int) (sign << 48 >>> 48);
      String[] guard = FlowGuard.state();
      IllegalArgumentException failure;
      IllegalArgumentException rethrown;
      fail:
      {
        int value;
        String[] guardState;
        unguarded:
        {
          tested:
          {
            reduced:
            {
              BigInteger replacement;
              replaced:
              {
                compared:
                {
                  IllegalArgumentException error;
                  IllegalArgumentException wrapped;
                  failed:
                  {
                    String[] guardCopy;
                    checked:
                    {
                      measured:
                      {
                        odd:
                        {
                          IllegalArgumentException oddError;
                          try {
                            Object[] testArgs = CodeWithMeReflection.args(0);
                            Method testMethod = CodeWithMeReflection.method(3288460347936605692L, sessionKey);
                            try {
                              // 1 for a true result and 0 for false; false throws
                              // IllegalArgumentException below.
                              value = ((Boolean) testMethod.invoke(publicKey, testArgs))
                                .booleanValue() ? 1 : 0;
                            }
                            catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            guardCopy = guard;
                            if (sessionKey < 0L) {
                              break checked;
                            }
                            if (guardCopy != null) {
                              break measured;
                            }
                            if (value != 0) {
                              break odd;
                            }
                          }
                          catch (IllegalArgumentException e) {
                            try {
                              throw passThrough(e);
                            }
                            catch (IllegalArgumentException inner) {
                              oddError = inner;
                              throw passThrough(oddError);
                            }
                          }
                          try {
                            throw new IllegalArgumentException(decodeString(-1939049580 - 29075,
                              1939049580 + 11178, (int) sessionKey));
                          }
                          catch (IllegalArgumentException e) {
                            oddError = e;
                          }
                          throw passThrough(oddError);
                        }
                        // This int result for publicKey must be 1, or ArithmeticException follows.
                        Object[] bitsArgs = CodeWithMeReflection.noArgs();
                        Method bitsMethod = CodeWithMeReflection.method(3073724141213723106L, sessionKey);
                        try {
                          value = (Integer) bitsMethod.invoke(publicKey, bitsArgs);
                        }
                        catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      }
                      try {
                        if (sessionKey <= 0L) {
                          break compared;
                        }
                        guardCopy = guard;
                      }
                      catch (IllegalArgumentException e) {
                        error = e;
                        break failed;
                      }
                    }
                    one:
                    {
                      try {
                        if (guardCopy != null) {
                          break compared;
                        }
                        if (value == 1) {
                          break one;
                        }
                      }
                      catch (IllegalArgumentException e) {
                        error = e;
                        break failed;
                      }
                      try {
                        throw new ArithmeticException(decodeString(-1939049580 - 29076,
                          -1939049580 - -1172, (int) sessionKey));
                      }
                      catch (IllegalArgumentException e) {
                        wrapped = e;
                        throw passThrough(wrapped);
                      }
                    }
                    try {
                      // value becomes the same int Method's result for secretKey; a negative
                      // result leads directly to the replacement step.
                      replacement = secretKey;
                      Object[] bitsArgs = guard;
                      if (sessionKey >= 0L) {
                        if (bitsArgs != null) {
                          break replaced;
                        }
                        bitsArgs = CodeWithMeReflection.noArgs();
                      }
                      Method bitsMethod = CodeWithMeReflection.method(3073724141213723106L, sessionKey);
                      BigInteger target = replacement;
                      Object[] targetArgs = bitsArgs;
                      try {
                        value = (Integer) bitsMethod.invoke(target, targetArgs);
                        break compared;
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    catch (IllegalArgumentException e) {
                      throw passThrough(e);
                    }
                  }
                  try {
                    throw passThrough(error);
                  }
                  catch (IllegalArgumentException e) {
                    wrapped = e;
                  }
                  throw passThrough(wrapped);
                }
                IllegalArgumentException error;
                larger:
                {
                  IllegalArgumentException caughtError;
                  caught:
                  {
                    try {
                      // Only a positive sessionKey measures secretKey's length; a negative one
                      // skips both the replacement and the equality test below.
                      if (sessionKey > 0L) {
                        if (value < 0) {
                          break larger;
                        }
                        BigInteger target = secretKey;
                        Object[] lengthArgs = CodeWithMeReflection.noArgs();
                        Method lengthMethod = CodeWithMeReflection.method(3287942882943966148L, sessionKey);
                        try {
                          value = (Integer) lengthMethod.invoke(target, lengthArgs);
                        }
                        catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      }
                      guardState = guard;
                      if (sessionKey < 0L) {
                        break unguarded;
                      }
                      if (guardState != null) {
                        break tested;
                      }
                    }
                    catch (IllegalArgumentException e) {
                      try {
                        throw passThrough(e);
                      }
                      catch (IllegalArgumentException inner) {
                        caughtError = inner;
                        break caught;
                      }
                    }
                    // secretKey is replaced only when its length exceeds publicKey's.
                    try {
                      try {
                        Object[] lengthArgs = CodeWithMeReflection.noArgs();
                        Method lengthMethod = CodeWithMeReflection.method(3287942882943966148L, sessionKey);
                        int publicLength;
                        try {
                          publicLength = (Integer) lengthMethod.invoke(publicKey, lengthArgs);
                        }
                        catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        if (value > publicLength) {
                          break larger;
                        }
                        break reduced;
                      }
                      catch (IllegalArgumentException e) {
                        caughtError = e;
                      }
                    }
                    catch (IllegalArgumentException e) {
                      error = e;
                      throw passThrough(error);
                    }
                  }
                  try {
                    throw passThrough(caughtError);
                  }
                  catch (IllegalArgumentException e) {
                    error = e;
                    throw passThrough(error);
                  }
                }
                try {
                  // The result of a Method on secretKey with publicKey overwrites the parameter,
                  // so later steps see the reduced value.
                  BigInteger target = secretKey;
                  Object[] modArgs = CodeWithMeReflection.args(publicKey);
                  Method modMethod = CodeWithMeReflection.method(3288263282886746739L, sessionKey);
                  try {
                    replacement = (BigInteger) modMethod.invoke(target, modArgs);
                    break replaced;
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                catch (IllegalArgumentException e) {
                  error = e;
                }
                throw passThrough(error);
              }
              secretKey = replacement;
            }
            // The reduced key is tested against a static field value; a match makes the method
            // return true without the final check.
            BigInteger reducedKey = secretKey;
            Object[] equalsArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(3073889234249985566L,
              sessionKey).get(null));
            Method equalsMethod = CodeWithMeReflection.method(3288688847837914634L, sessionKey);
            try {
              value = ((Boolean) equalsMethod.invoke(reducedKey, equalsArgs)).booleanValue() ? 1 : 0;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          try {
            guardState = guard;
          }
          catch (IllegalArgumentException e) {
            failure = e;
            break fail;
          }
        }
        sized:
        {
          measure:
          {
            try {
              if (guardState != null) {
                break sized;
              }
              // A value of 0 means no match, so publicKey's length is fetched as the split size.
              if (value == 0) {
                break measure;
              }
            }
            catch (IllegalArgumentException e) {
              failure = e;
              break fail;
            }
            try {
              return true;
            }
            catch (IllegalArgumentException e) {
              rethrown = e;
              throw passThrough(rethrown);
            }
          }
          Object[] lengthArgs = CodeWithMeReflection.noArgs();
          Method lengthMethod = CodeWithMeReflection.method(3287942882943966148L, sessionKey);
          try {
            value = (Integer) lengthMethod.invoke(publicKey, lengthArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Both keys are split with salt into int arrays of publicKey's length, the same pattern as
        // in deriveSharedKey.
        int bits = value;
        Object[] firstArgs = CodeWithMeReflection.args(salt, bits, publicKey);
        Method firstMethod = CodeWithMeReflection.method(3073944300200799967L, sessionKey);
        int[] publicWords;
        try {
          publicWords = (int[]) firstMethod.invoke(null, firstArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int[] firstPart = publicWords;
        Object[] secondArgs = CodeWithMeReflection.args(salt, bits, secretKey);
        Method secondMethod = CodeWithMeReflection.method(3073944300200799967L, sessionKey);
        int[] secondPart;
        try {
          secondPart = (int[]) secondMethod.invoke(null, secondArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The decision Method gets sign's three pieces plus both arrays, and its Boolean is
        // returned as the answer.
        Object[] residueArgs = CodeWithMeReflection.args((char) keyHigh, keyMiddle, (short) keyLow, firstPart, secondPart);
        Method residueMethod = CodeWithMeReflection.method(3075750624088865189L, sessionKey);
        try {
          return (Boolean) residueMethod.invoke(null, residueArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        throw passThrough(failure);
      }
      catch (IllegalArgumentException e) {
        rethrown = e;
      }
      throw passThrough(rethrown);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a non-negative BigInteger from random bytes. The key is rebuilt from its char, int and
   * short pieces, then used both to select the byte Method and, XORed with a fixed constant, as
   * that Method's own long argument.
   */
  public static BigInteger randomBigInteger(char n, int m, short p, int exponent, SecureRandom secureRandom) {
    try {
      // n fills bits 48 to 63, the shift pair moves m's low 32 bits into bits 16 to 47 and clears
      // the bits above, and p's low 16 bits fill bits 0 to 15, which reverses the split done by
      // callers.
      long key = (long) n << 48 | (long) m << 32 >>> 16 | (long) p << 48 >>> 48;
      Object[] bytesArgs = CodeWithMeReflection.args(exponent, key ^ 0x25ab9ce53da4L, secureRandom);
      Method bytesMethod = CodeWithMeReflection.method(1159715322259632809L, key);
      byte[] bytes;
      try {
        bytes = (byte[]) bytesMethod.invoke(null, bytesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Signum 1 reads the bytes as a big-endian unsigned magnitude, so the result is never
      // negative.
      return new BigInteger(1, bytes);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a byte array holding bytesCount random bits: the length is rounded up to whole bytes,
   * secureRandom fills the array through a reflective call, and the surplus high bits of the first
   * byte are cleared.
   */
  private static byte[] randomBytes(int bytesCount, long salt, SecureRandom secureRandom) throws IllegalArgumentException {
    try {
      String[] guard = FlowGuard.state();
      int size;
      divided:
      {
        int divisor;
        rounded:
        {
          valid:
          {
            IllegalArgumentException error;
            try {
              size = bytesCount;
              // A non-positive salt skips both the check and the rounding, so size equals
              // bytesCount; a non-null guard state also keeps bytesCount, by dividing by 1.
              if (salt <= 0L) {
                break divided;
              }
              divisor = 1;
              if (guard != null) {
                break rounded;
              }
              // A bytesCount below 1 throws IllegalArgumentException with a decoded message.
              if (size >= divisor) {
                break valid;
              }
            }
            catch (IllegalArgumentException e) {
              try {
                throw passThrough(e);
              }
              catch (IllegalArgumentException inner) {
                error = inner;
                throw passThrough(error);
              }
            }
            try {
              throw new IllegalArgumentException(decodeString(1747425240 + 27962, 1747425240 + (char) -9966, (int) salt));
            }
            catch (IllegalArgumentException e) {
              error = e;
            }
            throw passThrough(error);
          }
          // Rounds bits up to bytes: 743 gives (743 + 7) / 8 = 93, and 744 also gives 93.
          size = bytesCount + 7;
          divisor = 8;
        }
        size /= divisor;
      }
      int numBytes = size;
      byte[] randomBytes = new byte[numBytes];
      // The fill Method is invoked on secureRandom with the whole array as its argument.
      Object[] fillArgs = CodeWithMeReflection.args(randomBytes);
      Method fillMethod = CodeWithMeReflection.method(3308322408774538055L, salt);
      try {
        fillMethod.invoke(secureRandom, fillArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Clears the 8 * numBytes - bytesCount excess bits at the top of the big-endian first byte;
      // for 743 bits in 93 bytes the excess is 1 and the mask is 255 >>> 1 = 127, while with no
      // excess the mask is 255 and nothing changes.
      randomBytes[0] &= (byte) (255 >>> 8 * numBytes - bytesCount);
      return randomBytes;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged, so throw passThrough(e) rethrows the same exception object.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // Decodes the encrypted string constant selected by the arguments and caches it.
  private static String decodeString(int id, int salt, int key) {
    // The slot mixes id and key with a fixed constant and keeps 16 bits; callers must pass values
    // that land within the eight-entry tables, or the array access throws.
    int slot = (id ^ key ^ 0x2ce6) & 0xffff;
    // Decoding happens once per slot; later calls return the cached string.
    if (decodedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int offset;
      // The low byte of the first encoded char selects a shift from a 256-entry table, and the
      // default covers value 255.
      switch (chars[0] & 0xff) {
        case 0: offset = 47; break;
        case 1: offset = 164; break;
        case 2: offset = 52; break;
        case 3: offset = 13; break;
        case 4: offset = 211; break;
        case 5: offset = 95; break;
        case 6: offset = 75; break;
        case 7: offset = 237; break;
        case 8: offset = 160; break;
        case 9: offset = 128; break;
        case 10: offset = 213; break;
        case 11: offset = 142; break;
        case 12: offset = 243; break;
        case 13: offset = 205; break;
        case 14: offset = 194; break;
        case 15: offset = 185; break;
        case 16: offset = 85; break;
        case 17: offset = 109; break;
        case 18: offset = 136; break;
        case 19: offset = 67; break;
        case 20: offset = 190; break;
        case 21: offset = 38; break;
        case 22: offset = 127; break;
        case 23: offset = 96; break;
        case 24: offset = 169; break;
        case 25: offset = 189; break;
        case 26: offset = 125; break;
        case 27: offset = 60; break;
        case 28: offset = 101; break;
        case 29: offset = 150; break;
        case 30: offset = 204; break;
        case 31: offset = 73; break;
        case 32: offset = 102; break;
        case 33: offset = 63; break;
        case 34: offset = 175; break;
        case 35: offset = 36; break;
        case 36: offset = 151; break;
        case 37: offset = 2; break;
        case 38: offset = 121; break;
        case 39: offset = 232; break;
        case 40: offset = 3; break;
        case 41: offset = 100; break;
        case 42: offset = 186; break;
        case 43: offset = 227; break;
        case 44: offset = 235; break;
        case 45: offset = 29; break;
        case 46: offset = 7; break;
        case 47: offset = 99; break;
        case 48: offset = 5; break;
        case 49: offset = 90; break;
        case 50: offset = 210; break;
        case 51: offset = 129; break;
        case 52: offset = 193; break;
        case 53: offset = 221; break;
        case 54: offset = 19; break;
        case 55: offset = 37; break;
        case 56: offset = 1; break;
        case 57: offset = 249; break;
        case 58: offset = 133; break;
        case 59: offset = 113; break;
        case 60: offset = 165; break;
        case 61: offset = 74; break;
        case 62: offset = 167; break;
        case 63: offset = 24; break;
        case 64: offset = 87; break;
        case 65: offset = 35; break;
        case 66: offset = 25; break;
        case 67: offset = 130; break;
        case 68: offset = 155; break;
        case 69: offset = 179; break;
        case 70: offset = 206; break;
        case 71: offset = 230; break;
        case 72: offset = 200; break;
        case 73: offset = 124; break;
        case 74: offset = 48; break;
        case 75: offset = 218; break;
        case 76: offset = 45; break;
        case 77: offset = 144; break;
        case 78: offset = 39; break;
        case 79: offset = 66; break;
        case 80: offset = 8; break;
        case 81: offset = 122; break;
        case 82: offset = 134; break;
        case 83: offset = 83; break;
        case 84: offset = 79; break;
        case 85: offset = 65; break;
        case 86: offset = 30; break;
        case 87: offset = 0; break;
        case 88: offset = 219; break;
        case 89: offset = 181; break;
        case 90: offset = 244; break;
        case 91: offset = 88; break;
        case 92: offset = 171; break;
        case 93: offset = 117; break;
        case 94: offset = 170; break;
        case 95: offset = 54; break;
        case 96: offset = 199; break;
        case 97: offset = 143; break;
        case 98: offset = 157; break;
        case 99: offset = 120; break;
        case 100: offset = 118; break;
        case 101: offset = 98; break;
        case 102: offset = 163; break;
        case 103: offset = 176; break;
        case 104: offset = 245; break;
        case 105: offset = 161; break;
        case 106: offset = 220; break;
        case 107: offset = 106; break;
        case 108: offset = 72; break;
        case 109: offset = 156; break;
        case 110: offset = 69; break;
        case 111: offset = 241; break;
        case 112: offset = 56; break;
        case 113: offset = 152; break;
        case 114: offset = 131; break;
        case 115: offset = 112; break;
        case 116: offset = 228; break;
        case 117: offset = 94; break;
        case 118: offset = 231; break;
        case 119: offset = 20; break;
        case 120: offset = 182; break;
        case 121: offset = 21; break;
        case 122: offset = 188; break;
        case 123: offset = 114; break;
        case 124: offset = 107; break;
        case 125: offset = 81; break;
        case 126: offset = 139; break;
        case 127: offset = 46; break;
        case 128: offset = 223; break;
        case 129: offset = 159; break;
        case 130: offset = 68; break;
        case 131: offset = 14; break;
        case 132: offset = 15; break;
        case 133: offset = 27; break;
        case 134: offset = 141; break;
        case 135: offset = 162; break;
        case 136: offset = 76; break;
        case 137: offset = 12; break;
        case 138: offset = 22; break;
        case 139: offset = 184; break;
        case 140: offset = 4; break;
        case 141: offset = 255; break;
        case 142: offset = 178; break;
        case 143: offset = 233; break;
        case 144: offset = 172; break;
        case 145: offset = 70; break;
        case 146: offset = 215; break;
        case 147: offset = 103; break;
        case 148: offset = 239; break;
        case 149: offset = 97; break;
        case 150: offset = 42; break;
        case 151: offset = 168; break;
        case 152: offset = 222; break;
        case 153: offset = 49; break;
        case 154: offset = 146; break;
        case 155: offset = 61; break;
        case 156: offset = 111; break;
        case 157: offset = 43; break;
        case 158: offset = 105; break;
        case 159: offset = 62; break;
        case 160: offset = 86; break;
        case 161: offset = 180; break;
        case 162: offset = 149; break;
        case 163: offset = 236; break;
        case 164: offset = 16; break;
        case 165: offset = 238; break;
        case 166: offset = 197; break;
        case 167: offset = 89; break;
        case 168: offset = 55; break;
        case 169: offset = 26; break;
        case 170: offset = 214; break;
        case 171: offset = 229; break;
        case 172: offset = 33; break;
        case 173: offset = 148; break;
        case 174: offset = 57; break;
        case 175: offset = 135; break;
        case 176: offset = 250; break;
        case 177: offset = 253; break;
        case 178: offset = 132; break;
        case 179: offset = 17; break;
        case 180: offset = 198; break;
        case 181: offset = 71; break;
        case 182: offset = 53; break;
        case 183: offset = 115; break;
        case 184: offset = 119; break;
        case 185: offset = 226; break;
        case 186: offset = 64; break;
        case 187: offset = 247; break;
        case 188: offset = 224; break;
        case 189: offset = 207; break;
        case 190: offset = 173; break;
        case 191: offset = 138; break;
        case 192: offset = 174; break;
        case 193: offset = 147; break;
        case 194: offset = 78; break;
        case 195: offset = 192; break;
        case 196: offset = 108; break;
        case 197: offset = 51; break;
        case 198: offset = 80; break;
        case 199: offset = 240; break;
        case 200: offset = 166; break;
        case 201: offset = 252; break;
        case 202: offset = 177; break;
        case 203: offset = 104; break;
        case 204: offset = 225; break;
        case 205: offset = 11; break;
        case 206: offset = 92; break;
        case 207: offset = 217; break;
        case 208: offset = 187; break;
        case 209: offset = 246; break;
        case 210: offset = 254; break;
        case 211: offset = 93; break;
        case 212: offset = 203; break;
        case 213: offset = 126; break;
        case 214: offset = 208; break;
        case 215: offset = 110; break;
        case 216: offset = 123; break;
        case 217: offset = 82; break;
        case 218: offset = 137; break;
        case 219: offset = 32; break;
        case 220: offset = 28; break;
        case 221: offset = 58; break;
        case 222: offset = 40; break;
        case 223: offset = 10; break;
        case 224: offset = 23; break;
        case 225: offset = 6; break;
        case 226: offset = 18; break;
        case 227: offset = 34; break;
        case 228: offset = 140; break;
        case 229: offset = 209; break;
        case 230: offset = 153; break;
        case 231: offset = 77; break;
        case 232: offset = 41; break;
        case 233: offset = 116; break;
        case 234: offset = 202; break;
        case 235: offset = 183; break;
        case 236: offset = 216; break;
        case 237: offset = 234; break;
        case 238: offset = 196; break;
        case 239: offset = 191; break;
        case 240: offset = 9; break;
        case 241: offset = 91; break;
        case 242: offset = 145; break;
        case 243: offset = 251; break;
        case 244: offset = 201; break;
        case 245: offset = 248; break;
        case 246: offset = 84; break;
        case 247: offset = 195; break;
        case 248: offset = 158; break;
        case 249: offset = 212; break;
        case 250: offset = 154; break;
        case 251: offset = 44; break;
        case 252: offset = 50; break;
        case 253: offset = 59; break;
        case 254: offset = 242; break;
        default: offset = 31; break;
      }
      int shift = offset;
      int mixed;
      // Two starting keys come from the low byte and the second byte of salt ^ key minus the
      // shift, wrapped into 0..255; for example, low byte 16 with shift 47 gives 16 - 47 = -31,
      // which wraps to 225.
      int evenKey = ((mixed = salt ^ key) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each char is XORed, its key is
      // rotated right by 3 within 8 bits and XORed with the decoded char, so each output depends
      // on every earlier char of the same parity; for example, key 225 rotates to 60 before that
      // XOR.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int current = position;
        char ch = chars[current];
        if (parity == 0) {
          chars[current] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[current] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned, so every later call for this slot returns the identical String instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * Throws any Throwable, checked or not, without a throws clause, because the cast to T is erased
   * at runtime. The RuntimeException return type lets callers write throw rethrow(t) so the
   * compiler sees that the path ends; the method never actually returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
