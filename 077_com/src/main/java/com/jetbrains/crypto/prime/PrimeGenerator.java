/*
 * Produces random BigIntegers in a range, modular inverses and invertibility checks. Every
 * BigInteger, SecureRandom and helper operation is reached through methods and fields that
 * CodeWithMeReflection resolves from a numeric id plus a key. The static initializer must finish
 * first: it fills the string table and the shared constants. Public methods take the key either as
 * a long or split into a char, int and int recombined into 48 bits, and pass XOR-derived keys on
 * to the calls they make. Each method reads ControlFlags.current() and branches on whether it is
 * null, then sends any Throwable through rethrow.
 */
package com.jetbrains.crypto.prime;

import com.intellij.ide.ContextStore;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Final with only static members, so the class is used through its static methods alone.
 */
public final class PrimeGenerator {
  public static final BigInteger ZERO;
  public static final BigInteger ONE;
  public static final BigInteger TWO;
  private static final BigInteger THREE;
  /**
   * Parsed from a hexadecimal string produced by decodeString, so its value is fixed once class
   * initialization completes.
   */
  private static final BigInteger LARGE_CONSTANT;
  /**
   * Holds the int that a second resolved method returns when invoked on the object built from the
   * argument 743.
   */
  private static final int SMALL_BOUND;
  /**
   * Indexed by decodeString; entries stay in their masked form here and are only unmasked on
   * demand.
   */
  private static final String[] ENCRYPTED_STRINGS;
  /**
   * Cache parallel to ENCRYPTED_STRINGS, with the same length of 8; a null slot means that entry
   * has not been decoded yet.
   */
  private static final String[] DECODED_STRINGS;

