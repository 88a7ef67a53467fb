/*
 * Holds a small table of scrambled strings that are unscrambled on demand, plus helpers that
 * choose a digest by name, turn hex text into bytes, and check a tag against the digest of a byte
 * array. Many calls on other objects go through ReflectionAccessor, which resolves a Method or
 * Field from a fixed long constant and a key. That key is the method's own key argument or a value
 * XORed from it. Failures inside reflective calls are unwrapped from InvocationTargetException and
 * rethrown as their original type. The static initializer runs before anything else here: it fills
 * the encoded table, creates the empty cache, and stores five handler instances into static
 * fields.
 */
package com.jetbrains.codec;

import com.intellij.ide.flow.FlowToken;
import com.jetbrains.codeWithMe.model.ReflectionAccessor;
import com.jetbrains.crypto.codec.core.base.primitives.Digest;
import com.jetbrains.crypto.codec.core.base.primitives.digests.FifthDigest;
import com.jetbrains.crypto.codec.core.base.primitives.digests.FirstDigest;
import com.jetbrains.crypto.codec.core.base.primitives.digests.FourthDigest;
import com.jetbrains.crypto.codec.core.base.primitives.digests.SecondDigest;
import com.jetbrains.crypto.codec.core.base.primitives.digests.ThirdDigest;
import com.jetbrains.crypto.codec.core.base.primitives.encodings.CipherContext;
import com.jetbrains.crypto.codec.core.base.primitives.engines.CipherEngine;
import com.jetbrains.crypto.codec.core.base.primitives.params.KeyParameters;
import com.jetbrains.crypto.codec.core.base.structures.NullValue;
import com.jetbrains.crypto.codec.core.base.structures.ObjectId;
import com.jetbrains.crypto.codec.core.base.structures.records.AlgorithmId;
import com.jetbrains.crypto.codec.core.base.structures.records.DigestRecord;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Abstract base whose subclasses each turn a name, a type character and an offset/length slice of
 * data into a FeedbackPayload; the static tables and helpers are shared by all of them.
 */
public abstract class StringTable {
  private static volatile String cachedValue;

  /**
   * Public and non-final, so any code can replace a handler after class initialisation.
   */
  public static StringTable firstHandler;
  public static StringTable secondHandler;
  public static StringTable thirdHandler;
  public static StringTable fourthHandler;
  public static StringTable fifthHandler;

  /**
   * Scrambled strings unpacked by the static initializer; only decodeString reads them.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache of decoded strings, indexed like encodedStrings; a null slot means that entry has
   * not been decoded yet.
   */
  private static final String[] decodedStrings;

