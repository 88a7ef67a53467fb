/*
 * Provides static BigInteger helpers: a random value between two bounds, a routine that turns a
 * modulus and a value into int word arrays and builds a BigInteger from them, a boolean test of a
 * value against a modulus, and random non-negative integers of a given bit count. Nearly every
 * call goes through reflection: Reflect.method turns a numeric id plus the caller's key into a
 * Method, and call invokes it. Each public method takes a key, or its parts, and passes it to
 * every lookup and to decryptString, so the chosen branch and resolved methods depend on it.
 * Branches also read FlowFlags values at entry, and any Throwable is rethrown unchecked through
 * sneakyThrow.
 */
package com.jetbrains.crypto2;

import com.intellij.ide.support.ArraySink;
import com.jetbrains.codeWithMe.model.Reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

// BigInteger helpers whose calls are resolved at runtime from numeric ids.
public final class PrimeGenerator {
  /**
   * Filled in the static initializer, together with TWO, THREE and FOUR, by invoking the same
   * resolved static method with the long arguments 0, 1, 2 and 3 in that order.
   */
  public static final BigInteger ONE;
  public static final BigInteger TWO;
  public static final BigInteger THREE;
  private static final BigInteger FOUR;
  /**
   * Parsed in base 16 from a string that decryptString returns, so it is set only after the string
   * tables exist.
   */
  private static final BigInteger modulus;
  /**
   * Read as an Integer from the object that the resolved static method returns for the argument
   * 743; the call that reads it takes no arguments.
   */
  private static final int certainty;
  /**
   * Eight encoded entries built by the static loop; decryptString decodes an entry on first use
   * and never writes back to this array.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings, with the same eight slots; a null slot means the entry has
   * not been decoded yet.
   */
  private static final String[] decryptedStrings;

