/*
 * Provides static big-integer routines that draw random values, derive a value from a base and a
 * modulus, run a test on a base and a modulus, and fill random bytes. Nearly every step calls a
 * Method object that ReflectionHelper.method resolves from a numeric id and a seed. Each
 * InvocationTargetException is unwrapped, so callers see the target's own exception, and every
 * throwable is rethrown unchecked through sneakyThrow. The static initializer must finish first,
 * because it builds the string table that decodeString reads and the BigInteger constants.
 * Branches keyed on the sign of each seed argument and on RuntimeFlags values choose which steps
 * run, and modularExponent also writes the ServiceContainer counter.
 */
package com.jetbrains.crypto.rsa;

import com.intellij.ide.support.ServiceContainer;
import com.intellij.ide.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * All members are static, so instances of this class carry no state of their own.
 */
public final class RsaPrimitives {

  /**
   * Set once by the static initializer to the BigInteger that the resolved static method returns
   * for the argument 0L; ONE and TWO come from the same method with 1L and 2L.
   */
  public static final BigInteger ZERO;
  public static final BigInteger ONE;
  public static final BigInteger TWO;
  /**
   * Comes from the same resolved method as ZERO, called with 3L.
   */
  private static final BigInteger THREE;
  /**
   * Parsed in base 16 from one entry of the string table, so that entry must hold only hex digits
   * or class initialization fails with a NumberFormatException.
   */
  private static final BigInteger SMALL_TEST_PRIME;
  /**
   * An int read by a second resolved method from the object that the first method returns for
   * 743L.
   */
  private static final int MILLER_RABIN_SMALL_TEST_COUNT;
  /**
   * Holds the strings produced by the unpack loop, one per chunk; its eight slots cap the chunk
   * count across both sections.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache with the same eight slots as encryptedStrings, so any index valid for one is valid for
   * the other; each slot stays null until decodeString first fills it.
   */
  private static final String[] decryptedStrings;

