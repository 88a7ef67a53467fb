/*
 * Holds a set of cipher-suite instances and two static services: picking a CipherContext for an
 * algorithm name, and checking a signature over a byte array. The names it compares against are
 * kept encoded in a static table, and decryptString decodes each one on first use and caches it by
 * slot. Most calls to other types go through ReflectionHelper, which finds a field or method from
 * a numeric id plus a seed; each Method.invoke unwraps InvocationTargetException so the underlying
 * exception comes through. The static block must finish before any method here runs, since it
 * fills both string arrays and installs the suite instances. Many branches turn on a flag from
 * CipherException and on the sign of the seed.
 */
package com.jetbrains.cipher;

import com.intellij.ide.reflect.ReflectionHelper;
import com.jetbrains.cipher.core.crypto.provider.encoding.AlgorithmOid;
import com.jetbrains.cipher.core.crypto.provider.encoding.NullElement;
import com.jetbrains.cipher.core.crypto.provider.encoding.structures.AlgorithmId;
import com.jetbrains.cipher.core.crypto.provider.encoding.structures.DigestRecord;
import com.jetbrains.cipher.core.crypto.provider.primitives.HashDigest;
import com.jetbrains.cipher.CipherAes;
import com.jetbrains.cipher.CipherChaCha;
import com.jetbrains.cipher.CipherDes;
import com.jetbrains.cipher.core.crypto.provider.primitives.digests.CipherNone;
import com.jetbrains.cipher.CipherRsa;
import com.jetbrains.crypto.rsa.CryptoGuard;
import com.jetbrains.cipher.core.crypto.provider.primitives.keys.RsaKey;
import com.jetbrains.cipher.core.crypto.provider.primitives.wrappers.KeyWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Abstract base whose subclasses implement open; the static block below builds one instance of
 * each of the five suite classes.
 */
public abstract class CipherSuite {

  private static volatile String cachedValue;

  /**
   * Public and not final, so any code can replace the instance after class initialization,
   * including through reflection.
   */
  public static CipherSuite aesSuite;

  public static CipherSuite chachaSuite;

  public static CipherSuite rsaSuite;

  public static CipherSuite noneSuite;

  public static CipherSuite desSuite;

  /**
   * Each subclass supplies this. It takes a seed alongside the name and value, the same way the
   * static methods here take one, and reports failure with CipherException.
   */
  public abstract CipherContext open(long seed, String name, String value) throws CipherException;
  