  /**
   * Stores value into a field resolved from a fixed constant and key. Passing null as the receiver
   * means the resolved field must be static, or Field.set throws. Any failure, checked or not,
   * escapes unchanged through rethrow.
   */
  public static void setValue(long key, String value) {
    try {
      ReflectionAccessor.field(-8154425153769298149L, key).set(null, value);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Package-private, so only classes in this package can extend it.
   */
  StringTable() {
  }

  /**
   * Each subclass supplies this and may report failure with the checked AgreementException.
   */
  public abstract FeedbackPayload createConnection(String name, char type, String data, int offset, int length) throws AgreementException;

  /**
   * Converts hex text to bytes, two characters per byte; the array is sized hex.length() / 2, so
   * an odd trailing character is never read. Each character is passed with digitKey to a method
   * resolved by ReflectionAccessor that returns its digit value. For a non-negative key and null
   * tokens the pair is packed high nibble first, e.g. "3F" gives (3 << 4) + 15 = 63.
   */
  private static byte[] decodeHex(String hex, long key) throws AgreementException {
    try {
      long digitKey = key ^ 0x122804a6d869L;
      byte[] bytes = new byte[hex.length() / 2];
      FlowToken[] tokens = AgreementException.controlTokens();
      int position = 0;
      int index = 0;

      outer:
      while (index < bytes.length) {
        // position advances once per character read, so after each pair it points at the next high
        // digit.
        Object[] highArgs = ReflectionAccessor.args(digitKey, hex.charAt(position++));
        Method highDigit = ReflectionAccessor.method(-6811103894322254715L, key);
        int high;
        try {
          // invoke returns a boxed Integer that the cast unboxes; a failure inside the method
          // arrives wrapped in InvocationTargetException, and the catch rethrows the inner
          // exception so callers see the original type.
          high = (Integer) highDigit.invoke(null, highArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        do {
          Object[] lowArgs = ReflectionAccessor.args(digitKey, hex.charAt(position++));
          Method lowDigit = ReflectionAccessor.method(-6811103894322254715L, key);
          int low;
          try {
            low = (Integer) lowDigit.invoke(null, lowArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (key >= 0L) {
            if (tokens != null) {
              // A non-null token array ends decoding here and returns the array as filled so far.
              return bytes;
            }

            bytes[index] = (byte) ((high << 4) + low);
            index++;
          }

          if (tokens == null) {
            // With null tokens control goes back to the outer loop to read the next pair.
            continue outer;
          }
        } while (key < 0L);
        break;
      }

      return bytes;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Maps one hex digit to 0..15 by testing the ranges '0'..'9', 'A'..'F' and 'a'..'f' in turn.
   * Each labelled block breaks to the next range when the character lies outside its own, and a
   * character outside all three throws AgreementException. The notes below trace null tokens and a
   * positive key.
   */
  private static int hexDigitValue(long key, char digit) throws AgreementException {
    try {
      FlowToken[] tokens = AgreementException.controlTokens();
      int low = 48;
      char high = digit;

      // '0'..'9'
      decimal:
      {
        if (tokens != null) {
          break decimal;
        }
        // A character below '0' (48) goes straight to the uppercase test, with its lower bound 65
        // ('A') already loaded.
        if (low > high) {
          low = 65;
          high = digit;
          break decimal;
        }
        low = digit;
        high = '9';
        if (key <= 0L) {
          break decimal;
        }
        // Above '9', so the uppercase range is tried next.
        if (low > high) {
          low = 65;
          high = digit;
          break decimal;
        }
        // For example '7' (55) gives 55 - 48 = 7.
        return digit - 48;
      }

      // 'A'..'F'
      upper:
      {
        if (tokens != null) {
          break upper;
        }
        // Below 'A' and not a decimal digit; low becomes 97 ('a') so the lowercase block can
        // reject anything still too small.
        if (low > high) {
          low = 97;
          high = digit;
          break upper;
        }
        low = digit;
        high = 'F';
        if (key < 0L) {
          break upper;
        }
        if (low > high) {
          low = 97;
          high = digit;
          break upper;
        }
        // For example 'C' (67) gives 67 - 65 + 10 = 12.
        return digit - 65 + 10;
      }

      // 'a'..'f'
      lower:
      {
        // Characters below 'a' (low holds 97 on arrival) and above 'f' break out of this block and
        // reach the throw.
        if (key >= 0L && tokens == null) {
          if (low > high) {
            break lower;
          }
          low = digit;
          high = 'f';
        }
        if (tokens == null) {
          if (low > high) {
            break lower;
          }
          // low + high then equals digit - 97 + 10, so 'b' (98) yields 1 + 10 = 11.
          low = digit - 97;
          high = '\n';
        }
        return low + high;
      }

      // Reached only for characters outside all three ranges; the message text comes from the
      // string table, indexed with the key.
      throw new AgreementException(decodeString(-853789980 + -(char) -22416, -853789980 - 24388, (int) key));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns true only when tag, processed by a fresh CipherEngine-backed CipherContext set up with
   * tagSpec, matches the encoded DigestRecord built from the payload's ObjectId and the digest of
   * publicKey. Every failure, down to any Throwable, yields false rather than an exception. Each
   * XOR below derives from instancePtr the key argument passed to one reflective call.
   */
  public static boolean verifyTag(FeedbackPayload payload, long instancePtr, KeyParameters tagSpec, byte[] publicKey, byte[] tag) {
    long resetKey = instancePtr ^ 0x88c014c3f49L;
    long updateKey = instancePtr ^ 0x367bba14c33aL;
    long cipherKey = instancePtr ^ 0x645464baa27aL;
    long initKey = instancePtr ^ 0x14f9cf518946L;
    long finishKey = instancePtr ^ 0xad2263ab95bL;
    long processKey = instancePtr ^ 0x1f6b5bb54c68L;
    long algorithmKey = instancePtr ^ 0x2fd2a5d8af38L;
    long recordKey = instancePtr ^ 0xe2424d53b95L;
    long encodeKey = instancePtr ^ 0x36c7db005e0bL;
    long compareKey = instancePtr ^ 0x6b8dc42fe7caL;
    FlowToken[] tokens = AgreementException.controlTokens();

    try {
      // The digest object is read from a field of payload, so verifications that share one payload
      // also share this digest's state.
      Digest digest = (Digest) ReflectionAccessor.field(3778990805785539603L, instancePtr).get(payload);
      Object[] resetArgs = ReflectionAccessor.args(resetKey);
      Method reset = ReflectionAccessor.method(3952766787943804507L, instancePtr);
      try {
        reset.invoke(digest, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The whole publicKey array, from offset 0 for its full length, is fed into the digest.
      Object[] updateArgs = ReflectionAccessor.args(updateKey, publicKey, 0, publicKey.length);
      Method update = ReflectionAccessor.method(3952989605656138591L, instancePtr);
      try {
        update.invoke(digest, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The cipher is built anew on each call, so no cipher state carries over between
      // verifications.
      CipherContext cipher = new CipherContext(cipherKey, new CipherEngine());
      Object[] initArgs = ReflectionAccessor.args(false, tagSpec, initKey);
      Method init = ReflectionAccessor.method(3952950517955731077L, instancePtr);
      try {
        init.invoke(cipher, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // digestBytes is sized from the digest's reported output length, so the next call can write
      // the full result starting at offset 0.
      Object[] sizeArgs = ReflectionAccessor.emptyArgs();
      Method size = ReflectionAccessor.method(3953131325219795297L, instancePtr);
      int digestSize;
      try {
        digestSize = (Integer) size.invoke(digest, sizeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      byte[] digestBytes = new byte[digestSize];
      Object[] finishArgs = ReflectionAccessor.args(digestBytes, finishKey, 0);
      Method finish = ReflectionAccessor.method(3953077702579880623L, instancePtr);
      try {
        finish.invoke(digest, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      byte[] decrypted;
      byte[] expected;
      // Any Exception while processing the tag or encoding the record, such as a malformed tag,
      // gives false here; Errors reach the outer catch, which also returns false.
      try {
        Object[] processArgs = ReflectionAccessor.args(processKey, tag, 0, tag.length);
        Method process = ReflectionAccessor.method(3953275953383822721L, instancePtr);
        byte[] processed;
        try {
          processed = (byte[]) process.invoke(cipher, processArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        decrypted = processed;

        // The record pairs the payload's ObjectId with a NullValue taken from a static field,
        // followed by the computed digest.
        DigestRecord record = new DigestRecord(new AlgorithmId((ObjectId) ReflectionAccessor.field(3780428581585534341L, instancePtr).get(payload),
            (NullValue) ReflectionAccessor.field(3953221137063226087L, instancePtr).get(null), algorithmKey), recordKey, digestBytes);
        // The encode call also receives a string from the table, keyed by instancePtr.
        Object[] encodeArgs = ReflectionAccessor.args(encodeKey,
            decodeString(1636540020 - (char) -10052, -1636540020 - -(char) -5506, (int) instancePtr));
        Method encode = ReflectionAccessor.method(3953386999447732487L, instancePtr);
        try {
          expected = (byte[]) encode.invoke(record, encodeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception e) {
        return false;
      }

      int decryptedLength;
      int expectedLength;
      lengthCheck:
      {
        mismatch:
        {
          decryptedLength = decrypted.length;
          expectedLength = expected.length;
          if (tokens != null) {
            break lengthCheck;
          }
          // Equal lengths go to one whole-array comparison; unequal lengths fall to the
          // two-bytes-shorter check below.
          if (decryptedLength != expectedLength) {
            break mismatch;
          }

          // The compare method is static (null receiver) and receives both arrays.
          Object[] compareArgs = ReflectionAccessor.args(compareKey, decrypted, expected);
          Method compare = ReflectionAccessor.method(3953358430230457730L, instancePtr);
          try {
            return (Boolean) compare.invoke(null, compareArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        decryptedLength = decrypted.length;
        if (tokens != null) {
          return (decryptedLength & 1) != 0;
        }
        // The fallback accepts a decrypted value exactly two bytes shorter than the expected one,
        // e.g. 49 bytes against 51.
        expectedLength = expected.length - 2;
      }

      // The expected record may be two bytes longer than the decrypted one; compare with adjusted lengths.
      if (decryptedLength == expectedLength) {
        // expected is a local array built on this call, so changing its bytes in place affects
        // nothing outside. Bytes 1 and 3 are each lowered by 2, and digestOffset is read after
        // that change: if expected[3] held 13 it becomes 11, digestOffset is 4 + 11 = 15 and
        // expectedOffset is 17, because the trailing digest sits two bytes later in expected than
        // in decrypted.
        expected[1] -= 2;
        expected[3] -= 2;
        int digestOffset = 4 + expected[3];
        int expectedOffset = digestOffset + 2;
        int difference = 0;
        int index = 0;
        int current = 0;
        boolean checkPrefix;

        // For a positive instancePtr and null tokens this loop ORs together the XOR of each
        // trailing byte pair, so difference stays 0 only if every compared byte matches; it keeps
        // going after a mismatch instead of returning early.
        while (true) {
          if (index < expected.length - expectedOffset) {
            current = difference | decrypted[digestOffset + index] ^ expected[expectedOffset + index];
            if (instancePtr > 0L) {
              difference = current;
              index++;
              if (tokens != null) {
                checkPrefix = false;
                break;
              }
              continue;
            }
            checkPrefix = true;
            break;
          }
          // index restarts at 0 for the prefix pass.
          index = 0;
          checkPrefix = false;
          break;
        }

        // This loop reuses current as the prefix position: it is copied from index before each
        // step, and bytes 0 to digestOffset - 1 of both arrays are compared with the same OR
        // accumulation. When the prefix is done, current takes the accumulated difference and true
        // comes back only if it is 0.
        while (true) {
          if (checkPrefix) {
            if (instancePtr > 0L) {
              if (current < digestOffset) {
                difference |= decrypted[index] ^ expected[index];
                index++;
                if (tokens != null) {
                  return false;
                }
                checkPrefix = false;
                continue;
              }
              current = difference;
            }

            if (tokens != null) {
              return (current & 1) != 0;
            }
            if (current != 0) {
              return false;
            }
            return true;
          }
          current = index;
          checkPrefix = true;
        }
      }

      // Reached when the lengths differ by anything other than two.
      return false;
    } catch (Throwable thrown) {
      return false;
    }
  }

  /**
   * Compares name with up to five strings from the table, in order. On the first match it returns
   * a FeedbackPayload pairing a new digest of the matching kind with an ObjectId read from a
   * static field; if nothing matches it returns null. With a positive key and null tokens each
   * later comparison runs only after the earlier ones failed, so a name equal to two entries
   * resolves to the earlier one.
   */
  public static FeedbackPayload createHandler(long key, String name) {
    try {
      FlowToken[] tokens = AgreementException.controlTokens();

      // Each decodeString call here passes its own id and salt but the same key, so the key takes
      // part in both the slot choice and the unscrambling of every candidate name.
      boolean matches = decodeString(-2092008270 - 14542, 2092008270 + 8056, (int) key).equals(name);
      if (key > 0L && tokens == null) {
        if (matches) {
          return new FeedbackPayload<>(new FirstDigest(),
              (ObjectId) ReflectionAccessor.field(-5728201649851417760L, key).get(null));
        }
        matches = decodeString(-2092008270 - 14541, -2092008270 - 9716, (int) key).equals(name);
      }

      if (key > 0L && tokens == null) {
        if (matches) {
          return new FeedbackPayload<>(new SecondDigest(),
              (ObjectId) ReflectionAccessor.field(-5728087093202779903L, key).get(null));
        }
        matches = decodeString(-2092008270 - 14544, -2092008270 - 15610, (int) key).equals(name);
      }

      if (key >= 0L && tokens == null) {
        if (matches) {
          return new FeedbackPayload<>(new ThirdDigest(),
              (ObjectId) ReflectionAccessor.field(-5728033048237430566L, key).get(null));
        }
        matches = decodeString(-2092008270 - 14543, -2092008270 - 15585, (int) key).equals(name);
      }

      if (tokens == null) {
        if (matches) {
          return new FeedbackPayload<>(new FourthDigest(),
              (ObjectId) ReflectionAccessor.field(-5728509460372937110L, key).get(null));
        }
        matches = decodeString(-2092008270 - 14546, 2092008270 + 20436, (int) key).equals(name);
      }

      if (matches) {
        return new FeedbackPayload<>(new FifthDigest(),
            (ObjectId) ReflectionAccessor.field(-5728453839336955899L, key).get(null));
      }
      // An unknown name gives null, not an exception, so callers must check for it.
      return null;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static Exception unwrapException(Exception exception) {
    return exception;
  }

  // Decodes and caches an entry of the encoded string table.
  private static String decodeString(int id, int salt, int key) {
    // The index mixes id and key with a fixed mask and keeps the low 16 bits; callers must pass an
    // id and key that land inside the seven-entry tables.
    int index = (id ^ key ^ 0xfffff091) & 0xffff;
    // Each entry is decoded once; later calls return the cached interned String.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      // The low byte of the first encoded character picks the seed from this table. Case 255 falls
      // to the default. That character is then unscrambled along with the rest.
      switch (chars[0] & 0xff) {
        case 0:
          seed = 244;
          break;
        case 1:
          seed = 125;
          break;
        case 2:
          seed = 65;
          break;
        case 3:
          seed = 238;
          break;
        case 4:
          seed = 216;
          break;
        case 5:
          seed = 115;
          break;
        case 6:
          seed = 74;
          break;
        case 7:
          seed = 60;
          break;
        case 8:
          seed = 67;
          break;
        case 9:
          seed = 126;
          break;
        case 10:
          seed = 99;
          break;
        case 11:
          seed = 200;
          break;
        case 12:
          seed = 47;
          break;
        case 13:
          seed = 148;
          break;
        case 14:
          seed = 242;
          break;
        case 15:
          seed = 102;
          break;
        case 16:
          seed = 107;
          break;
        case 17:
          seed = 197;
          break;
        case 18:
          seed = 232;
          break;
        case 19:
          seed = 119;
          break;
        case 20:
          seed = 231;
          break;
        case 21:
          seed = 78;
          break;
        case 22:
          seed = 72;
          break;
        case 23:
          seed = 225;
          break;
        case 24:
          seed = 3;
          break;
        case 25:
          seed = 211;
          break;
        case 26:
          seed = 186;
          break;
        case 27:
          seed = 152;
          break;
        case 28:
          seed = 11;
          break;
        case 29:
          seed = 127;
          break;
        case 30:
          seed = 233;
          break;
        case 31:
          seed = 246;
          break;
        case 32:
          seed = 36;
          break;
        case 33:
          seed = 189;
          break;
        case 34:
          seed = 199;
          break;
        case 35:
          seed = 226;
          break;
        case 36:
          seed = 164;
          break;
        case 37:
          seed = 147;
          break;
        case 38:
          seed = 212;
          break;
        case 39:
          seed = 149;
          break;
        case 40:
          seed = 192;
          break;
        case 41:
          seed = 241;
          break;
        case 42:
          seed = 68;
          break;
        case 43:
          seed = 230;
          break;
        case 44:
          seed = 39;
          break;
        case 45:
          seed = 109;
          break;
        case 46:
          seed = 94;
          break;
        case 47:
          seed = 114;
          break;
        case 48:
          seed = 154;
          break;
        case 49:
          seed = 217;
          break;
        case 50:
          seed = 249;
          break;
        case 51:
          seed = 142;
          break;
        case 52:
          seed = 45;
          break;
        case 53:
          seed = 157;
          break;
        case 54:
          seed = 91;
          break;
        case 55:
          seed = 90;
          break;
        case 56:
          seed = 0;
          break;
        case 57:
          seed = 239;
          break;
        case 58:
          seed = 151;
          break;
        case 59:
          seed = 57;
          break;
        case 60:
          seed = 178;
          break;
        case 61:
          seed = 75;
          break;
        case 62:
          seed = 156;
          break;
        case 63:
          seed = 243;
          break;
        case 64:
          seed = 158;
          break;
        case 65:
          seed = 183;
          break;
        case 66:
          seed = 42;
          break;
        case 67:
          seed = 221;
          break;
        case 68:
          seed = 237;
          break;
        case 69:
          seed = 22;
          break;
        case 70:
          seed = 161;
          break;
        case 71:
          seed = 236;
          break;
        case 72:
          seed = 175;
          break;
        case 73:
          seed = 172;
          break;
        case 74:
          seed = 93;
          break;
        case 75:
          seed = 130;
          break;
        case 76:
          seed = 41;
          break;
        case 77:
          seed = 159;
          break;
        case 78:
          seed = 52;
          break;
        case 79:
          seed = 70;
          break;
        case 80:
          seed = 15;
          break;
        case 81:
          seed = 173;
          break;
        case 82:
          seed = 53;
          break;
        case 83:
          seed = 110;
          break;
        case 84:
          seed = 198;
          break;
        case 85:
          seed = 222;
          break;
        case 86:
          seed = 153;
          break;
        case 87:
          seed = 95;
          break;
        case 88:
          seed = 113;
          break;
        case 89:
          seed = 247;
          break;
        case 90:
          seed = 160;
          break;
        case 91:
          seed = 193;
          break;
        case 92:
          seed = 180;
          break;
        case 93:
          seed = 255;
          break;
        case 94:
          seed = 13;
          break;
        case 95:
          seed = 228;
          break;
        case 96:
          seed = 131;
          break;
        case 97:
          seed = 12;
          break;
        case 98:
          seed = 81;
          break;
        case 99:
          seed = 245;
          break;
        case 100:
          seed = 123;
          break;
        case 101:
          seed = 86;
          break;
        case 102:
          seed = 44;
          break;
        case 103:
          seed = 214;
          break;
        case 104:
          seed = 201;
          break;
        case 105:
          seed = 136;
          break;
        case 106:
          seed = 55;
          break;
        case 107:
          seed = 6;
          break;
        case 108:
          seed = 96;
          break;
        case 109:
          seed = 56;
          break;
        case 110:
          seed = 177;
          break;
        case 111:
          seed = 108;
          break;
        case 112:
          seed = 17;
          break;
        case 113:
          seed = 195;
          break;
        case 114:
          seed = 146;
          break;
        case 115:
          seed = 50;
          break;
        case 116:
          seed = 84;
          break;
        case 117:
          seed = 194;
          break;
        case 118:
          seed = 209;
          break;
        case 119:
          seed = 235;
          break;
        case 120:
          seed = 7;
          break;
        case 121:
          seed = 5;
          break;
        case 122:
          seed = 141;
          break;
        case 123:
          seed = 69;
          break;
        case 124:
          seed = 187;
          break;
        case 125:
          seed = 25;
          break;
        case 126:
          seed = 54;
          break;
        case 127:
          seed = 63;
          break;
        case 128:
          seed = 207;
          break;
        case 129:
          seed = 203;
          break;
        case 130:
          seed = 206;
          break;
        case 131:
          seed = 135;
          break;
        case 132:
          seed = 120;
          break;
        case 133:
          seed = 118;
          break;
        case 134:
          seed = 43;
          break;
        case 135:
          seed = 129;
          break;
        case 136:
          seed = 140;
          break;
        case 137:
          seed = 137;
          break;
        case 138:
          seed = 224;
          break;
        case 139:
          seed = 20;
          break;
        case 140:
          seed = 87;
          break;
        case 141:
          seed = 30;
          break;
        case 142:
          seed = 71;
          break;
        case 143:
          seed = 252;
          break;
        case 144:
          seed = 185;
          break;
        case 145:
          seed = 210;
          break;
        case 146:
          seed = 167;
          break;
        case 147:
          seed = 58;
          break;
        case 148:
          seed = 27;
          break;
        case 149:
          seed = 122;
          break;
        case 150:
          seed = 250;
          break;
        case 151:
          seed = 213;
          break;
        case 152:
          seed = 18;
          break;
        case 153:
          seed = 205;
          break;
        case 154:
          seed = 171;
          break;
        case 155:
          seed = 85;
          break;
        case 156:
          seed = 40;
          break;
        case 157:
          seed = 191;
          break;
        case 158:
          seed = 76;
          break;
        case 159:
          seed = 202;
          break;
        case 160:
          seed = 112;
          break;
        case 161:
          seed = 218;
          break;
        case 162:
          seed = 29;
          break;
        case 163:
          seed = 176;
          break;
        case 164:
          seed = 9;
          break;
        case 165:
          seed = 16;
          break;
        case 166:
          seed = 190;
          break;
        case 167:
          seed = 116;
          break;
        case 168:
          seed = 117;
          break;
        case 169:
          seed = 80;
          break;
        case 170:
          seed = 227;
          break;
        case 171:
          seed = 49;
          break;
        case 172:
          seed = 168;
          break;
        case 173:
          seed = 254;
          break;
        case 174:
          seed = 23;
          break;
        case 175:
          seed = 234;
          break;
        case 176:
          seed = 48;
          break;
        case 177:
          seed = 10;
          break;
        case 178:
          seed = 138;
          break;
        case 179:
          seed = 144;
          break;
        case 180:
          seed = 33;
          break;
        case 181:
          seed = 128;
          break;
        case 182:
          seed = 143;
          break;
        case 183:
          seed = 97;
          break;
        case 184:
          seed = 98;
          break;
        case 185:
          seed = 179;
          break;
        case 186:
          seed = 251;
          break;
        case 187:
          seed = 82;
          break;
        case 188:
          seed = 8;
          break;
        case 189:
          seed = 100;
          break;
        case 190:
          seed = 188;
          break;
        case 191:
          seed = 103;
          break;
        case 192:
          seed = 121;
          break;
        case 193:
          seed = 26;
          break;
        case 194:
          seed = 61;
          break;
        case 195:
          seed = 83;
          break;
        case 196:
          seed = 134;
          break;
        case 197:
          seed = 196;
          break;
        case 198:
          seed = 79;
          break;
        case 199:
          seed = 88;
          break;
        case 200:
          seed = 162;
          break;
        case 201:
          seed = 181;
          break;
        case 202:
          seed = 73;
          break;
        case 203:
          seed = 37;
          break;
        case 204:
          seed = 106;
          break;
        case 205:
          seed = 169;
          break;
        case 206:
          seed = 89;
          break;
        case 207:
          seed = 220;
          break;
        case 208:
          seed = 104;
          break;
        case 209:
          seed = 240;
          break;
        case 210:
          seed = 66;
          break;
        case 211:
          seed = 4;
          break;
        case 212:
          seed = 111;
          break;
        case 213:
          seed = 59;
          break;
        case 214:
          seed = 170;
          break;
        case 215:
          seed = 253;
          break;
        case 216:
          seed = 1;
          break;
        case 217:
          seed = 46;
          break;
        case 218:
          seed = 182;
          break;
        case 219:
          seed = 133;
          break;
        case 220:
          seed = 174;
          break;
        case 221:
          seed = 24;
          break;
        case 222:
          seed = 219;
          break;
        case 223:
          seed = 215;
          break;
        case 224:
          seed = 28;
          break;
        case 225:
          seed = 31;
          break;
        case 226:
          seed = 14;
          break;
        case 227:
          seed = 155;
          break;
        case 228:
          seed = 208;
          break;
        case 229:
          seed = 145;
          break;
        case 230:
          seed = 124;
          break;
        case 231:
          seed = 2;
          break;
        case 232:
          seed = 21;
          break;
        case 233:
          seed = 132;
          break;
        case 234:
          seed = 101;
          break;
        case 235:
          seed = 105;
          break;
        case 236:
          seed = 35;
          break;
        case 237:
          seed = 139;
          break;
        case 238:
          seed = 165;
          break;
        case 239:
          seed = 32;
          break;
        case 240:
          seed = 248;
          break;
        case 241:
          seed = 223;
          break;
        case 242:
          seed = 51;
          break;
        case 243:
          seed = 34;
          break;
        case 244:
          seed = 184;
          break;
        case 245:
          seed = 38;
          break;
        case 246:
          seed = 19;
          break;
        case 247:
          seed = 64;
          break;
        case 248:
          seed = 204;
          break;
        case 249:
          seed = 92;
          break;
        case 250:
          seed = 229;
          break;
        case 251:
          seed = 77;
          break;
        case 252:
          seed = 166;
          break;
        case 253:
          seed = 62;
          break;
        case 254:
          seed = 163;
          break;
        default:
          seed = 150;
          break;
      }

      // Both masks come from salt ^ key: the low byte serves even positions and the next byte
      // serves odd ones. Each has the seed subtracted and is wrapped back into 0..255, e.g. a low
      // byte of 10 with seed 60 gives 10 - 60 + 256 = 206.
      int mixed = salt ^ key;
      int evenMask = (mixed & 0xff) - seed;
      if (evenMask < 0) {
        evenMask += 256;
      }

      int oddMask = ((mixed & 0xffff) >>> 8) - seed;
      if (oddMask < 0) {
        oddMask += 256;
      }

      // Even and odd positions keep separate running masks. After each character the mask is
      // rotated right by 3 within 8 bits and XORed with the decoded character, so every output
      // depends on all earlier characters of the same parity; e.g. mask 206 rotates to 217 before
      // that XOR.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }

      // Interned, so equal decoded strings share one instance.
      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }

  /**
   * At call sites with no throws clause to match, T is inferred as an unchecked type, and erasure
   * removes the cast, so any Throwable, checked ones included, leaves unchanged. The
   * RuntimeException return type lets callers write throw rethrow(x), so the compiler treats the
   * catch block as ending there.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Unpacks the encoded string table, then installs the handler instances.
  static {
    try {
      // Fixed key that the field lookups at the end of this block are paired with.
      long key = 58611151215641L;
      String[] table = new String[7];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '!';
      int offset = -1;
      int mask = 127;
      boolean lastPart = false;

      // Each pass cuts one chunk of chunkLength characters starting at offset. The character right
      // after a chunk holds the next chunk's length. That is why offset is incremented first on
      // each pass: it steps past that length character.
      while (true) {
        offset++;
        String chunk = packed.substring(offset, offset + chunkLength);
        char[] chars = chunk.toCharArray();
        int position = 0;
        do {
          int salt;
          // The salt cycles with period 7 and is combined with the segment mask; at position 9 the
          // salt is 88 (9 % 7 = 2), giving 127 ^ 88 = 39 in the first segment.
          switch (position % 7) {
            case 0:
              salt = 22;
              break;
            case 1:
              salt = 79;
              break;
            case 2:
              salt = 88;
              break;
            case 3:
              salt = 61;
              break;
            case 4:
              salt = 92;
              break;
            case 5:
              salt = 27;
              break;
            default:
              salt = 113;
              break;
          }
          chars[position] = (char) (chars[position] ^ (mask ^ salt));
          position++;
        } while (position < chars.length);

        // count is the next free slot; the seven-slot table has to hold every chunk of both
        // segments.
        table[count++] = new String(chars).intern();
        if ((offset += chunkLength) < packedLength) {
          chunkLength = packed.charAt(offset);
          continue;
        }

        // Two packed segments are handled. When the first runs out, the state is reset for the
        // second with its own start length and mask. The end of the second stops the loop.
        if (lastPart) {
          break;
        }

        packed = "";
        packedLength = "".length();
        chunkLength = '\r';
        offset = -1;
        mask = 27;
        lastPart = true;
      }

      encodedStrings = table;
      // The cache starts empty and is filled lazily by decodeString, one slot per encodedStrings
      // entry.
      decodedStrings = new String[7];

      // The five handler instances are created only after both tables are assigned, and each is
      // stored into a static field resolved from a fixed constant and key.
      FirstTable first = new FirstTable();
      ReflectionAccessor.field(2226195601660652720L, key).set(null, first);
      SecondTable second = new SecondTable();
      ReflectionAccessor.field(2254032286087789780L, key).set(null, second);
      ThirdTable third = new ThirdTable();
      ReflectionAccessor.field(2141759829241894110L, key).set(null, third);
      FourthTable fourth = new FourthTable();
      ReflectionAccessor.field(2267804509417910782L, key).set(null, fourth);
      FifthTable fifth = new FifthTable();
      ReflectionAccessor.field(2300416444895037718L, key).set(null, fifth);
    } catch (Throwable thrown) {
      // Any failure escapes unchanged, so class initialisation fails; a non-Error failure surfaces
      // as ExceptionInInitializerError on first use of the class.
      throw rethrow(thrown);
    }
  }
}
