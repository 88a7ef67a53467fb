/*
 * Supplies static big-integer helpers: a bounded value derived from a target and a prime, a
 * modular inverse, a two-input boolean test, and random BigIntegers built from SecureRandom bytes.
 * Almost every arithmetic step is a Method looked up by p.d from a constant key plus the caller's
 * seed, then invoked reflectively with arguments packed by p.a or p.d. A static initializer fills
 * a string table and the constants, and decodeString lazily turns table entries into exception
 * messages and the hex modulus. Most branches depend on the seed's sign and on whether
 * RuntimeConstants.getMarker() is null, and each method except decodeString and rethrowUnchecked
 * routes any Throwable through rethrowUnchecked.
 */
package com.jetbrains.crypto.primes;

import com.intellij.ide.l.I;
import com.jetbrains.codeWithMe.model.p;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Big integer helpers. Calls are resolved through reflection with keys derived from the seed
 * argument, and several branches depend on that seed and on {@link RuntimeConstants#getMarker()}.
 */
@SuppressWarnings({"UnusedDeclaration"})
public final class PrimeMath {
  // Set once in the static initializer by a static reflective call whose arguments are built from
  // 0L; CONST_TWO, CONST_THREE and CONST_FOUR come from the same resolved method with 1L, 2L and
  // 3L.
  public static final BigInteger CONST_ONE;
  public static final BigInteger CONST_TWO;
  public static final BigInteger CONST_THREE;
  private static final BigInteger CONST_FOUR;
  // Parsed in radix 16 from a decodeString result during class initialization, so a non-hex entry
  // fails initialization of the whole class.
  private static final BigInteger HEX_MODULUS;
  // Integer result of a second reflective call made on the object that the initializer gets from
  // the argument 743L.
  private static final int iterationCount;
  // Filled by the initializer loop with up to eight interned strings; decodeString reads the entry
  // at the index it derives from its arguments.
  private static final String[] encodedStrings;
  // Cache with the same length as encodedStrings; a null slot means that entry has not been
  // decoded yet.
  private static final String[] decodedStrings;

  static {
    // Static initializers cannot throw checked exceptions, so any Throwable, including those
    // unwrapped from InvocationTargetException, leaves through rethrowUnchecked.
    try {
      // Passed to every p.d lookup here and, cast to int, as the last argument of decodeString.
      long seed = 5726116750909L;
      // Holds at most eight strings; count is the next free slot and grows by one per decoded
      // chunk.
      String[] strings = new String[8];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      // Length of the first chunk, held as a char; '#' is 35. Each later chunk length is read from
      // the character that precedes that chunk.
      char chunkLength = '#';
      // Starts at -1 because every pass pre-increments position to step over the length character
      // before reading the chunk.
      int position = -1;
      // Combined with a per-position mask for each character; the second part switches this key to
      // 73.
      int xorKey = 30;
      boolean lastPart = false;
      // Unpacks the length-prefixed chunks of both encoded parts into the string table
      while (true) {
        // Moves past the length character so the substring starts at the first character of the
        // chunk.
        position++;
        char[] chars = data.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          int mask;
          // The mask repeats with period 7 over the chunk index, so index 7 uses the same mask as
          // index 0.
          switch (index % 7) {
            case 0:
              mask = 4;
              break;
            case 1:
              mask = 31;
              break;
            case 2:
              mask = 6;
              break;
            case 3:
              mask = 25;
              break;
            case 4:
              mask = 54;
              break;
            case 5:
              mask = 65;
              break;
            default:
              mask = 99;
              break;
          }
          // XOR with xorKey ^ mask; applying the same XOR again would restore the input character.
          chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
          index++;
        } while (index < chars.length);
        // Interning makes identical strings from different chunks share one instance.
        strings[count++] = new String(chars).intern();
        // position now points at the character after the chunk; while it lies inside data, that
        // character is the next chunk's length and the loop reads another chunk.
        if ((position += chunkLength) < dataLength) {
          chunkLength = data.charAt(position);
          continue;
        }
        // Reaching the end of the second part ends the loop; reaching the end of the first part
        // falls through to switch parts.
        if (lastPart) {
          break;
        }
        // Switches to the second part and resets length, start position and key, so its chunks are
        // appended after the first part's entries.
        data = "";
        dataLength = data.length();
        chunkLength = '\u001c';
        position = -1;
        xorKey = 73;
        lastPart = true;
      }
      // The tables are assigned only after both parts are processed, so decodeString cannot run on
      // a partly filled table.
      encodedStrings = strings;
      // Eight slots, one per possible table entry, all null until decodeString fills them.
      decodedStrings = new String[8];

      // Each block below has the same shape: pack arguments, resolve a Method from a constant key
      // and the seed, invoke it, and unwrap InvocationTargetException so the callee's own
      // exception propagates.
      Object[] args = p.a(0L);
      Method method = p.d(-6555265873041598550L, seed);
      try {
        // Invoked with a null receiver, so the resolved method must be static; the cast fails with
        // ClassCastException if it returns something other than a BigInteger.
        CONST_ONE = (BigInteger) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = p.a(1L);
      method = p.d(-6555265873041598550L, seed);
      try {
        CONST_TWO = (BigInteger) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = p.a(2L);
      method = p.d(-6555265873041598550L, seed);
      try {
        CONST_THREE = (BigInteger) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = p.a(3L);
      method = p.d(-6555265873041598550L, seed);
      try {
        CONST_FOUR = (BigInteger) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The first two arguments work out to -925350410 and -925367768; decodeString combines them
      // with the int-truncated seed to pick and unlock a table entry.
      HEX_MODULUS = new BigInteger(decodeString(-925354200 - -3790, -925354200 - 13568, (int) seed), 16);
      args = p.a(743L);
      method = p.d(-6555265873041598550L, seed);
      // Kept as a plain Object because it only serves as the receiver of the next reflective call.
      Object small;
      try {
        small = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = p.d();
      method = p.d(-6531859707618908039L, seed);
      try {
        // Called on small instead of statically; the Integer result is unboxed, so a null return
        // would throw NullPointerException.
        iterationCount = (Integer) method.invoke(small, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

  // Returns myTarget, throws, or builds a result from reflectively produced random values,
  // depending on how myTarget compares with myPrime, on the seed's sign and on the marker. Random
  // values come from secureRandom through reflective calls keyed by rangeKey and randomKey.
  public static BigInteger sqrtModP(BigInteger myTarget, BigInteger myPrime, long descrambleInitialSeed, SecureRandom secureRandom) {
    try {
      // XOR with 0 leaves the seed unchanged, so rangeKey equals descrambleInitialSeed; randomKey
      // is the seed with fixed bits flipped.
      long rangeKey = descrambleInitialSeed ^ 0L;
      long randomKey = descrambleInitialSeed ^ 0x1ddd903bf6d7L;
      // A null marker selects the checking branches below; a non-null marker skips most of them.
      String flag = RuntimeConstants.getMarker();
      Object[] args = p.a(myPrime);
      Method method = p.d(-7408023787206444207L, descrambleInitialSeed);
      int comparison;
      try {
        // Integer result of invoking the resolved method on myTarget with myPrime as argument; its
        // sign drives the first branch.
        comparison = (Integer) method.invoke(myTarget, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int number = comparison;
      Object limit = flag;
      // Runs only for a positive seed and a null marker. A comparison of exactly 0 returns
      // myTarget unchanged, a positive one throws IllegalArgumentException with a decoded message,
      // and a negative one replaces number with an Integer obtained from myTarget.
      if (descrambleInitialSeed > 0L && limit == null) {
        if (number >= 0) {
          if (comparison <= 0) {
            return myTarget;
          }
          throw new IllegalArgumentException(decodeString(-822726390 - -18577, 822726390 - 14852,
                  (int) descrambleInitialSeed));
        }
        args = p.d();
        method = p.d(-7408297601728113645L, descrambleInitialSeed);
        try {
          number = (Integer) method.invoke(myTarget, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Entered for a negative seed or a null marker; for a nonnegative seed, limit is first
      // replaced by an Integer obtained from myPrime.
      if (descrambleInitialSeed < 0L || limit == null) {
        if (descrambleInitialSeed >= 0L) {
          args = p.d();
          method = p.d(-7408297601728113645L, descrambleInitialSeed);
          try {
            limit = method.invoke(myPrime, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Integer division halves limit, e.g. limit 7 gives 3, so number 4 or more takes this
        // branch. It reads a static field, derives span from myPrime and myTarget, gets a ranged
        // value from start, span, rangeKey and secureRandom, and returns the result of invoking on
        // that value with myTarget.
        if (number > (Integer) limit / 2) {
          Object start = p.c(-7031689482247286807L, descrambleInitialSeed).get(null);
          args = p.a(myTarget);
          method = p.d(-7031278819481208943L, descrambleInitialSeed);
          Object span;
          try {
            span = method.invoke(myPrime, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = p.a(start, span, rangeKey, secureRandom);
          method = p.d(-7031331803112807931L, descrambleInitialSeed);
          Object ranged;
          try {
            ranged = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = p.a(myTarget);
          method = p.d(-7408378235458926689L, descrambleInitialSeed);
          try {
            return (BigInteger) method.invoke(ranged, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Otherwise number is reset so the attempt counter below starts at 0.
        number = 0;
      }

      // attempt counts rejected candidates; while it is below 1000 each pass draws a fresh
      // candidate, and from 1000 on the fallback path is taken.
      int attempt = number;
      candidates:
      while (true) {
        Object bound = null;
        boolean fallback;
        // Below the limit, bound is an Integer from myPrime that sets the size of each candidate;
        // at or above it, fallback is forced and bound stays null until set in the fallback path.
        if (attempt < 1000) {
          args = p.d();
          method = p.d(-7408297601728113645L, descrambleInitialSeed);
          try {
            bound = method.invoke(myPrime, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          fallback = false;
        } else {
          fallback = true;
        }
        // Inner loop that alternates between the candidate path and the fallback path without
        // resetting the attempt counter.
        while (true) {
          int value;
          pick:
          {
            if (!fallback) {
              // The Integer bound, randomKey and secureRandom are the arguments of a static call
              // that returns the candidate BigInteger.
              int bits = (Integer) bound;
              args = p.a(bits, randomKey, secureRandom);
              method = p.d(-7031741326266293471L, descrambleInitialSeed);
              BigInteger candidate;
              try {
                candidate = (BigInteger) method.invoke(null, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              String current = flag;
              // With a nonnegative seed and a null marker, the candidate is returned only when its
              // comparison with myTarget is 0 or more and its comparison with myPrime is 0 or
              // less; otherwise attempt grows by one.
              if (descrambleInitialSeed >= 0L) {
                if (current == null) {
                  args = p.a(myTarget);
                  method = p.d(-7408023787206444207L, descrambleInitialSeed);
                  try {
                    value = (Integer) method.invoke(candidate, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (flag != null) {
                    break pick;
                  }
                  if (value >= 0) {
                    if (flag != null) {
                      return candidate;
                    }
                    args = p.a(myPrime);
                    method = p.d(-7408023787206444207L, descrambleInitialSeed);
                    int upper;
                    try {
                      upper = (Integer) method.invoke(candidate, args);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (upper <= 0) {
                      return candidate;
                    }
                  }
                  attempt++;
                }
                current = flag;
              }
              // A non-null marker switches to the fallback path within the same inner loop; a null
              // marker restarts the outer loop, which re-checks the attempt limit and recomputes
              // bound.
              if (current != null) {
                fallback = true;
                continue;
              }
              continue candidates;
            }
            // Fallback path: bound becomes the value obtained by invoking on myPrime with
            // myTarget.
            args = p.a(myTarget);
            method = p.d(-7031278819481208943L, descrambleInitialSeed);
            try {
              bound = method.invoke(myPrime, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // For a nonpositive seed the fallback flag is cleared and the inner loop continues
            // with this new bound.
            if (descrambleInitialSeed <= 0L) {
              fallback = false;
              continue;
            }
            args = p.d();
            method = p.d(-7408297601728113645L, descrambleInitialSeed);
            try {
              // value is one less than the Integer obtained from bound, e.g. 10 becomes 9, and
              // becomes the size argument of the random call below.
              value = ((Integer) method.invoke(bound, args)).intValue() - 1;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Reached only by leaving the pick block with value set; the random result is then
          // combined with myTarget reflectively and returned.
          args = p.a(value, randomKey, secureRandom);
          method = p.d(-7031741326266293471L, descrambleInitialSeed);
          Object random;
          try {
            random = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = p.a(myTarget);
          method = p.d(-7408378235458926689L, descrambleInitialSeed);
          try {
            return (BigInteger) method.invoke(random, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
    } catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

  // Computes a BigInteger from testNumber and offByOne through reflective word-array calls: it
  // validates testNumber, may reduce offByOne against testNumber, converts both to int arrays of a
  // common bit count, runs a status-returning routine into a result array, and builds the
  // BigInteger from that array.
  public static BigInteger inverseMod(BigInteger testNumber, long descrambleInitialSeed, BigInteger offByOne) {
    try {
      // Working copy of offByOne; it is replaced by a reduced BigInteger when the range check
      // below selects reduction.
      Object value = offByOne;
      // The three keys are the seed with different fixed bits flipped and are passed to the word
      // conversion, the status routine and the final build respectively.
      long wordsKey = descrambleInitialSeed ^ 0x68ee1ed31d7aL;
      long inverseKey = descrambleInitialSeed ^ 0x3119100b7eaL;
      long resultKey = descrambleInitialSeed ^ 0x27134fd68a80L;
      String flag = RuntimeConstants.getMarker();
      Object[] args;
      Method method;
      int number;
      lengthKnown:
      {
        keepValue:
        {
          Object candidate;
          replaceValue:
          {
            checkRange:
            {
              String current;
              checkSign:
              {
                // Boolean result of invoking on testNumber with argument 0, turned into 1 for true
                // and 0 for false.
                args = p.a(0);
                method = p.d(2351489050394602424L, descrambleInitialSeed);
                try {
                  number = ((Boolean) method.invoke(testNumber, args)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                current = flag;
                // A negative seed skips the null-marker checks and goes straight to the marker
                // test after this block.
                if (descrambleInitialSeed < 0L) {
                  break checkSign;
                }
                // With a null marker, a false result throws IllegalArgumentException with a
                // decoded message; otherwise number becomes an Integer obtained from testNumber.
                if (current == null) {
                  if (number == 0) {
                    throw new IllegalArgumentException(decodeString(-687855360 - -(char) -26871,
                            687855360 - (char) -15309, (int) descrambleInitialSeed));
                  }
                  args = p.d();
                  method = p.d(2881941366036332737L, descrambleInitialSeed);
                  try {
                    number = (Integer) method.invoke(testNumber, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                if (descrambleInitialSeed < 0L) {
                  break checkRange;
                }
                current = flag;
              }
              // A non-null marker leaves the range check with number unchanged.
              if (current != null) {
                break checkRange;
              }
              // number must be exactly 1 here, otherwise an ArithmeticException with a decoded
              // message is thrown.
              if (number != 1) {
                throw new ArithmeticException(decodeString(-687855360 - -(char) -26870,
                        687855360 - (char) -19530, (int) descrambleInitialSeed));
              }
              // For a positive seed and null marker, candidate is replaced by an Integer obtained
              // from value, and number takes that Integer.
              candidate = value;
              if (descrambleInitialSeed > 0L) {
                if (flag != null) {
                  break replaceValue;
                }
                args = p.d();
                method = p.d(2881941366036332737L, descrambleInitialSeed);
                try {
                  candidate = method.invoke(candidate, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              number = (Integer) candidate;
            }
            reduce:
            {
              // For a positive seed, a negative number goes straight to reduction; otherwise
              // number becomes a second Integer obtained from value.
              if (descrambleInitialSeed > 0L) {
                if (number < 0) {
                  break reduce;
                }
                args = p.d();
                method = p.d(2351809098295061888L, descrambleInitialSeed);
                try {
                  number = (Integer) method.invoke(value, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              // A non-null marker skips both the length comparison and the final length fetch,
              // leaving number as it is.
              if (flag != null) {
                break lengthKnown;
              }
              args = p.d();
              method = p.d(2351809098295061888L, descrambleInitialSeed);
              int modulusLength;
              try {
                modulusLength = (Integer) method.invoke(testNumber, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // When the value's figure exceeds the one from testNumber, value is reduced;
              // otherwise it is kept as is.
              if (number > modulusLength) {
                break reduce;
              }
              break keepValue;
            }
            // Reduction: value is replaced by the BigInteger obtained by invoking on value with
            // testNumber.
            args = p.a(testNumber);
            method = p.d(2351341302698569609L, descrambleInitialSeed);
            try {
              candidate = (BigInteger) method.invoke(value, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          value = candidate;
        }
        // After keeping or reducing value, number is re-read from testNumber and becomes the bit
        // count used for both conversions.
        args = p.d();
        method = p.d(2351809098295061888L, descrambleInitialSeed);
        try {
          number = (Integer) method.invoke(testNumber, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Both arrays are built with the same wordsKey and bits, and the result array length is
      // taken from the testNumber array.
      int bits = number;
      args = p.a(wordsKey, bits, testNumber);
      method = p.d(2882142338160899104L, descrambleInitialSeed);
      int[] modulusWords;
      try {
        modulusWords = (int[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = p.a(wordsKey, bits, value);
      method = p.d(2882142338160899104L, descrambleInitialSeed);
      int[] valueWords;
      try {
        valueWords = (int[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int length = modulusWords.length;
      args = p.a(length);
      method = p.d(2882201059135388621L, descrambleInitialSeed);
      int[] resultWords;
      try {
        resultWords = (int[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int resultLength;
      int[] words;
      inverted:
      {
        resultLength = 0;
        words = modulusWords;
        // A negative seed or a non-null marker skips the status routine, so the result is built
        // from the testNumber words with length 0.
        if (descrambleInitialSeed < 0L || flag != null) {
          break inverted;
        }
        args = p.a(words, inverseKey, valueWords, resultWords);
        method = p.d(2880133976498212097L, descrambleInitialSeed);
        int status;
        try {
          status = (Integer) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A status of 0 aborts with an ArithmeticException carrying a decoded message.
        if (status == 0) {
          throw new ArithmeticException(decodeString(-687855360 - -(char) -26869, -687855360 - -31569,
                  (int) descrambleInitialSeed));
        }
        // On success the result is built from resultWords with the full length of the testNumber
        // array.
        resultLength = length;
        words = resultWords;
      }
      args = p.a(resultLength, words, resultKey);
      method = p.d(2880114437232243578L, descrambleInitialSeed);
      BigInteger result;
      try {
        result = (BigInteger) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a non-null marker, an array of five null strings is passed to I.l before the result
      // is returned.
      if (flag != null) {
        I.l(new String[5]);
      }
      return result;
    } catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

  // Returns a boolean about myNumber and t128: it validates myNumber, may reduce t128 against it,
  // may return true early from a reflective comparison, and otherwise returns the Boolean of a
  // static call on word arrays of both values.
  public static boolean testPrimality(BigInteger myNumber, BigInteger t128, long descrambleInitialSeed, char count) {
    try {
      Object value = t128;
      // Shifts operate before the OR, so the low 16 bits come from count; a char is already 16
      // bits, so e.g. seed 1 and count 2 give 0x10002.
      long seed = descrambleInitialSeed << 16 | (long) count << 48 >>> 48;
      // Both keys are the combined seed with different fixed bits flipped and feed the word
      // conversion and the final static call.
      long wordsKey = seed ^ 0x1a20b27ff009L;
      long coprimeKey = seed ^ 0x2a0d51abecf9L;
      String flag = RuntimeConstants.getMarker();
      Object[] args;
      Method method;
      int number;
      String current;
      flagChecked:
      {
        equalsChecked:
        {
          compareOne:
          {
            Object candidate;
            replaceValue:
            {
              checkRange:
              {
                String state;
                checkSign:
                {
                  args = p.a(0);
                  method = p.d(-3616012150510631221L, seed);
                  try {
                    // Boolean result of invoking on myNumber with argument 0, turned into 1 or 0.
                    number = ((Boolean) method.invoke(myNumber, args)).booleanValue() ? 1 : 0;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  state = flag;
                  // A negative seed skips the null-marker checks and continues after the checkSign
                  // block.
                  if (descrambleInitialSeed < 0L) {
                    break checkSign;
                  }
                  // With a null marker, false throws IllegalArgumentException; otherwise number
                  // becomes an Integer from myNumber.
                  if (state == null) {
                    if (number == 0) {
                      throw new IllegalArgumentException(decodeString(2074838100 + (char) -22229,
                              2074838100 + (char) -3859, (int) seed));
                    }
                    args = p.d();
                    method = p.d(-3851205873674916430L, seed);
                    try {
                      number = (Integer) method.invoke(myNumber, args);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  if (count < '\0') {
                    break checkRange;
                  }
                  state = flag;
                }
                // A non-null marker leaves the range check with number unchanged.
                if (state != null) {
                  break checkRange;
                }
                // number must be exactly 1, otherwise an ArithmeticException with a decoded
                // message is thrown.
                if (number != 1) {
                  throw new ArithmeticException(decodeString(2074838100 + (char) -22230,
                          -2074838100 + -(char) -29282, (int) seed));
                }
                candidate = value;
                if (count >= '\0') {
                  if (flag != null) {
                    break replaceValue;
                  }
                  args = p.d();
                  method = p.d(-3851205873674916430L, seed);
                  try {
                    candidate = method.invoke(candidate, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                // number takes the Integer obtained from value when the marker is null, otherwise
                // the value object itself is cast.
                number = (Integer) candidate;
              }
              reduce:
              {
                if (count >= '\0') {
                  if (number < 0) {
                    break reduce;
                  }
                  args = p.d();
                  method = p.d(-3616321073844043533L, seed);
                  try {
                    number = (Integer) method.invoke(value, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                current = flag;
                // A nonpositive seed leaves with number and the marker as they are, skipping the
                // length comparison and the early-return check.
                if (descrambleInitialSeed <= 0L) {
                  break flagChecked;
                }
                // A non-null marker leaves before the comparison with the static field value.
                if (current != null) {
                  break equalsChecked;
                }
                args = p.d();
                method = p.d(-3616321073844043533L, seed);
                int modulusLength;
                try {
                  modulusLength = (Integer) method.invoke(myNumber, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // When value's figure exceeds the one from myNumber, value is reduced against
                // myNumber; otherwise it is kept.
                if (number > modulusLength) {
                  break reduce;
                }
                break compareOne;
              }
              // Reduction: value becomes the BigInteger obtained by invoking on value with
              // myNumber.
              args = p.a(myNumber);
              method = p.d(-3615591454969068806L, seed);
              try {
                candidate = (BigInteger) method.invoke(value, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            value = candidate;
          }
          // number becomes 1 when invoking on value with a static field value returns true.
          args = p.a(p.c(-3851622841746203590L, seed).get(null));
          method = p.d(-3615725318551745933L, seed);
          try {
            number = ((Boolean) method.invoke(value, args)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        current = flag;
      }
      // With a null marker, a true comparison returns true at once; otherwise number is re-read
      // from myNumber as the bit count for the word conversion.
      if (current == null) {
        if (number != 0) {
          return true;
        }
        args = p.d();
        method = p.d(-3616321073844043533L, seed);
        try {
          number = (Integer) method.invoke(myNumber, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      int bits = number;
      args = p.a(wordsKey, bits, myNumber);
      method = p.d(-3851668529566885549L, seed);
      int[] modulusWords;
      try {
        modulusWords = (int[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = p.a(wordsKey, bits, value);
      method = p.d(-3851668529566885549L, seed);
      int[] valueWords;
      try {
        valueWords = (int[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The returned Boolean comes from a static call on coprimeKey and the two word arrays built
      // with the same wordsKey and bit count.
      args = p.a(coprimeKey, modulusWords, valueWords);
      method = p.d(-3851525983853251293L, seed);
      try {
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

  // The bytes come from a static reflective call given n, secureRandom and the seed with fixed
  // bits flipped; BigInteger(1, bytes) reads them as a big-endian magnitude, so the result is
  // never negative and is zero when every byte is zero.
  public static BigInteger randomBigInteger(int n, long descrambleInitialSeed, SecureRandom secureRandom) {
    try {
      Object[] args = p.a(n, secureRandom, descrambleInitialSeed ^ 0x1a059c076b5dL);
      Method method = p.d(7547421139944105057L, descrambleInitialSeed);
      byte[] bytes;
      try {
        bytes = (byte[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new BigInteger(1, bytes);
    } catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

  // Fills a byte array from r through a reflective call and masks the first byte to drop bits
  // beyond count.
  private static byte[] randomBytes(int count, SecureRandom r, long descrambleInitialSeed) throws IllegalArgumentException {
    try {
      String flag = RuntimeConstants.getMarker();
      int length = count;
      // For a nonnegative seed and null marker, count must be at least 1, else
      // IllegalArgumentException; length becomes (count + 7) / 8, e.g. count 12 gives 19 / 8 = 2
      // bytes. With a non-null marker the divisor stays 1, so length equals count.
      if (descrambleInitialSeed >= 0L) {
        int divisor = 1;
        if (flag == null) {
          if (length < divisor) {
            throw new IllegalArgumentException(decodeString(-1026933450 - -(char) -22815, -1026933450 - -28646,
                    (int) descrambleInitialSeed));
          }
          length = count + 7;
          divisor = 8;
        }
        length /= divisor;
      }
      // Sized from length; the reflective call on r then fills it in place.
      byte[] bytes = new byte[length];
      Object[] args = p.a(bytes);
      Method method = p.d(276499157930624815L, descrambleInitialSeed);
      try {
        method.invoke(r, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Clear the surplus high bits of the first byte
      bytes[0] &= (byte) (255 >>> 8 * length - count);
      // With count 12 and length 2 the first byte was masked with 255 >>> (16 - 12) = 15, so the
      // array holds at most 12 significant bits.
      return bytes;
    } catch (Throwable e) {
      throw rethrowUnchecked(e);
    }
  }

  /**
   * Decodes an entry of the encoded string table once and caches it.
   */
  private static String decodeString(int doubleSeed, int offset, int descrambleSeed) {
    // Only the low 16 bits of the combined value matter, and the result must fall in 0 to 7, the
    // table size, or the array access throws.
    int index = (doubleSeed ^ descrambleSeed ^ 0xffffe3cc) & 0xffff;
    // Each entry is decoded once; later calls with the same index return the cached string.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int key;
      // The low byte of the first encoded character picks the key from this table.
      switch (chars[0] & 0xff) {
        case 0:
          key = 204;
          break;
        case 1:
          key = 15;
          break;
        case 2:
          key = 78;
          break;
        case 3:
          key = 159;
          break;
        case 4:
          key = 138;
          break;
        case 5:
          key = 184;
          break;
        case 6:
          key = 219;
          break;
        case 7:
          key = 142;
          break;
        case 8:
          key = 161;
          break;
        case 9:
          key = 147;
          break;
        case 10:
          key = 222;
          break;
        case 11:
          key = 96;
          break;
        case 12:
          key = 216;
          break;
        case 13:
          key = 197;
          break;
        case 14:
          key = 101;
          break;
        case 15:
          key = 60;
          break;
        case 16:
          key = 167;
          break;
        case 17:
          key = 79;
          break;
        case 18:
          key = 94;
          break;
        case 19:
          key = 117;
          break;
        case 20:
          key = 66;
          break;
        case 21:
          key = 74;
          break;
        case 22:
          key = 241;
          break;
        case 23:
          key = 100;
          break;
        case 24:
          key = 229;
          break;
        case 25:
          key = 17;
          break;
        case 26:
          key = 99;
          break;
        case 27:
          key = 154;
          break;
        case 28:
          key = 39;
          break;
        case 29:
          key = 150;
          break;
        case 30:
          key = 61;
          break;
        case 31:
          key = 58;
          break;
        case 32:
          key = 144;
          break;
        case 33:
          key = 179;
          break;
        case 34:
          key = 64;
          break;
        case 35:
          key = 112;
          break;
        case 36:
          key = 170;
          break;
        case 37:
          key = 220;
          break;
        case 38:
          key = 139;
          break;
        case 39:
          key = 24;
          break;
        case 40:
          key = 93;
          break;
        case 41:
          key = 175;
          break;
        case 42:
          key = 195;
          break;
        case 43:
          key = 33;
          break;
        case 44:
          key = 98;
          break;
        case 45:
          key = 37;
          break;
        case 46:
          key = 209;
          break;
        case 47:
          key = 102;
          break;
        case 48:
          key = 230;
          break;
        case 49:
          key = 115;
          break;
        case 50:
          key = 200;
          break;
        case 51:
          key = 251;
          break;
        case 52:
          key = 227;
          break;
        case 53:
          key = 130;
          break;
        case 54:
          key = 185;
          break;
        case 55:
          key = 118;
          break;
        case 56:
          key = 54;
          break;
        case 57:
          key = 19;
          break;
        case 58:
          key = 34;
          break;
        case 59:
          key = 125;
          break;
        case 60:
          key = 77;
          break;
        case 61:
          key = 13;
          break;
        case 62:
          key = 253;
          break;
        case 63:
          key = 247;
          break;
        case 64:
          key = 206;
          break;
        case 65:
          key = 213;
          break;
        case 66:
          key = 67;
          break;
        case 67:
          key = 196;
          break;
        case 68:
          key = 212;
          break;
        case 69:
          key = 141;
          break;
        case 70:
          key = 122;
          break;
        case 71:
          key = 0;
          break;
        case 72:
          key = 254;
          break;
        case 73:
          key = 88;
          break;
        case 74:
          key = 25;
          break;
        case 75:
          key = 208;
          break;
        case 76:
          key = 244;
          break;
        case 77:
          key = 177;
          break;
        case 78:
          key = 3;
          break;
        case 79:
          key = 85;
          break;
        case 80:
          key = 23;
          break;
        case 81:
          key = 52;
          break;
        case 82:
          key = 166;
          break;
        case 83:
          key = 207;
          break;
        case 84:
          key = 193;
          break;
        case 85:
          key = 183;
          break;
        case 86:
          key = 1;
          break;
        case 87:
          key = 178;
          break;
        case 88:
          key = 238;
          break;
        case 89:
          key = 187;
          break;
        case 90:
          key = 151;
          break;
        case 91:
          key = 68;
          break;
        case 92:
          key = 224;
          break;
        case 93:
          key = 35;
          break;
        case 94:
          key = 91;
          break;
        case 95:
          key = 5;
          break;
        case 96:
          key = 83;
          break;
        case 97:
          key = 53;
          break;
        case 98:
          key = 145;
          break;
        case 99:
          key = 81;
          break;
        case 100:
          key = 201;
          break;
        case 101:
          key = 50;
          break;
        case 102:
          key = 116;
          break;
        case 103:
          key = 156;
          break;
        case 104:
          key = 70;
          break;
        case 105:
          key = 42;
          break;
        case 106:
          key = 14;
          break;
        case 107:
          key = 152;
          break;
        case 108:
          key = 69;
          break;
        case 109:
          key = 9;
          break;
        case 110:
          key = 55;
          break;
        case 111:
          key = 214;
          break;
        case 112:
          key = 205;
          break;
        case 113:
          key = 80;
          break;
        case 114:
          key = 180;
          break;
        case 115:
          key = 174;
          break;
        case 116:
          key = 48;
          break;
        case 117:
          key = 239;
          break;
        case 118:
          key = 63;
          break;
        case 119:
          key = 171;
          break;
        case 120:
          key = 30;
          break;
        case 121:
          key = 165;
          break;
        case 122:
          key = 246;
          break;
        case 123:
          key = 76;
          break;
        case 124:
          key = 243;
          break;
        case 125:
          key = 240;
          break;
        case 126:
          key = 104;
          break;
        case 127:
          key = 75;
          break;
        case 128:
          key = 249;
          break;
        case 129:
          key = 211;
          break;
        case 130:
          key = 103;
          break;
        case 131:
          key = 203;
          break;
        case 132:
          key = 192;
          break;
        case 133:
          key = 234;
          break;
        case 134:
          key = 136;
          break;
        case 135:
          key = 65;
          break;
        case 136:
          key = 109;
          break;
        case 137:
          key = 134;
          break;
        case 138:
          key = 127;
          break;
        case 139:
          key = 237;
          break;
        case 140:
          key = 172;
          break;
        case 141:
          key = 232;
          break;
        case 142:
          key = 56;
          break;
        case 143:
          key = 97;
          break;
        case 144:
          key = 191;
          break;
        case 145:
          key = 190;
          break;
        case 146:
          key = 215;
          break;
        case 147:
          key = 223;
          break;
        case 148:
          key = 194;
          break;
        case 149:
          key = 36;
          break;
        case 150:
          key = 236;
          break;
        case 151:
          key = 228;
          break;
        case 152:
          key = 218;
          break;
        case 153:
          key = 148;
          break;
        case 154:
          key = 233;
          break;
        case 155:
          key = 126;
          break;
        case 156:
          key = 231;
          break;
        case 157:
          key = 198;
          break;
        case 158:
          key = 143;
          break;
        case 159:
          key = 72;
          break;
        case 160:
          key = 8;
          break;
        case 161:
          key = 84;
          break;
        case 162:
          key = 89;
          break;
        case 163:
          key = 110;
          break;
        case 164:
          key = 59;
          break;
        case 165:
          key = 131;
          break;
        case 166:
          key = 29;
          break;
        case 167:
          key = 90;
          break;
        case 168:
          key = 2;
          break;
        case 169:
          key = 4;
          break;
        case 170:
          key = 129;
          break;
        case 171:
          key = 32;
          break;
        case 172:
          key = 45;
          break;
        case 173:
          key = 135;
          break;
        case 174:
          key = 62;
          break;
        case 175:
          key = 44;
          break;
        case 176:
          key = 57;
          break;
        case 177:
          key = 113;
          break;
        case 178:
          key = 111;
          break;
        case 179:
          key = 182;
          break;
        case 180:
          key = 120;
          break;
        case 181:
          key = 210;
          break;
        case 182:
          key = 92;
          break;
        case 183:
          key = 105;
          break;
        case 184:
          key = 121;
          break;
        case 185:
          key = 28;
          break;
        case 186:
          key = 133;
          break;
        case 187:
          key = 168;
          break;
        case 188:
          key = 137;
          break;
        case 189:
          key = 7;
          break;
        case 190:
          key = 160;
          break;
        case 191:
          key = 250;
          break;
        case 192:
          key = 22;
          break;
        case 193:
          key = 158;
          break;
        case 194:
          key = 51;
          break;
        case 195:
          key = 176;
          break;
        case 196:
          key = 128;
          break;
        case 197:
          key = 217;
          break;
        case 198:
          key = 124;
          break;
        case 199:
          key = 73;
          break;
        case 200:
          key = 38;
          break;
        case 201:
          key = 27;
          break;
        case 202:
          key = 107;
          break;
        case 203:
          key = 202;
          break;
        case 204:
          key = 119;
          break;
        case 205:
          key = 47;
          break;
        case 206:
          key = 235;
          break;
        case 207:
          key = 140;
          break;
        case 208:
          key = 248;
          break;
        case 209:
          key = 40;
          break;
        case 210:
          key = 181;
          break;
        case 211:
          key = 162;
          break;
        case 212:
          key = 123;
          break;
        case 213:
          key = 95;
          break;
        case 214:
          key = 31;
          break;
        case 215:
          key = 18;
          break;
        case 216:
          key = 163;
          break;
        case 217:
          key = 43;
          break;
        case 218:
          key = 20;
          break;
        case 219:
          key = 169;
          break;
        case 220:
          key = 245;
          break;
        case 221:
          key = 155;
          break;
        case 222:
          key = 226;
          break;
        case 223:
          key = 71;
          break;
        case 224:
          key = 189;
          break;
        case 225:
          key = 146;
          break;
        case 226:
          key = 87;
          break;
        case 227:
          key = 252;
          break;
        case 228:
          key = 149;
          break;
        case 229:
          key = 108;
          break;
        case 230:
          key = 21;
          break;
        case 231:
          key = 26;
          break;
        case 232:
          key = 188;
          break;
        case 233:
          key = 164;
          break;
        case 234:
          key = 221;
          break;
        case 235:
          key = 153;
          break;
        case 236:
          key = 186;
          break;
        case 237:
          key = 11;
          break;
        case 238:
          key = 242;
          break;
        case 239:
          key = 157;
          break;
        case 240:
          key = 16;
          break;
        case 241:
          key = 10;
          break;
        case 242:
          key = 199;
          break;
        case 243:
          key = 12;
          break;
        case 244:
          key = 6;
          break;
        case 245:
          key = 86;
          break;
        case 246:
          key = 225;
          break;
        case 247:
          key = 114;
          break;
        case 248:
          key = 132;
          break;
        case 249:
          key = 106;
          break;
        case 250:
          key = 46;
          break;
        case 251:
          key = 41;
          break;
        case 252:
          key = 255;
          break;
        case 253:
          key = 82;
          break;
        case 254:
          key = 173;
          break;
        default:
          key = 49;
          break;
      }
      // evenKey and oddKey start as the low and second bytes of offset ^ descrambleSeed minus the
      // key, wrapped into 0 to 255; e.g. byte 10 with key 204 gives -194, then 62.
      int mixed = offset ^ descrambleSeed;
      int evenKey = (mixed & 0xff) - key;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - key;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys fed by the decoded characters
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          // The key is rotated right by 3 within 8 bits, e.g. 1 becomes 32, and then XORed with
          // the character just decoded, so each output depends on all earlier characters of the
          // same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned and stored, so repeated lookups return the same instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // The unchecked cast to T lets a checked Throwable be thrown without a throws clause; the
  // declared return type lets callers write throw rethrowUnchecked(e), so the compiler sees the
  // statement end the method, though it never returns.
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable targetException) throws T {
    throw (T) targetException;
  }
}