  static {
    try {
      // Passed unchanged to every Reflect lookup in this block, and cast to int as the key
      // argument of decryptString.
      long key = 1399264410437L;
      String[] strings = new String[8];
      int count = 0;
      String encoded = "";
      int encodedLength = ""
          .length();
      // Length of the first chunk; after each chunk, the character that follows it gives the next
      // chunk's length.
      char chunkLength = '#';
      // Starts at -1 because each pass first increments it, which steps over the length character
      // that precedes the chunk.
      int offset = -1;
      int xorKey = 19;
      boolean lastPart = false;
      // Decodes the length-prefixed string table, first part with key 19, second with key 83.
      while (true) {
        offset++;
        char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
        int position = 0;
        do {
          int mask;
          // Each character is XORed with xorKey XOR a mask, and the mask repeats with period 7 by
          // position. For example, position 9 uses the case-2 mask, so with xorKey 19 it is XORed
          // with 19 ^ 63.
          switch (position % 7) {
            case 0:
              mask = 21;
              break;
            case 1:
              mask = 13;
              break;
            case 2:
              mask = 63;
              break;
            case 3:
              mask = 56;
              break;
            case 4:
              mask = 110;
              break;
            case 5:
              mask = 53;
              break;
            default:
              mask = 16;
              break;
          }
          chars[position] = (char) (chars[position] ^ (xorKey ^ mask));
          position++;
        } while (position < chars.length);
        // count indexes the eight-slot array, so the two parts together must hold no more than
        // eight chunks.
        strings[count++] = new String(chars).intern();
        // While input remains, the character at the new offset becomes the next chunk length; the
        // continue then skips over that character.
        if ((offset += chunkLength) < encodedLength) {
          chunkLength = encoded.charAt(offset);
          continue;
        }
        // When the first part runs out, the loop switches to a second part decoded with xorKey 83,
        // and it stops after that part is used up.
        if (lastPart)
          break;
        encoded = "";
        encodedLength = ""
            .length();
        chunkLength = '\u001c';
        offset = -1;
        xorKey = 83;
        lastPart = true;
      }
      // The tables are assigned only after the loop ends, so decryptString must not run before
      // this point.
      encryptedStrings = strings;
      decryptedStrings = new String[8];
      ONE = (BigInteger) call(null, Reflect.args(0L), Reflect.method(8682721508632813175L, key));
      TWO = (BigInteger) call(null, Reflect.args(1L), Reflect.method(8682721508632813175L, key));
      THREE = (BigInteger) call(null, Reflect.args(2L), Reflect.method(8682721508632813175L, key));
      FOUR = (BigInteger) call(null, Reflect.args(3L), Reflect.method(8682721508632813175L, key));
      // The first two arguments are folded together with the key inside decryptString to pick a
      // table slot, which must fall between 0 and 7.
      modulus = new BigInteger(decryptString(894945960 - 11865, -894945960 - 267, (int) key), 16);
      Object source = call(null, Reflect.args(743L), Reflect.method(8682721508632813175L, key));
      certainty = (Integer) call(source, Reflect.noArgs(), Reflect.method(8656545076229693556L, key));
    } catch (Throwable thrown) {
      // Turns any failure, including a failed reflective lookup, into an unchecked throw, so
      // loading the class fails.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Draws a value bounded by min and max using random. The key is split into a byte and two ints
   * across the parameter list and joined again on the first line.
   */
  public static BigInteger randomInRange(byte keyHigh, BigInteger min, int keyMiddle, BigInteger max, int keyLow, SecureRandom random) {
    try {
      // Puts keyHigh in bits 56 to 63, the 32 bits of keyMiddle in bits 24 to 55, and the low 24
      // bits of keyLow in bits 0 to 23. For example, parts 1, 2 and 3 give 0x0100000002000003.
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      // XOR with zero leaves the key unchanged. The three parts split back out of it match the
      // byte, int, int layout that the shifted-range call below expects.
      long innerKey = key ^ 0L;
      int innerHigh = (int) (innerKey >>> 56);
      int innerMiddle = (int) (innerKey << 8 >>> 32);
      int innerLow = (int) (innerKey << 40 >>> 40);
      // Passed as the long argument to the random-value method, which takes the same (int,
      // SecureRandom, long) argument layout as randomBigInteger.
      long randomKey = key ^ 0x5b62a7331b52L;
      int flag = FlowFlags.primary();
      // Result of comparing min with max through the resolved method; the checks below read its
      // sign.
      int comparison = (Integer) call(min, Reflect.args(max), Reflect.method(2462113138337140686L, key));
      int lowBits;
      int highBits;
      checked: {
        bounds: {
          lower: {
            lowBits = comparison;
            highBits = flag;
            // A keyLow of zero or below skips every bound check and goes straight to the setup
            // that follows.
            if (keyLow <= 0)
              break checked;
            if (highBits != 0)
              break bounds;
            if (lowBits < 0)
              break lower;
            // With flag 0 and a comparison that is not negative: equal bounds return min at once,
            // and min above max throws.
            if (comparison <= 0)
              return min;
            throw new IllegalArgumentException(decryptString(1574150700 + 9236, -1574150700 - 12155, (int) key));
          }
          // Reached when the comparison is negative: it measures min with the resolved method, and
          // the result is compared with half of max's measure below.
          lowBits = (Integer) call(min, Reflect.noArgs(), Reflect.method(2461810019995728508L, key));
        }
        highBits = flag;
      }
      setup: {
        direct: {
          if (keyHigh >= 0) {
            if (highBits != 0)
              break setup;
            highBits = (Integer) call(max, Reflect.noArgs(), Reflect.method(2461810019995728508L, key));
          }
          // Picks the direct draw unless min's measure is more than half of max's. For example,
          // measures 100 and 120 give 100 > 60, so the code draws from zero up to max minus min
          // and adds min.
          if (lowBits <= highBits / 2)
            break direct;
          // Large lower bound: draw from the shifted range instead.
          byte nestedHigh = (byte) innerHigh;
          Object zero = Reflect.field(2697681716565504213L, key).get(null);
          Object difference = call(max, Reflect.args(min), Reflect.method(2698112264597946475L, key));
          Object shifted = call(null, Reflect.args(nestedHigh, zero, innerMiddle, difference, innerLow, random), Reflect.method(2698195714032950384L, key));
          return (BigInteger) call(shifted, Reflect.args(min), Reflect.method(2461861412410819109L, key));
        }
        // The direct path resets the value to 0, so on that path the attempt counter starts at
        // zero.
        lowBits = 0;
      }
      int attempts = lowBits;
      retry: while (true) {
        Object bits = null;
        boolean exhausted;
        // Below 1000 attempts it measures max again and draws a candidate of that size; from 1000
        // on, it falls through to the bounded-offset path.
        if (attempts < 1000) {
          bits = call(max, Reflect.noArgs(), Reflect.method(2461810019995728508L, key));
          exhausted = false;
        } else {
          exhausted = true;
        }
        while (true) {
          int count;
          pick: {
            if (!exhausted) {
              int bitCount = (Integer) bits;
              BigInteger candidate = (BigInteger) call(null, Reflect.args(bitCount, random, randomKey), Reflect.method(2697756646017998023L, key));
              int state;
              next: {
                rejected: {
                  state = flag;
                  if (keyHigh < 0)
                    break next;
                  if (state != 0)
                    break rejected;
                  count = (Integer) call(candidate, Reflect.args(min), Reflect.method(2462113138337140686L, key));
                  if (flag != 0)
                    break pick;
                  // A candidate is kept only when it compares not below min and not above max.
                  // Otherwise the attempt is counted and the outer loop draws again.
                  if (count >= 0) {
                    BigInteger accepted = candidate;
                    if (flag != 0)
                      return accepted;
                    int upper = (Integer) call(accepted, Reflect.args(max), Reflect.method(2462113138337140686L, key));
                    if (upper <= 0)
                      return candidate;
                  }
                  attempts++;
                  break rejected;
                }
                state = flag;
              }
              if (state != 0) {
                exhausted = true;
                continue;
              }
              continue retry;
            }
            // Fallback: it takes max minus min and draws an offset sized one less than the measure
            // of that difference, then adds min to the offset.
            bits = call(max, Reflect.args(min), Reflect.method(2698112264597946475L, key));
            if (keyLow < 0) {
              exhausted = false;
              continue;
            }
            count = ((Integer) call(bits, Reflect.noArgs(), Reflect.method(2461810019995728508L, key))).intValue() - 1;
          }
          Object offset = call(null, Reflect.args(count, random, randomKey), Reflect.method(2697756646017998023L, key));
          return (BigInteger) call(offset, Reflect.args(min), Reflect.method(2461861412410819109L, key));
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Checks m, brings x into a form matched to m, converts both to int word arrays, runs a resolved
   * step over them, and builds the returned BigInteger from the words chosen.
   */
  public static BigInteger modPow(BigInteger m, long key, BigInteger x) {
    try {
      Object value = x;
      // This derived key is split the same way as randomInRange's parameters and passed as the
      // byte and int arguments of the word-conversion calls.
      long wordKey = key ^ 0x55df2b5f41b5L;
      int wordHigh = (int) (wordKey >>> 56);
      int wordMiddle = (int) (wordKey << 8 >>> 32);
      int wordLow = (int) (wordKey << 40 >>> 40);
      long inverseKey = key ^ 0x61ab34d4f6dL;
      long resultKey = key ^ 0x2677a8db78d1L;
      int flag = FlowFlags.secondary();
      int state;
      sized: {
        valueReady: {
          Object reduced;
          reduction: {
            rangeCheck: {
              int gate;
              signCheck: {
                parityDone: {
                  odd: {
                    // A boolean result of the resolved method on m with argument 0. When flag is
                    // non-zero and this is false, the method throws IllegalArgumentException.
                    state = ((Boolean) call(m, Reflect.args(0), Reflect.method(1470766660836315776L, key))).booleanValue() ? 1 : 0;
                    gate = flag;
                    if (key < 0L)
                      break signCheck;
                    if (gate == 0)
                      break parityDone;
                    if (state != 0)
                      break odd;
                    throw new IllegalArgumentException(decryptString(1653448050 + 21137, 1653448050 - 4370, (int) key));
                  }
                  state = (Integer) call(m, Reflect.noArgs(), Reflect.method(1384161533145174197L, key));
                }
                // A positive key with a non-zero flag requires m's Integer measure to equal 1; any
                // other value throws ArithmeticException.
                if (key <= 0L)
                  break rangeCheck;
                gate = flag;
              }
              positive: {
                if (gate == 0)
                  break rangeCheck;
                if (state == 1)
                  break positive;
                throw new ArithmeticException(decryptString(1653448050 + 21134, 1653448050 - 880, (int) key));
              }
              reduced = value;
              // The value is replaced by the result of the resolved call with m when its first
              // measure is negative, or when its second measure exceeds m's. Otherwise x is used
              // as given.
              if (key > 0L) {
                if (flag == 0)
                  break reduction;
                reduced = call(reduced, Reflect.noArgs(), Reflect.method(1384161533145174197L, key));
              }
              state = (Integer) reduced;
            }
            modulo: {
              if (key > 0L) {
                if (state < 0)
                  break modulo;
                state = (Integer) call(value, Reflect.noArgs(), Reflect.method(1470541499028048958L, key));
              }
              if (flag == 0)
                break sized;
              int modulusBits = (Integer) call(m, Reflect.noArgs(), Reflect.method(1470541499028048958L, key));
              if (state > modulusBits)
                break modulo;
              break valueReady;
            }
            reduced = (BigInteger) call(value, Reflect.args(m), Reflect.method(1471186895151245310L, key));
          }
          value = reduced;
        }
        // m's measure becomes the size argument for converting both m and the value into word
        // arrays.
        state = (Integer) call(m, Reflect.noArgs(), Reflect.method(1470541499028048958L, key));
      }
      int bits = state;
      int[] modulusWords = (int[]) call(null, Reflect.args(bits, (byte) wordHigh, m, wordMiddle, wordLow), Reflect.method(1383805781284680948L, key));
      int[] valueWords = (int[]) call(null, Reflect.args(bits, (byte) wordHigh, value, wordMiddle, wordLow), Reflect.method(1383805781284680948L, key));
      int length = modulusWords.length;
      // A work array sized to the modulus word count; it becomes the result words when the
      // resolved step succeeds.
      int[] inverse = (int[]) call(null, Reflect.args(length), Reflect.method(1383886832080810829L, key));
      int resultLength;
      int[] resultWords;
      computed: {
        invertible: {
          resultLength = 0;
          resultWords = modulusWords;
          // For a key of zero or below, or a zero flag, the step is skipped and the result is
          // built from the modulus words with length 0.
          if (key <= 0L || flag == 0)
            break computed;
          int status = (Integer) call(null, Reflect.args(resultWords, valueWords, inverseKey, inverse), Reflect.method(1383559882132162218L, key));
          // A status of 0 from the step throws ArithmeticException; any other status uses the work
          // array and its full length.
          if (resultLength != status)
            break invertible;
          throw new ArithmeticException(decryptString(1653448050 + 21135, -1653448050 - 22292, (int) key));
        }
        resultLength = length;
        resultWords = inverse;
      }
      BigInteger result = (BigInteger) call(null, Reflect.args(resultLength, resultKey, resultWords), Reflect.method(1383489104511854173L, key));
      // Returns directly when the key is not negative and the flag is non-zero. Otherwise it
      // passes a new int array to ArraySink (size 2 for a non-negative key, otherwise the flag
      // value) before returning the same result.
      int size = flag;
      if (key >= 0L) {
        if (size != 0)
          return result;
        size = 2;
      }
      ArraySink.accept(new int[size]);
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs the same checks and reduction of x against m as the word-array routine above, but with
   * the sense of the flag tests reversed. It then returns true early when one resolved test holds,
   * and otherwise compares word forms of m and the value.
   */
  public static boolean passesPrimeTest(long key, BigInteger m, BigInteger x) {
    try {
      Object value = x;
      long wordKey = key ^ 0x2dee8d4011c3L;
      int wordHigh = (int) (wordKey >>> 56);
      int wordMiddle = (int) (wordKey << 8 >>> 32);
      int wordLow = (int) (wordKey << 40 >>> 40);
      long compareKey = key ^ 0x7d57c7152054L;
      int flag = FlowFlags.primary();
      int state;
      int gate;
      checked: {
        tested: {
          valueReady: {
            Object reduced;
            reduction: {
              rangeCheck: {
                int sign;
                signCheck: {
                  parityDone: {
                    odd: {
                      // Here the validity checks on m run only when flag is 0, the reverse of the
                      // word-array routine, which runs them when its flag is non-zero.
                      state = ((Boolean) call(m, Reflect.args(0), Reflect.method(4908728215381312246L, key))).booleanValue() ? 1 : 0;
                      sign = flag;
                      if (key < 0L)
                        break signCheck;
                      if (sign != 0)
                        break parityDone;
                      if (state != 0)
                        break odd;
                      throw new IllegalArgumentException(decryptString(-997049490 - -25858, 997049490 - (char) -16185, (int) key));
                    }
                    state = (Integer) call(m, Reflect.noArgs(), Reflect.method(4846998708266434755L, key));
                  }
                  if (key < 0L)
                    break rangeCheck;
                  sign = flag;
                }
                positive: {
                  if (sign != 0)
                    break rangeCheck;
                  if (state == 1)
                    break positive;
                  throw new ArithmeticException(decryptString(-997049490 - -25859, 997049490 - 32348, (int) key));
                }
                reduced = value;
                if (key >= 0L) {
                  if (flag != 0)
                    break reduction;
                  reduced = call(reduced, Reflect.noArgs(), Reflect.method(4846998708266434755L, key));
                }
                state = (Integer) reduced;
              }
              modulo: {
                if (key > 0L) {
                  if (state < 0)
                    break modulo;
                  state = (Integer) call(value, Reflect.noArgs(), Reflect.method(4908379894378323016L, key));
                }
                gate = flag;
                if (key <= 0L)
                  break checked;
                if (gate != 0)
                  break tested;
                int modulusBits = (Integer) call(m, Reflect.noArgs(), Reflect.method(4908379894378323016L, key));
                if (state > modulusBits)
                  break modulo;
                break valueReady;
              }
              reduced = (BigInteger) call(value, Reflect.args(m), Reflect.method(4908022673401739144L, key));
            }
            value = reduced;
          }
          // A boolean test of the reduced value against a static field that is resolved by id.
          // When flag is 0, a true result returns true without building any word arrays.
          state = ((Boolean) call(value, Reflect.args(Reflect.field(4846560387595604772L, key).get(null)), Reflect.method(4907926083686828792L, key))).booleanValue() ? 1 : 0;
        }
        gate = flag;
      }
      sized: {
        notOne: {
          if (gate != 0)
            break sized;
          if (state == 0)
            break notOne;
          return true;
        }
        // m's measure sizes both word conversions, which use parts taken from a key XORed with a
        // different constant than in the word-array routine.
        state = (Integer) call(m, Reflect.noArgs(), Reflect.method(4908379894378323016L, key));
      }
      int bits = state;
      int[] modulusWords = (int[]) call(null, Reflect.args(bits, (byte) wordHigh, m, wordMiddle, wordLow), Reflect.method(4846502356353131650L, key));
      int[] valueWords = (int[]) call(null, Reflect.args(bits, (byte) wordHigh, value, wordMiddle, wordLow), Reflect.method(4846502356353131650L, key));
      // The final answer comes from a resolved method that receives both word arrays and its own
      // derived key.
      return (Boolean) call(null, Reflect.args(modulusWords, compareKey, valueWords), Reflect.method(4846589860368488317L, key));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the result from big-endian bytes with signum 1, so it is never negative; the bytes come
   * from a call whose (long, int, SecureRandom) argument layout matches randomBytes.
   */
  public static BigInteger randomBigInteger(int bitLength, SecureRandom random, long key) {
    try {
      byte[] bytes = (byte[]) call(null, Reflect.args(key ^ 0x1dc2c3e6194eL, bitLength, random), Reflect.method(4477360650879976124L, key));
      return new BigInteger(1, bytes);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Fills a byte array from random and masks its first byte. The array length depends on the key
   * sign and the flag as well as on bitLength.
   */
  private static byte[] randomBytes(long key, int bitLength, SecureRandom random) throws IllegalArgumentException {
    try {
      int flag = FlowFlags.secondary();
      int length;
      sized: {
        int divisor;
        divide: {
          valid: {
            length = bitLength;
            // A negative key, or a zero flag, leaves the length equal to bitLength. Only a
            // non-negative key with a non-zero flag rounds up to whole bytes.
            if (key < 0L)
              break sized;
            divisor = 1;
            if (flag == 0)
              break divide;
            // On the rounding path a bitLength below 1 throws IllegalArgumentException before any
            // array is made.
            if (length >= divisor)
              break valid;
            throw new IllegalArgumentException(decryptString(956679930 + (char) -672, -956679930 + -(char) -12606, (int) key));
          }
          // Rounds up to whole bytes: for example, 13 bits gives (13 + 7) / 8 = 2 bytes.
          length = bitLength + 7;
          divisor = 8;
        }
        length /= divisor;
      }
      int byteCount = length;
      byte[] bytes = new byte[byteCount];
      call(random, Reflect.args(bytes), Reflect.method(2835672432750844980L, key));
      // Clears the surplus high bits of the first byte.
      bytes[0] &= (byte) (255 >>> 8 * byteCount - bitLength);
      return bytes;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Static targets pass null. The invoked method's own exception is unwrapped and rethrown, so
   * callers see it instead of the reflection wrapper.
   */
  private static Object call(Object target, Object[] arguments, Method method) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Returns table entry number (id ^ key ^ 0xffffe70d) & 0xffff. The result must land in 0 to 7,
   * and it is decoded once and then served from the cache.
   */
  private static String decryptString(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffffe70d) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      // The low byte of the first encoded character picks the shift that both rolling keys
      // subtract.
      switch (chars[0] & 0xff) {
        case 0: shift = 93; break;
        case 1: shift = 234; break;
        case 2: shift = 103; break;
        case 3: shift = 210; break;
        case 4: shift = 232; break;
        case 5: shift = 243; break;
        case 6: shift = 34; break;
        case 7: shift = 65; break;
        case 8: shift = 206; break;
        case 9: shift = 137; break;
        case 10: shift = 229; break;
        case 11: shift = 249; break;
        case 12: shift = 27; break;
        case 13: shift = 26; break;
        case 14: shift = 116; break;
        case 15: shift = 166; break;
        case 16: shift = 197; break;
        case 17: shift = 168; break;
        case 18: shift = 178; break;
        case 19: shift = 200; break;
        case 20: shift = 141; break;
        case 21: shift = 40; break;
        case 22: shift = 132; break;
        case 23: shift = 23; break;
        case 24: shift = 81; break;
        case 25: shift = 204; break;
        case 26: shift = 150; break;
        case 27: shift = 159; break;
        case 28: shift = 145; break;
        case 29: shift = 101; break;
        case 30: shift = 173; break;
        case 31: shift = 47; break;
        case 32: shift = 96; break;
        case 33: shift = 18; break;
        case 34: shift = 59; break;
        case 35: shift = 181; break;
        case 36: shift = 241; break;
        case 37: shift = 236; break;
        case 38: shift = 124; break;
        case 39: shift = 55; break;
        case 40: shift = 35; break;
        case 41: shift = 7; break;
        case 42: shift = 142; break;
        case 43: shift = 144; break;
        case 44: shift = 184; break;
        case 45: shift = 205; break;
        case 46: shift = 84; break;
        case 47: shift = 183; break;
        case 48: shift = 225; break;
        case 49: shift = 122; break;
        case 50: shift = 2; break;
        case 51: shift = 222; break;
        case 52: shift = 189; break;
        case 53: shift = 82; break;
        case 54: shift = 202; break;
        case 55: shift = 14; break;
        case 56: shift = 16; break;
        case 57: shift = 17; break;
        case 58: shift = 149; break;
        case 59: shift = 119; break;
        case 60: shift = 109; break;
        case 61: shift = 255; break;
        case 62: shift = 69; break;
        case 63: shift = 60; break;
        case 64: shift = 162; break;
        case 65: shift = 13; break;
        case 66: shift = 192; break;
        case 67: shift = 88; break;
        case 68: shift = 121; break;
        case 69: shift = 164; break;
        case 70: shift = 85; break;
        case 71: shift = 201; break;
        case 72: shift = 83; break;
        case 73: shift = 175; break;
        case 74: shift = 163; break;
        case 75: shift = 33; break;
        case 76: shift = 48; break;
        case 77: shift = 76; break;
        case 78: shift = 3; break;
        case 79: shift = 239; break;
        case 80: shift = 203; break;
        case 81: shift = 247; break;
        case 82: shift = 89; break;
        case 83: shift = 80; break;
        case 84: shift = 250; break;
        case 85: shift = 152; break;
        case 86: shift = 235; break;
        case 87: shift = 171; break;
        case 88: shift = 131; break;
        case 89: shift = 251; break;
        case 90: shift = 156; break;
        case 91: shift = 97; break;
        case 92: shift = 67; break;
        case 93: shift = 215; break;
        case 94: shift = 207; break;
        case 95: shift = 129; break;
        case 96: shift = 87; break;
        case 97: shift = 148; break;
        case 98: shift = 245; break;
        case 99: shift = 24; break;
        case 100: shift = 170; break;
        case 101: shift = 4; break;
        case 102: shift = 231; break;
        case 103: shift = 53; break;
        case 104: shift = 90; break;
        case 105: shift = 106; break;
        case 106: shift = 58; break;
        case 107: shift = 224; break;
        case 108: shift = 188; break;
        case 109: shift = 211; break;
        case 110: shift = 136; break;
        case 111: shift = 5; break;
        case 112: shift = 199; break;
        case 113: shift = 190; break;
        case 114: shift = 128; break;
        case 115: shift = 123; break;
        case 116: shift = 213; break;
        case 117: shift = 91; break;
        case 118: shift = 66; break;
        case 119: shift = 41; break;
        case 120: shift = 42; break;
        case 121: shift = 147; break;
        case 122: shift = 104; break;
        case 123: shift = 187; break;
        case 124: shift = 68; break;
        case 125: shift = 127; break;
        case 126: shift = 79; break;
        case 127: shift = 6; break;
        case 128: shift = 194; break;
        case 129: shift = 135; break;
        case 130: shift = 160; break;
        case 131: shift = 158; break;
        case 132: shift = 118; break;
        case 133: shift = 74; break;
        case 134: shift = 44; break;
        case 135: shift = 221; break;
        case 136: shift = 134; break;
        case 137: shift = 193; break;
        case 138: shift = 217; break;
        case 139: shift = 30; break;
        case 140: shift = 155; break;
        case 141: shift = 28; break;
        case 142: shift = 57; break;
        case 143: shift = 177; break;
        case 144: shift = 198; break;
        case 145: shift = 212; break;
        case 146: shift = 61; break;
        case 147: shift = 70; break;
        case 148: shift = 230; break;
        case 149: shift = 252; break;
        case 150: shift = 98; break;
        case 151: shift = 172; break;
        case 152: shift = 110; break;
        case 153: shift = 228; break;
        case 154: shift = 46; break;
        case 155: shift = 167; break;
        case 156: shift = 78; break;
        case 157: shift = 227; break;
        case 158: shift = 233; break;
        case 159: shift = 10; break;
        case 160: shift = 253; break;
        case 161: shift = 21; break;
        case 162: shift = 20; break;
        case 163: shift = 182; break;
        case 164: shift = 9; break;
        case 165: shift = 95; break;
        case 166: shift = 31; break;
        case 167: shift = 56; break;
        case 168: shift = 157; break;
        case 169: shift = 111; break;
        case 170: shift = 146; break;
        case 171: shift = 196; break;
        case 172: shift = 226; break;
        case 173: shift = 179; break;
        case 174: shift = 219; break;
        case 175: shift = 244; break;
        case 176: shift = 161; break;
        case 177: shift = 248; break;
        case 178: shift = 126; break;
        case 179: shift = 112; break;
        case 180: shift = 94; break;
        case 181: shift = 117; break;
        case 182: shift = 139; break;
        case 183: shift = 25; break;
        case 184: shift = 75; break;
        case 185: shift = 125; break;
        case 186: shift = 220; break;
        case 187: shift = 208; break;
        case 188: shift = 238; break;
        case 189: shift = 0; break;
        case 190: shift = 63; break;
        case 191: shift = 218; break;
        case 192: shift = 51; break;
        case 193: shift = 138; break;
        case 194: shift = 71; break;
        case 195: shift = 99; break;
        case 196: shift = 72; break;
        case 197: shift = 50; break;
        case 198: shift = 11; break;
        case 199: shift = 64; break;
        case 200: shift = 36; break;
        case 201: shift = 174; break;
        case 202: shift = 92; break;
        case 203: shift = 29; break;
        case 204: shift = 38; break;
        case 205: shift = 169; break;
        case 206: shift = 105; break;
        case 207: shift = 151; break;
        case 208: shift = 186; break;
        case 209: shift = 223; break;
        case 210: shift = 62; break;
        case 211: shift = 180; break;
        case 212: shift = 73; break;
        case 213: shift = 43; break;
        case 214: shift = 22; break;
        case 215: shift = 191; break;
        case 216: shift = 107; break;
        case 217: shift = 216; break;
        case 218: shift = 185; break;
        case 219: shift = 209; break;
        case 220: shift = 143; break;
        case 221: shift = 86; break;
        case 222: shift = 15; break;
        case 223: shift = 102; break;
        case 224: shift = 214; break;
        case 225: shift = 19; break;
        case 226: shift = 37; break;
        case 227: shift = 45; break;
        case 228: shift = 77; break;
        case 229: shift = 120; break;
        case 230: shift = 153; break;
        case 231: shift = 1; break;
        case 232: shift = 100; break;
        case 233: shift = 8; break;
        case 234: shift = 154; break;
        case 235: shift = 49; break;
        case 236: shift = 12; break;
        case 237: shift = 114; break;
        case 238: shift = 254; break;
        case 239: shift = 176; break;
        case 240: shift = 115; break;
        case 241: shift = 133; break;
        case 242: shift = 240; break;
        case 243: shift = 246; break;
        case 244: shift = 130; break;
        case 245: shift = 52; break;
        case 246: shift = 237; break;
        case 247: shift = 165; break;
        case 248: shift = 54; break;
        case 249: shift = 108; break;
        case 250: shift = 39; break;
        case 251: shift = 140; break;
        case 252: shift = 32; break;
        case 253: shift = 242; break;
        case 254: shift = 195; break;
        default: shift = 113; break;
      }
      // The low byte of seed ^ key, minus the shift and wrapped into 0 to 255, seeds the even key;
      // the next byte up seeds the odd key. For example, a low byte of 16 with shift 34 gives -18,
      // which wraps to 238.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0)
        evenKey += 256;
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0)
        oddKey += 256;
      // Even and odd positions use separate rolling keys.
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ evenKey);
          // The key is rotated right by 3 within 8 bits, then XORed with the character just
          // decoded, so each output depends on every earlier character in the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The decoded value is interned and stored, so later calls with the same slot return the
      // same String instance.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  /**
   * T is inferred as an unchecked type at each call site, so checked throwables pass up without a
   * throws clause. Because it never returns, callers can write throw sneakyThrow(...) to end the
   * method.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
