/*
 * Holds a set of BigInteger group constants and static helpers that draw a random value between
 * two bounds, run a keyed computation modulo a modulus, and check an element against a modulus.
 * Nearly every step is a Method resolved at run time by ReflectionHelper.method from a numeric id
 * and a key. The static initializer must finish first: it fills the string table that decodeString
 * reads, then sets prime, subgroupOrder, generator, cofactor, hexConstant and BitLimit. In each
 * helper, the sign of its key parts and whether FlowState.current() returned null choose the path
 * taken. Every reflective failure is unwrapped from InvocationTargetException and rethrown
 * unchanged through sneakyThrow.
 */
package com.jetbrains.crypto.primes;

import com.intellij.ide.licensing.ProjectContext;
import com.intellij.ide.licensing.util.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * All members are static and the class is final, so callers use DhGroup.prime and the helper
 * methods directly, and no subclass can change them.
 */
public final class DhGroup {

  /**
   * Set once in the static initializer by invoking the reflective factory with argument 0. The
   * result is cast to BigInteger, so a factory result of any other type fails class loading with
   * ClassCastException.
   */
  public static final BigInteger prime;

  /**
   * Set once in the static initializer by the same factory id as prime, invoked with argument 1
   * instead of 0.
   */
  public static final BigInteger subgroupOrder;

  /**
   * Set once in the static initializer by the same factory, invoked with argument 2.
   */
  public static final BigInteger generator;

  /**
   * Private counterpart of the three public constants, filled by the same factory invoked with
   * argument 3.
   */
  private static final BigInteger cofactor;

  /**
   * Parsed in base 16 from a string that decodeString returns during class initialization. If that
   * string is not valid hexadecimal, the BigInteger constructor throws NumberFormatException, and
   * class loading fails.
   */
  private static final BigInteger hexConstant;

  /**
   * Read by invoking a second reflective method, with no arguments, on the object that the factory
   * returns for argument 743. The Integer result is unboxed on assignment, so a null result would
   * throw NullPointerException during initialization.
   */
  private static final int BitLimit;

  // Encrypted string table and its lazily decoded entries
  private static final String[] strings;
  /**
   * Cache parallel to strings, with the same eight slots. A slot stays null until decodeString
   * first handles that index and then holds the interned result, so each entry is decoded at most
   * once per slot write.
   */
  private static final String[] decoded;

