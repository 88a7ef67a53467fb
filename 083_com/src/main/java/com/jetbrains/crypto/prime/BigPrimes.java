/*
 * Runs a round-based primality check on a BigInteger candidate, which the Javadoc calls
 * Rabin-Miller, where every arithmetic step is a reflective call looked up through
 * ReflectionHelper by a numeric id and a key. The outcome comes back as a LicenseUtil built by one
 * of several reflectively resolved static methods. The static initializer first unmasks chunks
 * into encodedStrings and then builds three BigInteger constants. decryptString later decodes
 * entries of encodedStrings on demand into the decodedStrings cache for exception messages.
 * generatePrime checks its inputs, derives the values each round needs from the candidate, and
 * then runs up to certainty rounds, each of which either passes and moves on or returns a result
 * at once.
 */
package com.jetbrains.crypto.prime;

import com.intellij.ide.cache.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Primes.
 */
public abstract class BigPrimes {

  /**
   * Assigned once in the static initializer from a reflectively resolved static method called with
   * the long 1L; the next two fields follow the same pattern with 2L and 3L.
   */
  private static final BigInteger ONE;
  private static final BigInteger TWO;
  private static final BigInteger THREE;

  /**
   * Holds the four masked strings unpacked by the static initializer; decryptString reads an entry
   * by slot and never changes it.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings: a null slot means that entry has not been decoded yet,
   * and decryptString fills it on first use and then returns the stored copy.
   */
  private static final String[] decodedStrings;

