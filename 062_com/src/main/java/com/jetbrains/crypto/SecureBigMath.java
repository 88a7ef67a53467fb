/*
 * Holds BigInteger constants set once at class initialization and provides three operations: a
 * random value tied to a lower and an upper bound, a modular computation on two BigIntegers that
 * goes through int-word arrays, and random unsigned BigIntegers of a given bit count. Most
 * arithmetic steps call methods or read fields that ReflectionBridge resolves from numeric keys,
 * passing the caller's long key along. Branches depend on the sign of that key and on SkipFlags
 * values. Reflective failures are unwrapped from InvocationTargetException and re-thrown unchecked
 * through rethrow. Exception messages come from a six-entry table that the static initializer
 * builds and that decodeString decodes lazily and caches.
 */
package com.jetbrains.crypto;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * BigInteger constants and random-number helpers. The operations are resolved
 * reflectively through {@link ReflectionBridge} by numeric keys.
 */
public final class SecureBigMath {
  /**
   * Set once in the static initializer from the static method resolved under 4462411108789405042L,
   * called with selector 0L; generator, subgroupOrder and cofactor come from the same method with
   * selectors 1L, 2L and 3L.
   */
  public static final BigInteger groupPrime;
  public static final BigInteger generator;
  public static final BigInteger subgroupOrder;
  private static final BigInteger cofactor;
  /**
   * Parsed in the static initializer as a base-16 number from a decoded table entry, so a non-hex
   * entry would make class initialization fail with a NumberFormatException.
   */
  private static final BigInteger sharedModulus;
  /**
   * Taken from a no-arg method called on the object that the constant method returns for selector
   * 743L; the result is unboxed from Integer.
   */
  private static final int roundCount;