  static {
    // Any Throwable in this block goes through rethrow unchanged, so a failure here aborts class
    // initialization and no static member of the class becomes usable.
    try {
      // One seed is passed with every field id below, so all five lookups resolve against the same
      // value.
      long seed = 128712664340343L;
      // Sized to match decodedStrings; count fills it in the order the parts appear, so the
      // combined parts of both blocks must not exceed seven.
      String[] strings = new String[7];
      int count = 0;
      String data = "";
      int length = "".length();
      // A char used as a count: the first part of the first block is 33 characters long, the code
      // of '!'.
      char partLength = '!';
      // Starts at -1 because the loop increments pos before reading. For the first part that gives
      // a start of 0. After a part, pos lands on the next length character, and the next increment
      // steps past it: a first part at 0..32 leaves pos at 33, the char there gives the next
      // length, and the next part starts at 34.
      int pos = -1;
      int key = 82;
      boolean lastBlock = false;
      // each block is a run of length-prefixed parts, masked with the block key
      while (true) {
        pos++;
        char[] symbols = data.substring(pos, pos + partLength).toCharArray();
        int i = 0;
        do {
          int mask;
          // The mask cycles with period seven over the part, so index 8 uses the same mask as
          // index 1, because 8 % 7 = 1.
          switch (i % 7) {
            case 0:
              mask = 10;
              break;
            case 1:
              mask = 44;
              break;
            case 2:
              mask = 73;
              break;
            case 3:
              mask = 90;
              break;
            case 4:
              mask = 55;
              break;
            case 5:
              mask = 97;
              break;
            default:
              mask = 94;
              break;
          }
          // Both the block key and the position mask are XORed into each character. Because XOR is
          // its own inverse, applying the same two values again gives back the stored form.
          symbols[i] = (char) (symbols[i] ^ (key ^ mask));
          i++;
        } while (i < symbols.length);
        // Parts are interned and stored in reading order, so decryptString finds each one by its
        // position in this array.
        strings[count++] = new String(symbols).intern();
        // pos now points at the length character of the next part if one is left in this block;
        // otherwise control falls through to the block switch.
        if ((pos += partLength) < length) {
          partLength = data.charAt(pos);
          continue;
        }
        // The second block sets lastBlock, so reaching this point again ends the loop after
        // exactly two blocks.
        if (lastBlock) {
          break;
        }
        // Resets for the second block: its first part is 13 characters long, the code of '\r'. Its
        // key is 121, and pos returns to -1 so the first part again starts at 0.
        data = "";
        length = "".length();
        partLength = '\r';
        pos = -1;
        key = 121;
        lastBlock = true;
      }
      // Both arrays are assigned here, before the suites are created, because decryptString reads
      // them.
      encodedStrings = strings;
      decodedStrings = new String[7];
      // Each suite is created and then stored with set(null, ...), which writes a static field.
      // ReflectionHelper.field resolves that field from the id and the shared seed.
      AesCipherSuite aes = new AesCipherSuite();
      ReflectionHelper.field(-3103823212625844318L, seed).set(null, aes);
      ChaChaCipherSuite chacha = new ChaChaCipherSuite();
      ReflectionHelper.field(-3109150323330579358L, seed).set(null, chacha);
      RsaCipherSuite rsa = new RsaCipherSuite();
      ReflectionHelper.field(-3062752281173974958L, seed).set(null, rsa);
      NoneCipherSuite none = new NoneCipherSuite();
      ReflectionHelper.field(-3114714434433999725L, seed).set(null, none);
      DesCipherSuite des = new DesCipherSuite();
      ReflectionHelper.field(-3171959089020886861L, seed).set(null, des);
    }
    catch(Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Rebuilds a 64-bit value from three parts: high fills the upper 32 bits, the low 16 bits of
   * middle fill bits 16 to 31, and the low 16 bits of low fill bits 0 to 15. For high 1, middle 2
   * and low 3 that gives 0x0000000100020003. The value becomes the seed for the field lookup, and
   * the field is set statically to value. Casting low to long sign-extends it, but the shift pair
   * drops those extra bits.
   */
  public static void setStaticString(int high, int middle, short low, String value) {
    try {
      ReflectionHelper.field(-2055157378240256053L, (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48).set(null, value);
    }
    catch(Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Package-private, so only classes in this package can extend CipherSuite.
   */
  CipherSuite() {}

  /**
   * Turns pairs of characters into bytes. Each character goes through the method resolved by its
   * id, called with the derived key; the first result of a pair becomes the high four bits and the
   * second the low four. A NumberFormat-style error from that method reaches the caller through
   * rethrow.
   */
  private static byte[] decodeBytes(long seed, String data) throws CipherException {
    try {
      // The key passed with every digit depends on the seed, so a different seed gives every
      // lookup a different key.
      long key = seed ^ 0x5d2bba826138L;

      // Integer division means an odd-length input ignores its last character: five characters
      // give two bytes, and the fifth is never read.
      byte[] res = new byte[data.length() / 2];
      int flag = CipherException.controlFlag();
      int pos = 0;
      int i = 0;
      outer:
      while (i < res.length) {
        // The method is looked up again for every character, not once per call.
        Object[] highArgs = ReflectionHelper.args(key, data.charAt(pos++));
        Method highDigit = ReflectionHelper.method(6949120211452612567L, seed);
        int high;
        try {
          high = (Integer) highDigit.invoke(null, highArgs);
        } catch (InvocationTargetException e) {
          // Rethrows the exception the invoked method raised, so the caller sees it instead of the
          // reflection wrapper.
          throw e.getTargetException();
        }
        do {
          Object[] lowArgs = ReflectionHelper.args(key, data.charAt(pos++));
          Method lowDigit = ReflectionHelper.method(6949120211452612567L, seed);
          int low;
          try {
            low = (Integer) lowDigit.invoke(null, lowArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With a non-negative seed the write index becomes i. If the flag is zero, though, the
          // method returns after the first pair, and res is still all zero bytes.
          int index = flag;
          if (seed >= 0L) {
            if (index == 0) {
              return res;
            }
            index = i;
          }
          // Combines the two digits: 3 and 15 give (3 << 4) + 15 = 63.
          res[index] = (byte) ((high << 4) + low);
          i++;
          // When the flag is non-zero, control returns to the outer loop to read the next pair, so
          // with a positive seed every byte is filled in order.
          if (flag != 0) {
            continue outer;
          }
        } while (seed <= 0L);
        break;
      }

      return res;
    }
    catch(Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Maps one character to a number. The result depends on the control flag and on whether the seed
   * is positive, zero or negative. A character that no rule of the chosen branch accepts raises
   * CipherException.
   */
  private static int hexDigitValue(long seed, char digit) throws CipherException {
    try {
      int flag = CipherException.controlFlag();
      // the control flag and the sign of the seed select the decoding variant
      if (flag == 0) {
        // A zero flag skips all checks and returns '0' plus the character code: 'a' gives 48 + 97
        // = 145.
        return '0' + digit;
      }
      if (seed > 0L) {
        // With a positive seed this branch reads standard hexadecimal in either case: 'c' gives 99
        // - 97 + 10 = 12, and 'C' gives 67 - 65 + 10 = 12.
        if (('0' <= digit) && (digit <= '9')) {
          return digit - '0';
        }
        if ((('A' <= digit) && (digit <= 'F'))) {
          return digit - 'A' + 10;
        }
        if ((('a' <= digit) && (digit <= 'f'))) {
          return digit - 'a' + 10;
        }
      } else if (seed == 0L) {
        if (('0' <= digit) && (digit <= '9')) {
          return digit - 'A' + 10;
        }
        if ((('a' <= digit) && (digit <= 'f'))) {
          return digit - 'a' + 10;
        }
      } else {
        if ((('0' <= digit) && (digit <= '9')) || ('a' <= digit)) {
          return digit - 'a' + 10;
        }
      }
      // Reached for a character outside the accepted ranges, such as 'g' with a positive seed. The
      // message is a string decoded from the table.
      throw new CipherException(decryptString(-1169668680 - 9495, -1169668680 - -4895, (int) seed));
    }
    catch(Throwable t) {
      throw rethrow(t);
    }
  }

	/**
	 * Compares the name against decoded algorithm names in a fixed order. The first match returns
	 * a new CipherContext that pairs a fresh cipher object with an AlgorithmOid read from a static
	 * field. The flag and the seed's sign decide which comparisons are made.
	 */
	public static CipherContext createCipher(long seed, String algorithm) {
		try {
			int flag = CipherException.branchFlag();
			// equals is called on the decoded name, so a null algorithm makes the comparison false
			// instead of throwing.
			boolean matches = decryptString(717477180 - (char) -25059, 717477180 - (char) -17638, (int) seed).equals(algorithm);
			if (seed >= 0L && flag == 0) {
				if (matches) {
					// Each match builds a new cipher object, so two calls with the same name never
					// share one. get(null) means the OID comes from a static field.
					return new CipherContext<>(new CipherAes(), (AlgorithmOid) ReflectionHelper.field(1654085264466298404L, seed).get(null));
				}
				matches = decryptString(717477180 - (char) -25058, -717477180 - -(char) -16233, (int) seed).equals(algorithm);
				if (matches) {
					return new CipherContext<>(new CipherChaCha(), (AlgorithmOid) ReflectionHelper.field(1654156640766856611L, seed).get(null));
				}
				matches = decryptString(717477180 - (char) -25053, 717477180 - (char) -31476, (int) seed).equals(algorithm);
				// With a non-negative seed and a zero flag, the third name is tested only when the
				// seed is strictly positive. A zero seed moves on to the next test using the
				// previous comparison result.
				if (seed > 0L) {
					if (matches) {
						return new CipherContext<>(new CipherRsa(), (AlgorithmOid) ReflectionHelper.field(1654219690673808474L, seed).get(null));
					}
					matches = decryptString(717477180 - (char) -25052, 717477180 - 22418, (int) seed).equals(algorithm);
				}
			}
			if (flag == 0) {
				if (matches) {
					return new CipherContext<>(new CipherNone(), (AlgorithmOid) ReflectionHelper.field(1654264346292804303L, seed).get(null));
				}
				matches = decryptString(717477180 - (char) -25055, -717477180 - -30589, (int) seed).equals(algorithm);
			}
			if (matches) {
				return new CipherContext<>(new CipherDes(), (AlgorithmOid) ReflectionHelper.field(1654301656575808621L, seed).get(null));
			}
			// Returned when no tested name equals the argument, including a null argument.
			return null;
		} catch (Throwable t) {
		  throw rethrow(t);
		}
	}

  /**
   * Hashes d with the digest held in state, opens sig with a KeyWrapper set up from rsakey, and
   * encodes the digest as a DigestRecord. It then compares the opened signature against that
   * encoding. Any failure on the way gives false, so the method never throws.
   */
  public static boolean verifyMac(CipherContext state, RsaKey rsakey, long seed, byte[] d, byte[] sig) {
    // Each step gets its own key, made by XORing the seed with a different constant. The keys
    // change together whenever the seed changes.
    long resetKey = seed ^ 0x4696b6edd682L;
    long updateKey = seed ^ 0x6cd9e26a045cL;
    long wrapperKey = seed ^ 0x175c069cb6e9L;
    long initKey = seed ^ 0x7b496dc8c0dbL;
    long finishKey = seed ^ 0x900656a58cbL;
    // Splits finishKey into the three parts that setStaticString recombines: the upper 32 bits,
    // bits 16 to 31, and bits 0 to 15. A finishKey of 0x0000000100020003 gives 1, 2 and 3.
    int finishHigh = (int) (finishKey >>> 32);
    int finishMiddle = (int) (finishKey << 32 >>> 48);
    int finishLow = (int) (finishKey << 48 >>> 48);
    long processKey = seed ^ 0x7e37018c11a7L;
    long algorithmKey = seed ^ 0x3d84976560eL;
    long recordKey = seed ^ 0x365e831c7875L;
    long encodeKey = seed ^ 0x13370fad049cL;
    long compareKey = seed ^ 0x337cbd33d14eL;
    // Read once here, so every flag test below sees the same value during this call.
    int flag = CipherException.branchFlag();

    try {
      // get(state) reads an instance field, so the digest belongs to the given context and is used
      // by this call in place.
      HashDigest rsa = (HashDigest) ReflectionHelper.field(5980531785229741652L, seed).get(state);
      Object[] resetArgs = ReflectionHelper.args(resetKey);
      Method reset = ReflectionHelper.method(6331836562515376735L, seed);
      try {
        reset.invoke(rsa, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The whole of d is fed in. A null d fails at d.length, and the outer catch turns that into
      // false.
      Object[] updateArgs = ReflectionHelper.args(d, updateKey, 0, d.length);
      Method update = ReflectionHelper.method(6332059139440937721L, seed);
      try {
        update.invoke(rsa, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A new KeyWrapper is built for each call, so no key setup is carried over from an earlier
      // verification.
      KeyWrapper keyWrapper = new KeyWrapper(wrapperKey, new CryptoGuard());
      Object[] initArgs = ReflectionHelper.args(initKey, false, rsakey);
      Method init = ReflectionHelper.method(6331954089079238173L, seed);
      try {
        init.invoke(keyWrapper, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] sizeArgs = ReflectionHelper.noArgs();
      // The digest's own size sets the length of res, so finish has exactly as many bytes to fill
      // as it produces.
      Method size = ReflectionHelper.method(6329904253539042169L, seed);
      int hashSize;
      try {
        hashSize = (Integer) size.invoke(rsa, sizeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      byte[] res = new byte[hashSize];
      Object[] finishArgs = ReflectionHelper.args(finishHigh, finishMiddle, res, (short) finishLow, 0);
      // finish gets its key as the three split parts together with res and offset 0.
      Method finish = ReflectionHelper.method(6329844082838074752L, seed);
      try {
        finish.invoke(rsa, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      byte[] bnSig;
      byte[] real;

      // Any Exception while opening the signature or encoding the expected record returns false at
      // once. Errors go on to the outer catch, which also returns false.
      try {
        // The whole signature is processed. A null sig fails at sig.length and is caught just
        // below.
        Object[] processArgs = ReflectionHelper.args(processKey, sig, 0, sig.length);
        Method process = ReflectionHelper.method(6330062876395050522L, seed);
        try {
          bnSig = (byte[]) process.invoke(keyWrapper, processArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The expected record pairs an AlgorithmId, built from the context's OID and a static
        // NullElement, with the fresh digest res.
        DigestRecord pssSig = new DigestRecord(new AlgorithmId(algorithmKey,
                (AlgorithmOid) ReflectionHelper.field(5980738531655681514L, seed).get(state),
                (NullElement) ReflectionHelper.field(6329991387917867658L, seed).get(null)), res, recordKey);
        Object[] encodeArgs = ReflectionHelper.args(decryptString(-1202436180 - -11910, -1202436180 - -8945, (int) seed), encodeKey);
        Method encode = ReflectionHelper.method(6330212296106282004L, seed);
        try {
          real = (byte[]) encode.invoke(pssSig, encodeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch(Exception e) {
        return false;
      }

      int length = bnSig.length;
      int rLen = real.length;

      // With a zero flag, equal lengths are handed to the resolved compare method, whose Boolean
      // is the result.
      if (flag == 0) {
        if (length == rLen) {
          Object[] compareArgs = ReflectionHelper.args(compareKey, bnSig, real);
          Method compare = ReflectionHelper.method(6330105293477480999L, seed);
          try {
            return (Boolean) compare.invoke(null, compareArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        length = bnSig.length;
        rLen = flag;
        if (seed > 0L) {
          if (rLen != 0) {
            return (length & 1) != 0;
          }
          // With a positive seed, a different length is still accepted when bnSig is exactly two
          // bytes shorter than real. That form is checked byte by byte below.
          rLen = real.length - 2;
        }
      }

      // Any other length difference fails here, before any byte is read.
      if (length != rLen)
        return false;
      // Lowers the length bytes at index 1 and 3 by two, so the header of real describes a body
      // two bytes shorter, matching bnSig.
      real[1] -= 2;
      real[3] -= 2;
      // For example, if real[3] is 11 after the decrement, offset is 15. Real bytes 15 and 16 are
      // then skipped, and bnSig[15] lines up with real[17].
      final int offset = 4 + real[3];

      int result = 0;
      int i = 0;
      int mark = 0;
      boolean ready = false;
      // the bytes after the header are compared first, then the header itself
      while (true) {
        // Compares real.length - (offset + 2) bytes. With real 51 bytes long and offset 15, that
        // is 34 bytes, up to bnSig[48], the last byte of a 49-byte bnSig.
        if (i < real.length - (offset + 2)) {
          // Differences are ORed into result, so the loop does not stop at the first differing
          // byte. Any mismatch leaves result non-zero.
          result |= bnSig[offset + i] ^ real[offset + 2 + i];
          ++i;
          mark = flag;
          if (seed <= 0L) {
            ready = true;
            break;
          }
          if (mark != 0) {
            break;
          }
          continue;
        }
        // i goes back to zero so the second loop compares the header bytes from index 0.
        i = 0;
        break;
      }

      // With a positive seed and a zero flag, mark follows i until it reaches offset, comparing
      // bnSig[0..offset) with the adjusted real. Then mark takes result.
      while (true) {
        if (!ready) {
          mark = i;
          ready = true;
        }
        int limit = offset;
        if (seed > 0L) {
          if (mark < limit) {
            result |= bnSig[i] ^ real[i];
            ++i;
            if (flag != 0) {
              return false;
            }
            ready = false;
            continue;
          }
          // result now covers both the body and the header, and limit takes the zero flag, so the
          // check below returns true only when no compared byte differed.
          mark = result;
          limit = flag;
        }
        if (limit != 0) {
          return (mark & 1) != 0;
        }
        return mark == 0;
      }
    } catch (Throwable t) {
      return false;
    }
  }

  /**
   * The unchecked cast lets a checked Throwable pass through without a throws clause. It never
   * returns; the RuntimeException return type only lets callers write throw rethrow(t) so the
   * compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T)thrown;
  }

  /**
   * Returns its argument as given.
   */
  private static Exception unwrapException(Exception e) {
    return e;
  }  
  
  /**
   * Filled by the static block in reading order and indexed by the slot that decryptString
   * computes.
   */
  private static final String[] encodedStrings;
    
  /**
   * Lazily filled cache, parallel to encodedStrings; a null entry means that slot has not been
   * decoded yet.
   */
  private static final String[] decodedStrings;

  /**
   * Decodes one entry of the string table and caches it. The cache is keyed only by slot, so the
   * first call for a slot fixes the string; later calls with other keyBits or seed get that same
   * cached string back.
   */
  private static String decryptString(int index, int keyBits, int seed) {

    // The mask allows any value from 0 to 65535, but the arrays hold seven entries. Callers must
    // pass values whose combination lands on 0 to 6, or the lookup throws
    // ArrayIndexOutOfBoundsException.
    int slot = (index ^ seed ^ 0x2567) & 0xFFFF;
    
    // There is no locking, so two threads can both decode a slot. Each then stores a string
    // decoded from the same entry.
    if (decodedStrings[slot] == null) {
        char[] symbols = encodedStrings[slot].toCharArray();
        int shift;
        // The low byte of the first character picks the base from a table covering all 256 values;
        // 255 takes the default. The entry needs at least one character.
        switch (symbols[0] & 255) {
            case 0:
                shift = 'x';
                break;
            case 1:
                shift = 'K';
                break;
            case 2:
                shift = 234;
                break;
            case 3:
                shift = 254;
                break;
            case 4:
                shift = 198;
                break;
            case 5:
                shift = 193;
                break;
            case 6:
                shift = 'h';
                break;
            case 7:
                shift = 243;
                break;
            case 8:
                shift = 213;
                break;
            case 9:
                shift = 191;
                break;
            case 10:
                shift = 30;
                break;
            case 11:
                shift = 251;
                break;
            case 12:
                shift = 51;
                break;
            case 13:
                shift = 'p';
                break;
            case 14:
                shift = 192;
                break;
            case 15:
                shift = 141;
                break;
            case 16:
                shift = 7;
                break;
            case 17:
                shift = 221;
                break;
            case 18:
                shift = 245;
                break;
            case 19:
                shift = 148;
                break;
            case 20:
                shift = 60;
                break;
            case 21:
                shift = 8;
                break;
            case 22:
                shift = 164;
                break;
            case 23:
                shift = 235;
                break;
            case 24:
                shift = 53;
                break;
            case 25:
                shift = 94;
                break;
            case 26:
                shift = 'w';
                break;
            case 27:
                shift = 248;
                break;
            case 28:
                shift = 58;
                break;
            case 29:
                shift = 's';
                break;
            case 30:
                shift = 'H';
                break;
            case 31:
                shift = 142;
                break;
            case 32:
                shift = 217;
                break;
            case 33:
                shift = 130;
                break;
            case 34:
                shift = 32;
                break;
            case 35:
                shift = 42;
                break;
            case 36:
                shift = 165;
                break;
            case 37:
                shift = 226;
                break;
            case 38:
                shift = 147;
                break;
            case 39:
                shift = 45;
                break;
            case 40:
                shift = 25;
                break;
            case 41:
                shift = 'M';
                break;
            case 42:
                shift = 'u';
                break;
            case 43:
                shift = 174;
                break;
            case 44:
                shift = 244;
                break;
            case 45:
                shift = 'z';
                break;
            case 46:
                shift = 16;
                break;
            case 47:
                shift = 199;
                break;
            case 48:
                shift = 135;
                break;
            case 49:
                shift = 186;
                break;
            case 50:
                shift = 56;
                break;
            case 51:
                shift = 210;
                break;
            case 52:
                shift = 236;
                break;
            case 53:
                shift = 63;
                break;
            case 54:
                shift = 185;
                break;
            case 55:
                shift = 91;
                break;
            case 56:
                shift = 214;
                break;
            case 57:
                shift = 195;
                break;
            case 58:
                shift = 252;
                break;
            case 59:
                shift = 'S';
                break;
            case 60:
                shift = 194;
                break;
            case 61:
                shift = 92;
                break;
            case 62:
                shift = 54;
                break;
            case 63:
                shift = 182;
                break;
            case 64:
                shift = 247;
                break;
            case 65:
                shift = 196;
                break;
            case 66:
                shift = 163;
                break;
            case 67:
                shift = 'd';
                break;
            case 68:
                shift = 28;
                break;
            case 69:
                shift = 24;
                break;
            case 70:
                shift = 17;
                break;
            case 71:
                shift = 172;
                break;
            case 72:
                shift = 3;
                break;
            case 73:
                shift = 225;
                break;
            case 74:
                shift = 33;
                break;
            case 75:
                shift = 4;
                break;
            case 76:
                shift = 220;
                break;
            case 77:
                shift = '{';
                break;
            case 78:
                shift = 168;
                break;
            case 79:
                shift = 227;
                break;
            case 80:
                shift = 29;
                break;
            case 81:
                shift = 133;
                break;
            case 82:
                shift = 233;
                break;
            case 83:
                shift = 202;
                break;
            case 84:
                shift = 52;
                break;
            case 85:
                shift = 26;
                break;
            case 86:
                shift = 'q';
                break;
            case 87:
                shift = 59;
                break;
            case 88:
                shift = 143;
                break;
            case 89:
                shift = 127;
                break;
            case 90:
                shift = 34;
                break;
            case 91:
                shift = 197;
                break;
            case 92:
                shift = 'i';
                break;
            case 93:
                shift = 173;
                break;
            case 94:
                shift = 5;
                break;
            case 95:
                shift = 43;
                break;
            case 96:
                shift = 249;
                break;
            case 97:
                shift = 57;
                break;
            case 98:
                shift = 40;
                break;
            case 99:
                shift = 180;
                break;
            case 100:
                shift = 156;
                break;
            case 101:
                shift = 106;
                break;
            case 102:
                shift = 216;
                break;
            case 103:
                shift = 209;
                break;
            case 104:
                shift = 84;
                break;
            case 105:
                shift = 'I';
                break;
            case 106:
                shift = 19;
                break;
            case 107:
                shift = 31;
                break;
            case 108:
                shift = 161;
                break;
            case 109:
                shift = 144;
                break;
            case 110:
                shift = 'Z';
                break;
            case 111:
                shift = 48;
                break;
            case 112:
                shift = 242;
                break;
            case 113:
                shift = 162;
                break;
            case 114:
                shift = 157;
                break;
            case 115:
                shift = 228;
                break;
            case 116:
                shift = 134;
                break;
            case 117:
                shift = 35;
                break;
            case 118:
                shift = 203;
                break;
            case 119:
                shift = 128;
                break;
            case 120:
                shift = 62;
                break;
            case 121:
                shift = 230;
                break;
            case 122:
                shift = 188;
                break;
            case 123:
                shift = 206;
                break;
            case 124:
                shift = 'y';
                break;
            case 125:
                shift = 132;
                break;
            case 126:
                shift = 'f';
                break;
            case 127:
                shift = 215;
                break;
            case 128:
                shift = 21;
                break;
            case 129:
                shift = 'G';
                break;
            case 130:
                shift = 15;
                break;
            case 131:
                shift = 219;
                break;
            case 132:
                shift = 139;
                break;
            case 133:
                shift = 240;
                break;
            case 134:
                shift = 223;
                break;
            case 135:
                shift = 'c';
                break;
            case 136:
                shift = '}';
                break;
            case 137:
                shift = 'J';
                break;
            case 138:
                shift = 175;
                break;
            case 139:
                shift = 253;
                break;
            case 140:
                shift = 231;
                break;
            case 141:
                shift = 'B';
                break;
            case 142:
                shift = 241;
                break;
            case 143:
                shift = 'R';
                break;
            case 144:
                shift = 232;
                break;
            case 145:
                shift = 2;
                break;
            case 146:
                shift = 'b';
                break;
            case 147:
                shift = 201;
                break;
            case 148:
                shift = 'v';
                break;
            case 149:
                shift = 208;
                break;
            case 150:
                shift = 166;
                break;
            case 151:
                shift = 'E';
                break;
            case 152:
                shift = 'P';
                break;
            case 153:
                shift = 27;
                break;
            case 154:
                shift = 155;
                break;
            case 155:
                shift = 't';
                break;
            case 156:
                shift = 204;
                break;
            case 157:
                shift = 145;
                break;
            case 158:
                shift = 138;
                break;
            case 159:
                shift = 239;
                break;
            case 160:
                shift = 38;
                break;
            case 161:
                shift = 250;
                break;
            case 162:
                shift = 12;
                break;
            case 163:
                shift = 'g';
                break;
            case 164:
                shift = 'L';
                break;
            case 165:
                shift = '|';
                break;
            case 166:
                shift = 44;
                break;
            case 167:
                shift = 10;
                break;
            case 168:
                shift = 212;
                break;
            case 169:
                shift = 95;
                break;
            case 170:
                shift = 'O';
                break;
            case 171:
                shift = 18;
                break;
            case 172:
                shift = 224;
                break;
            case 173:
                shift = 11;
                break;
            case 174:
                shift = '@';
                break;
            case 175:
                shift = 177;
                break;
            case 176:
                shift = 'r';
                break;
            case 177:
                shift = 47;
                break;
            case 178:
                shift = 'l';
                break;
            case 179:
                shift = 'm';
                break;
            case 180:
                shift = 211;
                break;
            case 181:
                shift = 146;
                break;
            case 182:
                shift = 159;
                break;
            case 183:
                shift = 9;
                break;
            case 184:
                shift = 207;
                break;
            case 185:
                shift = 200;
                break;
            case 186:
                shift = 'e';
                break;
            case 187:
                shift = 6;
                break;
            case 188:
                shift = 154;
                break;
            case 189:
                shift = 93;
                break;
            case 190:
                shift = 37;
                break;
            case 191:
                shift = 23;
                break;
            case 192:
                shift = '`';
                break;
            case 193:
                shift = 152;
                break;
            case 194:
                shift = 'C';
                break;
            case 195:
                shift = 170;
                break;
            case 196:
                shift = 1;
                break;
            case 197:
                shift = 189;
                break;
            case 198:
                shift = 'U';
                break;
            case 199:
                shift = 205;
                break;
            case 200:
                shift = 'n';
                break;
            case 201:
                shift = 36;
                break;
            case 202:
                shift = 0;
                break;
            case 203:
                shift = 41;
                break;
            case 204:
                shift = 183;
                break;
            case 205:
                shift = 137;
                break;
            case 206:
                shift = 'D';
                break;
            case 207:
                shift = 20;
                break;
            case 208:
                shift = 22;
                break;
            case 209:
                shift = 'A';
                break;
            case 210:
                shift = 190;
                break;
            case 211:
                shift = '=';
                break;
            case 212:
                shift = 149;
                break;
            case 213:
                shift = 'a';
                break;
            case 214:
                shift = 131;
                break;
            case 215:
                shift = 218;
                break;
            case 216:
                shift = '~';
                break;
            case 217:
                shift = 39;
                break;
            case 218:
                shift = 179;
                break;
            case 219:
                shift = 151;
                break;
            case 220:
                shift = 55;
                break;
            case 221:
                shift = 'X';
                break;
            case 222:
                shift = 167;
                break;
            case 223:
                shift = 237;
                break;
            case 224:
                shift = 181;
                break;
            case 225:
                shift = 140;
                break;
            case 226:
                shift = 'o';
                break;
            case 227:
                shift = 158;
                break;
            case 228:
                shift = 136;
                break;
            case 229:
                shift = 'k';
                break;
            case 230:
                shift = 14;
                break;
            case 231:
                shift = 'N';
                break;
            case 232:
                shift = 169;
                break;
            case 233:
                shift = 222;
                break;
            case 234:
                shift = 187;
                break;
            case 235:
                shift = 153;
                break;
            case 236:
                shift = 255;
                break;
            case 237:
                shift = 'V';
                break;
            case 238:
                shift = 184;
                break;
            case 239:
                shift = 13;
                break;
            case 240:
                shift = 160;
                break;
            case 241:
                shift = 46;
                break;
            case 242:
                shift = 'Q';
                break;
            case 243:
                shift = 'Y';
                break;
            case 244:
                shift = 150;
                break;
            case 245:
                shift = 50;
                break;
            case 246:
                shift = 246;
                break;
            case 247:
                shift = 176;
                break;
            case 248:
                shift = 49;
                break;
            case 249:
                shift = 129;
                break;
            case 250:
                shift = 238;
                break;
            case 251:
                shift = 229;
                break;
            case 252:
                shift = 178;
                break;
            case 253:
                shift = 171;
                break;
            case 254:
                shift = 'W';
                break;
            default:
                shift = 'F';
                break;
        }
        int base = shift;
        
        // The even and odd keys both start from keyBits ^ seed: the low byte for even positions,
        // the next byte for odd ones.
        int mixed = keyBits ^ seed;
        int evenKey;
        int oddKey;
        // Subtracting the base can go negative, so 256 is added to wrap into 0..255. A low byte of
        // 16 with base 30 gives -14, which becomes 242.
        if ((evenKey = (mixed & 0xFF) - base) < 0) {
            evenKey += 256;
        }
        
        if ((oddKey = ((mixed & 0xFFFF) >>> 8) - base) < 0) {
            oddKey += 256;
        }
        
        int pos = 0;
        // Even and odd positions each keep their own running key, so the two interleaved halves
        // are decoded independently.
        while (pos < symbols.length) {
            if (pos % 2 == 0) {
                symbols[pos] = (char)(symbols[pos] ^ evenKey);
                // Rotates the 8-bit key right by three and then XORs in the decoded character; 1
                // becomes 32 before the XOR. Each key therefore depends on every earlier decoded
                // character at its own parity.
                evenKey = ((evenKey >>> 3 | evenKey << 5) ^ symbols[pos]) & 255;
            } else {
                symbols[pos] = (char)(symbols[pos] ^ oddKey);
                oddKey = ((oddKey >>> 3 | oddKey << 5) ^ symbols[pos]) & 255;
            }
            pos++;
        }
        // Interned and stored, so later calls for this slot return the same instance without
        // decoding again.
        decodedStrings[slot] = new String(symbols).intern();
    }
    return decodedStrings[slot];
}

}
