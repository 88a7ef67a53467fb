/*
 * Runs a randomized, round-based test on a BigInteger candidate, where every arithmetic step,
 * check and result is a method or field that ReflectionHelper resolves from a numeric id and a
 * caller-supplied key. The static initializer fills encodedStrings from length-prefixed chunks and
 * sets ONE, TWO and THREE. decrypt then turns table entries into messages on demand and caches
 * them in decodedStrings, so no message can be built until the initializer has finished.
 * probablePrimeTest validates its inputs and may return a PrimalityResult before any round runs;
 * otherwise it runs up to iterations rounds, each of which either returns early or passes. Many
 * branches depend on the sign of key and on whether PrimalityResult.flowMarkers() returned null,
 * so those two values decide which path runs.
 */
package com.jetbrains.crypto.prime;

import com.intellij.ide.core.Marker;
import com.intellij.ide.cache.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Every member shown except the public no-arg constructor is static, so the class does its work
 * without instances.
 */
public abstract class PrimeGenerator {
  /**
   * ONE, TWO and THREE are each assigned exactly once in the static initializer. Each comes from
   * the same reflected static factory, called with 1L, 2L and 3L in turn.
   */
  private static final BigInteger ONE;
  private static final BigInteger TWO;
  private static final BigInteger THREE;
  /**
   * Holds the four table entries the static initializer cuts out of its length-prefixed chunks.
   * decrypt picks an entry by its derived index and reads that entry's first char to choose its
   * offset.
   */
  private static final String[] encodedStrings;
  /**
   * A cache with one slot per entry of encodedStrings. A slot stays null until decrypt first
   * decodes that index; after that, the interned string is returned directly.
   */
  private static final String[] decodedStrings;