  // Unpacks the encoded string table, then resolves the constants through reflective calls
  static {
    // Any throwable from here reaches sneakyThrow, and because it leaves a static initializer the
    // JVM wraps any non-Error throwable in ExceptionInInitializerError; later uses of the class
    // then fail with NoClassDefFoundError.
    try {
      // This seed goes to every ReflectionHelper.method call in this block and to the decodeString
      // call for SMALL_TEST_PRIME.
      long seed = 58726061866977L;
      String[] parts = new String[8];
      int partCount = 0;
      String packed = "";
      int packedLength = ""
          .length();
      // Length of the first chunk in the first section; each later chunk length is read from the
      // char just before that chunk.
      char chunkLength = '#';
      // Starts at -1 because each loop pass begins with offset++, which lands on index 0 for the
      // first chunk and steps over the length char for every later chunk.
      int offset = -1;
      int xorKey = 107;
      boolean lastSection = false;
      // With a first length of 35, the first chunk covers indexes 0 to 34, offset then becomes 35,
      // the char at 35 gives the next length, and the next pass's offset++ moves to 36 where that
      // chunk starts.
      while (true) {
        offset++;
        char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
        int position = 0;
        // The do-while runs its body before the test, so every chunk is expected to hold at least
        // one char.
        do {
          int mask;
          // The mask repeats every seven positions, so position 8 uses the same mask as position
          // 1.
          switch (position % 7) {
            case 0:
              mask = 50;
              break;
            case 1:
              mask = 6;
              break;
            case 2:
              mask = 44;
              break;
            case 3:
              mask = 40;
              break;
            case 4:
              mask = 61;
              break;
            case 5:
              mask = 32;
              break;
            default:
              mask = 52;
              break;
          }
          // XOR with the same combined value is its own inverse, so this one pass recovers each
          // char in place.
          chars[position] = (char) (chars[position] ^ (xorKey ^ mask));
          position++;
        } while (position < chars.length);
        // Interning makes strings with equal content share one instance; partCount grows by one
        // per chunk across both sections.
        parts[partCount++] = new String(chars).intern();
        // Moves past the chunk just read; when chars remain in the section, the next one is taken
        // as the following chunk's length.
        if ((offset += chunkLength) < packedLength) {
          chunkLength = packed.charAt(offset);
          continue;
        }
        // The flag is set only when the second section starts, so the loop ends after that
        // section's last chunk.
        if (lastSection) {
          break;
        }
        // The second packed section is decoded with another key
        packed = "";
        packedLength = ""
            .length();
        // The second section's first chunk length is 28, and offset goes back to -1 for the same
        // reason as before.
        chunkLength = '\u001c';
        offset = -1;
        xorKey = 69;
        lastSection = true;
      }
      // Publishing the table before the reflective calls lets decodeString work for the
      // SMALL_TEST_PRIME entry further down.
      encryptedStrings = parts;
      decryptedStrings = new String[8];

      // The null receiver means the resolved method is invoked as a static method; the same id
      // serves the 0, 1, 2, 3 and 743 calls, each with its own argument.
      Object[] zeroArgs = ReflectionHelper.args(0L);
      Method zeroMethod = ReflectionHelper.method(8906756451353671675L, seed);
      BigInteger zero;
      try {
        zero = (BigInteger) zeroMethod.invoke(null, zeroArgs);
      } catch (InvocationTargetException e) {
        // Rethrowing the target exception makes the outer catch pass on the method's own failure,
        // not the reflection wrapper.
        throw e.getTargetException();
      }
      ZERO = zero;

      Object[] oneArgs = ReflectionHelper.args(1L);
      Method oneMethod = ReflectionHelper.method(8906756451353671675L, seed);
      BigInteger one;
      try {
        one = (BigInteger) oneMethod.invoke(null, oneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ONE = one;

      Object[] twoArgs = ReflectionHelper.args(2L);
      Method twoMethod = ReflectionHelper.method(8906756451353671675L, seed);
      BigInteger two;
      try {
        two = (BigInteger) twoMethod.invoke(null, twoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      TWO = two;

      Object[] threeArgs = ReflectionHelper.args(3L);
      Method threeMethod = ReflectionHelper.method(8906756451353671675L, seed);
      BigInteger three;
      try {
        three = (BigInteger) threeMethod.invoke(null, threeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      THREE = three;

      // The selector and key arguments fold to int constants at compile time; decodeString
      // combines them with the low 32 bits of seed to pick and decode the table entry.
      SMALL_TEST_PRIME = new BigInteger(decodeString(973981170 + (char) -32115, 973981170 + 29420, (int) seed), 16);

      // The object returned for 743L is kept only as the receiver of the next call.
      Object[] boundArgs = ReflectionHelper.args(743L);
      Method boundMethod = ReflectionHelper.method(8906756451353671675L, seed);
      Object bound;
      try {
        bound = boundMethod.invoke(null, boundArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] countArgs = ReflectionHelper.noArgs();
      // A different method id, invoked on that object with no arguments; its boxed result is
      // unboxed, so a null return would throw NullPointerException here.
      Method countMethod = ReflectionHelper.method(8984652276839782143L, seed);
      int count;
      try {
        count = (Integer) countMethod.invoke(bound, countArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      MILLER_RABIN_SMALL_TEST_COUNT = count;
    } catch (Throwable thrown) {
      // Declared as a throw of a RuntimeException so the compiler accepts that the final fields
      // are assigned on every normal path.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a BigInteger picked between lowerBound and upperBound. On the path with a positive
   * entropySeed and a zero flag it checks the bound order first, returns lowerBound when the
   * comparison gives 0, and otherwise either draws one offset across the range or keeps drawing
   * random candidates until one falls inside the inclusive range. After 1000 rejected candidates
   * it draws a single offset instead. The secureRandom argument is forwarded to every random draw.
   */
  public static BigInteger generateProbablePrime(
      BigInteger lowerBound,
      BigInteger upperBound,
      long entropySeed,
      SecureRandom secureRandom
  ) {
    try {
      // XOR with zero leaves the value unchanged, so rangeSeed equals entropySeed.
      long rangeSeed = entropySeed ^ 0L;
      long randomSeed = entropySeed ^ 0x3b29a6fa2036L;
      // This flag decides several branches below; on the path where it reads zero, the bound
      // checks and the candidate loop run.
      int flag = RuntimeFlags.primaryFlag();
      Object[] compareArgs = ReflectionHelper.args(upperBound);
      // Invoked on lowerBound with upperBound as its argument; the Integer it returns is read by
      // its sign.
      Method compareMethod = ReflectionHelper.method(-8239738207707998335L, entropySeed);
      int comparison;
      try {
        comparison = (Integer) compareMethod.invoke(lowerBound, compareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int lowerValue = comparison;
      // A positive comparison result here leads to the IllegalArgumentException; a zero result
      // returns lowerBound unchanged, so equal bounds need no draw.
      if (entropySeed > 0L && flag == 0) {
        if (lowerValue >= 0) {
          if (comparison <= 0) {
            return lowerBound;
          }
          // unwrap returns its argument unchanged, so the exception thrown is the one built here,
          // with its message taken from the string table.
          throw unwrap(new IllegalArgumentException(
              decodeString(-371976660 - -(char) -23738, 371976660 - 28111, (int) entropySeed)));
        }
        // When lowerBound compares below upperBound, lowerValue is replaced by an int read from
        // lowerBound, and that int feeds the size test below.
        Object[] lengthArgs = ReflectionHelper.noArgs();
        Method lengthMethod = ReflectionHelper.method(-8239984314747820043L, entropySeed);
        try {
          lowerValue = (Integer) lengthMethod.invoke(lowerBound, lengthArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      int upperValue = flag;
      int attempt;
      // With a nonzero flag and a non-negative seed the code goes straight into the loop and uses
      // lowerValue as the starting attempt count.
      if (entropySeed >= 0L && upperValue != 0) {
        attempt = lowerValue;
      } else {
        if (entropySeed >= 0L) {
          Object[] lengthArgs = ReflectionHelper.noArgs();
          Method lengthMethod = ReflectionHelper.method(-8239984314747820043L, entropySeed);
          try {
            upperValue = (Integer) lengthMethod.invoke(upperBound, lengthArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Example: if the int read from lowerBound is 1000 and the one from upperBound is 1024,
        // then 1000 > 512 and the code takes the single-draw branch; with 100 it falls through to
        // the candidate loop and starts with attempt at 0.
        if (lowerValue > upperValue / 2) {
          // Draw an offset in the range and shift it by the lower bound
          Object origin = ReflectionHelper.field(-8461438705924504911L, entropySeed).get(null);
          Object[] rangeArgs = ReflectionHelper.args(lowerBound);
          Method rangeMethod = ReflectionHelper.method(-8461619095212294524L, entropySeed);
          Object range;
          try {
            range = rangeMethod.invoke(upperBound, rangeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The offset is drawn once, and shifting it by lowerBound gives the result without any
          // retry loop.
          Object[] offsetArgs = ReflectionHelper.args(origin, range, rangeSeed, secureRandom);
          Method offsetMethod = ReflectionHelper.method(-8461678756849762842L, entropySeed);
          Object offset;
          try {
            offset = offsetMethod.invoke(null, offsetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] addArgs = ReflectionHelper.args(lowerBound);
          Method addMethod = ReflectionHelper.method(-8240327995088437609L, entropySeed);
          try {
            return (BigInteger) addMethod.invoke(offset, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The candidate loop counts rejections from zero on this path.
        attempt = 0;
      }

      // Draws random candidates; after 1000 misses falls back to an offset within the range
      search:
      while (true) {
        Object value = null;
        boolean useRange;
        // Below 1000 attempts an int is read from upperBound and used as the bit count of the next
        // candidate; at 1000 or more the range branch is taken right away.
        if (attempt < 1000) {
          Object[] lengthArgs = ReflectionHelper.noArgs();
          Method lengthMethod = ReflectionHelper.method(-8239984314747820043L, entropySeed);
          try {
            value = lengthMethod.invoke(upperBound, lengthArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          useRange = false;
        } else {
          useRange = true;
        }
        while (true) {
          if (!useRange) {
            // The value holds the Integer read from upperBound whenever this branch is entered
            // from the attempt check above.
            int bitCount = (Integer) value;
            Object[] randomArgs = ReflectionHelper.args(randomSeed, bitCount, secureRandom);
            Method randomMethod = ReflectionHelper.method(-8461492399029148591L, entropySeed);
            BigInteger candidate;
            try {
              candidate = (BigInteger) randomMethod.invoke(null, randomArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // On the path with a positive seed and a zero flag this block is skipped and the
            // candidate is tested against both bounds.
            if (entropySeed < 0L || flag != 0) {
              if (flag != 0) {
                useRange = true;
                continue;
              }
              continue search;
            }
            // The candidate is kept only if comparing it with lowerBound gives 0 or more and
            // comparing it with upperBound gives 0 or less, so both bounds count as part of the
            // range.
            Object[] lowerArgs = ReflectionHelper.args(lowerBound);
            Method lowerCompareMethod = ReflectionHelper.method(-8239738207707998335L, entropySeed);
            int lowerComparison;
            try {
              lowerComparison = (Integer) lowerCompareMethod.invoke(candidate, lowerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (lowerComparison >= 0) {
              Object[] upperArgs = ReflectionHelper.args(upperBound);
              Method upperCompareMethod = ReflectionHelper.method(-8239738207707998335L, entropySeed);
              int upperComparison;
              try {
                upperComparison = (Integer) upperCompareMethod.invoke(candidate, upperArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // A candidate equal to upperBound is accepted as well, since the test is <= 0.
              if (upperComparison <= 0) {
                return candidate;
              }
            }
            // Each rejected candidate raises the count; once it reaches 1000 the next pass of the
            // outer loop takes the range branch.
            attempt++;
            continue search;
          } else {
            // The object derived from upperBound and lowerBound replaces value, and its bit length
            // minus one sets the size of the offset drawn next.
            Object[] rangeArgs = ReflectionHelper.args(lowerBound);
            Method rangeMethod = ReflectionHelper.method(-8461619095212294524L, entropySeed);
            try {
              value = rangeMethod.invoke(upperBound, rangeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // With a non-positive seed control goes back to the candidate branch, which then reads
            // this value as its bit count.
            if (entropySeed <= 0L) {
              useRange = false;
              continue;
            }
            Object[] rangeLengthArgs = ReflectionHelper.noArgs();
            Method rangeLengthMethod = ReflectionHelper.method(-8239984314747820043L, entropySeed);
            Object rangeValue = value;
            int bits;
            try {
              // Example: if the int read from the derived range object is 17, the offset draw asks
              // for 16 bits before lowerBound is added.
              bits = ((Integer) rangeLengthMethod.invoke(rangeValue, rangeLengthArgs)).intValue() - 1;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] randomArgs = ReflectionHelper.args(randomSeed, bits, secureRandom);
            Method randomMethod = ReflectionHelper.method(-8461492399029148591L, entropySeed);
            Object offset;
            try {
              offset = randomMethod.invoke(null, randomArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] addArgs = ReflectionHelper.args(lowerBound);
            Method addMethod = ReflectionHelper.method(-8240327995088437609L, entropySeed);
            try {
              return (BigInteger) addMethod.invoke(offset, addArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Produces a BigInteger from base and modulus. It checks bit 0 and the sign of its inputs, may
   * reduce modulus by base, turns base and the possibly reduced modulus into int[] words of one
   * shared length, and passes them with a fresh buffer to a worker whose status must be nonzero.
   * The words are then turned back into a BigInteger. On some paths it also raises the
   * ServiceContainer counter by one.
   */
  public static BigInteger modularExponent(BigInteger base, long exponentSeed, BigInteger modulus) {
    try {
      Object reduced = modulus;
      long wordSeed = exponentSeed ^ 0x46b575f5d919L;
      // The top 48 bits of wordSeed become wordKey, and the low 16 bits go to the word conversion
      // as a short.
      long wordKey = wordSeed >>> 16;
      // Shifting left 48 and then unsigned right 48 keeps the low 16 bits: for wordSeed
      // 0x123456789ABC this yields 0x9ABC, and its cast to short below gives -25924.
      int exponentLowHalf = (int) (wordSeed << 48 >>> 48);
      long checkSeed = exponentSeed ^ 0x6d936bc886c3L;
      long resultSeed = exponentSeed ^ 0x3af4eaa25e30L;
      // Unlike the other methods, this one reads the secondary flag, and a nonzero value here
      // enables the checks and the worker call below.
      int flag = RuntimeFlags.secondaryFlag();

      int value;
      Object[] bitArgs = ReflectionHelper.args(0);
      // Invoked on base with argument 0; its Boolean result is folded into 1 or 0 so it can share
      // the int variable with the later sign and length values.
      Method bitMethod = ReflectionHelper.method(4145946461024229254L, exponentSeed);
      try {
        value = ((Boolean) bitMethod.invoke(base, bitArgs)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When the bit test gives 0, the IllegalArgumentException is thrown before any sign is read.
      if (exponentSeed > 0L && flag != 0) {
        if (value == 0) {
          throw unwrap(new IllegalArgumentException(
              decodeString(347728710 + 8729, -347728710 - 27950, (int) exponentSeed)));
        }
        Object[] signArgs = ReflectionHelper.noArgs();
        Method signMethod = ReflectionHelper.method(4517143679790771430L, exponentSeed);
        try {
          value = (Integer) signMethod.invoke(base, signArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The Integer read from base must be exactly 1, otherwise an ArithmeticException is thrown;
      // value is then replaced by the Integer read from modulus.
      if (flag != 0) {
        if (value != 1) {
          throw new ArithmeticException(decodeString(347728710 + 8726, 347728710 + 22732, (int) exponentSeed));
        }
        // The receiver starts as modulus, so the int read next comes from modulus, not from base.
        Object current = reduced;
        if (exponentSeed >= 0L) {
          Object[] signArgs = ReflectionHelper.noArgs();
          Method signMethod = ReflectionHelper.method(4517143679790771430L, exponentSeed);
          try {
            current = signMethod.invoke(current, signArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        value = (Integer) current;
      }

      boolean reduce = false;
      boolean readLength = true;
      // A negative value from modulus forces the reduction below without comparing lengths.
      if (exponentSeed > 0L && value < 0) {
        reduce = true;
      } else {
        if (exponentSeed > 0L) {
          Object[] lengthArgs = ReflectionHelper.noArgs();
          Method lengthMethod = ReflectionHelper.method(4146044766897099737L, exponentSeed);
          try {
            value = (Integer) lengthMethod.invoke(reduced, lengthArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // With a zero flag no length comparison is made and readLength is cleared, so value keeps
        // the int read from modulus and sets the word length.
        if (flag == 0) {
          readLength = false;
        } else {
          Object[] lengthArgs = ReflectionHelper.noArgs();
          Method lengthMethod = ReflectionHelper.method(4146044766897099737L, exponentSeed);
          int baseLength;
          try {
            baseLength = (Integer) lengthMethod.invoke(base, lengthArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          reduce = value > baseLength;
        }
      }
      // The reduction is invoked on the modulus with base as its argument and replaces the object
      // that the word conversion sees.
      if (reduce) {
        Object[] modArgs = ReflectionHelper.args(base);
        Method modMethod = ReflectionHelper.method(4146401548382635445L, exponentSeed);
        try {
          reduced = (BigInteger) modMethod.invoke(reduced, modArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // On the other paths the shared word length is the int read from base, so base and the
      // reduced value are converted with the same length.
      if (readLength) {
        Object[] lengthArgs = ReflectionHelper.noArgs();
        Method lengthMethod = ReflectionHelper.method(4146044766897099737L, exponentSeed);
        try {
          value = (Integer) lengthMethod.invoke(base, lengthArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      int length = value;
      // Both conversions get the same key, low half and length, which gives two word arrays built
      // alike from base and from the reduced value.
      Object[] baseWordsArgs = ReflectionHelper.args(wordKey, (short) exponentLowHalf, length, base);
      Method baseWordsMethod = ReflectionHelper.method(4517371156016691366L, exponentSeed);
      int[] baseWords;
      try {
        baseWords = (int[]) baseWordsMethod.invoke(null, baseWordsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reducedWordsArgs = ReflectionHelper.args(wordKey, (short) exponentLowHalf, length, reduced);
      Method reducedWordsMethod = ReflectionHelper.method(4517371156016691366L, exponentSeed);
      int[] reducedWords;
      try {
        reducedWords = (int[]) reducedWordsMethod.invoke(null, reducedWordsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The buffer is sized from the base words, and the worker writes into it.
      int wordCount = baseWords.length;
      Object[] bufferArgs = ReflectionHelper.args(wordCount);
      Method bufferMethod = ReflectionHelper.method(4521371201138902498L, exponentSeed);
      int[] buffer;
      try {
        buffer = (int[]) bufferMethod.invoke(null, bufferArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // With a zero flag the worker is skipped and the result is built from baseWords with a
      // length argument of 0.
      int resultLength = 0;
      int[] resultWords = baseWords;
      if (flag != 0) {
        Object[] inverseArgs = ReflectionHelper.args(checkSeed, baseWords, reducedWords, buffer);
        Method inverseMethod = ReflectionHelper.method(4521563702208595616L, exponentSeed);
        int status;
        try {
          status = (Integer) inverseMethod.invoke(null, inverseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // resultLength is still 0 here, so a status of 0 from the worker leads to the
        // ArithmeticException.
        if (resultLength == status) {
          throw new ArithmeticException(decodeString(347728710 + 8727, -347728710 - 11319, (int) exponentSeed));
        }
        resultLength = wordCount;
        resultWords = buffer;
      }

      // After a successful worker call the result is built from the buffer with wordCount as its
      // length.
      Object[] resultArgs = ReflectionHelper.args(resultLength, resultWords, resultSeed);
      Method resultMethod = ReflectionHelper.method(4521483607540915867L, exponentSeed);
      BigInteger result;
      try {
        result = (BigInteger) resultMethod.invoke(null, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // With a non-negative seed and a nonzero flag the result is returned without touching the
      // counter; with a non-negative seed and a zero flag the stored counter is read and raised by
      // one, and with a negative seed the counter is set to the flag plus one.
      int counter = flag;
      if (exponentSeed >= 0L) {
        if (counter != 0) {
          return result;
        }
        counter = ServiceContainer.getCounter();
      }
      counter++;
      ServiceContainer.setCounter(counter);
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a boolean from base and modulus. On the path with a positive seed and a zero flag it
   * requires bit 0 of base to test true and base to read 1, reduces modulus by base when the sizes
   * call for it, and returns true at once when the reduced value equals a static field value.
   * Otherwise it converts base and the reduced value into word arrays and returns the worker's
   * Boolean.
   */
  public static boolean passesPrimalityTest(long testSeed, BigInteger base, BigInteger modulus) {
    try {
      Object reduced = modulus;
      // Split the same way as in modularExponent: the top 48 bits form wordKey and the low 16 bits
      // become a short.
      long wordSeed = testSeed ^ 0x44bb8effd272L;
      long wordKey = wordSeed >>> 16;
      int exponentLowHalf = (int) (wordSeed << 48 >>> 48);
      long compareSeed = testSeed ^ 0x634dd96e9960L;
      long compareKey = compareSeed >>> 16;
      // The low 16 bits of compareSeed go to the final worker as a short, next to the top 48 bits
      // in compareKey.
      int modulusSubtractor = (int) (compareSeed << 48 >>> 48);
      int flag = RuntimeFlags.primaryFlag();

      int value;
      Object[] bitArgs = ReflectionHelper.args(0);
      Method bitMethod = ReflectionHelper.method(3666596786873113837L, testSeed);
      try {
        value = ((Boolean) bitMethod.invoke(base, bitArgs)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The sign check is skipped only when testSeed is exactly 0, since this flag becomes true
      // only for a non-negative seed that is also <= 0.
      boolean skipSignCheck = false;
      if (testSeed >= 0L) {
        if (flag == 0) {
          if (value == 0) {
            throw unwrap(new IllegalArgumentException(
                decodeString(-273674160 - 2591, 273674160 - 12636, (int) testSeed)));
          }
          Object[] signArgs = ReflectionHelper.noArgs();
          Method signMethod = ReflectionHelper.method(3880726498715264909L, testSeed);
          try {
            value = (Integer) signMethod.invoke(base, signArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // For a positive seed this stays false, so the sign check below runs whenever the flag is
        // zero.
        skipSignCheck = testSeed <= 0L;
      }
      if (!skipSignCheck && flag == 0) {
        if (value != 1) {
          throw new ArithmeticException(decodeString(-273674160 - 2592, -273674160 - 3367, (int) testSeed));
        }
        Object current = reduced;
        if (testSeed >= 0L) {
          Object[] signArgs = ReflectionHelper.noArgs();
          Method signMethod = ReflectionHelper.method(3880726498715264909L, testSeed);
          try {
            current = signMethod.invoke(current, signArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        value = (Integer) current;
      }

      boolean reduce = false;
      boolean compareWithConstant = false;
      // A negative value read from modulus forces the reduction and, through the reduce block, the
      // equality check.
      if (testSeed >= 0L && value < 0) {
        reduce = true;
      } else {
        if (testSeed >= 0L) {
          Object[] lengthArgs = ReflectionHelper.noArgs();
          Method lengthMethod = ReflectionHelper.method(3666695018725169330L, testSeed);
          try {
            value = (Integer) lengthMethod.invoke(reduced, lengthArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // With a non-negative seed and a zero flag the equality check runs even when no reduction
        // is needed.
        if (testSeed >= 0L && flag == 0) {
          Object[] lengthArgs = ReflectionHelper.noArgs();
          Method lengthMethod = ReflectionHelper.method(3666695018725169330L, testSeed);
          int baseLength;
          try {
            baseLength = (Integer) lengthMethod.invoke(base, lengthArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          reduce = value > baseLength;
          compareWithConstant = true;
        }
      }
      if (reduce) {
        Object[] modArgs = ReflectionHelper.args(base);
        Method modMethod = ReflectionHelper.method(3666484472275013342L, testSeed);
        try {
          reduced = (BigInteger) modMethod.invoke(reduced, modArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        compareWithConstant = true;
      }
      // The Boolean from the equality call is folded into 1 or 0, and 1 makes the method return
      // true without running the final worker.
      if (compareWithConstant) {
        Object[] equalsArgs = ReflectionHelper.args(ReflectionHelper.field(3880895159076357013L, testSeed).get(null));
        Method equalsMethod = ReflectionHelper.method(3666313253768833551L, testSeed);
        try {
          value = ((Boolean) equalsMethod.invoke(reduced, equalsArgs)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // When that shortcut does not apply, the word length is taken from base, so base and the
      // reduced value are converted with the same length.
      if (flag == 0) {
        if (value != 0) {
          return true;
        }
        Object[] lengthArgs = ReflectionHelper.noArgs();
        Method lengthMethod = ReflectionHelper.method(3666695018725169330L, testSeed);
        try {
          value = (Integer) lengthMethod.invoke(base, lengthArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      int length = value;
      Object[] baseWordsArgs = ReflectionHelper.args(wordKey, (short) exponentLowHalf, length, base);
      Method baseWordsMethod = ReflectionHelper.method(3880958489521189837L, testSeed);
      int[] baseWords;
      try {
        baseWords = (int[]) baseWordsMethod.invoke(null, baseWordsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reducedWordsArgs = ReflectionHelper.args(wordKey, (short) exponentLowHalf, length, reduced);
      Method reducedWordsMethod = ReflectionHelper.method(3880958489521189837L, testSeed);
      int[] reducedWords;
      try {
        reducedWords = (int[]) reducedWordsMethod.invoke(null, reducedWordsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The two word arrays plus the key split from compareSeed are the worker's inputs, and its
      // Boolean result is returned as is.
      Object[] testArgs = ReflectionHelper.args(baseWords, reducedWords, compareKey, (short) modulusSubtractor);
      Method testMethod = ReflectionHelper.method(3878803060202089096L, testSeed);
      try {
        return (Boolean) testMethod.invoke(null, testArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Wraps the byte array from the resolved call as a BigInteger; randomBytes in this class takes
   * the same three argument types in the same order.
   */
  public static BigInteger randomBigInteger(long randomSeed, int bitLength, SecureRandom secureRandom) {
    try {
      Object[] bytesArgs = ReflectionHelper.args(bitLength, randomSeed ^ 0x2c85b6d3a3a1L, secureRandom);
      Method bytesMethod = ReflectionHelper.method(-6149889667338946829L, randomSeed);
      byte[] buf;
      try {
        buf = (byte[]) bytesMethod.invoke(null, bytesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Signum 1 makes the big-endian bytes a non-negative magnitude even when the first byte has
      // its top bit set, and an empty array gives zero.
      return new BigInteger(1, buf);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Fills a byte array from random and clears the unused high bits of its first byte. On the path
   * with a non-negative metaSeed and a zero flag the length is bitLength rounded up to whole
   * bytes; otherwise the array length equals bitLength.
   */
  private static byte[] randomBytes(int bitLength, long metaSeed, SecureRandom random) throws IllegalArgumentException {
    try {
      int flag = RuntimeFlags.primaryFlag();
      int byteCount = bitLength;
      // With a nonzero flag the divisor stays 1, so byteCount keeps the value of bitLength.
      if (metaSeed >= 0L) {
        int divisor = 1;
        if (flag == 0) {
          if (byteCount < divisor) {
            throw unwrap(new IllegalArgumentException(
                decodeString(-100792830 + -(char) -13537, 100792830 + (char) -10992, (int) metaSeed)));
          }
          byteCount = bitLength + 7;
          divisor = 8;
        }
        // Adding 7 before dividing by 8 rounds up: bitLength 12 gives 19 / 8 = 2 bytes, and
        // bitLength 16 gives 23 / 8 = 2.
        byteCount /= divisor;
      }
      // Rejecting a bitLength below 1 on the rounding path keeps this array non-empty, so the
      // buf[0] access below has a byte to mask.
      byte[] buf = new byte[byteCount];
      Object[] fillArgs = ReflectionHelper.args(buf);
      // Invoked on random with buf as its only argument, so the bytes are written into this array
      // in place.
      Method fillMethod = ReflectionHelper.method(664670840256741760L, metaSeed);
      try {
        fillMethod.invoke(random, fillArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Mask the first byte so that only bitLength bits can be set
      buf[0] &= (byte) (255 >>> 8 * byteCount - bitLength);

      // Subtraction binds tighter than >>>, so the mask above is 255 >>> (8 * byteCount -
      // bitLength): bitLength 12 in 2 bytes gives 255 >>> 4 = 15, keeping 4 bits of the first byte
      // plus all 8 of the second, while bitLength 16 gives 255 >>> 0 and keeps every bit.
      return buf;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged, so throw unwrap(e) throws e itself.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException e) {
    return e;
  }

  // Decodes an entry of the string table on first use and caches it
  private static String decodeString(int selector, int key, int seed) {
    // The index uses only the low 16 bits of the XOR, and the table has eight entries, so each
    // caller must pass arguments that fold to 0 through 7.
    int index = (selector ^ seed ^ 0x3799) & 0xffff;
    // The cache is keyed by index alone, so the key and seed of the first call decide the stored
    // text, and later calls for that index get it back whatever key they pass.
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int salt;
      // Only the low byte of the first encoded char picks the salt, so chars sharing that byte get
      // the same salt; the default arm covers the value 255.
      switch (chars[0] & 0xff) {
        case 0:
          salt = 5;
          break;
        case 1:
          salt = 140;
          break;
        case 2:
          salt = 177;
          break;
        case 3:
          salt = 132;
          break;
        case 4:
          salt = 165;
          break;
        case 5:
          salt = 204;
          break;
        case 6:
          salt = 137;
          break;
        case 7:
          salt = 138;
          break;
        case 8:
          salt = 174;
          break;
        case 9:
          salt = 150;
          break;
        case 10:
          salt = 254;
          break;
        case 11:
          salt = 19;
          break;
        case 12:
          salt = 199;
          break;
        case 13:
          salt = 123;
          break;
        case 14:
          salt = 56;
          break;
        case 15:
          salt = 44;
          break;
        case 16:
          salt = 94;
          break;
        case 17:
          salt = 216;
          break;
        case 18:
          salt = 106;
          break;
        case 19:
          salt = 176;
          break;
        case 20:
          salt = 248;
          break;
        case 21:
          salt = 102;
          break;
        case 22:
          salt = 195;
          break;
        case 23:
          salt = 207;
          break;
        case 24:
          salt = 232;
          break;
        case 25:
          salt = 226;
          break;
        case 26:
          salt = 169;
          break;
        case 27:
          salt = 80;
          break;
        case 28:
          salt = 236;
          break;
        case 29:
          salt = 185;
          break;
        case 30:
          salt = 84;
          break;
        case 31:
          salt = 182;
          break;
        case 32:
          salt = 235;
          break;
        case 33:
          salt = 69;
          break;
        case 34:
          salt = 45;
          break;
        case 35:
          salt = 129;
          break;
        case 36:
          salt = 172;
          break;
        case 37:
          salt = 189;
          break;
        case 38:
          salt = 125;
          break;
        case 39:
          salt = 18;
          break;
        case 40:
          salt = 148;
          break;
        case 41:
          salt = 200;
          break;
        case 42:
          salt = 173;
          break;
        case 43:
          salt = 96;
          break;
        case 44:
          salt = 57;
          break;
        case 45:
          salt = 217;
          break;
        case 46:
          salt = 214;
          break;
        case 47:
          salt = 241;
          break;
        case 48:
          salt = 144;
          break;
        case 49:
          salt = 205;
          break;
        case 50:
          salt = 114;
          break;
        case 51:
          salt = 52;
          break;
        case 52:
          salt = 131;
          break;
        case 53:
          salt = 113;
          break;
        case 54:
          salt = 245;
          break;
        case 55:
          salt = 171;
          break;
        case 56:
          salt = 17;
          break;
        case 57:
          salt = 4;
          break;
        case 58:
          salt = 65;
          break;
        case 59:
          salt = 244;
          break;
        case 60:
          salt = 203;
          break;
        case 61:
          salt = 141;
          break;
        case 62:
          salt = 76;
          break;
        case 63:
          salt = 41;
          break;
        case 64:
          salt = 135;
          break;
        case 65:
          salt = 24;
          break;
        case 66:
          salt = 181;
          break;
        case 67:
          salt = 164;
          break;
        case 68:
          salt = 78;
          break;
        case 69:
          salt = 118;
          break;
        case 70:
          salt = 209;
          break;
        case 71:
          salt = 7;
          break;
        case 72:
          salt = 190;
          break;
        case 73:
          salt = 83;
          break;
        case 74:
          salt = 252;
          break;
        case 75:
          salt = 160;
          break;
        case 76:
          salt = 88;
          break;
        case 77:
          salt = 188;
          break;
        case 78:
          salt = 25;
          break;
        case 79:
          salt = 186;
          break;
        case 80:
          salt = 187;
          break;
        case 81:
          salt = 29;
          break;
        case 82:
          salt = 219;
          break;
        case 83:
          salt = 62;
          break;
        case 84:
          salt = 218;
          break;
        case 85:
          salt = 167;
          break;
        case 86:
          salt = 230;
          break;
        case 87:
          salt = 157;
          break;
        case 88:
          salt = 28;
          break;
        case 89:
          salt = 120;
          break;
        case 90:
          salt = 197;
          break;
        case 91:
          salt = 139;
          break;
        case 92:
          salt = 142;
          break;
        case 93:
          salt = 196;
          break;
        case 94:
          salt = 79;
          break;
        case 95:
          salt = 231;
          break;
        case 96:
          salt = 60;
          break;
        case 97:
          salt = 194;
          break;
        case 98:
          salt = 201;
          break;
        case 99:
          salt = 178;
          break;
        case 100:
          salt = 3;
          break;
        case 101:
          salt = 92;
          break;
        case 102:
          salt = 107;
          break;
        case 103:
          salt = 50;
          break;
        case 104:
          salt = 103;
          break;
        case 105:
          salt = 115;
          break;
        case 106:
          salt = 146;
          break;
        case 107:
          salt = 26;
          break;
        case 108:
          salt = 153;
          break;
        case 109:
          salt = 183;
          break;
        case 110:
          salt = 191;
          break;
        case 111:
          salt = 225;
          break;
        case 112:
          salt = 68;
          break;
        case 113:
          salt = 70;
          break;
        case 114:
          salt = 101;
          break;
        case 115:
          salt = 10;
          break;
        case 116:
          salt = 23;
          break;
        case 117:
          salt = 91;
          break;
        case 118:
          salt = 210;
          break;
        case 119:
          salt = 111;
          break;
        case 120:
          salt = 166;
          break;
        case 121:
          salt = 37;
          break;
        case 122:
          salt = 99;
          break;
        case 123:
          salt = 247;
          break;
        case 124:
          salt = 112;
          break;
        case 125:
          salt = 193;
          break;
        case 126:
          salt = 36;
          break;
        case 127:
          salt = 221;
          break;
        case 128:
          salt = 12;
          break;
        case 129:
          salt = 40;
          break;
        case 130:
          salt = 208;
          break;
        case 131:
          salt = 251;
          break;
        case 132:
          salt = 15;
          break;
        case 133:
          salt = 72;
          break;
        case 134:
          salt = 215;
          break;
        case 135:
          salt = 206;
          break;
        case 136:
          salt = 11;
          break;
        case 137:
          salt = 212;
          break;
        case 138:
          salt = 34;
          break;
        case 139:
          salt = 42;
          break;
        case 140:
          salt = 179;
          break;
        case 141:
          salt = 130;
          break;
        case 142:
          salt = 163;
          break;
        case 143:
          salt = 234;
          break;
        case 144:
          salt = 228;
          break;
        case 145:
          salt = 124;
          break;
        case 146:
          salt = 255;
          break;
        case 147:
          salt = 51;
          break;
        case 148:
          salt = 119;
          break;
        case 149:
          salt = 59;
          break;
        case 150:
          salt = 240;
          break;
        case 151:
          salt = 229;
          break;
        case 152:
          salt = 184;
          break;
        case 153:
          salt = 9;
          break;
        case 154:
          salt = 47;
          break;
        case 155:
          salt = 238;
          break;
        case 156:
          salt = 49;
          break;
        case 157:
          salt = 38;
          break;
        case 158:
          salt = 253;
          break;
        case 159:
          salt = 249;
          break;
        case 160:
          salt = 223;
          break;
        case 161:
          salt = 127;
          break;
        case 162:
          salt = 67;
          break;
        case 163:
          salt = 239;
          break;
        case 164:
          salt = 32;
          break;
        case 165:
          salt = 30;
          break;
        case 166:
          salt = 175;
          break;
        case 167:
          salt = 20;
          break;
        case 168:
          salt = 128;
          break;
        case 169:
          salt = 2;
          break;
        case 170:
          salt = 85;
          break;
        case 171:
          salt = 95;
          break;
        case 172:
          salt = 133;
          break;
        case 173:
          salt = 110;
          break;
        case 174:
          salt = 22;
          break;
        case 175:
          salt = 222;
          break;
        case 176:
          salt = 202;
          break;
        case 177:
          salt = 53;
          break;
        case 178:
          salt = 227;
          break;
        case 179:
          salt = 104;
          break;
        case 180:
          salt = 156;
          break;
        case 181:
          salt = 116;
          break;
        case 182:
          salt = 149;
          break;
        case 183:
          salt = 159;
          break;
        case 184:
          salt = 74;
          break;
        case 185:
          salt = 192;
          break;
        case 186:
          salt = 16;
          break;
        case 187:
          salt = 143;
          break;
        case 188:
          salt = 21;
          break;
        case 189:
          salt = 0;
          break;
        case 190:
          salt = 33;
          break;
        case 191:
          salt = 55;
          break;
        case 192:
          salt = 27;
          break;
        case 193:
          salt = 152;
          break;
        case 194:
          salt = 82;
          break;
        case 195:
          salt = 250;
          break;
        case 196:
          salt = 86;
          break;
        case 197:
          salt = 237;
          break;
        case 198:
          salt = 6;
          break;
        case 199:
          salt = 35;
          break;
        case 200:
          salt = 13;
          break;
        case 201:
          salt = 87;
          break;
        case 202:
          salt = 158;
          break;
        case 203:
          salt = 75;
          break;
        case 204:
          salt = 66;
          break;
        case 205:
          salt = 246;
          break;
        case 206:
          salt = 64;
          break;
        case 207:
          salt = 46;
          break;
        case 208:
          salt = 161;
          break;
        case 209:
          salt = 155;
          break;
        case 210:
          salt = 242;
          break;
        case 211:
          salt = 233;
          break;
        case 212:
          salt = 180;
          break;
        case 213:
          salt = 108;
          break;
        case 214:
          salt = 58;
          break;
        case 215:
          salt = 198;
          break;
        case 216:
          salt = 134;
          break;
        case 217:
          salt = 136;
          break;
        case 218:
          salt = 145;
          break;
        case 219:
          salt = 162;
          break;
        case 220:
          salt = 97;
          break;
        case 221:
          salt = 90;
          break;
        case 222:
          salt = 48;
          break;
        case 223:
          salt = 89;
          break;
        case 224:
          salt = 61;
          break;
        case 225:
          salt = 93;
          break;
        case 226:
          salt = 224;
          break;
        case 227:
          salt = 243;
          break;
        case 228:
          salt = 213;
          break;
        case 229:
          salt = 73;
          break;
        case 230:
          salt = 211;
          break;
        case 231:
          salt = 1;
          break;
        case 232:
          salt = 63;
          break;
        case 233:
          salt = 39;
          break;
        case 234:
          salt = 100;
          break;
        case 235:
          salt = 77;
          break;
        case 236:
          salt = 81;
          break;
        case 237:
          salt = 43;
          break;
        case 238:
          salt = 168;
          break;
        case 239:
          salt = 122;
          break;
        case 240:
          salt = 147;
          break;
        case 241:
          salt = 220;
          break;
        case 242:
          salt = 8;
          break;
        case 243:
          salt = 98;
          break;
        case 244:
          salt = 117;
          break;
        case 245:
          salt = 105;
          break;
        case 246:
          salt = 31;
          break;
        case 247:
          salt = 121;
          break;
        case 248:
          salt = 154;
          break;
        case 249:
          salt = 54;
          break;
        case 250:
          salt = 109;
          break;
        case 251:
          salt = 126;
          break;
        case 252:
          salt = 71;
          break;
        case 253:
          salt = 151;
          break;
        case 254:
          salt = 170;
          break;
        // Because the switch value is masked to 0 through 255, this default is reached only for
        // 255.
        default:
          salt = 14;
          break;
      }
      // The low byte of key ^ seed seeds the even positions and the next byte seeds the odd ones;
      // higher bits play no part.
      int mixed = key ^ seed;
      // Wraps a negative difference back into 0 through 255: a low byte of 10 with salt 20 gives
      // -10 + 256 = 246.
      int evenKey = (mixed & 0xff) - salt;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The second byte is shifted down before the salt is taken off, so both keys lie in 0
      // through 255.
      int oddKey = ((mixed & 0xffff) >>> 8) - salt;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // The first char is decoded too, after its encoded form has already chosen the salt.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // The key is rotated right by 3 within 8 bits and mixed with the decoded char, so each
          // char depends on every earlier char of the same parity; a key of 1 rotates to 32.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning makes the cached string the canonical instance for its content.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  /**
   * The call sites let the compiler infer T as an unchecked type, and the erased cast leaves the
   * throwable as it is, so a checked exception passes through without being declared.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The method always throws and never returns; its RuntimeException return type lets callers
    // write throw sneakyThrow(x), which ends the path for the compiler.
    throw (T) thrown;
  }
}
