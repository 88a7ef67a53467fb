/*
 * Builds hash-and-identifier pairs by name and checks signatures over a message. forName compares
 * the name against strings from a lazily decoded table and returns a DigestAlgorithm holding a new
 * hash instance and an ObjectIdentifier read from a static field, or null if nothing matches.
 * verifyDigest hashes the message, runs the signature through a padded asymmetric engine, encodes
 * a HashInfo built from the same hash, and compares the two byte arrays. Most fields and methods
 * are reached through ReflectionHelper using numeric ids plus a caller-supplied key, and many
 * branches also depend on whether Guard.check() returned null. The static initializer must finish
 * before anything runs, because it fills the string table that decodeString reads and stores the
 * five provider objects.
 */
package com.jetbrains.crypto.provider;

import com.intellij.ide.reflect.ReflectionHelper;
import com.jetbrains.crypto.provider.lib.core.asn.NullValue;
import com.jetbrains.crypto.provider.lib.core.asn.ObjectIdentifier;
import com.jetbrains.crypto.provider.lib.core.asn.structures.AlgorithmId;
import com.jetbrains.crypto.provider.lib.core.asn.structures.HashInfo;
import com.jetbrains.crypto.provider.lib.core.primitives.HashFunction;
import com.jetbrains.crypto.provider.lib.core.primitives.digests.FifthHash;
import com.jetbrains.crypto.provider.lib.core.primitives.digests.FirstHash;
import com.jetbrains.crypto.provider.lib.core.primitives.digests.FourthHash;
import com.jetbrains.crypto.provider.lib.core.primitives.digests.SecondHash;
import com.jetbrains.crypto.provider.lib.core.primitives.digests.ThirdHash;
import com.jetbrains.crypto.provider.lib.core.primitives.engines.AsymmetricEngine;
import com.jetbrains.crypto.provider.lib.core.primitives.padding.PaddedEngine;
import com.jetbrains.crypto.provider.lib.core.primitives.params.FieldContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Subclasses implement createSession, and the static initializer stores the provider objects it
 * builds through reflectively resolved static fields.
 */
public abstract class CryptoProvider {

  private static volatile String cachedName;
  public static CryptoProvider sharedInstance;
  public static CryptoProvider secondaryInstance;
  public static CryptoProvider tertiaryInstance;
  public static CryptoProvider cipherInstance;
  public static CryptoProvider defaultInstance;

  /**
   * Packed string table filled once by the static initializer; decodeString reads it by slot
   * index, and the slot must be inside this array.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled decoded copies, one slot per entry of encodedStrings; the same size of 7 keeps
   * the two arrays aligned by index.
   */
  private static final String[] stringCache;