  // Decrypts the string table, then resolves the constants through reflective calls
  static {
    try {
      // Passed as the second argument of every ReflectionHelper.method call in this initializer.
      // Its low 32 bits, cast to int, also serve as the seed when hexConstant is decoded.
      long key = 9117089995141L;
      // Collects the chunks as they are decoded, in order; after both passes it becomes the
      // strings table at the end of the try block.
      String[] values = new String[8];
      int count = 0;
      String blob = "";
      int blobLength = "".length();
      // Length of the first chunk of the first blob. Each later length is taken from the single
      // character that follows the previous chunk.
      char chunkLength = '#';
      // Starts at -1 so that the increment at the top of the loop makes the first chunk begin at
      // index 0. On later rounds the same increment steps over the length character just read.
      int position = -1;
      // Base value mixed into every character of the current blob; the second pass replaces it.
      int xorKey = 39;
      // False during the first pass; the loop exits only when a blob is used up while this flag is
      // true, so exactly two passes run.
      boolean lastBlob = false;
      while (true) {
        position++;
        // Copies the current chunk so its characters can be changed in place before being turned
        // into a String.
        char[] chars = blob.substring(position, position + chunkLength).toCharArray();
        int j = 0;
        // The per-character mask repeats with period seven: character j uses j % 7, so characters
        // 0, 7 and 14 of a chunk share one mask, and so do characters 1, 8 and 15.
        do {
          int mask;
          switch (j % 7) {
            case 0:
              mask = 9;
              break;
            case 1:
              mask = 127;
              break;
            case 2:
              mask = 91;
              break;
            case 3:
              mask = 69;
              break;
            case 4:
              mask = 16;
              break;
            case 5:
              mask = 112;
              break;
            default:
              mask = 111;
              break;
          }
          // Each character is XORed with the blob's base value combined with its positional mask.
          // XOR undoes itself, so applying the same value twice restores the input.
          chars[j] = (char) (chars[j] ^ (xorKey ^ mask));
          j++;
        } while (j < chars.length);
        // Interning makes equal decoded strings share one instance. The post-increment of count
        // gives each chunk the next slot in order.
        values[count++] = new String(chars).intern();
        // Moves past the chunk just decoded. If characters remain, the one at the new position
        // holds the next chunk's length, and the loop continues.
        if ((position += chunkLength) < blobLength) {
          chunkLength = blob.charAt(position);
          continue;
        }
        // Reached when the current blob is used up. After the second blob there is nothing left to
        // read, so the loop ends here.
        if (lastBlob) {
          break;
        }
        // Resets the reading state for the second blob, with its own first-chunk length and base
        // value, and marks it as the last pass.
        blob = "";
        blobLength = "".length();
        chunkLength = '\u001c';
        position = -1;
        xorKey = 20;
        lastBlob = true;
      }
      // The table and its empty cache are assigned only after both passes, so decodeString never
      // sees a partly filled table.
      strings = values;
      decoded = new String[8];

      // Builds the argument array holding 0 for the static factory call. The call below passes
      // null as the receiver, so the resolved method must be static.
      Object[] primeArgs = ReflectionHelper.args(0L);
      Method primeFactory = ReflectionHelper.method(2096879146085532736L, key);
      try {
        prime = (BigInteger) primeFactory.invoke(null, primeArgs);
      } catch (InvocationTargetException e) {
        // Method.invoke wraps anything the invoked method throws in InvocationTargetException.
        // Rethrowing getTargetException lets the factory's own exception reach the outer catch,
        // rather than the reflection wrapper.
        throw e.getTargetException();
      }
      // Same factory id and key as for prime; only the argument, 1, differs, and the result
      // becomes subgroupOrder.
      Object[] orderArgs = ReflectionHelper.args(1L);
      Method orderFactory = ReflectionHelper.method(2096879146085532736L, key);
      try {
        subgroupOrder = (BigInteger) orderFactory.invoke(null, orderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same factory again with argument 2; the result becomes generator.
      Object[] generatorArgs = ReflectionHelper.args(2L);
      Method generatorFactory = ReflectionHelper.method(2096879146085532736L, key);
      try {
        generator = (BigInteger) generatorFactory.invoke(null, generatorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same factory again with argument 3; the result becomes the private cofactor.
      Object[] cofactorArgs = ReflectionHelper.args(3L);
      Method cofactorFactory = ReflectionHelper.method(2096879146085532736L, key);
      try {
        cofactor = (BigInteger) cofactorFactory.invoke(null, cofactorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The two int expressions select the table entry and feed the character decoding, while the
      // key's low 32 bits act as the seed. The decoded text is read in radix 16.
      hexConstant = new BigInteger(decodeString(-1125498090 + -(char) -2785,
          1125629160 - (char) -16940, (int) key), 16);
      // The factory is called again with argument 743. Its result is kept as a plain Object
      // because it is used only as the receiver for the next call.
      Object[] holderArgs = ReflectionHelper.args(743L);
      Method holderFactory = ReflectionHelper.method(2096879146085532736L, key);
      Object holder;
      try {
        holder = holderFactory.invoke(null, holderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] limitArgs = ReflectionHelper.noArgs();
      // A different method id is resolved here and invoked on the holder instance with an empty
      // argument array; its Integer result sets BitLimit.
      Method limitGetter = ReflectionHelper.method(1942850799286314294L, key);
      try {
        BitLimit = (Integer) limitGetter.invoke(holder, limitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Draws a BigInteger using min, max and random. On the path taken with a positive key and a null
   * FlowState result, the method compares min with max, then either adds min to a value from a
   * reflective range call, or runs up to 1000 rounds of drawing a candidate and checking it
   * against both bounds. After those rounds it adds min to a fresh draw sized from max minus min.
   * Other key signs, or a non-null flags array, send control through other labeled exits.
   */
  public static BigInteger randomBelow(long key, BigInteger min, BigInteger max, SecureRandom random) {
    try {
      // XOR with zero leaves key unchanged, so rangeKey equals key; it goes only to the range
      // call. bitsKey is a separate value derived from key and is passed to every random-bits
      // call.
      long rangeKey = key ^ 0L;
      long bitsKey = key ^ 0x88399db923L;
      // Read once and never reassigned. Every later null test on flags or its copies sees the same
      // result for the whole call.
      int[] flags = FlowState.current();
      Object[] orderArgs = ReflectionHelper.args(max);
      Method compareRange = ReflectionHelper.method(-4451917889018768L, key);
      int order;
      try {
        // The sign of this Integer decides what happens next: negative continues, zero returns
        // min, positive throws. The cast unboxes the value, so a null result would throw
        // NullPointerException.
        order = (Integer) compareRange.invoke(min, orderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int minBits;
      Object maxBitsHolder;
      bitsResolved:
      {
        flagsRead:
        {
          lengthNeeded:
          {
            minBits = order;
            maxBitsHolder = flags;
            // With a non-positive key, both checks are skipped, and minBits keeps the comparison
            // result instead of a bit length.
            if (key <= 0L) {
              break bitsResolved;
            }
            if (maxBitsHolder != null) {
              break flagsRead;
            }
            // A negative order leaves this block early to fetch min's bit length. The zero and
            // positive cases are handled just below.
            if (minBits < 0) {
              break lengthNeeded;
            }
            // Only zero reaches this return, because a negative order has already left the block.
            // For example, min and max both 5 give order 0, and 5 is returned without any random
            // draw.
            if (order <= 0) {
              return min;
            }
            // A positive order means min compared above max, and the call fails with
            // IllegalArgumentException carrying a decoded message.
            throw unwrap(new IllegalArgumentException(decodeString(132773910 + (char) -20255,
                132773910 + (char) -25982, (int) key)));
          }
          Object[] lengthArgs = ReflectionHelper.noArgs();
          Method bitLength = ReflectionHelper.method(-4154441803988943L, key);
          try {
            // minBits now holds min's bit length, replacing the comparison result it held until
            // here.
            minBits = (Integer) bitLength.invoke(min, lengthArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        maxBitsHolder = flags;
      }
      attemptsSet:
      {
        resetAttempts:
        {
          if (key >= 0L) {
            if (maxBitsHolder != null) {
              break attemptsSet;
            }
            Object[] lengthArgs = ReflectionHelper.noArgs();
            Method bitLength = ReflectionHelper.method(-4154441803988943L, key);
            try {
              // Only for a non-negative key and null flags. The Object holder then carries max's
              // bit length and is unboxed to maxBits just below.
              maxBitsHolder = bitLength.invoke(max, lengthArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          int maxBits = (Integer) maxBitsHolder;
          // Chooses between two strategies. If min has 3 bits and max has 10, 3 is not above 10 /
          // 2 = 5, so the bounded sampling loop runs. If min has 9 bits, 9 > 5 and the offset path
          // below is used. Integer division rounds down, so a maxBits of 11 also gives 5.
          if (minBits <= maxBits / 2) {
            break resetAttempts;
          }
          // A static field, read reflectively with a null receiver, is passed as the lower bound
          // of the range call together with the span.
          Object origin = ReflectionHelper.field(-567926630930973936L, key).get(null);
          Object[] subtractArgs = ReflectionHelper.args(min);
          Method subtract = ReflectionHelper.method(-569198265631928214L, key);
          Object span;
          try {
            span = subtract.invoke(max, subtractArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] rangeArgs = ReflectionHelper.args(rangeKey, origin, span, random);
          Method randomRange = ReflectionHelper.method(-569260662958298604L, key);
          Object offset;
          try {
            // The static range call receives rangeKey, the field value, max minus min, and the
            // caller's random source. Its result is the offset that min is added to.
            offset = randomRange.invoke(null, rangeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] addArgs = ReflectionHelper.args(min);
          Method add = ReflectionHelper.method(-3973170280409324L, key);
          try {
            return (BigInteger) add.invoke(offset, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Reached only by the bounded-sampling choice. minBits is reused as the starting count of
        // failed attempts, here 0.
        minBits = 0;
      }
      int attempt = minBits;
      attempts:
      while (true) {
        Object value = null;
        boolean fallback;
        // Below 1000 failed rounds, the bit length of max is read again and a new candidate is
        // drawn. From the thousandth round on, the fallback branch runs instead.
        if (attempt < 1000) {
          Object[] lengthArgs = ReflectionHelper.noArgs();
          Method bitLength = ReflectionHelper.method(-4154441803988943L, key);
          try {
            value = bitLength.invoke(max, lengthArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          fallback = false;
        } else {
          fallback = true;
        }
        while (true) {
          int bits;
          sample:
          {
            if (!fallback) {
              int maxBits = (Integer) value;
              Object[] randomArgs = ReflectionHelper.args(maxBits, bitsKey, random);
              Method randomBits = ReflectionHelper.method(-567989697995626661L, key);
              BigInteger candidate;
              try {
                // The candidate comes from a static reflective call given max's bit length,
                // bitsKey and the caller's random source.
                candidate = (BigInteger) randomBits.invoke(null, randomArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              int[] current;
              checked:
              {
                rejected:
                {
                  current = flags;
                  if (key < 0L) {
                    break checked;
                  }
                  if (current != null) {
                    break rejected;
                  }
                  Object[] compareArgs = ReflectionHelper.args(min);
                  Method compare = ReflectionHelper.method(-4451917889018768L, key);
                  try {
                    // bits temporarily holds the candidate compared with min. A value of zero or
                    // more passes the lower check.
                    bits = (Integer) compare.invoke(candidate, compareArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (flags != null) {
                    break sample;
                  }
                  if (bits >= 0) {
                    if (flags != null) {
                      return candidate;
                    }
                    Object[] upperArgs = ReflectionHelper.args(max);
                    Method compareUpper = ReflectionHelper.method(-4451917889018768L, key);
                    int upperOrder;
                    try {
                      upperOrder = (Integer) compareUpper.invoke(candidate, upperArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // A candidate is accepted only if it compared at or above min and at or below
                    // max. Both tests use the same comparison method id.
                    if (upperOrder <= 0) {
                      return candidate;
                    }
                  }
                  // A rejected candidate counts as one failed attempt. Control then returns to the
                  // outer loop through continue attempts, so the next round re-reads max's bit
                  // length.
                  attempt++;
                }
                current = flags;
              }
              // A non-null flags array switches to the fallback branch in place of another
              // sampling round.
              if (current != null) {
                fallback = true;
                continue;
              }
              continue attempts;
            }
            Object[] subtractArgs = ReflectionHelper.args(min);
            Method subtract = ReflectionHelper.method(-569198265631928214L, key);
            try {
              // In the fallback, value first holds the reflective result of max minus min,
              // computed by the same subtract method id as the offset path.
              value = subtract.invoke(max, subtractArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // With a negative key, the loop goes back to the sampling branch. value still holds
            // the subtraction result, which that branch then unboxes as a bit count.
            if (key < 0L) {
              fallback = false;
              continue;
            }
            Object[] lengthArgs = ReflectionHelper.noArgs();
            Method bitLength = ReflectionHelper.method(-4154441803988943L, key);
            Object span = value;
            try {
              // The requested bit count is the span's bit length minus one. If the resolved method
              // returns BigInteger.bitLength, a span of 100 (binary 1100100) gives 7, and 6 bits
              // are requested.
              bits = ((Integer) bitLength.invoke(span, lengthArgs)).intValue() - 1;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] randomArgs = ReflectionHelper.args(bits, bitsKey, random);
          Method randomBits = ReflectionHelper.method(-567989697995626661L, key);
          Object offset;
          try {
            offset = randomBits.invoke(null, randomArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] addArgs = ReflectionHelper.args(min);
          Method add = ReflectionHelper.method(-3973170280409324L, key);
          try {
            // The fallback result is the random offset plus min, computed through the reflective
            // add method on the offset.
            return (BigInteger) add.invoke(offset, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
    } catch (Throwable t) {
      // Rethrows whatever was caught, checked exceptions included, without wrapping it.
      throw sneakyThrow(t);
    }
  }

  /**
   * Computes a BigInteger from modulus and value through reflective word-array helpers. On its
   * main path the method checks modulus with a bit test and a sign test, and reduces value when
   * its sign is negative or its bit length exceeds the modulus's. Both numbers are then converted
   * to int arrays of the modulus's bit length. With a negative keyMid and null flags, a reflective
   * call fills a result array, and a zero status from that call raises ArithmeticException. The
   * final BigInteger is built from the chosen array and length.
   */
  public static BigInteger computeSecret(int keyHigh, short keyMid, int keyLow, BigInteger modulus, BigInteger value) {
    try {
      Object operand = value;
      // Rebuilds one long from three parts: keyHigh fills bits 32 to 63, the 16 bits of keyMid
      // fill bits 16 to 31, and the low 16 bits of keyLow fill bits 0 to 15. For example, keyHigh
      // 1, keyMid 2 and keyLow 3 give 0x0000000100020003.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // Each derived key is split back into the same three parts. key >>> 32 gives the high int,
      // key << 32 >>> 48 gives bits 16 to 31, and key << 48 >>> 48 gives bits 0 to 15, matching
      // the layout that computeSecret itself reads.
      long wordsKey = key ^ 0x16008f29645bL;
      int wordsKeyHigh = (int) (wordsKey >>> 32);
      int wordsKeyMid = (int) (wordsKey << 32 >>> 48);
      int wordsKeyLow = (int) (wordsKey << 48 >>> 48);
      long inverseKey = key ^ 0x383505b1de2eL;
      int inverseKeyHigh = (int) (inverseKey >>> 32);
      int inverseKeyMid = (int) (inverseKey << 32 >>> 48);
      int inverseKeyLow = (int) (inverseKey << 48 >>> 48);
      long resultKey = key ^ 0x64bd0418ceL;
      // Read once. Its null or non-null state, together with the signs of keyHigh, keyMid and
      // keyLow, decides which labeled exits the method takes.
      int[] flags = FlowState.current();
      int state;
      bitsKnown:
      {
        reduced:
        {
          Object reducedOperand;
          replaced:
          {
            validated:
            {
              int[] current;
              signSkipped:
              {
                signRead:
                {
                  oddChecked:
                  {
                    Object[] testArgs = ReflectionHelper.args(0);
                    Method testBit = ReflectionHelper.method(3346662189164633509L, key);
                    try {
                      // Calls the resolved method on modulus with argument 0 and keeps its Boolean
                      // result as 1 or 0. The later checks compare state with these values.
                      state = ((Boolean) testBit.invoke(modulus, testArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    current = flags;
                    // A positive keyMid skips the sign read, so the positive check below then
                    // tests the bit result instead of the sign.
                    if (keyMid > 0) {
                      break signSkipped;
                    }
                    if (current != null) {
                      break signRead;
                    }
                    // With a non-positive keyMid and null flags, a zero bit result ends the call
                    // with IllegalArgumentException, and a non-zero one goes on to the sign read.
                    if (state != 0) {
                      break oddChecked;
                    }
                    throw unwrap(new IllegalArgumentException(decodeString(-1042399710 + -(char) -15189,
                        -1042399710 + -(char) -5983, (int) key)));
                  }
                  Object[] signArgs = ReflectionHelper.noArgs();
                  Method signum = ReflectionHelper.method(2997959409054880995L, key);
                  try {
                    // state now holds the Integer returned for modulus, replacing the bit result.
                    state = (Integer) signum.invoke(modulus, signArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                // A non-positive keyHigh skips the positive check entirely and goes on to the
                // operand step.
                if (keyHigh <= 0) {
                  break validated;
                }
                current = flags;
              }
              positive:
              {
                if (current != null) {
                  break validated;
                }
                // Unless flags is non-null, state must equal exactly 1 here; any other value
                // throws ArithmeticException with a decoded message.
                if (state == 1) {
                  break positive;
                }
                throw new ArithmeticException(decodeString(-1042399710 + -(char) -15186,
                    -1042399710 + -(char) -14994, (int) key));
              }
              reducedOperand = operand;
              // With a positive keyLow and null flags, the sign-style call is made on value, and
              // its Integer result replaces the operand in reducedOperand just long enough to be
              // unboxed into state.
              if (keyLow > 0) {
                if (flags != null) {
                  break replaced;
                }
                Object[] signArgs = ReflectionHelper.noArgs();
                Method signum = ReflectionHelper.method(2997959409054880995L, key);
                Object target = reducedOperand;
                try {
                  reducedOperand = signum.invoke(target, signArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              state = (Integer) reducedOperand;
            }
            reduce:
            {
              // With a negative keyMid, a negative state sends value straight to the mod call.
              // Otherwise state becomes value's bit length.
              if (keyMid < 0) {
                if (state < 0) {
                  break reduce;
                }
                Object target = operand;
                Object[] lengthArgs = ReflectionHelper.noArgs();
                Method bitLength = ReflectionHelper.method(3346278832360346032L, key);
                try {
                  state = (Integer) bitLength.invoke(target, lengthArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              if (flags != null) {
                break bitsKnown;
              }
              Object[] lengthArgs = ReflectionHelper.noArgs();
              Method bitLength = ReflectionHelper.method(3346278832360346032L, key);
              int modulusBits;
              try {
                modulusBits = (Integer) bitLength.invoke(modulus, lengthArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // value is reduced only when its bit length exceeds the modulus's. For a 2048-bit
              // modulus, a 2049-bit value is reduced, and a 2048-bit one is used as is, because
              // control leaves the reduced block.
              if (state > modulusBits) {
                break reduce;
              }
              break reduced;
            }
            Object target = operand;
            Object[] modArgs = ReflectionHelper.args(modulus);
            Method mod = ReflectionHelper.method(3346462774412293026L, key);
            try {
              // reducedOperand is the result of invoking mod on value with modulus as the
              // argument; the end of the replaced block stores it back into operand.
              reducedOperand = (BigInteger) mod.invoke(target, modArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          operand = reducedOperand;
        }
        Object[] lengthArgs = ReflectionHelper.noArgs();
        Method bitLength = ReflectionHelper.method(3346278832360346032L, key);
        try {
          // Every path that reaches this point sets state to the modulus's bit length. That number
          // becomes bits, the size for both word conversions.
          state = (Integer) bitLength.invoke(modulus, lengthArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      int bits = state;
      // Both conversions use the same bits count and the same three key parts, so the modulus and
      // operand arrays are built to one size.
      Object[] modulusWordArgs = ReflectionHelper.args(bits, wordsKeyHigh, (short) wordsKeyMid, modulus, wordsKeyLow);
      Method toModulusWords = ReflectionHelper.method(2997491454368460595L, key);
      int[] modulusWords;
      try {
        modulusWords = (int[]) toModulusWords.invoke(null, modulusWordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] operandWordArgs = ReflectionHelper.args(bits, wordsKeyHigh, (short) wordsKeyMid, operand, wordsKeyLow);
      Method toOperandWords = ReflectionHelper.method(2997491454368460595L, key);
      int[] operandWords;
      try {
        operandWords = (int[]) toOperandWords.invoke(null, operandWordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The result array is allocated with exactly the length of the modulus array.
      int length = modulusWords.length;
      Object[] allocateArgs = ReflectionHelper.args(length);
      Method allocate = ReflectionHelper.method(2997683308146231431L, key);
      int[] resultWords;
      try {
        resultWords = (int[]) allocate.invoke(null, allocateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int resultLength;
      int[] words;
      computed:
      {
        invertible:
        {
          resultLength = 0;
          words = modulusWords;
          // A non-negative keyMid or non-null flags skips the computation. The result is then
          // built from the modulus array with a length of 0.
          if (keyMid >= 0 || flags != null) {
            break computed;
          }
          Object[] inverseArgs = ReflectionHelper.args(words, operandWords, resultWords, inverseKeyHigh,
              (short) inverseKeyMid, inverseKeyLow);
          Method inverse = ReflectionHelper.method(2997206397185142501L, key);
          int status;
          try {
            status = (Integer) inverse.invoke(null, inverseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Because resultLength is still 0, this tests for a non-zero status. Any non-zero value
          // selects the filled result array at full length.
          if (resultLength != status) {
            break invertible;
          }
          // A zero status from the reflective call throws ArithmeticException with a decoded
          // message.
          throw new ArithmeticException(decodeString(-1042399710 + -(char) -15187, -1042530780 - -(char) -10862,
              (int) key));
        }
        resultLength = length;
        words = resultWords;
      }
      Object[] resultArgs = ReflectionHelper.args(resultLength, resultKey, words);
      Method fromWords = ReflectionHelper.method(2997266245514235096L, key);
      BigInteger result;
      try {
        // The returned BigInteger is built by a static reflective call from the chosen length,
        // resultKey and the chosen array.
        result = (BigInteger) fromWords.invoke(null, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags != null) {
        // Only when flags is non-null, a fresh array of four null strings goes to
        // ProjectContext.mark before the result is returned.
        ProjectContext.mark(new String[4]);
      }
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns a boolean about value relative to modulus. On the positive-key, null-flags path, the
   * method checks modulus as computeSecret does and reduces value under the same rules. If the
   * operand equals a reflectively read static field, the method returns true at once. Otherwise
   * both numbers are converted to word arrays of the modulus's bit length, and the Boolean from a
   * reflective check on those arrays is returned.
   */
  public static boolean isValidElement(long key, BigInteger modulus, BigInteger value) {
    try {
      Object operand = value;
      // One long key is used here rather than three parts. The word-conversion key is split into
      // high, middle and low parts with the same shifts as in computeSecret.
      long wordsKey = key ^ 0x5d3724313142L;
      int wordsKeyHigh = (int) (wordsKey >>> 32);
      int wordsKeyMid = (int) (wordsKey << 32 >>> 48);
      int wordsKeyLow = (int) (wordsKey << 48 >>> 48);
      long checkKey = key ^ 0x1fa133b20886L;
      int[] flags = FlowState.current();
      int state;
      int[] current;
      compared:
      {
        flagsRead:
        {
          inRange:
          {
            Object reducedOperand;
            replaced:
            {
              validated:
              {
                int[] guard;
                signSkipped:
                {
                  signRead:
                  {
                    oddChecked:
                    {
                      Object[] testArgs = ReflectionHelper.args(0);
                      Method testBit = ReflectionHelper.method(8892622103811705020L, key);
                      try {
                        // The bit test on modulus with argument 0 is stored as 1 for true and 0
                        // for false.
                        state = ((Boolean) testBit.invoke(modulus, testArgs)).booleanValue() ? 1 : 0;
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      guard = flags;
                      // A negative key skips the sign read, so the positive check below tests the
                      // bit result instead.
                      if (key < 0L) {
                        break signSkipped;
                      }
                      if (guard != null) {
                        break signRead;
                      }
                      // With a non-negative key and null flags, a zero bit result throws
                      // IllegalArgumentException; otherwise control moves on to the sign read.
                      if (state != 0) {
                        break oddChecked;
                      }
                      throw unwrap(new IllegalArgumentException(decodeString(1791333690 - 26831,
                          -1791333690 - -6592, (int) key)));
                    }
                    Object[] signArgs = ReflectionHelper.noArgs();
                    Method signum = ReflectionHelper.method(8972207320555176442L, key);
                    try {
                      state = (Integer) signum.invoke(modulus, signArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  // A key of zero or less jumps straight past the positive check to the reduction
                  // step.
                  if (key <= 0L) {
                    break validated;
                  }
                  guard = flags;
                }
                positive:
                {
                  if (guard != null) {
                    break validated;
                  }
                  // Without a non-null flags array, state must be exactly 1 to continue; any other
                  // value throws ArithmeticException.
                  if (state == 1) {
                    break positive;
                  }
                  throw new ArithmeticException(decodeString(1791333690 - 26832, 1791333690 - 23335,
                      (int) key));
                }
                reducedOperand = operand;
                // For a positive key with null flags, state takes the Integer returned for value.
                // For other keys, the operand itself is unboxed as Integer.
                if (key > 0L) {
                  if (flags != null) {
                    break replaced;
                  }
                  Object[] signArgs = ReflectionHelper.noArgs();
                  Method signum = ReflectionHelper.method(8972207320555176442L, key);
                  Object target = reducedOperand;
                  try {
                    reducedOperand = signum.invoke(target, signArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                state = (Integer) reducedOperand;
              }
              reduce:
              {
                // As in computeSecret, a negative state sends value to the mod call. Otherwise its
                // bit length is compared with the modulus's below.
                if (key > 0L) {
                  if (state < 0) {
                    break reduce;
                  }
                  Object target = operand;
                  Object[] lengthArgs = ReflectionHelper.noArgs();
                  Method bitLength = ReflectionHelper.method(8892663033066095785L, key);
                  try {
                    state = (Integer) bitLength.invoke(target, lengthArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                current = flags;
                // A non-positive key leaves here with state unchanged and skips the equality test.
                if (key <= 0L) {
                  break compared;
                }
                if (current != null) {
                  break flagsRead;
                }
                Object[] lengthArgs = ReflectionHelper.noArgs();
                Method bitLength = ReflectionHelper.method(8892663033066095785L, key);
                int modulusBits;
                try {
                  modulusBits = (Integer) bitLength.invoke(modulus, lengthArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // A value longer in bits than the modulus is reduced before the equality test. One
                // that is not longer is tested as it is.
                if (state > modulusBits) {
                  break reduce;
                }
                break inRange;
              }
              Object target = operand;
              Object[] modArgs = ReflectionHelper.args(modulus);
              Method mod = ReflectionHelper.method(8892442255788467899L, key);
              try {
                reducedOperand = (BigInteger) mod.invoke(target, modArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            operand = reducedOperand;
          }
          Object target = operand;
          // The equality argument is a static field, read reflectively with a null receiver. Its
          // Boolean result is stored as 1 or 0.
          Object[] equalsArgs = ReflectionHelper.args(ReflectionHelper.field(8971220593527271702L, key).get(null));
          Method isEqual = ReflectionHelper.method(8893454469481591093L, key);
          try {
            state = ((Boolean) isEqual.invoke(target, equalsArgs)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        current = flags;
      }
      bitsRead:
      {
        notEqual:
        {
          if (current != null) {
            break bitsRead;
          }
          // If the operand matched the field, true is returned without converting anything to word
          // arrays. A zero state goes on to the full check.
          if (state == 0) {
            break notEqual;
          }
          return true;
        }
        Object[] lengthArgs = ReflectionHelper.noArgs();
        Method bitLength = ReflectionHelper.method(8892663033066095785L, key);
        try {
          // state becomes the modulus's bit length, which sizes both conversions below.
          state = (Integer) bitLength.invoke(modulus, lengthArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      int bits = state;
      Object[] modulusWordArgs = ReflectionHelper.args(bits, wordsKeyHigh, (short) wordsKeyMid, modulus, wordsKeyLow);
      Method toModulusWords = ReflectionHelper.method(8971295454188730922L, key);
      int[] modulusWords;
      try {
        modulusWords = (int[]) toModulusWords.invoke(null, modulusWordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] operandWordArgs = ReflectionHelper.args(bits, wordsKeyHigh, (short) wordsKeyMid, operand, wordsKeyLow);
      Method toOperandWords = ReflectionHelper.method(8971295454188730922L, key);
      int[] operandWords;
      try {
        operandWords = (int[]) toOperandWords.invoke(null, operandWordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = ReflectionHelper.args(modulusWords, operandWords, checkKey);
      Method check = ReflectionHelper.method(8971406997027157299L, key);
      try {
        // The check receives both word arrays and checkKey. Its Boolean is unboxed on return, so a
        // null result would throw NullPointerException.
        return (Boolean) check.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Splits a key derived from key into its three parts and passes them, along with bits and
   * random, to a reflective static call that returns bytes. Signum 1 makes BigInteger read those
   * bytes as a big-endian magnitude, so the result is never negative: a single byte 0xFF gives
   * 255, not -1.
   */
  public static BigInteger randomBigInteger(int bits, long key, SecureRandom random) {
    try {
      long bytesKey = key ^ 0x1c73cd52b06fL;
      Object[] bytesArgs = ReflectionHelper.args(bits, (int) (bytesKey >>> 32), (short) (int) (bytesKey << 32 >>> 48),
          (int) (bytesKey << 48 >>> 48), random);
      Method randomBytes = ReflectionHelper.method(4701111865832552662L, key);
      byte[] r;
      try {
        r = (byte[]) randomBytes.invoke(null, bytesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new BigInteger(1, r);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns an array of random bytes that carries bits random bits. With null flags, bits must be
   * at least 1. The array length is bits rounded up to whole bytes, and the leading byte is masked
   * down to the leftover bits. With non-null flags, the check is skipped and the length equals
   * bits itself.
   */
  private static byte[] randomBytes(int bits, int keyHigh, short keyMid, int keyLow, SecureRandom random)
      throws IllegalArgumentException {
    try {
      // Reassembles the long key from three parts using the same layout as computeSecret; the key
      // is used only to resolve the fill method.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      int[] flags = FlowState.current();
      int numerator;
      int divisor;
      sized:
      {
        positive:
        {
          numerator = bits;
          divisor = 1;
          // With non-null flags, the size stays bits divided by 1, and the length check is
          // skipped.
          if (flags != null) {
            break sized;
          }
          // bits must be at least 1 here, so 0 or a negative count throws IllegalArgumentException
          // with a decoded message.
          if (numerator >= divisor) {
            break positive;
          }
          throw unwrap(new IllegalArgumentException(decodeString(-215610150 - 27421, -215610150 + -(char) -30965,
              (int) key)));
        }
        // Adding 7 before dividing by 8 rounds up to whole bytes: 10 bits give 17 / 8 = 2 bytes,
        // and 16 bits give 23 / 8 = 2. A bits value within 7 of Integer.MAX_VALUE overflows to a
        // negative sum, and the array creation then throws NegativeArraySizeException.
        numerator = bits + 7;
        divisor = 8;
      }
      int size = numerator / divisor;
      byte[] rarray = new byte[size];
      Object[] fillArgs = ReflectionHelper.args(rarray);
      Method nextBytes = ReflectionHelper.method(-1033045988596990605L, key);
      try {
        // The resolved method is invoked on the caller's random source with the new array as its
        // argument, and the array is filled in place.
        nextBytes.invoke(random, fillArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Clear the surplus high bits of the leading byte
      rarray[0] &= (byte) (255 >>> 8 * size - bits);
      // For bits 10, size is 2 and the mask is 255 >>> 6 = 3, which keeps two bits of byte 0, for
      // exactly 10 random bits in all. For bits 16, the shift is 0, and byte 0 stays whole.
      return rarray;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns its argument unchanged, so callers can write throw unwrap(new
   * IllegalArgumentException(...)) as a single expression.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException e) {
    return e;
  }

  // Decodes and caches one entry of the string table
  private static String decodeString(final int key1, final int key2, final int seed) {
    // The slot index comes from key1 and seed XORed with a fixed value, masked to 16 bits. Callers
    // pass arithmetic expressions for key1 so that the result lands on the entry they need.
    int idx = (key1 ^ seed ^ 0x5475) & 0xFFFF;
    // A non-null slot means the entry was decoded before, and its cached string is returned
    // without decoding again.
    if (decoded[idx] == null) {
      char[] clusters = strings[idx].toCharArray();
      int transform;
      // The low 8 bits of the entry's first character, read before any decoding, select a
      // transform value. Cases 0 through 254 are listed, so default is reached only by 255.
      switch (clusters[0] & 0xFF) {
        case 0:
          transform = 81;
          break;
        case 1:
          transform = 147;
          break;
        case 2:
          transform = 115;
          break;
        case 3:
          transform = 110;
          break;
        case 4:
          transform = 238;
          break;
        case 5:
          transform = 173;
          break;
        case 6:
          transform = 17;
          break;
        case 7:
          transform = 90;
          break;
        case 8:
          transform = 42;
          break;
        case 9:
          transform = 35;
          break;
        case 10:
          transform = 176;
          break;
        case 11:
          transform = 154;
          break;
        case 12:
          transform = 245;
          break;
        case 13:
          transform = 237;
          break;
        case 14:
          transform = 187;
          break;
        case 15:
          transform = 104;
          break;
        case 16:
          transform = 201;
          break;
        case 17:
          transform = 125;
          break;
        case 18:
          transform = 196;
          break;
        case 19:
          transform = 75;
          break;
        case 20:
          transform = 199;
          break;
        case 21:
          transform = 50;
          break;
        case 22:
          transform = 177;
          break;
        case 23:
          transform = 222;
          break;
        case 24:
          transform = 252;
          break;
        case 25:
          transform = 200;
          break;
        case 26:
          transform = 68;
          break;
        case 27:
          transform = 244;
          break;
        case 28:
          transform = 168;
          break;
        case 29:
          transform = 100;
          break;
        case 30:
          transform = 135;
          break;
        case 31:
          transform = 162;
          break;
        case 32:
          transform = 76;
          break;
        case 33:
          transform = 123;
          break;
        case 34:
          transform = 92;
          break;
        case 35:
          transform = 27;
          break;
        case 36:
          transform = 215;
          break;
        case 37:
          transform = 41;
          break;
        case 38:
          transform = 146;
          break;
        case 39:
          transform = 142;
          break;
        case 40:
          transform = 206;
          break;
        case 41:
          transform = 25;
          break;
        case 42:
          transform = 102;
          break;
        case 43:
          transform = 197;
          break;
        case 44:
          transform = 131;
          break;
        case 45:
          transform = 156;
          break;
        case 46:
          transform = 192;
          break;
        case 47:
          transform = 20;
          break;
        case 48:
          transform = 101;
          break;
        case 49:
          transform = 129;
          break;
        case 50:
          transform = 231;
          break;
        case 51:
          transform = 116;
          break;
        case 52:
          transform = 111;
          break;
        case 53:
          transform = 130;
          break;
        case 54:
          transform = 45;
          break;
        case 55:
          transform = 216;
          break;
        case 56:
          transform = 89;
          break;
        case 57:
          transform = 164;
          break;
        case 58:
          transform = 55;
          break;
        case 59:
          transform = 9;
          break;
        case 60:
          transform = 66;
          break;
        case 61:
          transform = 67;
          break;
        case 62:
          transform = 37;
          break;
        case 63:
          transform = 247;
          break;
        case 64:
          transform = 210;
          break;
        case 65:
          transform = 143;
          break;
        case 66:
          transform = 255;
          break;
        case 67:
          transform = 171;
          break;
        case 68:
          transform = 13;
          break;
        case 69:
          transform = 73;
          break;
        case 70:
          transform = 23;
          break;
        case 71:
          transform = 253;
          break;
        case 72:
          transform = 230;
          break;
        case 73:
          transform = 227;
          break;
        case 74:
          transform = 194;
          break;
        case 75:
          transform = 242;
          break;
        case 76:
          transform = 151;
          break;
        case 77:
          transform = 251;
          break;
        case 78:
          transform = 219;
          break;
        case 79:
          transform = 79;
          break;
        case 80:
          transform = 152;
          break;
        case 81:
          transform = 166;
          break;
        case 82:
          transform = 209;
          break;
        case 83:
          transform = 43;
          break;
        case 84:
          transform = 155;
          break;
        case 85:
          transform = 235;
          break;
        case 86:
          transform = 36;
          break;
        case 87:
          transform = 52;
          break;
        case 88:
          transform = 174;
          break;
        case 89:
          transform = 53;
          break;
        case 90:
          transform = 127;
          break;
        case 91:
          transform = 163;
          break;
        case 92:
          transform = 248;
          break;
        case 93:
          transform = 78;
          break;
        case 94:
          transform = 106;
          break;
        case 95:
          transform = 108;
          break;
        case 96:
          transform = 203;
          break;
        case 97:
          transform = 212;
          break;
        case 98:
          transform = 107;
          break;
        case 99:
          transform = 150;
          break;
        case 100:
          transform = 214;
          break;
        case 101:
          transform = 11;
          break;
        case 102:
          transform = 158;
          break;
        case 103:
          transform = 40;
          break;
        case 104:
          transform = 181;
          break;
        case 105:
          transform = 134;
          break;
        case 106:
          transform = 223;
          break;
        case 107:
          transform = 34;
          break;
        case 108:
          transform = 109;
          break;
        case 109:
          transform = 218;
          break;
        case 110:
          transform = 19;
          break;
        case 111:
          transform = 99;
          break;
        case 112:
          transform = 96;
          break;
        case 113:
          transform = 63;
          break;
        case 114:
          transform = 33;
          break;
        case 115:
          transform = 246;
          break;
        case 116:
          transform = 184;
          break;
        case 117:
          transform = 119;
          break;
        case 118:
          transform = 26;
          break;
        case 119:
          transform = 140;
          break;
        case 120:
          transform = 44;
          break;
        case 121:
          transform = 225;
          break;
        case 122:
          transform = 234;
          break;
        case 123:
          transform = 243;
          break;
        case 124:
          transform = 47;
          break;
        case 125:
          transform = 48;
          break;
        case 126:
          transform = 21;
          break;
        case 127:
          transform = 6;
          break;
        case 128:
          transform = 61;
          break;
        case 129:
          transform = 95;
          break;
        case 130:
          transform = 153;
          break;
        case 131:
          transform = 160;
          break;
        case 132:
          transform = 97;
          break;
        case 133:
          transform = 0;
          break;
        case 134:
          transform = 179;
          break;
        case 135:
          transform = 170;
          break;
        case 136:
          transform = 112;
          break;
        case 137:
          transform = 31;
          break;
        case 138:
          transform = 175;
          break;
        case 139:
          transform = 124;
          break;
        case 140:
          transform = 114;
          break;
        case 141:
          transform = 10;
          break;
        case 142:
          transform = 190;
          break;
        case 143:
          transform = 46;
          break;
        case 144:
          transform = 233;
          break;
        case 145:
          transform = 57;
          break;
        case 146:
          transform = 139;
          break;
        case 147:
          transform = 16;
          break;
        case 148:
          transform = 49;
          break;
        case 149:
          transform = 182;
          break;
        case 150:
          transform = 87;
          break;
        case 151:
          transform = 118;
          break;
        case 152:
          transform = 224;
          break;
        case 153:
          transform = 138;
          break;
        case 154:
          transform = 149;
          break;
        case 155:
          transform = 193;
          break;
        case 156:
          transform = 83;
          break;
        case 157:
          transform = 240;
          break;
        case 158:
          transform = 77;
          break;
        case 159:
          transform = 148;
          break;
        case 160:
          transform = 29;
          break;
        case 161:
          transform = 113;
          break;
        case 162:
          transform = 204;
          break;
        case 163:
          transform = 117;
          break;
        case 164:
          transform = 84;
          break;
        case 165:
          transform = 71;
          break;
        case 166:
          transform = 144;
          break;
        case 167:
          transform = 54;
          break;
        case 168:
          transform = 62;
          break;
        case 169:
          transform = 80;
          break;
        case 170:
          transform = 82;
          break;
        case 171:
          transform = 128;
          break;
        case 172:
          transform = 65;
          break;
        case 173:
          transform = 172;
          break;
        case 174:
          transform = 85;
          break;
        case 175:
          transform = 74;
          break;
        case 176:
          transform = 249;
          break;
        case 177:
          transform = 22;
          break;
        case 178:
          transform = 226;
          break;
        case 179:
          transform = 205;
          break;
        case 180:
          transform = 56;
          break;
        case 181:
          transform = 59;
          break;
        case 182:
          transform = 18;
          break;
        case 183:
          transform = 58;
          break;
        case 184:
          transform = 28;
          break;
        case 185:
          transform = 24;
          break;
        case 186:
          transform = 3;
          break;
        case 187:
          transform = 1;
          break;
        case 188:
          transform = 236;
          break;
        case 189:
          transform = 136;
          break;
        case 190:
          transform = 30;
          break;
        case 191:
          transform = 32;
          break;
        case 192:
          transform = 254;
          break;
        case 193:
          transform = 250;
          break;
        case 194:
          transform = 39;
          break;
        case 195:
          transform = 161;
          break;
        case 196:
          transform = 145;
          break;
        case 197:
          transform = 221;
          break;
        case 198:
          transform = 167;
          break;
        case 199:
          transform = 185;
          break;
        case 200:
          transform = 183;
          break;
        case 201:
          transform = 105;
          break;
        case 202:
          transform = 5;
          break;
        case 203:
          transform = 126;
          break;
        case 204:
          transform = 137;
          break;
        case 205:
          transform = 186;
          break;
        case 206:
          transform = 93;
          break;
        case 207:
          transform = 180;
          break;
        case 208:
          transform = 169;
          break;
        case 209:
          transform = 239;
          break;
        case 210:
          transform = 60;
          break;
        case 211:
          transform = 207;
          break;
        case 212:
          transform = 220;
          break;
        case 213:
          transform = 133;
          break;
        case 214:
          transform = 121;
          break;
        case 215:
          transform = 211;
          break;
        case 216:
          transform = 178;
          break;
        case 217:
          transform = 165;
          break;
        case 218:
          transform = 241;
          break;
        case 219:
          transform = 70;
          break;
        case 220:
          transform = 122;
          break;
        case 221:
          transform = 229;
          break;
        case 222:
          transform = 159;
          break;
        case 223:
          transform = 7;
          break;
        case 224:
          transform = 213;
          break;
        case 225:
          transform = 88;
          break;
        case 226:
          transform = 38;
          break;
        case 227:
          transform = 120;
          break;
        case 228:
          transform = 191;
          break;
        case 229:
          transform = 2;
          break;
        case 230:
          transform = 8;
          break;
        case 231:
          transform = 15;
          break;
        case 232:
          transform = 208;
          break;
        case 233:
          transform = 94;
          break;
        case 234:
          transform = 69;
          break;
        case 235:
          transform = 86;
          break;
        case 236:
          transform = 141;
          break;
        case 237:
          transform = 4;
          break;
        case 238:
          transform = 189;
          break;
        case 239:
          transform = 72;
          break;
        case 240:
          transform = 228;
          break;
        case 241:
          transform = 157;
          break;
        case 242:
          transform = 217;
          break;
        case 243:
          transform = 188;
          break;
        case 244:
          transform = 132;
          break;
        case 245:
          transform = 232;
          break;
        case 246:
          transform = 51;
          break;
        case 247:
          transform = 12;
          break;
        case 248:
          transform = 91;
          break;
        case 249:
          transform = 98;
          break;
        case 250:
          transform = 103;
          break;
        case 251:
          transform = 64;
          break;
        case 252:
          transform = 202;
          break;
        case 253:
          transform = 198;
          break;
        case 254:
          transform = 195;
          break;
        default:
          transform = 14;
          break;
      }
      // Combining key2 with seed gives the starting material for two running key bytes: one from
      // the low byte and one from the second byte.
      int mixed = key2 ^ seed;
      // Each running byte is its byte of mixed minus the transform, wrapped into 0 to 255. For
      // example, a low byte of 16 with a transform of 32 gives -16, which becomes 240.
      int fold = (mixed & 0xFF) - transform;
      if (fold < 0) fold += 256;
      int fold2 = ((mixed & 0xFFFF) >>> 8) - transform;
      if (fold2 < 0) fold2 += 256;
      // Even positions use the first running byte and odd positions the second, so the two chains
      // advance independently.
      for (int i = 0; i < clusters.length; i++) {
        if (i % 2 == 0) {
          clusters[i] ^= fold;
          // After each character is decoded, its running byte is rotated right by 3 within 8 bits
          // and XORed with the decoded character. Rotating 1 gives 32. Each later key byte
          // therefore depends on every earlier decoded character in its chain.
          fold = ((fold >>> 3 | fold << 5) ^ clusters[i]) & 0xFF;
        } else {
          clusters[i] ^= fold2;
          fold2 = ((fold2 >>> 3 | fold2 << 5) ^ clusters[i]) & 0xFF;
        }
      }
      // Storing the interned result fills the cache slot. Later calls with the same index return
      // this exact instance.
      decoded[idx] = new String(clusters).intern();
    }
    return decoded[idx];
  }

  /**
   * T is inferred as an unchecked type at each call site and erased at run time, so the cast does
   * nothing, and t is thrown as it is, even a checked exception. The RuntimeException return type
   * lets callers write throw sneakyThrow(t), so the statement counts as ending the method.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