  // Decodes the string table, then resolves the numeric constants through reflection.
  static {
    // The whole initializer runs inside one try. Any Throwable, including the unwrapped target of
    // a failed reflective call, therefore reaches rethrow$ at the end.
    try {
      // This key is passed along with the factory's method id each time ReflectionHelper.method
      // resolves the factory for ONE, TWO and THREE below.
      long key = 113425922809489L;
      // Collects decoded chunks in order; count is the index of the next free slot among the four.
      String[] strings = new String[4];
      int count = 0;
      String encoded = "";
      int encodedLength = ""
          .length();
      // The first chunk's length is given directly as a char ('\t' has the value 9). Each later
      // length is read from the char that follows the previous chunk, so the encoded text
      // alternates length chars and chunk data.
      char chunkLength = '\t';
      // Starts at -1 because offset is incremented before each chunk is cut, which makes the first
      // chunk begin at index 0.
      int offset = -1;
      chunks:
      while (true) {
        // Each char of the chunk is XORed with this seed combined with a position-dependent mask.
        // The second table pass replaces the seed further down.
        int seed = 106;
        offset++;
        String chunk = encoded.substring(offset, offset + chunkLength);
        // With mode -1, a decoded chunk takes the switch's default branch. Mode becomes 0 only
        // once the second pass starts, and that selects the finishing branch for every chunk after
        // it.
        int mode = -1;
        while (true) {
          int branch = mode;
          int branchCopy = mode;
          char[] chars = chunk.toCharArray();
          int charCount = chars.length;
          int position = 0;
          int limit = charCount;
          char[] buffer = chars;
          int xorSeed = seed;
          int decoding;
          // decoding is a phase flag: 1 means check whether all chars are done, and 0 means
          // transform the char at position. A chunk of one char goes straight to the transform,
          // while longer chunks are checked first.
          if (charCount <= 1) {
            decoding = 0;
          } else {
            decoding = 1;
          }
          while (true) {
            if (decoding != 0) {
              int currentLimit = limit;
              char[] currentBuffer = buffer;
              int currentSeed = xorSeed;
              limit = currentLimit;
              // Once position reaches the chunk length, buffer holds the decoded chunk; it is
              // interned and stored according to branch.
              if (currentLimit <= position) {
                String decoded = new String(buffer).intern();
                int finalLimit = limit;
                switch (branch) {
                  // The finishing branch handles every chunk of the second pass. It stores each
                  // one and loops while data remains; only after the last chunk does it publish
                  // the table and resolve the three constants.
                  case 0: {
                    strings[count++] = decoded;
                    // Steps past the stored chunk. If data remains, the char at the new offset is
                    // the next chunk's length, and the shared code after the switch cuts that
                    // chunk.
                    if ((offset += chunkLength) < encodedLength) {
                      chunkLength = encoded.charAt(offset);
                      break;
                    }
                    // The table is published only after every chunk has been stored, so decrypt
                    // never sees a partly filled array.
                    encodedStrings = strings;
                    // The cache gets the same four slots as the table, all null until decrypt
                    // fills them.
                    decodedStrings = new String[4];
                    // Each constant is built the same way: wrap a long argument, resolve the
                    // factory from its id and key, then invoke it statically with a null receiver
                    // and cast the result to BigInteger.
                    Object[] oneArgs = ReflectionHelper.args(1L);
                    Method oneFactory = ReflectionHelper.method(6488651243513066991L, key);
                    BigInteger oneValue;
                    try {
                      oneValue = (BigInteger) oneFactory.invoke(null, oneArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    ONE = oneValue;
                    Object[] twoArgs = ReflectionHelper.args(2L);
                    Method twoFactory = ReflectionHelper.method(6488651243513066991L, key);
                    BigInteger twoValue;
                    try {
                      twoValue = (BigInteger) twoFactory.invoke(null, twoArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    TWO = twoValue;
                    Object[] threeArgs = ReflectionHelper.args(3L);
                    Method threeFactory = ReflectionHelper.method(6488651243513066991L, key);
                    BigInteger threeValue;
                    try {
                      threeValue = (BigInteger) threeFactory.invoke(null, threeArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    THREE = threeValue;
                    // Leaves the outer chunk loop. At this point all five static fields have been
                    // assigned and the initializer ends.
                    break chunks;
                  }
                  // In the first pass each chunk is stored. While data remains, the next length is
                  // read and the outer loop restarts, which resets the seed to 106.
                  default:
                    strings[count++] = decoded;
                    if ((offset += chunkLength) < encodedLength) {
                      chunkLength = encoded.charAt(offset);
                      continue chunks;
                    }
                    encoded = "";
                    encodedLength = ""
                        .length();
                    chunkLength = '\u0018';
                    offset = -1;
                    break;
                }
                // Runs after a chunk is stored on the second-pass setup or finishing path. It sets
                // seed 118, steps past the length char (or from -1 to 0 at the start), cuts the
                // next chunk, and sets mode 0 so the finishing branch handles it.
                seed = 118;
                offset++;
                chunk = encoded.substring(offset, offset + chunkLength);
                mode = 0;
                break;
              }
              // Chars remain, so switch to the transform phase for the char at position.
              decoding = 0;
              continue;
            }
            int seedValue = xorSeed;
            char[] target = buffer;
            int index = position;
            while (true) {
              char[] targetChars = target;
              int targetIndex = index;
              int seedCopy = seedValue;
              char original = target[index];
              int mask;
              // The mask cycles with position modulo 7, so chars 0 and 7 of a chunk share a mask.
              // Because XOR is its own inverse, applying the same seed and mask again would
              // restore a char.
              switch (position % 7) {
                case 0:
                  mask = 96;
                  break;
                case 1:
                  mask = 66;
                  break;
                case 2:
                  mask = 33;
                  break;
                case 3:
                  mask = 46;
                  break;
                case 4:
                  mask = 51;
                  break;
                case 5:
                  mask = 110;
                  break;
                default:
                  mask = 127;
                  break;
              }
              // Writes into the array that toCharArray returned, which is a fresh copy, so the
              // chunk string itself is left unchanged.
              targetChars[targetIndex] = (char) (original ^ (seedCopy ^ mask));
              position++;
              // With a nonzero seed, control goes back to the check phase after every char. Seeds
              // 106 and 118 are both nonzero, so the lines after this test do not run for either
              // pass.
              if (xorSeed != 0) {
                decoding = 1;
                break;
              }
              seedValue = xorSeed;
              target = buffer;
              index = xorSeed;
            }
          }
        }
      }
    } catch (Throwable undeclared$) {
      // rethrow$ lets a checked Throwable leave the initializer without a throws clause. The JVM
      // reports any non-Error throwable here as ExceptionInInitializerError, and the class then
      // fails to initialize.
      throw rethrow$(undeclared$);
    }
  }

  public PrimeGenerator() {
  }

  // Runs the given number of randomized rounds against the candidate; every step is invoked through reflection.
  public static PrimalityResult probablePrimeTest(BigInteger candidate, SecureRandom random, long key, int iterations) throws Throwable {
    // Two keys are derived from key by XOR with fixed constants. checkKey goes to the first
    // validation call, and randomKey goes to every base-drawing call in the rounds.
    long checkKey = key ^ 0x43c193816ea3L;
    long randomKey = key ^ 0x5b5ba633c917L;
    // markers is fetched once and only ever compared with null. Together with the sign of key it
    // decides many branches below, so a null result changes which path runs.
    Marker[] markers = PrimalityResult.flowMarkers();
    try {
      // The first reflected call receives the candidate, a decoded table string and checkKey. Its
      // return value is discarded, so it matters only for what it throws. (int) key keeps only the
      // low 32 bits of key for decrypt.
      Object[] args = ReflectionHelper.args(candidate, decrypt(-1903267470 - -8099, 1903267470 - 11810, (int) key), checkKey);
      Method method = ReflectionHelper.method(-48148810629922934L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Rethrowing the target keeps the callee's own exception type, so an
        // IllegalArgumentException it throws reaches the catch just below.
        throw e.getTargetException();
      }
      // random is checked only after the first call returns, so an exception from the candidate
      // check is thrown first even when random is also null.
      if (random == null) {
        throw new IllegalArgumentException(decrypt(-1903267470 - -8098, -1903267470 - -4432, (int) key));
      }
    } catch (IllegalArgumentException e) {
      // identity returns the same exception object, so this rethrows exactly what was caught.
      throw identity(e);
    }
    BigInteger candidateCopy;
    candidateChecks:
    {
      int checkValue;
      parityCheck:
      {
        int threshold;
        smallCandidate:
        {
          roundsValid:
          {
            IllegalArgumentException failure;
            try {
              // checkValue and threshold start as iterations and 1. If key is not positive or
              // markers is null, they go on unchanged to the equality test below, so iterations
              // equal to 1 returns at once on that path.
              checkValue = iterations;
              threshold = 1;
              if (key <= 0L || markers == null) {
                break smallCandidate;
              }
              // If at least one round is requested, flow moves on to examine the candidate. Zero
              // or negative iterations fall through to the exception below, whose message comes
              // from the table.
              if (checkValue >= threshold) {
                break roundsValid;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw identity(caught);
              } catch (IllegalArgumentException rethrown) {
                failure = rethrown;
                throw identity(failure);
              }
            }
            try {
              throw new IllegalArgumentException(decrypt(-1903267470 - -8101, 1903267470 - (char) -32748,
                  (int) key));
            } catch (IllegalArgumentException caught) {
              failure = caught;
            }
            throw identity(failure);
          }
          try {
            Object[] args = ReflectionHelper.noArgs();
            Method method = ReflectionHelper.method(-462308218955420111L, key);
            try {
              // The int from a no-arg call on the candidate replaces iterations in checkValue, and
              // threshold becomes 2. If markers is null, the equality test and the boolean call
              // are skipped and this int goes straight to the zero test.
              checkValue = (Integer) method.invoke(candidate, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (markers == null) {
              break parityCheck;
            }
            threshold = 2;
          } catch (IllegalArgumentException e) {
            throw identity(e);
          }
        }
        try {
          // An exact match returns the result of a no-arg static call right away, before any round
          // runs.
          if (checkValue == threshold) {
            Object[] args = ReflectionHelper.noArgs();
            Method method = ReflectionHelper.method(-48256326319586186L, key);
            try {
              return (PrimalityResult) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw identity(e);
        }
        try {
          // With a non-negative key and markers present, the boolean call on the candidate gets
          // the argument 0. With a negative key, markers itself is passed as the argument array.
          // With a non-negative key and null markers, flow skips ahead to the round setup.
          candidateCopy = candidate;
          Object[] args = markers;
          if (key >= 0L) {
            if (args == null) {
              break candidateChecks;
            }
            args = ReflectionHelper.args(0);
          }
          Method method = ReflectionHelper.method(-462342223706010403L, key);
          BigInteger target = candidateCopy;
          Object[] testArgs = args;
          try {
            // true maps to 1 and false to 0, so the zero test below fires on false.
            checkValue = ((Boolean) method.invoke(target, testArgs)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          throw identity(e);
        }
      }
      try {
        // If the boolean was false, the candidate is settled without any rounds: the result comes
        // from a static call given the value of the same field that is later subtracted to form
        // candidateMinusTwo.
        if (checkValue == 0) {
          Object[] args = ReflectionHelper.args(ReflectionHelper.field(-48030318618077132L, key).get(null));
          Method method = ReflectionHelper.method(-48099372885808973L, key);
          try {
            return (PrimalityResult) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw identity(e);
      }
      candidateCopy = candidate;
    }
    // modulus refers to the candidate and is passed as the argument of every gcd-style and modular
    // call in the rounds.
    BigInteger modulus = candidateCopy;
    // The field subtracted here gives candidateMinusOne. The same field's value is what divisor
    // and power are compared against in each round.
    Object[] minusOneArgs = ReflectionHelper.args(ReflectionHelper.field(-47853878894026687L, key).get(null));
    Method subtractMethod = ReflectionHelper.method(-109686740930015975L, key);
    BigInteger reduced;
    try {
      reduced = (BigInteger) subtractMethod.invoke(candidate, minusOneArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    BigInteger candidateMinusOne = reduced;
    // A second field is subtracted to give candidateMinusTwo, which is passed to the base-drawing
    // call. The same second field is also the first argument of every squaring call.
    Object[] minusTwoArgs = ReflectionHelper.args(ReflectionHelper.field(-48030318618077132L, key).get(null));
    Method subtractTwoMethod = ReflectionHelper.method(-109686740930015975L, key);
    BigInteger reducedTwice;
    try {
      reducedTwice = (BigInteger) subtractTwoMethod.invoke(candidate, minusTwoArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    BigInteger candidateMinusTwo = reducedTwice;
    Object[] lowestBitArgs = ReflectionHelper.noArgs();
    // exponentBits is the int from a no-arg call on candidateMinusOne. It limits how many
    // squarings one round may perform.
    Method lowestBitMethod = ReflectionHelper.method(-47954010486961509L, key);
    int lowestBit;
    try {
      lowestBit = (Integer) lowestBitMethod.invoke(candidateMinusOne, lowestBitArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int exponentBits = lowestBit;
    // oddPart comes from a call on candidateMinusOne with exponentBits as its argument, and it
    // becomes the exponent of each round's first modular call. round counts passed rounds,
    // starting at 0.
    Object[] shiftArgs = ReflectionHelper.args(exponentBits);
    Method shiftMethod = ReflectionHelper.method(-462215229651935329L, key);
    BigInteger oddPart;
    int round;
    try {
      oddPart = (BigInteger) shiftMethod.invoke(candidateMinusOne, shiftArgs);
      round = 0;
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // Set only when a reflected call in the rounds throws. The method then leaves the loop and
    // throws that call's own exception at the end.
    InvocationTargetException failure;
    rounds:
    while (true) {
      Object base = null;
      int finished;
      // While round is below iterations, each round draws a base from a static call given the
      // second field, candidateMinusTwo, random and randomKey. Once round reaches iterations,
      // finished is set instead.
      if (round < iterations) {
        Object[] randomArgs = ReflectionHelper.args(ReflectionHelper.field(-48030318618077132L, key).get(null), candidateMinusTwo, random, randomKey);
        Method randomMethod = ReflectionHelper.method(-109744893910752183L, key);
        try {
          base = randomMethod.invoke(null, randomArgs);
        } catch (InvocationTargetException e) {
          failure = e;
          // Breaking here exits the rounds loop and lands on the final throw of failure's target.
          break;
        }
        finished = 0;
      } else {
        finished = 1;
      }
      while (true) {
        // Reached once all requested rounds have passed. With a positive key, the method returns
        // the result of a no-arg static call.
        if (finished != 0) {
          Object[] args = ReflectionHelper.noArgs();
          Method method = ReflectionHelper.method(-48256326319586186L, key);
          try {
            base = (PrimalityResult) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (key > 0L) {
            return (PrimalityResult) base;
          }
          finished = 0;
          continue;
        }
        BigInteger witnessValue;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          witnessValue = (BigInteger) base;
        } catch (InvocationTargetException e) {
          failure = e;
          break;
        }
        BigInteger witness = witnessValue;
        // divisor is the result of a call on the witness with modulus as its argument. Comparing
        // it with the first field's value decides whether the round returns early.
        Object[] gcdArgs = ReflectionHelper.args(modulus);
        Method gcdMethod = ReflectionHelper.method(-48853300206232238L, key);
        BigInteger divisor;
        try {
          divisor = (BigInteger) gcdMethod.invoke(witness, gcdArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger value;
        powerComputed:
        {
          BigInteger exponent;
          powerArgsReady:
          {
            divisorChecked:
            {
              IllegalArgumentException problem;
              try {
                value = divisor;
                // A negative key skips both the comparison and the modular call, so divisor itself
                // becomes power.
                if (key < 0L) {
                  break powerComputed;
                }
                exponent = (BigInteger) ReflectionHelper.field(-47853878894026687L, key).get(null);
                if (markers == null) {
                  break powerArgsReady;
                }
                // The comparison returns a signed int. A positive value returns a result built
                // from divisor, using the same static call as the later divisor return; zero or
                // below continues the round.
                Object[] compareArgs = ReflectionHelper.args(exponent);
                Method compareMethod = ReflectionHelper.method(-462569025009001563L, key);
                BigInteger compared = value;
                int comparison;
                try {
                  comparison = (Integer) compareMethod.invoke(compared, compareArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (comparison <= 0) {
                  break divisorChecked;
                }
              } catch (IllegalArgumentException caught) {
                try {
                  throw identity(caught);
                } catch (IllegalArgumentException rethrown) {
                  problem = rethrown;
                  throw identity(problem);
                }
              }
              try {
                Object[] factorArgs = ReflectionHelper.args(divisor);
                Method factorMethod = ReflectionHelper.method(-48099372885808973L, key);
                try {
                  return (PrimalityResult) factorMethod.invoke(null, factorArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalArgumentException caught) {
                problem = caught;
              }
              throw identity(problem);
            }
            // On the normal path, the modular call runs on the witness with oddPart and modulus.
            // When markers is null, it runs instead on divisor with the first field's value as
            // exponent.
            value = witness;
            exponent = oddPart;
          }
          Object[] powerArgs = ReflectionHelper.args(exponent, modulus);
          Method powerMethod = ReflectionHelper.method(-463244169787497805L, key);
          BigInteger powerBase = value;
          try {
            value = (BigInteger) powerMethod.invoke(powerBase, powerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        BigInteger power = value;
        Marker[] roundMarkers;
        nextRound:
        {
          markersChecked:
          {
            roundPassed:
            {
              IllegalArgumentException problem;
              IllegalArgumentException secondProblem;
              failed:
              {
                try {
                  // A negative key jumps to the rounds loop's continue test, and null markers
                  // skips to the marker reload before that test. Both paths skip round++.
                  roundMarkers = markers;
                  if (key < 0L) {
                    break nextRound;
                  }
                  if (roundMarkers == null) {
                    break markersChecked;
                  }
                  BigInteger compared = power;
                  Object[] equalsArgs = ReflectionHelper.args(ReflectionHelper.field(-47853878894026687L, key).get(null));
                  Method equalsMethod = ReflectionHelper.method(-462642937882628651L, key);
                  boolean isOne;
                  try {
                    isOne = (Boolean) equalsMethod.invoke(compared, equalsArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // If power equals the first field's value, the round passes at once.
                  if (isOne) {
                    break roundPassed;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw identity(caught);
                  } catch (IllegalArgumentException rethrown) {
                    problem = rethrown;
                    break failed;
                  }
                }
                int isMinusOne;
                minusOneChecked:
                {
                  try {
                    try {
                      BigInteger compared = power;
                      // If power equals candidateMinusOne, the round also passes, but only when
                      // key is positive and markers is non-null.
                      Object[] equalsArgs = ReflectionHelper.args(candidateMinusOne);
                      Method equalsMethod = ReflectionHelper.method(-462642937882628651L, key);
                      try {
                        isMinusOne = ((Boolean) equalsMethod.invoke(compared, equalsArgs)).booleanValue()
                            ? 1 : 0;
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (markers == null) {
                        break minusOneChecked;
                      }
                    } catch (IllegalArgumentException caught) {
                      problem = caught;
                      break failed;
                    }
                    if (isMinusOne != 0 && key > 0L) {
                      break roundPassed;
                    }
                  } catch (IllegalArgumentException caught) {
                    secondProblem = caught;
                    throw identity(secondProblem);
                  }
                  isMinusOne = 0;
                }
                // reachedMinusOne records whether power has matched candidateMinusOne. previous
                // keeps the value from before the latest squaring, which is needed if power turns
                // into the first field's value.
                int reachedMinusOne = isMinusOne;
                BigInteger previous = power;
                // step starts at 1, so at most exponentBits - 1 squarings happen. For example,
                // exponentBits 3 allows squarings at steps 1 and 2, then squaringDone is set.
                int step = 1;
                while (true) {
                  int squaringDone;
                  // Each squaring is the modular call with the second field as exponent and
                  // modulus. squaringDone marks that the allowed number of squarings has been used
                  // up.
                  if (step < exponentBits) {
                    BigInteger squareBase = power;
                    Object[] squareArgs = ReflectionHelper.args(ReflectionHelper.field(-48030318618077132L, key).get(null), modulus);
                    Method squareMethod = ReflectionHelper.method(-463244169787497805L, key);
                    try {
                      power = (BigInteger) squareMethod.invoke(squareBase, squareArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    squaringDone = 0;
                  } else {
                    squaringDone = 1;
                  }
                  while (true) {
                    IllegalArgumentException stepProblem;
                    IllegalArgumentException stepFailure;
                    stepFailed:
                    {
                      int flag;
                      Marker[] stepMarkers;
                      markersLoaded:
                      {
                        loopEnded:
                        {
                          if (squaringDone == 0) {
                            stepAdvanced:
                            {
                              BigInteger nextPrevious;
                              previousUpdated:
                              {
                                oneChecked:
                                {
                                  IllegalArgumentException checkProblem;
                                  try {
                                    // After each squaring, a match with candidateMinusOne sets
                                    // reachedMinusOne. With a positive key and markers present, it
                                    // also ends squaring, and the round then passes through the
                                    // flag test below.
                                    BigInteger compared = power;
                                    Object[] equalsArgs = ReflectionHelper.args(candidateMinusOne);
                                    Method equalsMethod = ReflectionHelper.method(-462642937882628651L, key);
                                    try {
                                      flag = ((Boolean) equalsMethod.invoke(compared,
                                          equalsArgs)).booleanValue() ? 1 : 0;
                                    } catch (InvocationTargetException e) {
                                      throw e.getTargetException();
                                    }
                                    stepMarkers = markers;
                                    if (key < 0L) {
                                      break markersLoaded;
                                    }
                                    if (stepMarkers == null) {
                                      break loopEnded;
                                    }
                                    if (markers == null) {
                                      break oneChecked;
                                    }
                                  } catch (IllegalArgumentException caught) {
                                    try {
                                      throw identity(caught);
                                    } catch (IllegalArgumentException rethrown) {
                                      checkProblem = rethrown;
                                      throw identity(checkProblem);
                                    }
                                  }
                                  notMinusOne:
                                  {
                                    try {
                                      if (flag == 0) {
                                        break notMinusOne;
                                      }
                                    } catch (IllegalArgumentException caught) {
                                      checkProblem = caught;
                                      throw identity(checkProblem);
                                    }
                                    reachedMinusOne = 1;
                                    try {
                                      if (key > 0L) {
                                        if (markers != null) {
                                          squaringDone = 1;
                                          continue;
                                        }
                                        Marker.mark("");
                                      }
                                    } catch (IllegalArgumentException caught) {
                                      throw identity(caught);
                                    }
                                  }
                                  try {
                                    // Otherwise power is compared with the first field's value,
                                    // and previous still holds the pre-squaring value. A match
                                    // ends squaring and leads to the divisor step; no match makes
                                    // power the new previous and advances step.
                                    if (key >= 0L) {
                                      nextPrevious = power;
                                      if (markers != null) {
                                        Object[] equalsArgs = ReflectionHelper.args(ReflectionHelper.field(-47853878894026687L, key)
                                            .get(null));
                                        Method equalsMethod = ReflectionHelper.method(-462642937882628651L, key);
                                        BigInteger compared = nextPrevious;
                                        try {
                                          flag = ((Boolean) equalsMethod.invoke(compared,
                                              equalsArgs)).booleanValue() ? 1 : 0;
                                          break oneChecked;
                                        } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                        }
                                      }
                                      break previousUpdated;
                                    }
                                    break stepAdvanced;
                                  } catch (IllegalArgumentException caught) {
                                    throw identity(caught);
                                  }
                                }
                                if (flag != 0) {
                                  squaringDone = 1;
                                  continue;
                                }
                                nextPrevious = power;
                              }
                              previous = nextPrevious;
                              step++;
                            }
                            if (markers == null) {
                              squaringDone = 1;
                              continue;
                            }
                            break;
                          }
                          // Reached when squaring stops. With a positive key, flag takes
                          // reachedMinusOne, so a recorded match passes the round at the next
                          // test.
                          if (key <= 0L) {
                            squaringDone = 0;
                            continue;
                          }
                          flag = reachedMinusOne;
                        }
                        try {
                          stepMarkers = markers;
                        } catch (IllegalArgumentException caught) {
                          stepProblem = caught;
                          break stepFailed;
                        }
                      }
                      IllegalArgumentException finalProblem;
                      resultChecked:
                      {
                        oneRechecked:
                        {
                          try {
                            if (key <= 0L) {
                              break resultChecked;
                            }
                            if (stepMarkers == null) {
                              break oneRechecked;
                            }
                            if (flag != 0) {
                              break roundPassed;
                            }
                          } catch (IllegalArgumentException caught) {
                            stepProblem = caught;
                            break stepFailed;
                          }
                          // If power never matched candidateMinusOne, flag is recomputed as
                          // whether power equals the first field's value. That choice decides how
                          // previous is picked for the final divisor.
                          try {
                            BigInteger compared = power;
                            Object[] equalsArgs = ReflectionHelper.args(ReflectionHelper.field(-47853878894026687L, key).get(null));
                            Method equalsMethod = ReflectionHelper.method(-462642937882628651L, key);
                            try {
                              flag = ((Boolean) equalsMethod.invoke(compared, equalsArgs))
                                  .booleanValue() ? 1 : 0;
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                          } catch (IllegalArgumentException caught) {
                            stepFailure = caught;
                            throw identity(stepFailure);
                          }
                        }
                        try {
                          stepMarkers = markers;
                        } catch (IllegalArgumentException caught) {
                          finalProblem = caught;
                          throw identity(finalProblem);
                        }
                      }
                      Object outcome;
                      InvocationTargetException outcomeFailure;
                      outcomeReady:
                      {
                        factorReady:
                        {
                          previousChosen:
                          {
                            powerIsOne:
                            {
                              try {
                                if (stepMarkers == null) {
                                  break previousChosen;
                                }
                                if (flag != 0) {
                                  break powerIsOne;
                                }
                              } catch (IllegalArgumentException caught) {
                                finalProblem = caught;
                                throw identity(finalProblem);
                              }
                              // If power is not the first field's value, one more squaring is
                              // tried. previous becomes power, or the squared value if that also
                              // differs from the first field's value.
                              previous = power;
                              BigInteger squareBase = power;
                              Object[] squareArgs = ReflectionHelper.args(ReflectionHelper.field(-48030318618077132L, key).get(null),
                                  modulus);
                              Method squareMethod = ReflectionHelper.method(-463244169787497805L, key);
                              BigInteger squared;
                              try {
                                squared = (BigInteger) squareMethod.invoke(squareBase, squareArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              try {
                                Object[] equalsArgs = ReflectionHelper.args(ReflectionHelper.field(-47853878894026687L, key)
                                    .get(null));
                                Method equalsMethod = ReflectionHelper.method(-462642937882628651L, key);
                                try {
                                  flag = ((Boolean) equalsMethod.invoke(squared,
                                      equalsArgs)).booleanValue() ? 1 : 0;
                                } catch (InvocationTargetException e) {
                                  throw e.getTargetException();
                                }
                                if (markers == null) {
                                  break previousChosen;
                                }
                                if (flag == 0) {
                                  previous = squared;
                                }
                              } catch (IllegalArgumentException caught) {
                                throw identity(caught);
                              }
                            }
                            // The round's final divisor comes from subtracting the first field's
                            // value from previous, then calling with modulus. That divisor decides
                            // which result ends the method.
                            BigInteger subtractBase = previous;
                            Object[] subtractArgs = ReflectionHelper.args(ReflectionHelper.field(-47853878894026687L, key).get(null));
                            Method subtractOneMethod = ReflectionHelper.method(-109686740930015975L, key);
                            Object decremented;
                            try {
                              decremented = subtractOneMethod.invoke(subtractBase, subtractArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            Object[] factorGcdArgs = ReflectionHelper.args(modulus);
                            Method factorGcdMethod = ReflectionHelper.method(-48853300206232238L, key);
                            try {
                              divisor = (BigInteger) factorGcdMethod.invoke(decremented, factorGcdArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            try {
                              outcome = divisor;
                              if (key <= 0L) {
                                break outcomeReady;
                              }
                              if (markers == null) {
                                break factorReady;
                              }
                              Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.field(-47853878894026687L, key).get(null));
                              Method compareMethod = ReflectionHelper.method(-462569025009001563L, key);
                              Object compared = outcome;
                              try {
                                flag = (Integer) compareMethod.invoke(compared, compareArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                            } catch (IllegalArgumentException caught) {
                              throw identity(caught);
                            }
                          }
                          // A comparison of zero or below returns the result of a no-arg static
                          // call. Above zero returns a result built from divisor, through the same
                          // static call used for the early divisor return.
                          if (flag <= 0) {
                            Object[] args = ReflectionHelper.noArgs();
                            Method method = ReflectionHelper.method(-48939683889917800L, key);
                            try {
                              return (PrimalityResult) method.invoke(null, args);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                          }
                          outcome = divisor;
                        }
                        Object[] factorArgs = ReflectionHelper.args(outcome);
                        Method factorMethod = ReflectionHelper.method(-48099372885808973L, key);
                        try {
                          outcome = factorMethod.invoke(null, factorArgs);
                        } catch (InvocationTargetException e) {
                          outcomeFailure = e;
                          throw outcomeFailure.getTargetException();
                        }
                      }
                      try {
                        if (false) {
                          throw (InvocationTargetException) null;
                        }
                        return (PrimalityResult) outcome;
                      } catch (InvocationTargetException e) {
                        outcomeFailure = e;
                      }
                      throw outcomeFailure.getTargetException();
                    }
                    try {
                      // An exception captured in the squaring checks is thrown here as the same
                      // object.
                      throw identity(stepProblem);
                    } catch (IllegalArgumentException caught) {
                      stepFailure = caught;
                    }
                    throw identity(stepFailure);
                  }
                }
              }
              try {
                // An exception captured in the round's first comparisons is thrown here unchanged.
                throw identity(problem);
              } catch (IllegalArgumentException caught) {
                secondProblem = caught;
              }
              throw identity(secondProblem);
            }
            // Only a passed round increments round. The continue below then draws the next base,
            // or takes the finished path once iterations rounds have passed.
            round++;
          }
          roundMarkers = markers;
        }
        // When markers is null the rounds loop does not continue; finished is set and the inner
        // loop goes on to the no-arg result.
        if (roundMarkers != null) {
          continue rounds;
        }
        finished = 1;
      }
      break;
    }
    // Reached only after failure has been set by a failed base-drawing call, so that call's own
    // exception is thrown.
    throw failure.getTargetException();
  }

  /**
   * Checks value under the label name. With a positive key and markers present, a null value is
   * rejected; then an int from a no-arg call must be at least 1, and on most paths a second int
   * must be at least 2. Any failure throws an IllegalArgumentException whose message is name
   * followed by a decoded suffix.
   */
  private static void checkArgument(BigInteger value, String name, long key) throws Throwable {
    Marker[] markers = PrimalityResult.flowMarkers();
    IllegalArgumentException failure;
    invalid:
    {
      IllegalArgumentException problem;
      IllegalArgumentException secondProblem;
      failed:
      {
        BigInteger target;
        Object[] args;
        argsReady:
        {
          try {
            target = value;
            args = markers;
            // A non-positive key skips the null check, and markers is passed as the argument array
            // to the first call.
            if (key <= 0L) {
              break argsReady;
            }
            if (args != null) {
              if (target == null) {
                break invalid;
              }
              target = value;
            }
          } catch (IllegalArgumentException caught) {
            throw identity(caught);
          }
          try {
            args = ReflectionHelper.noArgs();
          } catch (IllegalArgumentException caught) {
            problem = caught;
            break failed;
          }
        }
        int measured;
        int minimum;
        measuredTwice:
        {
          try {
            Method method = ReflectionHelper.method(-8007558349160896239L, key);
            BigInteger receiver = target;
            Object[] callArgs = args;
            try {
              measured = (Integer) method.invoke(receiver, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            minimum = 1;
            // With a negative key or null markers, only the first int is checked, against 1.
            // Otherwise a second int, from another no-arg call on value, must be at least 2.
            if (key < 0L || markers == null) {
              break measuredTwice;
            }
            if (measured < minimum) {
              break invalid;
            }
          } catch (IllegalArgumentException caught) {
            problem = caught;
            break failed;
          }
          try {
            Object[] callArgs = ReflectionHelper.noArgs();
            Method method = ReflectionHelper.method(-7550620271222570862L, key);
            try {
              measured = (Integer) method.invoke(value, callArgs);
              minimum = 2;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            secondProblem = caught;
            throw identity(secondProblem);
          }
        }
        try {
          if (measured < minimum) {
            break invalid;
          }
          return;
        } catch (IllegalArgumentException caught) {
          failure = caught;
          throw identity(failure);
        }
      }
      try {
        throw identity(problem);
      } catch (IllegalArgumentException caught) {
        secondProblem = caught;
      }
      throw identity(secondProblem);
    }
    try {
      // The message is name followed by the decoded suffix. Because of string concatenation, a
      // null name appears as the text null.
      throw new IllegalArgumentException("" + name + decrypt(487580400 + 7365, -487580400 - -7859, (int) key));
    } catch (IllegalArgumentException caught) {
      failure = caught;
    }
    throw identity(failure);
  }

  /**
   * Returns its argument unchanged, so every IllegalArgumentException thrown through it keeps its
   * original object and stack trace.
   */
  private static IllegalArgumentException identity(IllegalArgumentException e) {
    return e;
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String decrypt(int id, int seed, int key) {
    int index = (id ^ key ^ 0x6bf3) & 0xffff;
    // Each slot is decoded only once; later calls that map to the same index return the cached
    // string.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the first encoded char selects the offset from a fixed 256-way switch. The
      // choice uses the encoded char, because it is read before the loop decodes chars[0] along
      // with the rest.
      switch (chars[0] & 0xff) {
        case 0: shift = 139; break;
        case 1: shift = 243; break;
        case 2: shift = 227; break;
        case 3: shift = 166; break;
        case 4: shift = 132; break;
        case 5: shift = 190; break;
        case 6: shift = 153; break;
        case 7: shift = 36; break;
        case 8: shift = 14; break;
        case 9: shift = 119; break;
        case 10: shift = 105; break;
        case 11: shift = 186; break;
        case 12: shift = 66; break;
        case 13: shift = 143; break;
        case 14: shift = 221; break;
        case 15: shift = 37; break;
        case 16: shift = 71; break;
        case 17: shift = 51; break;
        case 18: shift = 225; break;
        case 19: shift = 104; break;
        case 20: shift = 241; break;
        case 21: shift = 93; break;
        case 22: shift = 131; break;
        case 23: shift = 203; break;
        case 24: shift = 3; break;
        case 25: shift = 53; break;
        case 26: shift = 25; break;
        case 27: shift = 126; break;
        case 28: shift = 121; break;
        case 29: shift = 162; break;
        case 30: shift = 125; break;
        case 31: shift = 13; break;
        case 32: shift = 27; break;
        case 33: shift = 4; break;
        case 34: shift = 28; break;
        case 35: shift = 52; break;
        case 36: shift = 130; break;
        case 37: shift = 237; break;
        case 38: shift = 212; break;
        case 39: shift = 31; break;
        case 40: shift = 176; break;
        case 41: shift = 58; break;
        case 42: shift = 100; break;
        case 43: shift = 107; break;
        case 44: shift = 220; break;
        case 45: shift = 33; break;
        case 46: shift = 128; break;
        case 47: shift = 18; break;
        case 48: shift = 54; break;
        case 49: shift = 84; break;
        case 50: shift = 157; break;
        case 51: shift = 135; break;
        case 52: shift = 68; break;
        case 53: shift = 229; break;
        case 54: shift = 185; break;
        case 55: shift = 45; break;
        case 56: shift = 73; break;
        case 57: shift = 140; break;
        case 58: shift = 56; break;
        case 59: shift = 152; break;
        case 60: shift = 0; break;
        case 61: shift = 209; break;
        case 62: shift = 80; break;
        case 63: shift = 23; break;
        case 64: shift = 179; break;
        case 65: shift = 124; break;
        case 66: shift = 150; break;
        case 67: shift = 201; break;
        case 68: shift = 115; break;
        case 69: shift = 177; break;
        case 70: shift = 38; break;
        case 71: shift = 91; break;
        case 72: shift = 67; break;
        case 73: shift = 142; break;
        case 74: shift = 65; break;
        case 75: shift = 173; break;
        case 76: shift = 97; break;
        case 77: shift = 108; break;
        case 78: shift = 187; break;
        case 79: shift = 88; break;
        case 80: shift = 44; break;
        case 81: shift = 240; break;
        case 82: shift = 116; break;
        case 83: shift = 19; break;
        case 84: shift = 194; break;
        case 85: shift = 48; break;
        case 86: shift = 43; break;
        case 87: shift = 102; break;
        case 88: shift = 12; break;
        case 89: shift = 136; break;
        case 90: shift = 245; break;
        case 91: shift = 170; break;
        case 92: shift = 168; break;
        case 93: shift = 8; break;
        case 94: shift = 69; break;
        case 95: shift = 226; break;
        case 96: shift = 253; break;
        case 97: shift = 163; break;
        case 98: shift = 7; break;
        case 99: shift = 103; break;
        case 100: shift = 161; break;
        case 101: shift = 198; break;
        case 102: shift = 158; break;
        case 103: shift = 16; break;
        case 104: shift = 255; break;
        case 105: shift = 223; break;
        case 106: shift = 145; break;
        case 107: shift = 211; break;
        case 108: shift = 191; break;
        case 109: shift = 178; break;
        case 110: shift = 239; break;
        case 111: shift = 180; break;
        case 112: shift = 215; break;
        case 113: shift = 165; break;
        case 114: shift = 192; break;
        case 115: shift = 77; break;
        case 116: shift = 41; break;
        case 117: shift = 218; break;
        case 118: shift = 110; break;
        case 119: shift = 151; break;
        case 120: shift = 244; break;
        case 121: shift = 40; break;
        case 122: shift = 155; break;
        case 123: shift = 30; break;
        case 124: shift = 231; break;
        case 125: shift = 134; break;
        case 126: shift = 123; break;
        case 127: shift = 183; break;
        case 128: shift = 144; break;
        case 129: shift = 60; break;
        case 130: shift = 70; break;
        case 131: shift = 109; break;
        case 132: shift = 22; break;
        case 133: shift = 228; break;
        case 134: shift = 35; break;
        case 135: shift = 149; break;
        case 136: shift = 32; break;
        case 137: shift = 236; break;
        case 138: shift = 230; break;
        case 139: shift = 63; break;
        case 140: shift = 81; break;
        case 141: shift = 72; break;
        case 142: shift = 92; break;
        case 143: shift = 112; break;
        case 144: shift = 207; break;
        case 145: shift = 167; break;
        case 146: shift = 246; break;
        case 147: shift = 254; break;
        case 148: shift = 87; break;
        case 149: shift = 196; break;
        case 150: shift = 74; break;
        case 151: shift = 99; break;
        case 152: shift = 59; break;
        case 153: shift = 55; break;
        case 154: shift = 89; break;
        case 155: shift = 147; break;
        case 156: shift = 217; break;
        case 157: shift = 235; break;
        case 158: shift = 206; break;
        case 159: shift = 156; break;
        case 160: shift = 197; break;
        case 161: shift = 200; break;
        case 162: shift = 248; break;
        case 163: shift = 141; break;
        case 164: shift = 15; break;
        case 165: shift = 129; break;
        case 166: shift = 29; break;
        case 167: shift = 249; break;
        case 168: shift = 82; break;
        case 169: shift = 204; break;
        case 170: shift = 118; break;
        case 171: shift = 114; break;
        case 172: shift = 42; break;
        case 173: shift = 154; break;
        case 174: shift = 195; break;
        case 175: shift = 250; break;
        case 176: shift = 238; break;
        case 177: shift = 171; break;
        case 178: shift = 159; break;
        case 179: shift = 9; break;
        case 180: shift = 50; break;
        case 181: shift = 160; break;
        case 182: shift = 86; break;
        case 183: shift = 75; break;
        case 184: shift = 234; break;
        case 185: shift = 94; break;
        case 186: shift = 184; break;
        case 187: shift = 208; break;
        case 188: shift = 83; break;
        case 189: shift = 205; break;
        case 190: shift = 78; break;
        case 191: shift = 213; break;
        case 192: shift = 76; break;
        case 193: shift = 120; break;
        case 194: shift = 47; break;
        case 195: shift = 193; break;
        case 196: shift = 175; break;
        case 197: shift = 251; break;
        case 198: shift = 62; break;
        case 199: shift = 21; break;
        case 200: shift = 127; break;
        case 201: shift = 2; break;
        case 202: shift = 34; break;
        case 203: shift = 64; break;
        case 204: shift = 117; break;
        case 205: shift = 137; break;
        case 206: shift = 95; break;
        case 207: shift = 164; break;
        case 208: shift = 20; break;
        case 209: shift = 106; break;
        case 210: shift = 224; break;
        case 211: shift = 79; break;
        case 212: shift = 111; break;
        case 213: shift = 113; break;
        case 214: shift = 232; break;
        case 215: shift = 252; break;
        case 216: shift = 98; break;
        case 217: shift = 49; break;
        case 218: shift = 122; break;
        case 219: shift = 17; break;
        case 220: shift = 61; break;
        case 221: shift = 202; break;
        case 222: shift = 101; break;
        case 223: shift = 219; break;
        case 224: shift = 11; break;
        case 225: shift = 181; break;
        case 226: shift = 214; break;
        case 227: shift = 172; break;
        case 228: shift = 39; break;
        case 229: shift = 10; break;
        case 230: shift = 199; break;
        case 231: shift = 189; break;
        case 232: shift = 5; break;
        case 233: shift = 233; break;
        case 234: shift = 222; break;
        case 235: shift = 148; break;
        case 236: shift = 46; break;
        case 237: shift = 57; break;
        case 238: shift = 188; break;
        case 239: shift = 146; break;
        case 240: shift = 85; break;
        case 241: shift = 1; break;
        case 242: shift = 216; break;
        case 243: shift = 210; break;
        case 244: shift = 174; break;
        case 245: shift = 90; break;
        case 246: shift = 182; break;
        case 247: shift = 96; break;
        case 248: shift = 133; break;
        case 249: shift = 169; break;
        case 250: shift = 242; break;
        case 251: shift = 26; break;
        case 252: shift = 6; break;
        case 253: shift = 24; break;
        case 254: shift = 247; break;
        default: shift = 138; break;
      }
      int offset = shift;
      int mixed;
      // Both starting keys come from seed ^ key: the low byte for even positions and the next byte
      // for odd ones. Each has offset subtracted and is wrapped into 0..255; for example, a low
      // byte of 16 with offset 20 gives -4, which becomes 252.
      int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Chars alternate between the two keys. After each XOR, the key just used is rotated right
      // by 3 within 8 bits and mixed with the char just decoded, so each char depends on all
      // earlier ones of the same parity. For example, key 1 rotates to 32. Only the low 8 bits of
      // any char change.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int at = position;
        char original = chars[at];
        if (parity == 0) {
          chars[at] = (char) (original ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[at] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interning makes equal decoded strings share one instance, and this shared instance is what
      // every later lookup returns.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * At the throw rethrow$(...) call site, T is inferred as RuntimeException, so a checked
   * Throwable gets past the compiler. The cast is erased, so the original object is thrown as it
   * is, and the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