  static {
    try {
      // Passed as the second argument to every ReflectionHelper.method lookup in this initializer,
      // so all three constants resolve against the same key.
      long key = 91599306845619L;
      // encoded strings: two blobs of length-prefixed chunks, each chunk xor-masked
      String[] strings = new String[4];
      // Next free slot in strings; each unmasked chunk takes exactly one slot, across both blobs.
      int count = 0;
      String blob = "";
      int blobLength = "".length();
      // The first chunk of the first blob has no length prefix and uses this starting length of 9;
      // later chunk lengths are read from the char that follows each chunk.
      int chunkLength = '\t';
      // Blob-wide part of the mask: 64 for the first blob and 79 for the second, combined with the
      // per-position mask below.
      int xorKey = 64;
      boolean lastBlob = false;
      // Starts at -1 so that the pre-increment on the next line begins the first chunk at index 0.
      int position = -1;
      while (true) {
        // Java evaluates the arguments left to right, so ++position takes effect before position +
        // chunkLength is computed, and the chunk is the chunkLength chars starting one past the
        // previous prefix char.
        char[] chars = blob.substring(++position, position + chunkLength).toCharArray();
        int i = 0;
        // The do-while indexes chars[0] before its test, so every chunk must hold at least one
        // char.
        do {
          int mask;
          // The per-position mask cycles with period 7, so index 7 reuses the case 0 value, index
          // 8 the case 1 value, and so on; the char is then xored with xorKey combined with that
          // mask.
          switch (i % 7) {
            case 0:
              mask = 55;
              break;
            case 1:
              mask = 13;
              break;
            case 2:
              mask = 46;
              break;
            case 3:
              mask = 28;
              break;
            case 4:
              mask = 94;
              break;
            case 5:
              mask = 63;
              break;
            default:
              mask = 34;
              break;
          }
          chars[i] = (char) (chars[i] ^ (xorKey ^ mask));
          i++;
        } while (i < chars.length);
        // Interning makes any later equal string share this instance; count advances so the next
        // chunk lands in the next slot.
        strings[count++] = new String(chars).intern();
        // Moves position onto the char right after the chunk; while that is still inside the blob
        // it is read as the next chunk's length, and the next pass's pre-increment skips over it.
        if ((position += chunkLength) < blobLength) {
          chunkLength = blob.charAt(position);
          continue;
        }
        // The second blob ends the unpacking; without this flag the loop would keep switching
        // blobs forever.
        if (lastBlob) {
          break;
        }
        // Switches to the second blob with a fresh position of -1, a first chunk length of 24 and
        // blob mask 79, and marks it as the last blob so the next exhaustion breaks out.
        blob = "";
        blobLength = "".length();
        chunkLength = '\u0018';
        position = -1;
        xorKey = 79;
        lastBlob = true;
      }
      encodedStrings = strings;
      // Same size as strings with all slots null, so every entry is decoded only when
      // decryptString first asks for it.
      decodedStrings = new String[4];

      // The static method id is resolved with key and invoked with a null receiver, so it must be
      // static; its BigInteger result becomes the constant.
      Object[] args = ReflectionHelper.args(1L);
      Method method = ReflectionHelper.method(7579103445805538566L, key);
      // Unwraps the reflection wrapper so the target's own exception escapes instead of
      // InvocationTargetException; every reflective call in this class repeats this pattern.
      try {
        ONE = (BigInteger) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(2L);
      method = ReflectionHelper.method(7579103445805538566L, key);
      try {
        TWO = (BigInteger) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(3L);
      method = ReflectionHelper.method(7579103445805538566L, key);
      try {
        THREE = (BigInteger) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any Throwable, checked or not, leaves the initializer through rethrow, and writing it as a
      // throw tells the compiler this path ends, so the final fields need no assignment here; the
      // JVM then fails class initialization, wrapping non-Error throwables in
      // ExceptionInInitializerError.
      throw rethrow(thrown);
    }
  }

  /**
   * Rabin-Miller primality test. Checks the number for possible primality.
   *
   * @param candidate the number to check
   * @param random    source of the random test bases
   * @param key       key used to resolve the reflective calls and strings
   * @param certainty number of test rounds, must be at least 1
   * @return the outcome of the test
   */
  public static LicenseUtil generatePrime(BigInteger candidate, SecureRandom random, long key, int certainty) throws Throwable {
    // Both derived keys come from the caller's key by xor with fixed constants: checkKey goes only
    // to the candidate validation call and randomKey only to the per-round base selection call.
    long checkKey = key ^ 0xb994787cf3cL;
    long randomKey = key ^ 0x60636e91b036L;

    Object[] args;
    Method method;

    // the candidate is validated through a reflective call
    args = ReflectionHelper.args(candidate, checkKey, decryptString(286519020 - 17203, 286519020 - 15198, (int) key));
    // The result of this static call is discarded, so it can affect the outcome only by throwing;
    // it runs before the random and certainty checks, so an invalid candidate is reported first.
    method = ReflectionHelper.method(-2210713867441858827L, key);
    try {
      method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // Checked before the loop because random is first used when a base is picked in round one.
    if (random == null) {
      throw new IllegalArgumentException(decryptString(286519020 - 17204, -286519020 - -9629, (int) key));
    }
    // Rejecting values below 1 means the round loop always runs at least once, so the final return
    // is reached only after at least one passing round.
    if (certainty < 1) {
      throw new IllegalArgumentException(decryptString(286519020 - 17201, -286519020 - 2332, (int) key));
    }

    int bitLength;
    args = ReflectionHelper.noArgs();
    method = ReflectionHelper.method(-1760697516595245528L, key);
    try {
      // An int read from the candidate by a no-arg instance call; only its comparison with 2 is
      // used.
      bitLength = (Integer) method.invoke(candidate, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // Short-circuits with the same no-arg static method id that the final return uses after every
    // round passes, so this case produces the same outcome as a full pass.
    if (bitLength == 2) {
      args = ReflectionHelper.noArgs();
      method = ReflectionHelper.method(-2210801053820777142L, key);
      try {
        return (LicenseUtil) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }

    boolean odd;
    args = ReflectionHelper.args(0);
    method = ReflectionHelper.method(-1760834857521758576L, key);
    try {
      // The Boolean from an instance call on candidate with int 0; when it is false the test ends
      // at once.
      odd = (Boolean) method.invoke(candidate, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    if (!odd) {
      // Returns through method id -2211233261918205671L, the same one used when gcd or factor ends
      // a round, here given the static field with id -2211173981816326671L as its argument.
      args = ReflectionHelper.args(ReflectionHelper.field(-2211173981816326671L, key).get(null));
      method = ReflectionHelper.method(-2211233261918205671L, key);
      try {
        return (LicenseUtil) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }

    BigInteger candidateMinusOne;
    // candidateMinusOne and candidateMinusTwo come from the same instance method on candidate,
    // differing only in which static field is passed in.
    args = ReflectionHelper.args(ReflectionHelper.field(-2211000707974965650L, key).get(null));
    method = ReflectionHelper.method(-2269963547462403270L, key);
    try {
      candidateMinusOne = (BigInteger) method.invoke(candidate, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    BigInteger candidateMinusTwo;
    args = ReflectionHelper.args(ReflectionHelper.field(-2211173981816326671L, key).get(null));
    method = ReflectionHelper.method(-2269963547462403270L, key);
    try {
      candidateMinusTwo = (BigInteger) method.invoke(candidate, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int shift;
    args = ReflectionHelper.noArgs();
    // An int from a no-arg call on candidateMinusOne; it bounds the squaring loop below and is
    // passed when oddPart is computed.
    method = ReflectionHelper.method(-2211058912811901869L, key);
    try {
      shift = (Integer) method.invoke(candidateMinusOne, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    BigInteger oddPart;
    args = ReflectionHelper.args(shift);
    method = ReflectionHelper.method(-1760666394414473795L, key);
    try {
      // oddPart is the receiver for nothing later; it is only the second-to-last argument source
      // for x in every round.
      oddPart = (BigInteger) method.invoke(candidateMinusOne, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }

    // Every round either ends in continue, meaning it passed, or returns, so a later round runs
    // only when every earlier one passed.
    for (int round = 0; round < certainty; round++) {
      BigInteger base;
      // The only use of random: a static call given the field with id -2211173981816326671L,
      // randomKey, candidateMinusTwo and random returns this round's base.
      args = ReflectionHelper.args(ReflectionHelper.field(-2211173981816326671L, key).get(null), randomKey, candidateMinusTwo, random);
      method = ReflectionHelper.method(-2270090431843918304L, key);
      try {
        base = (BigInteger) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // a common factor of the base and the candidate proves the candidate composite
      BigInteger gcd;
      args = ReflectionHelper.args(candidate);
      method = ReflectionHelper.method(-2209180295122706359L, key);
      try {
        gcd = (BigInteger) method.invoke(base, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // An int from comparing gcd against the field with id -2211000707974965650L; any positive
      // value ends the whole test with a result built from gcd.
      int gcdOrder;
      args = ReflectionHelper.args(ReflectionHelper.field(-2211000707974965650L, key).get(null));
      method = ReflectionHelper.method(-1760434144598041228L, key);
      try {
        gcdOrder = (Integer) method.invoke(gcd, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (gcdOrder > 0) {
        args = ReflectionHelper.args(gcd);
        method = ReflectionHelper.method(-2211233261918205671L, key);
        try {
          return (LicenseUtil) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      BigInteger x;
      args = ReflectionHelper.args(oddPart, candidate);
      method = ReflectionHelper.method(-1758870793762638377L, key);
      try {
        // x is computed from base with oddPart and candidate through method id
        // -1758870793762638377L, the same id the squaring steps use with the field with id
        // -2211173981816326671L in place of oddPart.
        x = (BigInteger) method.invoke(base, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      boolean isOne;
      args = ReflectionHelper.args(ReflectionHelper.field(-2211000707974965650L, key).get(null));
      method = ReflectionHelper.method(-1760499926487444450L, key);
      try {
        // All equality-style tests in this loop use method id -1760499926487444450L; a match here,
        // or with candidateMinusOne next, passes the round without any squaring.
        isOne = (Boolean) method.invoke(x, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (isOne) {
        continue;
      }
      boolean isMinusOne;
      args = ReflectionHelper.args(candidateMinusOne);
      method = ReflectionHelper.method(-1760499926487444450L, key);
      try {
        isMinusOne = (Boolean) method.invoke(x, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (isMinusOne) {
        continue;
      }

      // repeated squaring; previous keeps the value before the last squaring
      boolean reachedMinusOne = false;
      BigInteger previous = x;
      // Runs at most shift - 1 steps: with shift 3, j takes 1 and 2, so x is replaced twice; with
      // shift 1 or less the body never runs and previous stays the starting x.
      for (int j = 1; j < shift; j++) {
        args = ReflectionHelper.args(ReflectionHelper.field(-2211173981816326671L, key).get(null), candidate);
        method = ReflectionHelper.method(-1758870793762638377L, key);
        try {
          x = (BigInteger) method.invoke(x, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionHelper.args(candidateMinusOne);
        method = ReflectionHelper.method(-1760499926487444450L, key);
        try {
          isMinusOne = (Boolean) method.invoke(x, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Checked before the match against the field with id -2211000707974965650L, so a value
        // matching candidateMinusOne always passes the round.
        if (isMinusOne) {
          reachedMinusOne = true;
          break;
        }
        args = ReflectionHelper.args(ReflectionHelper.field(-2211000707974965650L, key).get(null));
        method = ReflectionHelper.method(-1760499926487444450L, key);
        try {
          isOne = (Boolean) method.invoke(x, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Breaks before the assignment below, so previous still holds the value from the step
        // before the one that matched.
        if (isOne) {
          break;
        }
        // Reached only when neither check matched, so previous always trails x by exactly one step
        // inside the loop.
        previous = x;
      }
      if (reachedMinusOne) {
        continue;
      }

      // At this point x either matched the field with id -2211000707974965650L, when the loop
      // broke, or the loop ran out of steps without any match.
      args = ReflectionHelper.args(ReflectionHelper.field(-2211000707974965650L, key).get(null));
      method = ReflectionHelper.method(-1760499926487444450L, key);
      try {
        isOne = (Boolean) method.invoke(x, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When the loop ran out, one more step is taken: previous becomes x, and then becomes
      // squared unless squared matches the field with id -2211000707974965650L; for example, if
      // squared matches, previous stays the last x.
      if (!isOne) {
        previous = x;
        BigInteger squared;
        args = ReflectionHelper.args(ReflectionHelper.field(-2211173981816326671L, key).get(null), candidate);
        method = ReflectionHelper.method(-1758870793762638377L, key);
        try {
          squared = (BigInteger) method.invoke(x, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        boolean squaredIsOne;
        args = ReflectionHelper.args(ReflectionHelper.field(-2211000707974965650L, key).get(null));
        method = ReflectionHelper.method(-1760499926487444450L, key);
        try {
          squaredIsOne = (Boolean) method.invoke(squared, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!squaredIsOne) {
          previous = squared;
        }
      }

      // Typed Object because it is only used as the receiver of the next reflective call; it comes
      // from previous through the same method id that produced candidateMinusOne.
      Object previousMinusOne;
      args = ReflectionHelper.args(ReflectionHelper.field(-2211000707974965650L, key).get(null));
      method = ReflectionHelper.method(-2269963547462403270L, key);
      try {
        previousMinusOne = method.invoke(previous, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BigInteger factor;
      args = ReflectionHelper.args(candidate);
      method = ReflectionHelper.method(-2209180295122706359L, key);
      try {
        // Uses method id -2209180295122706359L, the same call that produced gcd, here on
        // previousMinusOne with candidate.
        factor = (BigInteger) method.invoke(previousMinusOne, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int factorOrder;
      args = ReflectionHelper.args(ReflectionHelper.field(-2211000707974965650L, key).get(null));
      method = ReflectionHelper.method(-1760434144598041228L, key);
      try {
        factorOrder = (Integer) method.invoke(factor, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A non-positive factorOrder ends the test through the no-arg static method id
      // -2209282645719279715L, which differs from the pass outcome used in the bit-length check
      // and the final return.
      if (factorOrder <= 0) {
        args = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(-2209282645719279715L, key);
        try {
          return (LicenseUtil) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Otherwise the result is built from factor through the same method id used for gcd and for
      // the not-odd case.
      args = ReflectionHelper.args(factor);
      method = ReflectionHelper.method(-2211233261918205671L, key);
      try {
        return (LicenseUtil) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }

    // Reached only when every round ended in continue.
    args = ReflectionHelper.noArgs();
    method = ReflectionHelper.method(-2210801053820777142L, key);
    try {
      return (LicenseUtil) method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * valid becomes true only when number is non-null, the int stored in signum is at least 1 and
   * the int stored in bits is at least 2; every other case, null included, throws
   * IllegalArgumentException.
   */
  private static void checkBits(BigInteger number, long key, String message) throws Throwable {
    boolean valid = false;
    if (number != null) {
      int signum;
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(3406170687567834311L, key);
      try {
        // A no-arg instance call on number; the bits call below runs only when this result is at
        // least 1.
        signum = (Integer) method.invoke(number, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (signum >= 1) {
        int bits;
        args = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(2930916978772820244L, key);
        try {
          bits = (Integer) method.invoke(number, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        valid = bits >= 2;
      }
    }
    if (!valid) {
      // Concatenating with "" means a null message shows up as the text null; the decoded suffix
      // comes from decryptString with the caller's key truncated to int, and casting a negative
      // int to char adds 65536, so (char) -17638 is 47898.
      throw new IllegalArgumentException("" + message + decryptString(1452517740 + (char) -17638, 1452517740 + (char) -31729, (int) key));
    }
  }


  private static java.lang.String decryptString(int index, int key, int keyIndex) {
    // The slot depends on both index and keyIndex: index is xored with keyIndex and 0x4f5a and
    // then cut to its low 16 bits, and only results 0 to 3 address a slot.
    index ^= keyIndex ^ 0x4f5a;
    index &= 0xffff;
    // Decodes a slot only once; later calls return the cached string, so the keys given on later
    // calls no longer affect that slot.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int k1, k2;
      // The low 8 bits of the first encoded char pick a table value; cases 0 to 254 are listed and
      // only 255 falls to the default branch.
      switch (chars[0] & 0xff) {
        case 0: {
          k2 = 175;
          break;
        }
        case 1: {
          k2 = 248;
          break;
        }
        case 2: {
          k2 = 151;
          break;
        }
        case 3: {
          k2 = 120;
          break;
        }
        case 4: {
          k2 = 122;
          break;
        }
        case 5: {
          k2 = 99;
          break;
        }
        case 6: {
          k2 = 78;
          break;
        }
        case 7: {
          k2 = 190;
          break;
        }
        case 8: {
          k2 = 200;
          break;
        }
        case 9: {
          k2 = 43;
          break;
        }
        case 10: {
          k2 = 152;
          break;
        }
        case 11: {
          k2 = 53;
          break;
        }
        case 12: {
          k2 = 93;
          break;
        }
        case 13: {
          k2 = 28;
          break;
        }
        case 14: {
          k2 = 220;
          break;
        }
        case 15: {
          k2 = 45;
          break;
        }
        case 16: {
          k2 = 104;
          break;
        }
        case 17: {
          k2 = 252;
          break;
        }
        case 18: {
          k2 = 108;
          break;
        }
        case 19: {
          k2 = 218;
          break;
        }
        case 20: {
          k2 = 132;
          break;
        }
        case 21: {
          k2 = 221;
          break;
        }
        case 22: {
          k2 = 205;
          break;
        }
        case 23: {
          k2 = 174;
          break;
        }
        case 24: {
          k2 = 155;
          break;
        }
        case 25: {
          k2 = 231;
          break;
        }
        case 26: {
          k2 = 189;
          break;
        }
        case 27: {
          k2 = 67;
          break;
        }
        case 28: {
          k2 = 7;
          break;
        }
        case 29: {
          k2 = 184;
          break;
        }
        case 30: {
          k2 = 125;
          break;
        }
        case 31: {
          k2 = 194;
          break;
        }
        case 32: {
          k2 = 225;
          break;
        }
        case 33: {
          k2 = 76;
          break;
        }
        case 34: {
          k2 = 79;
          break;
        }
        case 35: {
          k2 = 69;
          break;
        }
        case 36: {
          k2 = 34;
          break;
        }
        case 37: {
          k2 = 250;
          break;
        }
        case 38: {
          k2 = 235;
          break;
        }
        case 39: {
          k2 = 126;
          break;
        }
        case 40: {
          k2 = 157;
          break;
        }
        case 41: {
          k2 = 110;
          break;
        }
        case 42: {
          k2 = 247;
          break;
        }
        case 43: {
          k2 = 47;
          break;
        }
        case 44: {
          k2 = 54;
          break;
        }
        case 45: {
          k2 = 49;
          break;
        }
        case 46: {
          k2 = 139;
          break;
        }
        case 47: {
          k2 = 90;
          break;
        }
        case 48: {
          k2 = 142;
          break;
        }
        case 49: {
          k2 = 98;
          break;
        }
        case 50: {
          k2 = 206;
          break;
        }
        case 51: {
          k2 = 134;
          break;
        }
        case 52: {
          k2 = 158;
          break;
        }
        case 53: {
          k2 = 223;
          break;
        }
        case 54: {
          k2 = 199;
          break;
        }
        case 55: {
          k2 = 73;
          break;
        }
        case 56: {
          k2 = 18;
          break;
        }
        case 57: {
          k2 = 179;
          break;
        }
        case 58: {
          k2 = 245;
          break;
        }
        case 59: {
          k2 = 81;
          break;
        }
        case 60: {
          k2 = 160;
          break;
        }
        case 61: {
          k2 = 59;
          break;
        }
        case 62: {
          k2 = 195;
          break;
        }
        case 63: {
          k2 = 63;
          break;
        }
        case 64: {
          k2 = 60;
          break;
        }
        case 65: {
          k2 = 80;
          break;
        }
        case 66: {
          k2 = 213;
          break;
        }
        case 67: {
          k2 = 164;
          break;
        }
        case 68: {
          k2 = 144;
          break;
        }
        case 69: {
          k2 = 240;
          break;
        }
        case 70: {
          k2 = 238;
          break;
        }
        case 71: {
          k2 = 72;
          break;
        }
        case 72: {
          k2 = 253;
          break;
        }
        case 73: {
          k2 = 197;
          break;
        }
        case 74: {
          k2 = 234;
          break;
        }
        case 75: {
          k2 = 243;
          break;
        }
        case 76: {
          k2 = 185;
          break;
        }
        case 77: {
          k2 = 17;
          break;
        }
        case 78: {
          k2 = 2;
          break;
        }
        case 79: {
          k2 = 44;
          break;
        }
        case 80: {
          k2 = 169;
          break;
        }
        case 81: {
          k2 = 88;
          break;
        }
        case 82: {
          k2 = 30;
          break;
        }
        case 83: {
          k2 = 167;
          break;
        }
        case 84: {
          k2 = 9;
          break;
        }
        case 85: {
          k2 = 254;
          break;
        }
        case 86: {
          k2 = 208;
          break;
        }
        case 87: {
          k2 = 121;
          break;
        }
        case 88: {
          k2 = 181;
          break;
        }
        case 89: {
          k2 = 113;
          break;
        }
        case 90: {
          k2 = 192;
          break;
        }
        case 91: {
          k2 = 91;
          break;
        }
        case 92: {
          k2 = 191;
          break;
        }
        case 93: {
          k2 = 130;
          break;
        }
        case 94: {
          k2 = 143;
          break;
        }
        case 95: {
          k2 = 107;
          break;
        }
        case 96: {
          k2 = 6;
          break;
        }
        case 97: {
          k2 = 226;
          break;
        }
        case 98: {
          k2 = 0;
          break;
        }
        case 99: {
          k2 = 111;
          break;
        }
        case 100: {
          k2 = 239;
          break;
        }
        case 101: {
          k2 = 123;
          break;
        }
        case 102: {
          k2 = 119;
          break;
        }
        case 103: {
          k2 = 27;
          break;
        }
        case 104: {
          k2 = 116;
          break;
        }
        case 105: {
          k2 = 202;
          break;
        }
        case 106: {
          k2 = 112;
          break;
        }
        case 107: {
          k2 = 70;
          break;
        }
        case 108: {
          k2 = 224;
          break;
        }
        case 109: {
          k2 = 150;
          break;
        }
        case 110: {
          k2 = 14;
          break;
        }
        case 111: {
          k2 = 236;
          break;
        }
        case 112: {
          k2 = 89;
          break;
        }
        case 113: {
          k2 = 109;
          break;
        }
        case 114: {
          k2 = 198;
          break;
        }
        case 115: {
          k2 = 166;
          break;
        }
        case 116: {
          k2 = 196;
          break;
        }
        case 117: {
          k2 = 10;
          break;
        }
        case 118: {
          k2 = 230;
          break;
        }
        case 119: {
          k2 = 137;
          break;
        }
        case 120: {
          k2 = 176;
          break;
        }
        case 121: {
          k2 = 115;
          break;
        }
        case 122: {
          k2 = 171;
          break;
        }
        case 123: {
          k2 = 180;
          break;
        }
        case 124: {
          k2 = 222;
          break;
        }
        case 125: {
          k2 = 215;
          break;
        }
        case 126: {
          k2 = 62;
          break;
        }
        case 127: {
          k2 = 100;
          break;
        }
        case 128: {
          k2 = 229;
          break;
        }
        case 129: {
          k2 = 97;
          break;
        }
        case 130: {
          k2 = 237;
          break;
        }
        case 131: {
          k2 = 94;
          break;
        }
        case 132: {
          k2 = 156;
          break;
        }
        case 133: {
          k2 = 228;
          break;
        }
        case 134: {
          k2 = 159;
          break;
        }
        case 135: {
          k2 = 133;
          break;
        }
        case 136: {
          k2 = 37;
          break;
        }
        case 137: {
          k2 = 19;
          break;
        }
        case 138: {
          k2 = 209;
          break;
        }
        case 139: {
          k2 = 165;
          break;
        }
        case 140: {
          k2 = 75;
          break;
        }
        case 141: {
          k2 = 39;
          break;
        }
        case 142: {
          k2 = 211;
          break;
        }
        case 143: {
          k2 = 207;
          break;
        }
        case 144: {
          k2 = 77;
          break;
        }
        case 145: {
          k2 = 15;
          break;
        }
        case 146: {
          k2 = 118;
          break;
        }
        case 147: {
          k2 = 57;
          break;
        }
        case 148: {
          k2 = 96;
          break;
        }
        case 149: {
          k2 = 102;
          break;
        }
        case 150: {
          k2 = 204;
          break;
        }
        case 151: {
          k2 = 188;
          break;
        }
        case 152: {
          k2 = 23;
          break;
        }
        case 153: {
          k2 = 85;
          break;
        }
        case 154: {
          k2 = 138;
          break;
        }
        case 155: {
          k2 = 25;
          break;
        }
        case 156: {
          k2 = 251;
          break;
        }
        case 157: {
          k2 = 154;
          break;
        }
        case 158: {
          k2 = 117;
          break;
        }
        case 159: {
          k2 = 24;
          break;
        }
        case 160: {
          k2 = 170;
          break;
        }
        case 161: {
          k2 = 148;
          break;
        }
        case 162: {
          k2 = 86;
          break;
        }
        case 163: {
          k2 = 71;
          break;
        }
        case 164: {
          k2 = 12;
          break;
        }
        case 165: {
          k2 = 35;
          break;
        }
        case 166: {
          k2 = 212;
          break;
        }
        case 167: {
          k2 = 46;
          break;
        }
        case 168: {
          k2 = 22;
          break;
        }
        case 169: {
          k2 = 103;
          break;
        }
        case 170: {
          k2 = 4;
          break;
        }
        case 171: {
          k2 = 56;
          break;
        }
        case 172: {
          k2 = 241;
          break;
        }
        case 173: {
          k2 = 8;
          break;
        }
        case 174: {
          k2 = 168;
          break;
        }
        case 175: {
          k2 = 255;
          break;
        }
        case 176: {
          k2 = 92;
          break;
        }
        case 177: {
          k2 = 187;
          break;
        }
        case 178: {
          k2 = 129;
          break;
        }
        case 179: {
          k2 = 114;
          break;
        }
        case 180: {
          k2 = 21;
          break;
        }
        case 181: {
          k2 = 20;
          break;
        }
        case 182: {
          k2 = 127;
          break;
        }
        case 183: {
          k2 = 183;
          break;
        }
        case 184: {
          k2 = 124;
          break;
        }
        case 185: {
          k2 = 136;
          break;
        }
        case 186: {
          k2 = 68;
          break;
        }
        case 187: {
          k2 = 55;
          break;
        }
        case 188: {
          k2 = 87;
          break;
        }
        case 189: {
          k2 = 216;
          break;
        }
        case 190: {
          k2 = 131;
          break;
        }
        case 191: {
          k2 = 26;
          break;
        }
        case 192: {
          k2 = 186;
          break;
        }
        case 193: {
          k2 = 13;
          break;
        }
        case 194: {
          k2 = 232;
          break;
        }
        case 195: {
          k2 = 162;
          break;
        }
        case 196: {
          k2 = 203;
          break;
        }
        case 197: {
          k2 = 11;
          break;
        }
        case 198: {
          k2 = 82;
          break;
        }
        case 199: {
          k2 = 65;
          break;
        }
        case 200: {
          k2 = 227;
          break;
        }
        case 201: {
          k2 = 38;
          break;
        }
        case 202: {
          k2 = 1;
          break;
        }
        case 203: {
          k2 = 66;
          break;
        }
        case 204: {
          k2 = 233;
          break;
        }
        case 205: {
          k2 = 249;
          break;
        }
        case 206: {
          k2 = 52;
          break;
        }
        case 207: {
          k2 = 101;
          break;
        }
        case 208: {
          k2 = 163;
          break;
        }
        case 209: {
          k2 = 128;
          break;
        }
        case 210: {
          k2 = 161;
          break;
        }
        case 211: {
          k2 = 214;
          break;
        }
        case 212: {
          k2 = 40;
          break;
        }
        case 213: {
          k2 = 147;
          break;
        }
        case 214: {
          k2 = 178;
          break;
        }
        case 215: {
          k2 = 153;
          break;
        }
        case 216: {
          k2 = 32;
          break;
        }
        case 217: {
          k2 = 31;
          break;
        }
        case 218: {
          k2 = 106;
          break;
        }
        case 219: {
          k2 = 140;
          break;
        }
        case 220: {
          k2 = 29;
          break;
        }
        case 221: {
          k2 = 33;
          break;
        }
        case 222: {
          k2 = 242;
          break;
        }
        case 223: {
          k2 = 201;
          break;
        }
        case 224: {
          k2 = 61;
          break;
        }
        case 225: {
          k2 = 172;
          break;
        }
        case 226: {
          k2 = 3;
          break;
        }
        case 227: {
          k2 = 182;
          break;
        }
        case 228: {
          k2 = 50;
          break;
        }
        case 229: {
          k2 = 244;
          break;
        }
        case 230: {
          k2 = 193;
          break;
        }
        case 231: {
          k2 = 84;
          break;
        }
        case 232: {
          k2 = 246;
          break;
        }
        case 233: {
          k2 = 51;
          break;
        }
        case 234: {
          k2 = 173;
          break;
        }
        case 235: {
          k2 = 105;
          break;
        }
        case 236: {
          k2 = 58;
          break;
        }
        case 237: {
          k2 = 217;
          break;
        }
        case 238: {
          k2 = 219;
          break;
        }
        case 239: {
          k2 = 210;
          break;
        }
        case 240: {
          k2 = 135;
          break;
        }
        case 241: {
          k2 = 149;
          break;
        }
        case 242: {
          k2 = 64;
          break;
        }
        case 243: {
          k2 = 41;
          break;
        }
        case 244: {
          k2 = 48;
          break;
        }
        case 245: {
          k2 = 177;
          break;
        }
        case 246: {
          k2 = 36;
          break;
        }
        case 247: {
          k2 = 95;
          break;
        }
        case 248: {
          k2 = 145;
          break;
        }
        case 249: {
          k2 = 16;
          break;
        }
        case 250: {
          k2 = 141;
          break;
        }
        case 251: {
          k2 = 83;
          break;
        }
        case 252: {
          k2 = 146;
          break;
        }
        case 253: {
          k2 = 5;
          break;
        }
        case 254: {
          k2 = 42;
          break;
        }
        default: {
          k2 = 74;
          break;
        }
      }
      // key is reused as scratch: after the xor with keyIndex, its low byte seeds k1 and its
      // second byte seeds k2, each minus the table value and wrapped into 0 to 255.
      key ^= keyIndex;
      k1 = ((key & 0xff) - k2);
      // Wraps a negative difference back into 0 to 255: a low byte of 10 with a table value of 200
      // gives -190, and adding 256 gives k1 = 66.
      k1 = k1 >= 0 ? k1 : k1 + 256;
      k2 = (((key & 0xffff) >>> 8) - k2);
      k2 = k2 >= 0 ? k2 : k2 + 256;
      // Even positions use k1 and odd positions k2, and each key changes after every char it
      // decodes, so every char depends on all earlier decoded chars at the same parity.
      for (int i = 0; i < chars.length; i++) {
        if ((i % 2) == 0) {
          chars[i] ^= k1;
          // Rotates the 8-bit key right by 3 and xors in the decoded char, then masks to 8 bits;
          // for example k1 = 1 rotates to 32 before the xor.
          k1 = ((k1 >>> 3 | k1 << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] ^= k2;
          k2 = ((k2 >>> 3 | k2 << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning lets equal decoded strings share one instance, and the slot is non-null from now
      // on, so this slot is never decoded again.
      decodedStrings[index] = new java.lang.String(chars).intern();
    }
    return decodedStrings[index];
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so nothing is checked at runtime and any Throwable,
    // checked ones included, propagates unchanged; the RuntimeException return type exists only so
    // callers can write throw rethrow(...) and have the compiler treat that path as ending.
    throw (T) thrown;
  }
}