  /**
   * Filled with six interned entries by the static initializer; decodedStrings has the same length
   * and caches decoded text by index, with null meaning not decoded yet.
   */
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  /**
   * Returns a random BigInteger related to lower and upper, using random as the entropy source;
   * key selects the resolved methods and steers which checks run, and any failure leaves through
   * rethrow as an unchecked throwable.
   */
  public static BigInteger randomPow(BigInteger lower, BigInteger upper, long key, SecureRandom random) {
    try {
      // XOR with zero leaves the key unchanged; this copy is the key handed to the delegated call
      // on the shifted range.
      long recursionKey = key ^ 0L;
      // The derived key is split into its top 48 bits and low 16 bits, the shape randomBigInteger
      // takes; for a derived key of 0x12345 the high part is 0x1 and the low part 0x2345, and
      // randomBigInteger rebuilds 0x12345 as (0x1 << 16) | 0x2345.
      long randomKey = key ^ 0x47213309565bL;
      long randomKeyHigh = randomKey >>> 16;
      int randomKeyLow = (int) (randomKey << 48 >>> 48);
      // A nonzero flag routes around the bound checks below and into the fallback branch of the
      // sampling loop.
      int flag = SkipFlags.primary();
      Object[] args = ReflectionBridge.args(upper);
      Method method = ReflectionBridge.resolveMethod(5278587403231728339L, key);
      int comparison;
      try {
        // The int result is used as a signed comparison of lower against upper: zero returns lower
        // as is, positive throws, negative goes on to sampling.
        comparison = (Integer) method.invoke(lower, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      int lowerSize = comparison;
      // Only a positive key with a zero flag runs the bound check and the size read of lower.
      if (key > 0L && flag == 0) {
        if (comparison >= 0) {
          if (comparison <= 0) {
            return lower;
          }
          // A positive comparison means lower lies past upper, so no value can be produced and the
          // call fails with a table message.
          throw new IllegalArgumentException(decodeString(-1484105610 - -17415, -1484105610 - -10180, (int) key));
        }
        args = ReflectionBridge.noArgs();
        method = ReflectionBridge.resolveMethod(5241744190173554366L, key);
        try {
          // Replaces the comparison with an int read from lower by the no-arg method under
          // 5241744190173554366L; the same method later gives upperSize and the bit count of each
          // candidate.
          lowerSize = (Integer) method.invoke(lower, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Starts from the flag value, so when the key is negative and upper is not measured the
      // halving test compares against the flag.
      int upperSize = flag;
      int attempt = lowerSize;
      // Entered when the key is negative or the flag is zero; when the key is not negative and the
      // flag is nonzero, attempt keeps lowerSize, which is then the comparison result.
      if (key < 0L || flag == 0) {
        if (key >= 0L) {
          args = ReflectionBridge.noArgs();
          method = ReflectionBridge.resolveMethod(5241744190173554366L, key);
          try {
            upperSize = (Integer) method.invoke(upper, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Integer halving decides the path: lowerSize 60 and upperSize 101 give 60 > 50, so the
        // shifted range is used; lowerSize 40 takes the sampling loop.
        if (lowerSize > upperSize / 2) {
          // Delegate to the shifted range and add the lower value back.
          Object start = ReflectionBridge.resolveField(5237121494298228211L, key).get(null);
          args = ReflectionBridge.args(lower);
          method = ReflectionBridge.resolveMethod(5236976688106447129L, key);
          Object span;
          try {
            span = method.invoke(upper, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The argument shape (BigInteger, BigInteger, long, SecureRandom) matches this method,
          // and the same random instance is reused so all draws share one source.
          args = ReflectionBridge.args(start, span, recursionKey, random);
          method = ReflectionBridge.resolveMethod(5236984942056687848L, key);
          Object offset;
          try {
            offset = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionBridge.args(lower);
          // The delegated result is combined with lower by the method under 5241798341212632795L,
          // the same step that ends the fallback branch.
          method = ReflectionBridge.resolveMethod(5241798341212632795L, key);
          try {
            return (BigInteger) method.invoke(offset, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Resets the counter so the sampling loop gets up to 1000 tries before switching to the
        // fallback branch.
        attempt = 0;
      }

      while (true) {
        Object pending = null;
        boolean fallback;
        // Below 1000 attempts the bit count is re-read from upper on every pass; from 1000 on, the
        // fallback branch runs and pending is filled there.
        if (attempt < 1000) {
          args = ReflectionBridge.noArgs();
          method = ReflectionBridge.resolveMethod(5241744190173554366L, key);
          try {
            pending = method.invoke(upper, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          fallback = false;
        } else {
          fallback = true;
        }
        while (true) {
          if (!fallback) {
            int bits = (Integer) pending;
            // The bit count and split key are passed in the argument shape of randomBigInteger,
            // together with the shared random source.
            args = ReflectionBridge.args(bits, randomKeyHigh, (char) randomKeyLow, random);
            method = ReflectionBridge.resolveMethod(5236041784734026601L, key);
            BigInteger candidate;
            try {
              candidate = (BigInteger) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // With a positive key and a zero flag a candidate is kept only when it compares not
            // below lower and not above upper; otherwise the attempt count grows and the outer
            // loop draws again.
            if (key > 0L && flag == 0) {
              args = ReflectionBridge.args(lower);
              method = ReflectionBridge.resolveMethod(5278587403231728339L, key);
              int lowerCheck;
              try {
                lowerCheck = (Integer) method.invoke(candidate, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (lowerCheck >= 0) {
                args = ReflectionBridge.args(upper);
                method = ReflectionBridge.resolveMethod(5278587403231728339L, key);
                int upperCheck;
                try {
                  upperCheck = (Integer) method.invoke(candidate, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (upperCheck <= 0) {
                  return candidate;
                }
              }
              // Each rejected candidate counts one attempt; after 1000 of them the loop stops
              // drawing against the full bit count.
              attempt++;
              break;
            }
            // A nonzero flag skips the range test and switches to the fallback branch within the
            // same inner loop.
            if (flag != 0) {
              fallback = true;
              continue;
            }
            break;
          }

          // The fallback branch replaces pending with the result of the method under
          // 5236976688106447129L on upper and lower, the same step that gives the span on the
          // delegate path.
          args = ReflectionBridge.args(lower);
          method = ReflectionBridge.resolveMethod(5236976688106447129L, key);
          try {
            pending = method.invoke(upper, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With a non-positive key, the new pending value is fed back into the non-fallback
          // branch instead of being measured here.
          if (key <= 0L) {
            fallback = false;
            continue;
          }
          args = ReflectionBridge.noArgs();
          method = ReflectionBridge.resolveMethod(5241744190173554366L, key);
          int bits;
          try {
            // The drawn bit count is one less than the size read from pending, for example 17
            // becomes 16.
            bits = ((Integer) method.invoke(pending, args)).intValue() - 1;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionBridge.args(bits, randomKeyHigh, (char) randomKeyLow, random);
          method = ReflectionBridge.resolveMethod(5236041784734026601L, key);
          Object candidate;
          try {
            candidate = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionBridge.args(lower);
          // The drawn value is combined with lower by the same method that ends the delegate path,
          // and the result is returned without a range check.
          method = ReflectionBridge.resolveMethod(5241798341212632795L, key);
          try {
            return (BigInteger) method.invoke(candidate, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
    } catch (Throwable t) {
      // Every throwable, including checked ones unwrapped from InvocationTargetException, leaves
      // this method as is through rethrow.
      throw rethrow(t);
    }
  }

  /**
   * Combines value and modulus through reflectively resolved steps and returns a BigInteger built
   * from int-word arrays; invalid input raises IllegalArgumentException or ArithmeticException
   * with table messages.
   */
  public static BigInteger modSqrt(BigInteger value, long key, BigInteger modulus) {
    try {
      Object other = modulus;
      // Three derived keys: arrayKey goes to the array converter, checkKey to the status step, and
      // resultKey is split like in randomPow for building the output.
      long arrayKey = key ^ 0x6e44aac2f7fL;
      long checkKey = key ^ 0x45a2a23368dbL;
      long resultKey = key ^ 0x690c942455d6L;
      long resultKeyHigh = resultKey >>> 16;
      int resultKeyLow = (int) (resultKey << 48 >>> 48);
      int flag = SkipFlags.primary();

      Object[] args = ReflectionBridge.args(0);
      Method method = ReflectionBridge.resolveMethod(1143608186672056534L, key);
      int number;
      try {
        // A Boolean result for argument 0 is folded into 1 for true and 0 for false, so number can
        // be tested before it is reused as an int.
        number = ((Boolean) method.invoke(value, args)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // For a non-negative key with a zero flag, a false result rejects value; otherwise number is
      // replaced by the int that value's method under 1023282437343219016L returns.
      if (key >= 0L && flag == 0) {
        if (number == 0) {
          throw new IllegalArgumentException(decodeString(1323151650 - (char) -10689,
              1323020580 + (char) -2874, (int) key));
        }
        args = ReflectionBridge.noArgs();
        method = ReflectionBridge.resolveMethod(1023282437343219016L, key);
        try {
          number = (Integer) method.invoke(value, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (key != 0L && flag == 0) {
        // That int must be exactly 1; any other result ends the call with an ArithmeticException.
        if (number != 1) {
          throw new ArithmeticException(decodeString(1323151650 - (char) -10686,
              -1323020580 + -(char) -8013, (int) key));
        }
        // For a positive key the same no-arg method is applied to modulus, and the boxed result is
        // unboxed into number.
        Object converted = other;
        if (key > 0L) {
          args = ReflectionBridge.noArgs();
          method = ReflectionBridge.resolveMethod(1023282437343219016L, key);
          try {
            converted = method.invoke(converted, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        number = (Integer) converted;
      }

      boolean reduce;
      boolean recompute;
      // A negative number with a positive key forces both the reduction of modulus and the
      // recomputation of the word count.
      if (key > 0L && number < 0) {
        reduce = true;
        recompute = true;
      } else {
        if (key > 0L) {
          args = ReflectionBridge.args(value);
          method = ReflectionBridge.resolveMethod(1143370795564454988L, key);
          try {
            // Otherwise number is the int from modulus's method under 1143370795564454988L taking
            // value, and it decides whether modulus is reduced.
            number = (Integer) method.invoke(other, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Recomputation needs a zero flag and a non-negative key, and reduction also needs number
        // not negative; for example 0 reduces and recomputes, while -1 only recomputes.
        recompute = flag == 0 && key >= 0L;
        reduce = recompute && number >= 0;
      }
      if (reduce) {
        args = ReflectionBridge.args(value);
        method = ReflectionBridge.resolveMethod(1143473573744811258L, key);
        try {
          // The reduced modulus replaces other, so both later arrays come from the reduced value.
          other = (BigInteger) method.invoke(other, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (recompute) {
        args = ReflectionBridge.noArgs();
        method = ReflectionBridge.resolveMethod(1018152686191992865L, key);
        try {
          // The recomputed int read from value becomes the shared size for both word arrays.
          number = (Integer) method.invoke(value, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      int size = number;
      // Both operands go through the same converter with the same arrayKey and size, so the two
      // arrays line up word for word.
      args = ReflectionBridge.args(arrayKey, size, value);
      method = ReflectionBridge.resolveMethod(1023418659229873374L, key);
      int[] first;
      try {
        first = (int[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionBridge.args(arrayKey, size, other);
      method = ReflectionBridge.resolveMethod(1023418659229873374L, key);
      int[] second;
      try {
        second = (int[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int length = first.length;
      args = ReflectionBridge.args(length);
      // The result buffer has the length of the first array, and that length is reported as
      // resultLength on success.
      method = ReflectionBridge.resolveMethod(1023176166197182995L, key);
      int[] result;
      try {
        result = (int[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      int resultLength = 0;
      int[] resultWords = first;
      // Only a positive key with a zero flag runs the status step; otherwise the output is built
      // from the first array with length 0.
      if (key > 0L && flag == 0) {
        args = ReflectionBridge.args(resultWords, second, result, checkKey);
        method = ReflectionBridge.resolveMethod(1023317461255506214L, key);
        int status;
        try {
          status = (Integer) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (status == 0) {
          // A status of zero means the step produced no result, which ends the call with an
          // ArithmeticException.
          throw new ArithmeticException(decodeString(1323151650 - (char) -10687, 1323151650 - (char) -8060, (int) key));
        }
        resultLength = length;
        resultWords = result;
      }

      // The output is built from the length, the word array and the split resultKey, which the
      // resolved method receives as its last two arguments.
      args = ReflectionBridge.args(resultLength, resultWords, resultKeyHigh, (char) resultKeyLow);
      method = ReflectionBridge.resolveMethod(1022995080840392948L, key);
      BigInteger output;
      try {
        output = (BigInteger) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a nonzero flag a bundle message is fetched and its return value is not used, so the
      // output does not change.
      if (flag != 0) {
        CodeWithMeGuestBundle.message("");
      }
      return output;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns a non-negative BigInteger whose magnitude is the big-endian byte array from the bytes
   * step.
   */
  public static BigInteger randomBigInteger(int bits, long key, char keyLow, SecureRandom random) {
    try {
      // Rebuilds the 64-bit key from the 48-bit high part and the low 16 bits; key 0x1 and keyLow
      // 0x2345 give 0x12345.
      long fullKey = key << 16 | (long) keyLow << 48 >>> 48;
      long bytesKey = fullKey ^ 0x2964f39e7dd6L;
      // The derived key is split again the same way, and the arguments match the shape of
      // randomBytes (int, SecureRandom, long, char).
      Object[] args = ReflectionBridge.args(bits, random, bytesKey >>> 16, (char) (int) (bytesKey << 48 >>> 48));
      Method method = ReflectionBridge.resolveMethod(2229601486000388730L, fullKey);
      byte[] bytes;
      try {
        bytes = (byte[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Signum 1 reads the bytes as an unsigned magnitude, so a set top bit still gives a positive
      // value.
      return new BigInteger(1, bytes);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Fills a byte array from random and clears unused high bits of the first byte so the value fits
   * in bits bits.
   */
  private static byte[] randomBytes(int bits, SecureRandom random, long key, char keyLow) throws IllegalArgumentException {
    try {
      long fullKey = key << 16 | (long) keyLow << 48 >>> 48;
      int flag = SkipFlags.secondary();
      int dividend = bits;
      int divisor = 1;
      // With a nonzero secondary flag, bits below 1 are rejected and the length is rounded up to
      // whole bytes, for example 13 bits give (13 + 7) / 8 = 2 bytes; with a zero flag the length
      // equals bits.
      if (flag != 0) {
        if (bits < 1) {
          throw new IllegalArgumentException(decodeString(1729992930 + 7954, 1729992930 + 10466, (int) fullKey));
        }
        dividend = bits + 7;
        divisor = 8;
      }
      int length = dividend / divisor;
      byte[] bytes = new byte[length];
      Object[] args = ReflectionBridge.args(bytes);
      Method method = ReflectionBridge.resolveMethod(7126306414874026086L, fullKey);
      try {
        // The resolved method is called on random with the new array, the shape of a call that
        // fills the array in place.
        method.invoke(random, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Clear the surplus high bits of the first byte.
      bytes[0] &= (byte) (255 >>> 8 * length - bits);
      return bytes;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Decodes the string table, then loads the constants.
  static {
    // Reading the table, then the constants, is the needed order, since the sharedModulus text
    // comes from decodeString and thus from the table.
    try {
      long key = 81606037749517L;
      String[] pieces = new String[6];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = '#';
      // pos starts at -1 and is incremented before each substring, so each chunk starts one char
      // past the previous end, skipping the char that holds the next chunk's length.
      int pos = -1;
      int mask = 72;
      boolean secondPass = false;
      while (true) {
        pos++;
        String piece = data.substring(pos, pos + chunkLength);
        char[] chars = piece.toCharArray();
        int j = 0;
        do {
          int k;
          // The XOR key cycles through seven values by char position and is combined with the pass
          // mask, so equal chars at different positions decode differently.
          switch (j % 7) {
            case 0: k = 104; break;
            case 1: k = 86; break;
            case 2: k = 108; break;
            case 3: k = 95; break;
            case 4: k = 15; break;
            case 5: k = 86; break;
            default: k = 123; break;
          }
          chars[j] = (char) (chars[j] ^ (mask ^ k));
          j++;
        } while (j < chars.length);
        // Both passes write into the same six-slot array through one counter, so together they
        // must yield at most six chunks.
        pieces[count++] = new String(chars).intern();
        // After a chunk, the char at the new position gives the next chunk's length; when the data
        // is used up, the loop ends after the second pass or starts it.
        if ((pos += chunkLength) < dataLength) {
          chunkLength = data.charAt(pos);
          continue;
        }
        if (secondPass) {
          break;
        }
        // The second pass restarts with its own data, initial chunk length 28 and mask 86.
        data = "";
        dataLength = "".length();
        chunkLength = '\u001c';
        pos = -1;
        mask = 86;
        secondPass = true;
      }
      encodedStrings = pieces;
      // Starts all null, so each entry is decoded on first use by decodeString.
      decodedStrings = new String[6];

      Object[] args = ReflectionBridge.args(0L);
      Method m = ReflectionBridge.resolveMethod(4462411108789405042L, key);
      try {
        groupPrime = (BigInteger) m.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionBridge.args(1L);
      m = ReflectionBridge.resolveMethod(4462411108789405042L, key);
      try {
        generator = (BigInteger) m.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionBridge.args(2L);
      m = ReflectionBridge.resolveMethod(4462411108789405042L, key);
      try {
        subgroupOrder = (BigInteger) m.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionBridge.args(3L);
      m = ReflectionBridge.resolveMethod(4462411108789405042L, key);
      try {
        cofactor = (BigInteger) m.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The hex text is read in radix 16, so its digits must be valid hexadecimal.
      sharedModulus = new BigInteger(decodeString(-1659084060 - 31257, -1659084060 + -(char) -13175, (int) key), 16);
      // Selector 743L yields an object, and roundCount is the int its no-arg method returns.
      args = ReflectionBridge.args(743L);
      m = ReflectionBridge.resolveMethod(4462411108789405042L, key);
      Object o;
      try {
        o = m.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionBridge.noArgs();
      m = ReflectionBridge.resolveMethod(4327118607555383821L, key);
      try {
        roundCount = (Integer) m.invoke(o, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // A failure here leaves the class unusable, as the final fields would stay unset.
      throw rethrow(t);
    }
  }

  // Decodes and caches the table entry selected by the arguments.
  private static String decodeString(int threshold, int length, int seed) {
    // The index comes from the low 16 bits of threshold XOR seed XOR a fixed mask, so callers must
    // pass pairs that land in 0 to 5.
    int idx = (threshold ^ seed ^ 0xffffd7c3) & 0xffff;
    if (decodedStrings[idx] == null) {
      char[] c = encodedStrings[idx].toCharArray();
      int k;
      // The low byte of the entry's first char picks a fixed byte k from a 256-entry table; k then
      // offsets both running keys.
      switch (c[0] & 0xff) {
        case 0: k = 0x2f; break;
        case 1: k = 0xf4; break;
        case 2: k = 0xad; break;
        case 3: k = 0xe4; break;
        case 4: k = 0xaf; break;
        case 5: k = 0x17; break;
        case 6: k = 0x1f; break;
        case 7: k = 0x8c; break;
        case 8: k = 0x73; break;
        case 9: k = 0x37; break;
        case 10: k = 0xcb; break;
        case 11: k = 0x81; break;
        case 12: k = 0x3c; break;
        case 13: k = 0xa9; break;
        case 14: k = 0x54; break;
        case 15: k = 0xf7; break;
        case 16: k = 0x79; break;
        case 17: k = 0xe9; break;
        case 18: k = 0x67; break;
        case 19: k = 0x35; break;
        case 20: k = 0xa2; break;
        case 21: k = 0x6c; break;
        case 22: k = 0x05; break;
        case 23: k = 0x7d; break;
        case 24: k = 0xc0; break;
        case 25: k = 0xa5; break;
        case 26: k = 0x97; break;
        case 27: k = 0x69; break;
        case 28: k = 0x94; break;
        case 29: k = 0x78; break;
        case 30: k = 0x70; break;
        case 31: k = 0x7b; break;
        case 32: k = 0xd9; break;
        case 33: k = 0x27; break;
        case 34: k = 0xfb; break;
        case 35: k = 0xef; break;
        case 36: k = 0x04; break;
        case 37: k = 0xca; break;
        case 38: k = 0xe0; break;
        case 39: k = 0xaa; break;
        case 40: k = 0xba; break;
        case 41: k = 0x2c; break;
        case 42: k = 0x60; break;
        case 43: k = 0x6d; break;
        case 44: k = 0xb2; break;
        case 45: k = 0x02; break;
        case 46: k = 0x24; break;
        case 47: k = 0xa8; break;
        case 48: k = 0x85; break;
        case 49: k = 0x16; break;
        case 50: k = 0x4a; break;
        case 51: k = 0x52; break;
        case 52: k = 0xe6; break;
        case 53: k = 0x23; break;
        case 54: k = 0x65; break;
        case 55: k = 0x8d; break;
        case 56: k = 0x6e; break;
        case 57: k = 0xd6; break;
        case 58: k = 0x74; break;
        case 59: k = 0x91; break;
        case 60: k = 0x33; break;
        case 61: k = 0x55; break;
        case 62: k = 0xc3; break;
        case 63: k = 0xdc; break;
        case 64: k = 0xf5; break;
        case 65: k = 0x43; break;
        case 66: k = 0x22; break;
        case 67: k = 0xfa; break;
        case 68: k = 0x5e; break;
        case 69: k = 0x12; break;
        case 70: k = 0x3e; break;
        case 71: k = 0x7e; break;
        case 72: k = 0x59; break;
        case 73: k = 0x64; break;
        case 74: k = 0xd7; break;
        case 75: k = 0xcd; break;
        case 76: k = 0x8f; break;
        case 77: k = 0x93; break;
        case 78: k = 0x72; break;
        case 79: k = 0x98; break;
        case 80: k = 0xe1; break;
        case 81: k = 0x39; break;
        case 82: k = 0x8a; break;
        case 83: k = 0x4b; break;
        case 84: k = 0x5b; break;
        case 85: k = 0xcc; break;
        case 86: k = 0x00; break;
        case 87: k = 0x9f; break;
        case 88: k = 0xb0; break;
        case 89: k = 0xb4; break;
        case 90: k = 0x01; break;
        case 91: k = 0x68; break;
        case 92: k = 0x1d; break;
        case 93: k = 0x15; break;
        case 94: k = 0xde; break;
        case 95: k = 0x90; break;
        case 96: k = 0x3a; break;
        case 97: k = 0x0d; break;
        case 98: k = 0xfc; break;
        case 99: k = 0x4f; break;
        case 100: k = 0x77; break;
        case 101: k = 0xd3; break;
        case 102: k = 0xea; break;
        case 103: k = 0x75; break;
        case 104: k = 0xcf; break;
        case 105: k = 0x19; break;
        case 106: k = 0xc2; break;
        case 107: k = 0x18; break;
        case 108: k = 0xe2; break;
        case 109: k = 0x49; break;
        case 110: k = 0x25; break;
        case 111: k = 0xed; break;
        case 112: k = 0x44; break;
        case 113: k = 0x08; break;
        case 114: k = 0x34; break;
        case 115: k = 0xa0; break;
        case 116: k = 0xc7; break;
        case 117: k = 0x50; break;
        case 118: k = 0x38; break;
        case 119: k = 0xbf; break;
        case 120: k = 0x14; break;
        case 121: k = 0x7c; break;
        case 122: k = 0xf8; break;
        case 123: k = 0x2a; break;
        case 124: k = 0x6a; break;
        case 125: k = 0xae; break;
        case 126: k = 0x46; break;
        case 127: k = 0xac; break;
        case 128: k = 0xee; break;
        case 129: k = 0x8b; break;
        case 130: k = 0x5a; break;
        case 131: k = 0x3b; break;
        case 132: k = 0x07; break;
        case 133: k = 0xc1; break;
        case 134: k = 0x83; break;
        case 135: k = 0xb1; break;
        case 136: k = 0x29; break;
        case 137: k = 0x92; break;
        case 138: k = 0x56; break;
        case 139: k = 0x4e; break;
        case 140: k = 0x2d; break;
        case 141: k = 0xf9; break;
        case 142: k = 0xd0; break;
        case 143: k = 0x06; break;
        case 144: k = 0x40; break;
        case 145: k = 0x62; break;
        case 146: k = 0xf0; break;
        case 147: k = 0x13; break;
        case 148: k = 0x09; break;
        case 149: k = 0x6b; break;
        case 150: k = 0x8e; break;
        case 151: k = 0xd4; break;
        case 152: k = 0x9a; break;
        case 153: k = 0x6f; break;
        case 154: k = 0xbe; break;
        case 155: k = 0x28; break;
        case 156: k = 0xbd; break;
        case 157: k = 0x2e; break;
        case 158: k = 0xb6; break;
        case 159: k = 0xa4; break;
        case 160: k = 0x80; break;
        case 161: k = 0x76; break;
        case 162: k = 0xe8; break;
        case 163: k = 0x0b; break;
        case 164: k = 0xf2; break;
        case 165: k = 0xd8; break;
        case 166: k = 0xec; break;
        case 167: k = 0x87; break;
        case 168: k = 0x0a; break;
        case 169: k = 0xb5; break;
        case 170: k = 0x0e; break;
        case 171: k = 0xdd; break;
        case 172: k = 0x3d; break;
        case 173: k = 0x45; break;
        case 174: k = 0x31; break;
        case 175: k = 0x9e; break;
        case 176: k = 0xce; break;
        case 177: k = 0xd1; break;
        case 178: k = 0x1e; break;
        case 179: k = 0xf3; break;
        case 180: k = 0xb8; break;
        case 181: k = 0x88; break;
        case 182: k = 0x95; break;
        case 183: k = 0xab; break;
        case 184: k = 0xbc; break;
        case 185: k = 0x5f; break;
        case 186: k = 0x36; break;
        case 187: k = 0x63; break;
        case 188: k = 0xdb; break;
        case 189: k = 0x51; break;
        case 190: k = 0xa6; break;
        case 191: k = 0x30; break;
        case 192: k = 0x3f; break;
        case 193: k = 0xff; break;
        case 194: k = 0xeb; break;
        case 195: k = 0xc9; break;
        case 196: k = 0xda; break;
        case 197: k = 0xd5; break;
        case 198: k = 0xb7; break;
        case 199: k = 0x4c; break;
        case 200: k = 0x53; break;
        case 201: k = 0xe7; break;
        case 202: k = 0x84; break;
        case 203: k = 0x9b; break;
        case 204: k = 0x32; break;
        case 205: k = 0xa1; break;
        case 206: k = 0xc5; break;
        case 207: k = 0x5d; break;
        case 208: k = 0xdf; break;
        case 209: k = 0x89; break;
        case 210: k = 0xbb; break;
        case 211: k = 0x7a; break;
        case 212: k = 0x1a; break;
        case 213: k = 0xa7; break;
        case 214: k = 0xb3; break;
        case 215: k = 0xc8; break;
        case 216: k = 0x4d; break;
        case 217: k = 0xe3; break;
        case 218: k = 0x86; break;
        case 219: k = 0x57; break;
        case 220: k = 0x99; break;
        case 221: k = 0xa3; break;
        case 222: k = 0x10; break;
        case 223: k = 0x0c; break;
        case 224: k = 0xc4; break;
        case 225: k = 0xe5; break;
        case 226: k = 0xb9; break;
        case 227: k = 0x47; break;
        case 228: k = 0x96; break;
        case 229: k = 0x2b; break;
        case 230: k = 0x26; break;
        case 231: k = 0x03; break;
        case 232: k = 0x82; break;
        case 233: k = 0xf6; break;
        case 234: k = 0xfe; break;
        case 235: k = 0x61; break;
        case 236: k = 0x20; break;
        case 237: k = 0xc6; break;
        case 238: k = 0x5c; break;
        case 239: k = 0x42; break;
        case 240: k = 0x7f; break;
        case 241: k = 0xfd; break;
        case 242: k = 0xf1; break;
        case 243: k = 0xd2; break;
        case 244: k = 0x9d; break;
        case 245: k = 0x71; break;
        case 246: k = 0x0f; break;
        case 247: k = 0x9c; break;
        case 248: k = 0x21; break;
        case 249: k = 0x58; break;
        case 250: k = 0x1b; break;
        case 251: k = 0x48; break;
        case 252: k = 0x66; break;
        case 253: k = 0x41; break;
        case 254: k = 0x11; break;
        default: k = 0x1c; break;
      }
      // The two starting keys come from the low and second bytes of length XOR seed minus k,
      // wrapped into 0 to 255; a low byte of 16 with k of 47 gives 16 - 47 = -31, then 225.
      int t = length ^ seed;
      int h0 = (t & 0xFF) - k;
      if (h0 < 0) {
        h0 += 256;
      }
      int h1 = ((t & 0xFFFF) >>> 8) - k;
      if (h1 < 0) {
        h1 += 256;
      }
      for (int j = 0; j < c.length; j++) {
        // Even and odd positions use separate running keys, each updated from the decoded char XOR
        // the key rotated left by 5 bits within a byte, for example 0x80 becomes 0x10.
        if (j % 2 == 0) {
          c[j] = (char) (c[j] ^ h0);
          h0 = (c[j] ^ ((h0 << 5) | (h0 >>> 3))) & 0xFF;
        } else {
          c[j] = (char) (c[j] ^ h1);
          h1 = (c[j] ^ ((h1 << 5) | (h1 >>> 3))) & 0xFF;
        }
      }
      // The decoded string is interned and cached, so later calls with the same index return the
      // same instance without decoding.
      decodedStrings[idx] = new String(c).intern();
    }
    return decodedStrings[idx];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