  static {
    try {
      // Shared key passed with every method id below, so each lookup in this initializer resolves
      // under the same key.
      final long key = 13497228675769L;
      // unpack the string table: each part is xor-ed with a rolling 7-entry mask
      final String[] strings = new String[8];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      char partLength = '#';
      int position = -1;
      nextPart:
      while (true) {
        // Parts read in the outer loop are unmasked with 105, while parts read after the inner
        // loop sets stage to 0 use 35.
        int xorKey = 105;
        position++;
        // The char at the current position is taken as the next part's length, and the part starts
        // right after it, which is why position is advanced before the substring.
        String part = data.substring(position, position + partLength);
        int stage = -1;
        while (true) {
          final char[] chars = part.toCharArray();
          int index = 0;
          do {
            final int mask;
            // The mask cycles with period 7, so character i is XOR-ed with xorKey ^ mask[i % 7];
            // for example, index 9 uses case 2, giving 105 ^ 69 with the first key.
            switch (index % 7) {
              case 0:
                mask = 45;
                break;
              case 1:
                mask = 5;
                break;
              case 2:
                mask = 69;
                break;
              case 3:
                mask = 77;
                break;
              case 4:
                mask = 64;
                break;
              case 5:
                mask = 54;
                break;
              default:
                mask = 124;
                break;
            }
            chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
            index++;
          } while (index < chars.length);
          // Interning makes repeated decoded values share one String instance.
          final String decoded = new String(chars).intern();
          strings[count++] = decoded;
          position += partLength;
          // Stage 0 means the part came from the inner read. Running past the data then ends all
          // unpacking; otherwise the next length char is read and the loop stays inner.
          if (stage == 0) {
            if (position >= dataLength) {
              break nextPart;
            }
            partLength = data.charAt(position);
          } else {
            // On the outer path, remaining data sends control back to nextPart with the new
            // length; exhausting it switches to the second block, whose first part length is 0x1C.
            if (position < dataLength) {
              partLength = data.charAt(position);
              continue nextPart;
            }
            // the first block is used up, continue with the second one
            data = "";
            dataLength = data.length();
            partLength = '\u001c';
            position = -1;
          }
          xorKey = 35;
          position++;
          part = data.substring(position, position + partLength);
          stage = 0;
        }
      }
      ENCRYPTED_STRINGS = strings;
      DECODED_STRINGS = new String[8];

      // Each constant is built by invoking the same static method id on a single long argument;
      // the cast requires that method to return a BigInteger.
      final Object[] zeroArgs = CodeWithMeReflection.args(0L);
      final Method zeroMethod = CodeWithMeReflection.method(5309514765618682236L, key);
      final BigInteger zero;
      try {
        zero = (BigInteger) zeroMethod.invoke(null, zeroArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException makes the callee's own exception reach the outer
        // catch, so failures surface as the real cause rather than the reflective wrapper.
        throw e.getTargetException();
      }
      ZERO = zero;

      final Object[] oneArgs = CodeWithMeReflection.args(1L);
      final Method oneMethod = CodeWithMeReflection.method(5309514765618682236L, key);
      final BigInteger one;
      try {
        one = (BigInteger) oneMethod.invoke(null, oneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ONE = one;

      final Object[] twoArgs = CodeWithMeReflection.args(2L);
      final Method twoMethod = CodeWithMeReflection.method(5309514765618682236L, key);
      final BigInteger two;
      try {
        two = (BigInteger) twoMethod.invoke(null, twoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      TWO = two;

      final Object[] threeArgs = CodeWithMeReflection.args(3L);
      final Method threeMethod = CodeWithMeReflection.method(5309514765618682236L, key);
      final BigInteger three;
      try {
        three = (BigInteger) threeMethod.invoke(null, threeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      THREE = three;

      // Both int arguments are constant expressions folded at compile time; together with the key
      // they select and unmask one table entry through decodeString.
      LARGE_CONSTANT = new BigInteger(decodeString(-1853591940 - -(char) -9708, -1853460870 + -(char) -2337, (int) key), 16);

      final Object[] boundArgs = CodeWithMeReflection.args(743L);
      final Method boundMethod = CodeWithMeReflection.method(5309514765618682236L, key);
      final Object boundValue;
      try {
        boundValue = boundMethod.invoke(null, boundArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] sizeArgs = CodeWithMeReflection.noArgs();
      // Invoked on the object from the previous call, not statically, and its result must be an
      // Integer because it is unboxed into SMALL_BOUND.
      final Method sizeMethod = CodeWithMeReflection.method(5321605643678126481L, key);
      final int bound;
      try {
        bound = (Integer) sizeMethod.invoke(boundValue, sizeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SMALL_BOUND = bound;
    } catch (Throwable thrown) {
      // Any failure during initialization leaves through rethrow, and the JVM then reports the
      // class as failing to initialize.
      throw rethrow(thrown);
    }
  }

  /**
   * The random source and the two bounds are separated by key parts in the parameter list; the
   * recursive call at the shifted-range step passes arguments in this same order.
   */
  public static BigInteger randomInRange(final BigInteger min, final char keyHigh, final int keyMiddle, final BigInteger max,
                                         final SecureRandom random, final int keyLow) {
    try {
      // Rebuilds a 48-bit key: keyHigh fills bits 48 to 63, the low 32 bits of keyMiddle land in
      // bits 16 to 47, and the low 16 bits of keyLow fill bits 0 to 15. For example, 1, 2 and 3
      // give 0x0001000000020003.
      final long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      final long nestedKey = key ^ 0L;
      // Splitting the key back into its three parts reproduces keyHigh, keyMiddle and the low 16
      // bits of keyLow, because nestedKey equals key.
      final int nestedHigh = (int) (nestedKey >>> 48);
      final int nestedMiddle = (int) (nestedKey << 16 >>> 32);
      final int nestedLow = (int) (nestedKey << 48 >>> 48);
      final long randomKey = key ^ 0x2ba46c848ed7L;
      final String[] flags = ControlFlags.current();

      final Object[] compareArgs = CodeWithMeReflection.args(max);
      final Method compareMethod = CodeWithMeReflection.method(-5440825685813582485L, key);
      final int comparison;
      try {
        // An int result is obtained from min with max as the argument and is tested against zero
        // below.
        comparison = (Integer) compareMethod.invoke(min, compareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Without flags, minBits keeps the raw comparison value rather than a measurement of min.
      int minBits = comparison;
      if (flags != null) {
        // With flags present, a zero comparison returns min immediately, and a positive one throws
        // IllegalArgumentException. Only a negative result continues to the drawing code.
        if (comparison >= 0) {
          if (comparison <= 0) {
            return min;
          }
          throw new IllegalArgumentException(decodeString(569499150 + (char) -10460, 569630220 - (char) -5644, (int) key));
        }
        final Object[] minBitsArgs = CodeWithMeReflection.noArgs();
        final Method minBitsMethod = CodeWithMeReflection.method(-5440497114741085132L, key);
        try {
          minBits = (Integer) minBitsMethod.invoke(min, minBitsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object maxBits = flags;
      if (keyMiddle <= 0 || maxBits != null) {
        // When keyMiddle is positive, maxBits is replaced by an Integer taken from max, which is
        // what the halving comparison below unboxes.
        if (keyMiddle > 0) {
          final Object[] maxBitsArgs = CodeWithMeReflection.noArgs();
          final Method maxBitsMethod = CodeWithMeReflection.method(-5440497114741085132L, key);
          try {
            maxBits = maxBitsMethod.invoke(max, maxBitsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A lower bound whose measure exceeds half of max's avoids rejection sampling. For
        // example, with 100 against 150, 100 > 75, so the span max − min is drawn instead and min
        // is added back.
        if (minBits > (Integer) maxBits / 2) {
          // large lower bound: draw from the shifted range and add the lower bound back
          final Object zero = CodeWithMeReflection.field(-5520020315589801832L, key).get(null);
          final Object[] subtractArgs = CodeWithMeReflection.args(min);
          final Method subtractMethod = CodeWithMeReflection.method(-5520169805521508442L, key);
          final Object span;
          try {
            span = subtractMethod.invoke(max, subtractArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Starts the nested draw from zero with the unchanged key parts, so the recursive range
          // is from zero to span.
          final Object[] rangeArgs = CodeWithMeReflection.args(zero, (char) nestedHigh, nestedMiddle, span, random, nestedLow);
          final Method rangeMethod = CodeWithMeReflection.method(-5520258434820944702L, key);
          final Object offset;
          try {
            offset = rangeMethod.invoke(null, rangeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          final Object[] addArgs = CodeWithMeReflection.args(min);
          final Method addMethod = CodeWithMeReflection.method(-5440581953322642647L, key);
          try {
            return (BigInteger) addMethod.invoke(offset, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      int attempt = 0;
      // Rejection sampling is capped at 1000 attempts; each attempt draws a fresh candidate sized
      // by max, and the whole range is never scanned.
      while (attempt < 1000) {
        final Object[] bitsArgs = CodeWithMeReflection.noArgs();
        final Method bitsMethod = CodeWithMeReflection.method(-5440497114741085132L, key);
        final Object bitCount;
        try {
          bitCount = bitsMethod.invoke(max, bitsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        final int bits = (Integer) bitCount;
        final Object[] candidateArgs = CodeWithMeReflection.args(bits, randomKey, random);
        final Method candidateMethod = CodeWithMeReflection.method(-5520089685636543379L, key);
        final BigInteger candidate;
        try {
          candidate = (BigInteger) candidateMethod.invoke(null, candidateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Without flags, the first candidate is discarded and control falls through to the
        // fallback draw below.
        if (flags == null) {
          break;
        }
        final Object[] lowerArgs = CodeWithMeReflection.args(min);
        final Method lowerMethod = CodeWithMeReflection.method(-5440825685813582485L, key);
        final int lowerComparison;
        try {
          lowerComparison = (Integer) lowerMethod.invoke(candidate, lowerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A candidate is accepted only if it compares at or above min and at or below max, so both
        // bounds are inclusive.
        if (lowerComparison >= 0) {
          final Object[] upperArgs = CodeWithMeReflection.args(max);
          final Method upperMethod = CodeWithMeReflection.method(-5440825685813582485L, key);
          final int upperComparison;
          try {
            upperComparison = (Integer) upperMethod.invoke(candidate, upperArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (upperComparison <= 0) {
            return candidate;
          }
        }
        attempt++;
      }

      // no hit: take a value strictly shorter than the span and add the lower bound
      final Object[] spanArgs = CodeWithMeReflection.args(min);
      final Method spanMethod = CodeWithMeReflection.method(-5520169805521508442L, key);
      final Object span;
      try {
        span = spanMethod.invoke(max, spanArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] spanBitsArgs = CodeWithMeReflection.noArgs();
      final Method spanBitsMethod = CodeWithMeReflection.method(-5440497114741085132L, key);
      final int fallbackBits;
      try {
        // Subtracting one from the span's measure makes the drawn offset strictly shorter than the
        // span. For example, a measure of 8 draws with 7, so min plus the offset stays at or below
        // max.
        fallbackBits = ((Integer) spanBitsMethod.invoke(span, spanBitsArgs)).intValue() - 1;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] fallbackArgs = CodeWithMeReflection.args(fallbackBits, randomKey, random);
      final Method fallbackMethod = CodeWithMeReflection.method(-5520089685636543379L, key);
      final Object offset;
      try {
        offset = fallbackMethod.invoke(null, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] addArgs = CodeWithMeReflection.args(min);
      final Method addMethod = CodeWithMeReflection.method(-5440581953322642647L, key);
      try {
        // The result is the offset with min added.
        return (BigInteger) addMethod.invoke(offset, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Unlike the other public methods, this one takes the key as a single long; the derived keys
   * below are XOR-ed from it, and each is split into char, int and int where a callee needs that
   * form.
   */
  public static BigInteger modInverse(final BigInteger modulus, BigInteger value, final long key) {
    try {
      final long arrayKey = key ^ 0x1f70406e40baL;
      final int arrayKeyHigh = (int) (arrayKey >>> 48);
      final int arrayKeyMiddle = (int) (arrayKey << 16 >>> 32);
      final int arrayKeyLow = (int) (arrayKey << 48 >>> 48);
      final long inverseKey = key ^ 0x1f38e08fd756L;
      final long resultKey = key ^ 0x68a0971d7d9bL;
      final int resultKeyHigh = (int) (resultKey >>> 48);
      final int resultKeyMiddle = (int) (resultKey << 16 >>> 32);
      final int resultKeyLow = (int) (resultKey << 48 >>> 48);
      final String[] flags = ControlFlags.current();

      final Object[] oddArgs = CodeWithMeReflection.args(0);
      final Method oddMethod = CodeWithMeReflection.method(6484344418287476645L, key);
      int state;
      try {
        // The boolean result from modulus with argument 0 becomes state 1 or 0, and the later
        // checks reuse the same int.
        state = ((Boolean) oddMethod.invoke(modulus, oddArgs)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A positive key with flags present rejects a false result with IllegalArgumentException,
      // then replaces state with an int measured on modulus.
      if (key > 0L && flags != null) {
        if (state == 0) {
          throw new IllegalArgumentException(decodeString(456123600 - (char) -29664, 456123600 - (char) -17259, (int) key));
        }
        final Object[] signArgs = CodeWithMeReflection.noArgs();
        final Method signMethod = CodeWithMeReflection.method(6839064799801354100L, key);
        try {
          state = (Integer) signMethod.invoke(modulus, signArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flags != null) {
        // With flags present, any state other than 1 throws ArithmeticException before value is
        // examined.
        if (state != 1) {
          throw new ArithmeticException(decodeString(456123600 - (char) -29667, 456123600 - 28496, (int) key));
        }
        // With a non-positive key, the flags array itself is passed as the argument array of the
        // next invocation.
        Object[] signArgs = flags;
        if (key > 0L) {
          signArgs = CodeWithMeReflection.noArgs();
        }
        final Method signMethod = CodeWithMeReflection.method(6839064799801354100L, key);
        try {
          state = (Integer) signMethod.invoke(value, signArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Reduction is forced for a positive key and a negative state. Otherwise value is measured
      // and reduced only when its measure exceeds the modulus's; without flags, no reduction and
      // no modulus measurement happen.
      boolean reduce = key > 0L && state < 0;
      boolean measureModulus = true;
      if (!reduce) {
        if (key > 0L) {
          final Object[] valueBitsArgs = CodeWithMeReflection.noArgs();
          final Method valueBitsMethod = CodeWithMeReflection.method(6484134304917750199L, key);
          try {
            state = (Integer) valueBitsMethod.invoke(value, valueBitsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (flags == null) {
          measureModulus = false;
        } else {
          final Object[] modulusBitsArgs = CodeWithMeReflection.noArgs();
          final Method modulusBitsMethod = CodeWithMeReflection.method(6484134304917750199L, key);
          final int modulusBits;
          try {
            modulusBits = (Integer) modulusBitsMethod.invoke(modulus, modulusBitsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          reduce = state > modulusBits;
        }
      }
      if (reduce) {
        final Object[] modArgs = CodeWithMeReflection.args(modulus);
        final Method modMethod = CodeWithMeReflection.method(6484818858789633141L, key);
        try {
          // Reassigning the parameter means that both the word conversion and the result use the
          // reduced value.
          value = (BigInteger) modMethod.invoke(value, modArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // By default the width for both word arrays is the modulus's measure. If measureModulus was
      // cleared, bits keeps whatever state last held.
      if (measureModulus) {
        final Object[] modulusBitsArgs = CodeWithMeReflection.noArgs();
        final Method modulusBitsMethod = CodeWithMeReflection.method(6484134304917750199L, key);
        try {
          state = (Integer) modulusBitsMethod.invoke(modulus, modulusBitsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      final int bits = state;

      // The modulus and value are converted with the same bits and the same derived key parts, so
      // the two int arrays have a matching layout for the inverse routine.
      final Object[] modulusWordsArgs = CodeWithMeReflection.args(bits, (char) arrayKeyHigh, arrayKeyMiddle, arrayKeyLow, modulus);
      final Method modulusWordsMethod = CodeWithMeReflection.method(6839209401058363213L, key);
      final int[] modulusWords;
      try {
        modulusWords = (int[]) modulusWordsMethod.invoke(null, modulusWordsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] valueWordsArgs = CodeWithMeReflection.args(bits, (char) arrayKeyHigh, arrayKeyMiddle, arrayKeyLow, value);
      final Method valueWordsMethod = CodeWithMeReflection.method(6839209401058363213L, key);
      final int[] valueWords;
      try {
        valueWords = (int[]) valueWordsMethod.invoke(null, valueWordsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final int length = modulusWords.length;
      // The result buffer is sized from the modulus words, not from the value, matching the
      // modulus's width.
      final Object[] createArgs = CodeWithMeReflection.args(length);
      final Method createMethod = CodeWithMeReflection.method(6838752184194360109L, key);
      final int[] result;
      try {
        result = (int[]) createMethod.invoke(null, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      int resultLength = 0;
      // Without flags, the conversion below receives the modulus words and a length of 0 instead
      // of the computed result.
      int[] resultWords = modulusWords;
      if (flags != null) {
        final Object[] inverseArgs = CodeWithMeReflection.args(inverseKey, modulusWords, valueWords, result);
        final Method inverseMethod = CodeWithMeReflection.method(6838943617363047406L, key);
        final int status;
        try {
          // The resolved routine writes into result and returns a status; a status of 0 throws
          // ArithmeticException.
          status = (Integer) inverseMethod.invoke(null, inverseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (status == 0) {
          throw new ArithmeticException(decodeString(456123600 - (char) -29666, -456123600 - -(char) -20707, (int) key));
        }
        resultLength = length;
        resultWords = result;
      }

      // The conversion takes its length, word array and three key parts interleaved, the same
      // split form that randomInRange uses.
      final Object[] toNumberArgs = CodeWithMeReflection.args(resultLength, (char) resultKeyHigh, resultKeyMiddle, resultWords, resultKeyLow);
      final Method toNumberMethod = CodeWithMeReflection.method(6838887894704289898L, key);
      final BigInteger inverse;
      try {
        inverse = (BigInteger) toNumberMethod.invoke(null, toNumberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        // This call is made only when flags is null, and only after the BigInteger has already
        // been produced.
        ContextStore.update(new int[2]);
      }
      return inverse;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Takes the same split key form as randomInRange; the derived keys differ from modInverse's, and
   * the final decision comes from a word-level check rather than a computed inverse.
   */
  public static boolean isModInvertible(final BigInteger modulus, final char keyHigh, final int keyMiddle, BigInteger value,
                                        final int keyLow) {
    try {
      final long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      final long arrayKey = key ^ 0x219717f76b72L;
      final int arrayKeyHigh = (int) (arrayKey >>> 48);
      final int arrayKeyMiddle = (int) (arrayKey << 16 >>> 32);
      final int arrayKeyLow = (int) (arrayKey << 48 >>> 48);
      final long checkKey = key ^ 0x669393d4e1aaL;
      final String[] flags = ControlFlags.current();

      final Object[] oddArgs = CodeWithMeReflection.args(0);
      final Method oddMethod = CodeWithMeReflection.method(8229547681917629549L, key);
      int state;
      try {
        state = ((Boolean) oddMethod.invoke(modulus, oddArgs)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This guard tests keyMiddle, whereas modInverse tests the whole key. A false result with
      // flags present throws IllegalArgumentException.
      if (keyMiddle > 0 && flags != null) {
        if (state == 0) {
          throw new IllegalArgumentException(decodeString(1286976330 + (char) -16333, 1286976330 + (char) -26306, (int) key));
        }
        final Object[] signArgs = CodeWithMeReflection.noArgs();
        final Method signMethod = CodeWithMeReflection.method(8440031385796775100L, key);
        try {
          state = (Integer) signMethod.invoke(modulus, signArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flags != null) {
        if (state != 1) {
          throw new ArithmeticException(decodeString(1286976330 + (char) -16334, -1286976330 + -(char) -30490, (int) key));
        }
        final Object[] signArgs = CodeWithMeReflection.noArgs();
        final Method signMethod = CodeWithMeReflection.method(8440031385796775100L, key);
        try {
          state = (Integer) signMethod.invoke(value, signArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // A negative state always forces reduction here, with no key condition.
      boolean reduce = state < 0;
      boolean compareWithConstant = true;
      if (!reduce) {
        final Object[] valueBitsArgs = CodeWithMeReflection.noArgs();
        final Method valueBitsMethod = CodeWithMeReflection.method(8229337850556263039L, key);
        try {
          state = (Integer) valueBitsMethod.invoke(value, valueBitsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null) {
          compareWithConstant = false;
        } else {
          final Object[] modulusBitsArgs = CodeWithMeReflection.noArgs();
          final Method modulusBitsMethod = CodeWithMeReflection.method(8229337850556263039L, key);
          final int modulusBits;
          try {
            modulusBits = (Integer) modulusBitsMethod.invoke(modulus, modulusBitsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          reduce = state > modulusBits;
        }
      }
      if (reduce) {
        final Object[] modArgs = CodeWithMeReflection.args(modulus);
        final Method modMethod = CodeWithMeReflection.method(8229917666617448381L, key);
        try {
          value = (BigInteger) modMethod.invoke(value, modArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // After any reduction, state becomes 1 if value equals the constant read through the
      // resolved static field, and 0 otherwise.
      if (compareWithConstant) {
        final Object[] equalsArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(8440211120276182441L, key).get(null));
        final Method equalsMethod = CodeWithMeReflection.method(8229832431364776525L, key);
        try {
          state = ((Boolean) equalsMethod.invoke(value, equalsArgs)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flags != null) {
        // With flags present, a match returns true at once without building word arrays. Otherwise
        // state is replaced by the modulus's measure, which sets the word width.
        if (state != 0) {
          return true;
        }
        final Object[] modulusBitsArgs = CodeWithMeReflection.noArgs();
        final Method modulusBitsMethod = CodeWithMeReflection.method(8229337850556263039L, key);
        try {
          state = (Integer) modulusBitsMethod.invoke(modulus, modulusBitsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      final int bits = state;

      final Object[] modulusWordsArgs = CodeWithMeReflection.args(bits, (char) arrayKeyHigh, arrayKeyMiddle, arrayKeyLow, modulus);
      final Method modulusWordsMethod = CodeWithMeReflection.method(8440306803618720901L, key);
      final int[] modulusWords;
      try {
        modulusWords = (int[]) modulusWordsMethod.invoke(null, modulusWordsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] valueWordsArgs = CodeWithMeReflection.args(bits, (char) arrayKeyHigh, arrayKeyMiddle, arrayKeyLow, value);
      final Method valueWordsMethod = CodeWithMeReflection.method(8440306803618720901L, key);
      final int[] valueWords;
      try {
        valueWords = (int[]) valueWordsMethod.invoke(null, valueWordsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] checkArgs = CodeWithMeReflection.args(modulusWords, checkKey, valueWords);
      final Method checkMethod = CodeWithMeReflection.method(8439885599015518798L, key);
      try {
        // The answer is the Boolean from the resolved check over both word arrays and the derived
        // check key.
        return (Boolean) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Bytes come from a resolved static method that is given a key XOR-ed with a constant, together
   * with bitLength and random.
   */
  public static BigInteger randomBigInteger(final int bitLength, final long key, final SecureRandom random) {
    try {
      final Object[] bytesArgs = CodeWithMeReflection.args(key ^ 0x30da0c1cacbbL, bitLength, random);
      final Method bytesMethod = CodeWithMeReflection.method(4445698045115400011L, key);
      final byte[] bytes;
      try {
        bytes = (byte[]) bytesMethod.invoke(null, bytesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Signum 1 reads the bytes as a big-endian magnitude, so the result is never negative even
      // when the top bit of the first byte is set.
      return new BigInteger(1, bytes);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static byte[] randomBytes(final long key, final int bitLength, final SecureRandom random) throws IllegalArgumentException {
    try {
      final String[] flags = ControlFlags.current();
      int size = bitLength;
      // A non-negative key with flags present rejects bitLength below 1 and rounds up to whole
      // bytes: 13 bits gives (13 + 7) / 8 = 2. In every other case size stays equal to bitLength.
      if (key >= 0L) {
        int divisor = 1;
        if (flags != null) {
          if (size < 1) {
            throw new IllegalArgumentException(decodeString(1097449110 + (char) -10046, 1097449110 + (char) -7448, (int) key));
          }
          size = bitLength + 7;
          divisor = 8;
        }
        size /= divisor;
      }
      final byte[] bytes = new byte[size];
      final Object[] fillArgs = CodeWithMeReflection.args(bytes);
      final Method fillMethod = CodeWithMeReflection.method(-7983043887600268576L, key);
      try {
        // The fill method is invoked on the SecureRandom instance with the new array as its only
        // argument.
        fillMethod.invoke(random, fillArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // clear the surplus high bits of the first byte
      bytes[0] &= (byte) (255 >>> 8 * size - bitLength);
      return bytes;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Messages are decoded lazily; two call-site ints and the key choose the slot and seed the
   * stream.
   */
  private static String decodeString(int a, int b, int c) {
    // The slot index depends only on a and c; masking to 16 bits keeps it non-negative before the
    // array lookup.
    final int index = (a ^ c ^ 0x22E) & 0xFFFF;
    if (DECODED_STRINGS[index] == null) {
      final char[] ar = ENCRYPTED_STRINGS[index].toCharArray();
      // The salt comes from a fixed table indexed by the low byte of the entry's first character.
      int salt = (new int[]{13, 49, 17, 152, 72, 197, 219, 40, 58, 236, 193, 111, 80, 37, 75, 92, 245, 15, 59, 26, 55, 208, 68, 166, 108, 167, 165, 120, 105, 44, 22, 51, 64, 28, 133, 118, 82, 52, 42, 162, 62, 172, 176, 33, 88, 31, 101, 216, 209, 114, 237, 198, 106, 171, 174, 177, 149, 180, 179, 231, 214, 204, 81, 185, 137, 158, 134, 240, 32, 138, 169, 242, 125, 50, 136, 207, 96, 79, 47, 213, 220, 225, 46, 131, 107, 151, 39, 21, 53, 230, 83, 224, 48, 150, 195, 95, 12, 132, 247, 192, 103, 235, 57, 43, 77, 186, 163, 11, 248, 246, 188, 30, 121, 253, 222, 217, 178, 29, 20, 14, 182, 139, 145, 251, 147, 70, 199, 84, 7, 175, 73, 223, 142, 155, 212, 215, 159, 210, 146, 200, 86, 100, 234, 115, 249, 34, 189, 130, 8, 181, 76, 89, 228, 154, 191, 243, 254, 85, 3, 87, 1, 128, 161, 233, 232, 226, 65, 104, 61, 203, 10, 56, 187, 102, 99, 250, 244, 116, 67, 153, 124, 45, 239, 170, 109, 66, 35, 160, 164, 63, 156, 122, 60, 41, 194, 227, 143, 238, 110, 71, 16, 94, 202, 25, 117, 135, 90, 183, 113, 98, 0, 123, 173, 144, 23, 190, 196, 18, 4, 38, 184, 252, 54, 5, 91, 241, 140, 9, 218, 211, 229, 78, 141, 19, 69, 129, 2, 148, 74, 221, 157, 126, 97, 119, 206, 27, 36, 255, 112, 168, 205, 127, 201, 93, 6, 24})[ar[0] & 0xFF];
      // The low byte of c ^ b minus the salt is wrapped into 0 to 255. For example, 10 − 30 = −20
      // becomes 236.
      int m1 = ((c ^ b) & 0xFF) - salt;
      if (m1 < 0) {
        m1 += 0x100;
      }
      // The second key uses bits 8 to 15 of c ^ b with the same salt and the same wrap.
      int m2 = (((c ^ b) & 0xFFFF) >>> 8) - salt;
      if (m2 < 0) {
        m2 += 0x100;
      }
      // Even positions use m1 and odd positions use m2, so the two streams alternate character by
      // character.
      for (int i = 0; i < ar.length; i++) {
        if (i % 2 == 0) {
          (ar)[i] = (char) (ar[i] ^ m1);
          // Each key is rotated right by 3 within 8 bits and XOR-ed with the just-decoded
          // character, so every position depends on all earlier ones at the same parity.
          m1 = ((ar[i] ^ (m1 >>> 3 | m1 << 5)) & 0xFF);
        } else {
          (ar)[i] = (char) (ar[i] ^ m2);
          m2 = ((ar[i] ^ (m2 >>> 3 | m2 << 5)) & 0xFF);
        }
      }
      // Storing the result means later calls with the same index return the cached string without
      // decoding again.
      DECODED_STRINGS[index] = (new String(ar)).intern();
    }
    return DECODED_STRINGS[index];
  }

  /**
   * T is inferred as RuntimeException at each call site, so checked throwables pass through
   * without a throws clause. The unused return type lets callers write "throw rethrow(...)", which
   * satisfies the compiler's return checks.
   */
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }
}