  static {
    try {
      // Shared key passed with every numeric id to ReflectionHelper.field when the provider
      // objects are stored below.
      long fieldKey = 109435144735115L;
      // Holds the unpacked strings; count tracks the next free slot across both packed tables.
      String[] decoded = new String[7];
      int count = 0;
      String packed = "";
      int packedLength = ""
          .length();
      // Chunk lengths are stored as chars inside the packed text, so each chunk's length is read
      // from the character just before it; this is the length of the first chunk.
      char chunkLength = '!';
      int position = -1;
      // Unpack the length-prefixed chunks of the string table, each xor-masked with a seed and a 7-step pattern
      outer:
      while (true) {
        // First pass uses this seed with mode -1; after the first table is used up, the code
        // switches to seed 5 and mode 0 for the second table.
        int seed = 70;
        position++;
        String chunk = packed.substring(position, position + chunkLength);
        int mode = -1;
        while (true) {
          char[] chars = chunk.toCharArray();
          int index = 0;
          do {
            int mask;
            // The mask cycles through seven values by character position, so the same character
            // decodes differently depending on where it sits in the chunk.
            switch (index % 7) {
              case 0:
                mask = 29;
                break;
              case 1:
                mask = 99;
                break;
              case 2:
                mask = 82;
                break;
              case 3:
                mask = 27;
                break;
              case 4:
                mask = 46;
                break;
              case 5:
                mask = 81;
                break;
              default:
                mask = 8;
                break;
            }
            // Each character is xored with seed ^ mask; for example, with seed 70 and the
            // position-0 mask 29 the applied byte is 70 ^ 29 = 91.
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
            index++;
          } while (index < chars.length);
          // Interning makes equal decoded strings share one instance.
          String value = new String(chars).intern();
          // Mode 0 means the second table is being read; when its end is reached, the outer loop
          // ends.
          if (mode == 0) {
            decoded[count++] = value;
            if ((position += chunkLength) >= packedLength) {
              break outer;
            }
            chunkLength = packed.charAt(position);
          } else {
            decoded[count++] = value;
            if ((position += chunkLength) < packedLength) {
              chunkLength = packed.charAt(position);
              continue outer;
            }
            // End of the first table: the code resets position and length state so the inner loop
            // starts on the second table.
            packed = "";
            packedLength = ""
                .length();
            chunkLength = '\r';
            position = -1;
          }
          // From here on every chunk is read as part of the second table, with the other seed.
          seed = 5;
          position++;
          chunk = packed.substring(position, position + chunkLength);
          mode = 0;
        }
      }
      // Assigned only after both tables are fully unpacked, so decodeString never sees a partly
      // filled array.
      encodedStrings = decoded;
      // Starts empty; decodeString fills each slot the first time that slot is asked for.
      stringCache = new String[7];
      // Each provider is created and then written to a static field resolved from its numeric id;
      // set(null, ...) on a Field targets a static field.
      PrimaryProvider primaryProvider = new PrimaryProvider();
      ReflectionHelper.field(-8497858983765959941L, fieldKey).set(null, primaryProvider);
      AccountFuture accountFuture = new AccountFuture();
      ReflectionHelper.field(-8491892861437893886L, fieldKey).set(null, accountFuture);
      ThirdProvider thirdProvider = new ThirdProvider();
      ReflectionHelper.field(-8393955723219981379L, fieldKey).set(null, thirdProvider);
      FourthProvider fourthProvider = new FourthProvider();
      ReflectionHelper.field(-8486198141798656620L, fieldKey).set(null, fourthProvider);
      FifthProvider fifthProvider = new FifthProvider();
      ReflectionHelper.field(-8285100687326678736L, fieldKey).set(null, fifthProvider);
    } catch (Throwable thrown) {
      // Rethrown unchecked; from a static initializer the JVM wraps a non-Error throwable in
      // ExceptionInInitializerError, so the class fails to load.
      throw rethrow(thrown);
    }
  }

  /**
   * Writes token into a static field resolved from the fixed id and the given key; any reflective
   * failure propagates unchecked through rethrow.
   */
  public static void setToken(String token, long key) {
    try {
      ReflectionHelper.field(700600749256930455L, key).set(null, token);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Package-private, so only classes in this package can subclass it.
   */
  CryptoProvider() {
  }

  /**
   * Implemented by each provider; callers pass a name, a key and a value, and may get a Guard
   * exception back.
   */
  public abstract DigestAlgorithm createSession(String name, long key, String value) throws Guard;

  /**
   * Turns each pair of hex characters into one byte: high digit shifted left four bits plus low
   * digit, so "1F" gives 1 << 4 + 15 = 31. Digit values come from a reflectively invoked method,
   * called with digitKey. An odd trailing character is ignored because the array size is
   * hex.length() / 2.
   */
  private static byte[] hexToBytes(long key, String hex) throws Guard {
    try {
      // Derived key for the digit-value calls; the method lookup itself uses the unmodified key.
      long digitKey = key ^ 0x3db4504df237L;
      String[] guard = Guard.check();
      byte[] bytes = new byte[hex.length() / 2];
      String[] guardCopy = guard;
      int charIndex = 0;
      int byteIndex = 0;
      byte[] result;
      pairs:
      while (byteIndex < bytes.length) {
        // The high digit is read first and charIndex advances past it, so the low digit always
        // comes from the next character.
        Object[] highArgs = ReflectionHelper.args(digitKey, hex.charAt(charIndex++));
        Method highDigit = ReflectionHelper.method(7092541370394649293L, key);
        int high;
        try {
          high = (Integer) highDigit.invoke(null, highArgs);
        } catch (InvocationTargetException e) {
          // The exception thrown by the invoked method is unwrapped, so callers see the original
          // exception rather than InvocationTargetException.
          throw e.getTargetException();
        }
        do {
          Object[] lowArgs = ReflectionHelper.args(digitKey, hex.charAt(charIndex++));
          Method lowDigit = ReflectionHelper.method(7092541370394649293L, key);
          int low;
          try {
            low = (Integer) lowDigit.invoke(null, lowArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (key > 0L) {
            result = bytes;
            if (guardCopy != null) {
              return result;
            }
            // Written only when key is positive and the guard is null; otherwise the array is
            // returned with any remaining bytes still zero.
            result[byteIndex] = (byte) ((high << 4) + low);
            byteIndex++;
          }
          if (guardCopy == null) {
            continue pairs;
          }
        } while (key <= 0L);
        break;
      }
      result = bytes;
      return result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Gives the value of one hex digit: '0'–'9' map to 0–9, 'A'–'F' and 'a'–'f' map to 10–15. Ranges
   * are checked in order, digits first, then upper case, then lower case. Any other character ends
   * in a Guard exception whose message comes from the string table.
   */
  private static int hexDigitValue(long key, char digit) throws Guard {
    try {
      String[] guard = Guard.check();
      int current;
      char bound;
      String[] guardAfterDigits;
      afterDigits: {
        checkUpper: {
          notDigit: {
            // current and bound hold the two sides of the next comparison; 48 is '0', so a digit
            // below '0' skips to the upper-case check.
            current = 48;
            bound = digit;
            if (guard != null) {
              break checkUpper;
            }
            if (current > bound) {
              break notDigit;
            }
            current = digit;
            bound = '9';
            guardAfterDigits = guard;
            if (key < 0L) {
              break afterDigits;
            }
            if (guardAfterDigits != null) {
              break checkUpper;
            }
            if (current > bound) {
              break notDigit;
            }
            // For example, '7' (55) gives 55 - 48 = 7.
            return digit - 48;
          }
          current = 65;
          bound = digit;
        }
        guardAfterDigits = guard;
      }
      String[] guardAfterUpper;
      afterUpper: {
        checkLower: {
          notUpper: {
            if (guardAfterDigits != null) {
              break checkLower;
            }
            if (current > bound) {
              break notUpper;
            }
            current = digit;
            bound = 'F';
            guardAfterUpper = guard;
            if (key <= 0L) {
              break afterUpper;
            }
            if (guardAfterUpper != null) {
              break checkLower;
            }
            if (current > bound) {
              break notUpper;
            }
            // For example, 'C' (67) gives 67 - 65 + 10 = 12.
            return digit - 65 + 10;
          }
          current = 97;
          bound = digit;
        }
        guardAfterUpper = guard;
      }
      invalid: {
        checkLowerEnd: {
          loadLower: {
            if (key < 0L) {
              break checkLowerEnd;
            }
            if (guardAfterUpper != null) {
              break loadLower;
            }
            if (current > bound) {
              break invalid;
            }
            current = digit;
            bound = 'f';
          }
          guardAfterUpper = guard;
        }
        adjust: {
          if (guardAfterUpper != null) {
            break adjust;
          }
          if (current > bound) {
            break invalid;
          }
          // The lower-case value is split across two variables and added on return: 'c' (99) gives
          // 99 - 97 = 2, plus 10 gives 12.
          current = digit - 97;
          bound = '\n';
        }
        return current + bound;
      }
      // Reached only when the character fell outside all three ranges.
      throw new Guard(decodeString(670160910 + 26914, 670160910 + 27287, (int) key));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns true only when the signature, processed by a padded asymmetric engine set up with
   * keyParameters, matches the encoded hash info for message. Every failure, including any
   * exception, gives false instead of throwing. The key is xored with fixed constants to get a
   * separate key for each reflective call.
   */
  public static boolean verifyDigest(DigestAlgorithm algorithm, FieldContext keyParameters, byte[] message, long key, byte[] signature) {
    long prepareKey = key ^ 0x4d0fa0bf76cfL;
    long feedKey = key ^ 0x391a20ec99e5L;
    long engineKey = key ^ 0x4b351d38ff9fL;
    long initKey = key ^ 0x4b621dd9ca01L;
    long finishKey = key ^ 0x375c70dec081L;
    long processKey = key ^ 0x56e20b990ef9L;
    long algorithmIdKey = key ^ 0x4884102514a8L;
    long infoKey = key ^ 0x5081a9bfba7dL;
    long encodeKey = key ^ 0x6d25694fac2bL;
    long compareKey = key ^ 0x79e9089f4620L;
    // compareKey is split into three arguments: bits 32–63 become the salt, bits 16–31 the short,
    // and bits 0–15 the int.
    int compareSalt = (int) (compareKey >>> 32);
    // Shifting left 32 and then right 48 with no sign keeps bits 16–31; for 0x1234ABCD5678 this
    // yields 0xABCD.
    int compareShort = (int) (compareKey << 32 >>> 48);
    int compareInt = (int) (compareKey << 48 >>> 48);
    String[] guard = Guard.check();
    try {
      // The hash function is read from a field of the algorithm object rather than created here,
      // so its state is shared with that object.
      HashFunction digest = (HashFunction) ReflectionHelper.field(-5473492203543772499L, key).get(algorithm);
      // The prepare call runs before feeding, so each call starts hashing from the state that call
      // sets.
      Object[] prepareArgs = ReflectionHelper.args(prepareKey);
      Method prepare = ReflectionHelper.method(-5680586683201066306L, key);
      try {
        prepare.invoke(digest, prepareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The whole message is hashed, from offset 0 to its full length; a null message throws here
      // and the method returns false.
      Object[] feedArgs = ReflectionHelper.args(feedKey, message, 0, message.length);
      Method feed = ReflectionHelper.method(-5679772278421439198L, key);
      try {
        feed.invoke(digest, feedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The asymmetric engine is wrapped so padding is handled around it; the init call with a
      // false flag and the key parameters must come before process.
      PaddedEngine engine = new PaddedEngine(engineKey, new AsymmetricEngine());
      Object[] initArgs = ReflectionHelper.args(false, initKey, keyParameters);
      Method init = ReflectionHelper.method(-5679828939087833601L, key);
      try {
        init.invoke(engine, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The hash buffer is sized from the digest's reported size, so the finish call writes
      // exactly that many bytes starting at offset 0.
      Object[] sizeArgs = ReflectionHelper.noArgs();
      Method sizeOf = ReflectionHelper.method(-5679625867584286554L, key);
      int size;
      try {
        size = (Integer) sizeOf.invoke(digest, sizeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      byte[] hash = new byte[size];
      Object[] finishArgs = ReflectionHelper.args(hash, finishKey, 0);
      Method finish = ReflectionHelper.method(-5679729882552990210L, key);
      try {
        finish.invoke(digest, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Both arrays are filled inside the inner try, so a failure in processing or encoding
      // returns false before any comparison.
      byte[] decrypted;
      byte[] expected;
      try {
        Object[] processArgs = ReflectionHelper.args(signature, processKey, 0, signature.length);
        Method process = ReflectionHelper.method(-5680039171355262506L, key);
        try {
          decrypted = (byte[]) process.invoke(engine, processArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The expected encoding pairs the algorithm's identifier and a shared NullValue with the
        // freshly computed hash.
        HashInfo info = new HashInfo(infoKey,
            new AlgorithmId((ObjectIdentifier) ReflectionHelper.field(-5473324475463081189L, key)
                .get(algorithm), (NullValue) ReflectionHelper.field(-5680138675437149318L, key).get(null), algorithmIdKey), hash);
        // The string argument for the encode call comes from the string table.
        Object[] encodeArgs = ReflectionHelper.args(encodeKey, decodeString(686151450 + (char) -30422, 686151450 + 13533, (int) key));
        Method encode = ReflectionHelper.method(-5679933045388031927L, key);
        try {
          expected = (byte[]) encode.invoke(info, encodeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception e) {
        // Any exception while processing the signature or encoding the expected value counts as a
        // failed check.
        return false;
      }
      int decryptedLength;
      int expectedLength;
      // Equal lengths go straight to the reflective compare; otherwise the code tests whether
      // decrypted is exactly two bytes shorter than expected.
      lengthsDone: {
        lengthsDiffer: {
          decryptedLength = decrypted.length;
          expectedLength = expected.length;
          if (guard != null) {
            break lengthsDone;
          }
          if (decryptedLength != expectedLength) {
            break lengthsDiffer;
          }
          // The compare method receives the three parts split from compareKey together with both
          // arrays, and its boolean is returned as the result.
          Object[] compareArgs = ReflectionHelper.args(compareSalt, decrypted, expected, (short) compareShort, compareInt);
          Method compare = ReflectionHelper.method(-5680005143044142229L, key);
          try {
            return (Boolean) compare.invoke(null, compareArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        decryptedLength = decrypted.length;
        if (guard != null) {
          return (decryptedLength & 1) != 0;
        }
        expectedLength = expected.length - 2;
      }
      // Handles only a decrypted array that is exactly two bytes shorter; any other length
      // mismatch falls through to false.
      if (decryptedLength == expectedLength) {
        // Two bytes shorter: adjust the length bytes, then compare the tail and the head separately
        expected[1] -= 2;
        expected[3] -= 2;
        // Changes expected in place: its bytes 1 and 3 drop by 2 so they can match the shorter
        // form. hashOffset is where the two bytes missing from decrypted sit in expected, and
        // expected resumes two bytes later.
        int hashOffset = 4 + expected[3];
        int expectedOffset = hashOffset + 2;
        // Differences are gathered by OR-ing byte XORs, so every byte is examined and the result
        // is non-zero if any byte differs.
        int diff = 0;
        int index = 0;
        int cursor = 0;
        int phase;
        tail:
        while (true) {
          // Tail pass: decrypted[hashOffset + i] is compared to expected[hashOffset + 2 + i]. For
          // example, with expected length 35 and adjusted expected[3] = 11, hashOffset is 15 and
          // 18 tail bytes are compared.
          if (index < expected.length - expectedOffset) {
            cursor = diff | decrypted[hashOffset + index] ^ expected[expectedOffset + index];
            if (key > 0L) {
              diff = cursor;
              index++;
              if (guard != null) {
                phase = 0;
                break tail;
              }
              continue tail;
            }
            phase = 1;
            break;
          }
          // The head pass restarts index at 0 to compare bytes 0 to hashOffset - 1 one-to-one,
          // including the adjusted bytes 1 and 3.
          index = 0;
          phase = 0;
          break;
        }
        // cursor serves as the loop counter while phase alternates; once index reaches hashOffset,
        // cursor takes the accumulated difference.
        while (true) {
          if (phase != 0) {
            if (key >= 0L) {
              if (cursor < hashOffset) {
                diff |= decrypted[index] ^ expected[index];
                index++;
                String[] guardCopy = guard;
                if (key >= 0L) {
                  if (guardCopy != null) {
                    return false;
                  }
                  guardCopy = guard;
                }
                if (guardCopy == null) {
                  phase = 0;
                  continue;
                }
              }
              cursor = diff;
            }
            if (guard != null) {
              return (cursor & 1) != 0;
            }
            // Any bit left in the accumulated difference means a mismatch.
            if (cursor != 0) {
              return false;
            }
            return true;
          }
          cursor = index;
          phase = 1;
        }
      }
      // Reached when the lengths differ by anything other than two.
      return false;
    } catch (Throwable e) {
      // Reflective or runtime failures anywhere above count as a failed check rather than an
      // exception.
      return false;
    }
  }

  /**
   * Tries up to five table strings in a fixed order and returns the first match, each paired with
   * a new hash instance and an ObjectIdentifier read from a static field. Returns null if nothing
   * matches, including for a null name, because String.equals(null) is false. Each table string is
   * decoded once and then read from the cache.
   */
  public static DigestAlgorithm forName(String name, long key) {
    try {
      String[] guard = Guard.check();
      boolean matches;
      String[] guardCopy;
      secondDone: {
        secondCheck: {
          trySecond: {
            // Comparing the decoded constant against name, and not the other way round, means a
            // null name gives false here instead of throwing.
            matches = decodeString(425191080 - (char) -25460, -425191080 - -(char) -32389, (int) key).equals(name);
            guardCopy = guard;
            if (key < 0L) {
              break secondDone;
            }
            if (guardCopy != null) {
              break secondCheck;
            }
            if (!matches) {
              break trySecond;
            }
            // A new hash instance is made on every call, so returned algorithms do not share
            // hashing state.
            return new DigestAlgorithm<>(new FirstHash(),
                (ObjectIdentifier) ReflectionHelper.field(-7244979539017668736L, key).get(null));
          }
          matches = decodeString(425191080 - (char) -25461, 425191080 - (char) -29873, (int) key).equals(name);
        }
        guardCopy = guard;
      }
      thirdDone: {
        thirdCheck: {
          tryThird: {
            if (key <= 0L) {
              break thirdDone;
            }
            if (guardCopy != null) {
              break thirdCheck;
            }
            if (!matches) {
              break tryThird;
            }
            return new DigestAlgorithm<>(new SecondHash(),
                (ObjectIdentifier) ReflectionHelper.field(-7244803799341779512L, key).get(null));
          }
          matches = decodeString(425191080 - (char) -25458, 425191080 - (char) -13636, (int) key).equals(name);
        }
        guardCopy = guard;
      }
      lastCheck: {
        fifthCheck: {
          fourthCheck: {
            tryFourth: {
              if (key < 0L) {
                break fifthCheck;
              }
              if (guardCopy != null) {
                break fourthCheck;
              }
              if (!matches) {
                break tryFourth;
              }
              return new DigestAlgorithm<>(new ThirdHash(),
                  (ObjectIdentifier) ReflectionHelper.field(-7244865735231544308L, key).get(null));
            }
            matches = decodeString(425191080 - (char) -25459, 425191080 - (char) -8602, (int) key).equals(name);
          }
          if (key <= 0L) {
            break lastCheck;
          }
          guardCopy = guard;
        }
        tryFifth: {
          if (guardCopy != null) {
            break lastCheck;
          }
          if (!matches) {
            break tryFifth;
          }
          return new DigestAlgorithm<>(new FourthHash(),
              (ObjectIdentifier) ReflectionHelper.field(-7244608370017614808L, key).get(null));
        }
        matches = decodeString(425191080 - (char) -25456, 425191080 - (char) -27305, (int) key).equals(name);
      }
      // Last candidate; the match for the fourth string is set up just before this.
      if (matches) {
        return new DigestAlgorithm<>(new FifthHash(),
            (ObjectIdentifier) ReflectionHelper.field(-7244737276148183176L, key).get(null));
      }
      // No table entry matched the name.
      return null;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Decodes one string-table entry and caches it. The slot comes from selector and salt, and each
   * character is xored with a rolling key. selector, seed and salt must be chosen so the slot
   * lands in 0–6 and the decode gives the intended text.
   */
  private static String decodeString(int selector, int seed, int salt) {
    // Only the low 16 bits of the mix pick the slot, so it must fall within the seven-entry
    // arrays.
    int slot = (selector ^ salt ^ 0xffffd5e4) & 0xffff;
    // Decoding runs only the first time a slot is used; later calls return the cached interned
    // string.
    if (stringCache[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int mask;
      // The low byte of the entry's first character selects a mask from a fixed 256-way table;
      // that mask shifts both starting keys.
      switch (chars[0] & 0xff) {
        case 0: mask = 208; break;
        case 1: mask = 4; break;
        case 2: mask = 227; break;
        case 3: mask = 217; break;
        case 4: mask = 232; break;
        case 5: mask = 147; break;
        case 6: mask = 152; break;
        case 7: mask = 87; break;
        case 8: mask = 123; break;
        case 9: mask = 216; break;
        case 10: mask = 201; break;
        case 11: mask = 116; break;
        case 12: mask = 3; break;
        case 13: mask = 12; break;
        case 14: mask = 16; break;
        case 15: mask = 131; break;
        case 16: mask = 219; break;
        case 17: mask = 231; break;
        case 18: mask = 117; break;
        case 19: mask = 94; break;
        case 20: mask = 182; break;
        case 21: mask = 191; break;
        case 22: mask = 187; break;
        case 23: mask = 110; break;
        case 24: mask = 106; break;
        case 25: mask = 188; break;
        case 26: mask = 38; break;
        case 27: mask = 179; break;
        case 28: mask = 7; break;
        case 29: mask = 130; break;
        case 30: mask = 86; break;
        case 31: mask = 167; break;
        case 32: mask = 183; break;
        case 33: mask = 178; break;
        case 34: mask = 93; break;
        case 35: mask = 242; break;
        case 36: mask = 119; break;
        case 37: mask = 17; break;
        case 38: mask = 211; break;
        case 39: mask = 240; break;
        case 40: mask = 122; break;
        case 41: mask = 233; break;
        case 42: mask = 109; break;
        case 43: mask = 151; break;
        case 44: mask = 61; break;
        case 45: mask = 221; break;
        case 46: mask = 213; break;
        case 47: mask = 173; break;
        case 48: mask = 177; break;
        case 49: mask = 142; break;
        case 50: mask = 11; break;
        case 51: mask = 134; break;
        case 52: mask = 239; break;
        case 53: mask = 156; break;
        case 54: mask = 74; break;
        case 55: mask = 251; break;
        case 56: mask = 171; break;
        case 57: mask = 25; break;
        case 58: mask = 91; break;
        case 59: mask = 124; break;
        case 60: mask = 113; break;
        case 61: mask = 15; break;
        case 62: mask = 10; break;
        case 63: mask = 40; break;
        case 64: mask = 9; break;
        case 65: mask = 220; break;
        case 66: mask = 196; break;
        case 67: mask = 185; break;
        case 68: mask = 64; break;
        case 69: mask = 236; break;
        case 70: mask = 5; break;
        case 71: mask = 76; break;
        case 72: mask = 215; break;
        case 73: mask = 180; break;
        case 74: mask = 212; break;
        case 75: mask = 143; break;
        case 76: mask = 97; break;
        case 77: mask = 165; break;
        case 78: mask = 228; break;
        case 79: mask = 190; break;
        case 80: mask = 65; break;
        case 81: mask = 168; break;
        case 82: mask = 83; break;
        case 83: mask = 111; break;
        case 84: mask = 44; break;
        case 85: mask = 247; break;
        case 86: mask = 54; break;
        case 87: mask = 96; break;
        case 88: mask = 209; break;
        case 89: mask = 127; break;
        case 90: mask = 172; break;
        case 91: mask = 26; break;
        case 92: mask = 169; break;
        case 93: mask = 95; break;
        case 94: mask = 174; break;
        case 95: mask = 24; break;
        case 96: mask = 162; break;
        case 97: mask = 0; break;
        case 98: mask = 128; break;
        case 99: mask = 255; break;
        case 100: mask = 100; break;
        case 101: mask = 114; break;
        case 102: mask = 31; break;
        case 103: mask = 163; break;
        case 104: mask = 48; break;
        case 105: mask = 197; break;
        case 106: mask = 238; break;
        case 107: mask = 102; break;
        case 108: mask = 170; break;
        case 109: mask = 1; break;
        case 110: mask = 161; break;
        case 111: mask = 21; break;
        case 112: mask = 230; break;
        case 113: mask = 199; break;
        case 114: mask = 136; break;
        case 115: mask = 80; break;
        case 116: mask = 121; break;
        case 117: mask = 200; break;
        case 118: mask = 234; break;
        case 119: mask = 125; break;
        case 120: mask = 62; break;
        case 121: mask = 166; break;
        case 122: mask = 153; break;
        case 123: mask = 90; break;
        case 124: mask = 20; break;
        case 125: mask = 73; break;
        case 126: mask = 49; break;
        case 127: mask = 69; break;
        case 128: mask = 14; break;
        case 129: mask = 133; break;
        case 130: mask = 66; break;
        case 131: mask = 218; break;
        case 132: mask = 205; break;
        case 133: mask = 55; break;
        case 134: mask = 129; break;
        case 135: mask = 101; break;
        case 136: mask = 104; break;
        case 137: mask = 75; break;
        case 138: mask = 89; break;
        case 139: mask = 137; break;
        case 140: mask = 88; break;
        case 141: mask = 250; break;
        case 142: mask = 81; break;
        case 143: mask = 58; break;
        case 144: mask = 6; break;
        case 145: mask = 184; break;
        case 146: mask = 37; break;
        case 147: mask = 203; break;
        case 148: mask = 45; break;
        case 149: mask = 22; break;
        case 150: mask = 42; break;
        case 151: mask = 50; break;
        case 152: mask = 248; break;
        case 153: mask = 33; break;
        case 154: mask = 46; break;
        case 155: mask = 32; break;
        case 156: mask = 253; break;
        case 157: mask = 52; break;
        case 158: mask = 148; break;
        case 159: mask = 105; break;
        case 160: mask = 108; break;
        case 161: mask = 138; break;
        case 162: mask = 118; break;
        case 163: mask = 223; break;
        case 164: mask = 98; break;
        case 165: mask = 243; break;
        case 166: mask = 194; break;
        case 167: mask = 202; break;
        case 168: mask = 241; break;
        case 169: mask = 207; break;
        case 170: mask = 192; break;
        case 171: mask = 29; break;
        case 172: mask = 53; break;
        case 173: mask = 84; break;
        case 174: mask = 72; break;
        case 175: mask = 244; break;
        case 176: mask = 67; break;
        case 177: mask = 204; break;
        case 178: mask = 135; break;
        case 179: mask = 71; break;
        case 180: mask = 68; break;
        case 181: mask = 158; break;
        case 182: mask = 150; break;
        case 183: mask = 206; break;
        case 184: mask = 189; break;
        case 185: mask = 235; break;
        case 186: mask = 56; break;
        case 187: mask = 140; break;
        case 188: mask = 28; break;
        case 189: mask = 145; break;
        case 190: mask = 63; break;
        case 191: mask = 195; break;
        case 192: mask = 60; break;
        case 193: mask = 246; break;
        case 194: mask = 154; break;
        case 195: mask = 99; break;
        case 196: mask = 51; break;
        case 197: mask = 226; break;
        case 198: mask = 70; break;
        case 199: mask = 149; break;
        case 200: mask = 35; break;
        case 201: mask = 112; break;
        case 202: mask = 254; break;
        case 203: mask = 164; break;
        case 204: mask = 77; break;
        case 205: mask = 222; break;
        case 206: mask = 193; break;
        case 207: mask = 132; break;
        case 208: mask = 198; break;
        case 209: mask = 252; break;
        case 210: mask = 59; break;
        case 211: mask = 175; break;
        case 212: mask = 115; break;
        case 213: mask = 249; break;
        case 214: mask = 19; break;
        case 215: mask = 146; break;
        case 216: mask = 8; break;
        case 217: mask = 18; break;
        case 218: mask = 126; break;
        case 219: mask = 2; break;
        case 220: mask = 23; break;
        case 221: mask = 160; break;
        case 222: mask = 30; break;
        case 223: mask = 34; break;
        case 224: mask = 139; break;
        case 225: mask = 225; break;
        case 226: mask = 155; break;
        case 227: mask = 181; break;
        case 228: mask = 39; break;
        case 229: mask = 13; break;
        case 230: mask = 210; break;
        case 231: mask = 41; break;
        case 232: mask = 36; break;
        case 233: mask = 229; break;
        case 234: mask = 144; break;
        case 235: mask = 120; break;
        case 236: mask = 78; break;
        case 237: mask = 85; break;
        case 238: mask = 214; break;
        case 239: mask = 224; break;
        case 240: mask = 103; break;
        case 241: mask = 79; break;
        case 242: mask = 57; break;
        case 243: mask = 82; break;
        case 244: mask = 27; break;
        case 245: mask = 159; break;
        case 246: mask = 245; break;
        case 247: mask = 47; break;
        case 248: mask = 176; break;
        case 249: mask = 43; break;
        case 250: mask = 107; break;
        case 251: mask = 186; break;
        case 252: mask = 141; break;
        case 253: mask = 237; break;
        case 254: mask = 157; break;
        default: mask = 92; break;
      }
      int mixed;
      // The starting key for even positions is the low byte of seed ^ salt minus the mask, wrapped
      // to 0–255; for example, 10 - 30 = -20 becomes 236.
      int evenKey = ((mixed = seed ^ salt) & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The starting key for odd positions uses the second byte of seed ^ salt, wrapped the same
      // way.
      int oddKey = ((mixed & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each use a rolling key fed back from the decoded character
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        char original = chars[index];
        if (parity == 0) {
          chars[index] = (char) (original ^ evenKey);
          // The key is rotated right by three within 8 bits and then xored with the decoded
          // character; for example, key 1 becomes 32 before the xor.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Stored interned, so repeated lookups of a slot return the same instance.
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  /**
   * Throws the given throwable unchanged without declaring it, because the unchecked cast to T
   * hides checked exceptions from the compiler. Callers write "throw rethrow(x)" so the compiler
   * treats the call as ending the method; it never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
