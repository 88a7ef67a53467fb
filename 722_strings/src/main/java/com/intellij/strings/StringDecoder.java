/*
 * Holds strings kept as DES ciphertext and decrypts them in two stages. The static initializer
 * turns a key derived from seed into a DES cipher, splits two packed strings into length-prefixed
 * chunks, decrypts each chunk and stores the results in strings. At run time getString turns an id
 * and a caller key into a string id and a per-string key. decryptString uses these to pick a slot
 * in strings, decrypts it again with a cipher kept for the calling thread, and caches the text in
 * cache. Class initialization fills strings before getString can run.
 */
package com.intellij.strings;

import com.intellij.ide.bits.HashChainNode;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class StringDecoder {

  /**
   * Comes from HashChainNode; every key in this class is XORed with it, so a caller's key only
   * works together with this exact seed.
   */
  private static final long seed = HashChainNode.create(5522153147638543724L, -5528893973129803414L, null)
    .nextValue(249783775028826L);

  /**
   * One ciphertext per slot, stored as chars 0 to 255 so that ISO-8859-1 turns them back into the
   * same bytes.
   */
  private static final String[] strings;

  static {
    byte[] byteData = new byte[8];
    long key = seed ^ 0x22bcca3c05ecL;
    DESKeySpec desKeySpec;
    try {
      final Cipher decryptCipher;
      final SecretKeyFactory keyFactory;
      decryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      keyFactory = SecretKeyFactory.getInstance("DES");
      // Splits key into 8 bytes, most significant first: shifting left by i*8 and then unsigned
      // right by 56 keeps byte i, so 0x0102030405060708L gives bytes 01 to 08.
      byteData[0] = (byte)(key >>> 56);
      for (int i0 = 1; i0 < 8; i0++) {
        byteData[i0] = (byte)(key << i0 * 8 >>> 56);
      }
      // DES uses only 7 bits of each key byte and ignores the lowest (parity) bit.
      desKeySpec = new DESKeySpec(byteData);
      // CBC with an 8-byte IV of zeros, the same IV that decryptString uses for the second stage.
      decryptCipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(desKeySpec), new IvParameterSpec(new byte[8]));
      final String s = "";
      final String s2 = "";
      // Ten slots, one per chunk across both packed strings; cache is sized to match.
      final String[] result = new String[10];
      int i = 0;
      // the first chunk has a fixed length; each later chunk's length is the char just before it
      char chunkLength1 = 16;
      // Starts at -1 because the increment at the top of the loop also skips the length char.
      // Example: the first chunk covers 0 to 15, index1 becomes 16, the length is read at 16, and
      // the next chunk starts at 17.
      int index1 = -1;
      while (true) {
        index1++;
        // ISO-8859-1 maps each char 0 to 255 to exactly one byte, so the ciphertext bytes come
        // back unchanged before doFinal.
        result[i++] = decodeModifiedUtf8(decryptCipher.doFinal(s.substring(index1, index1 + chunkLength1)
                                                                    .getBytes("ISO-8859-1"))).intern();
        // Stops once the index reaches or passes the end; otherwise it now points at the next
        // length char.
        if ((index1 += chunkLength1) >= s.length()) {
          break;
        }
        chunkLength1 = s.charAt(index1);
      }
      // Goes on filling result from the current i with the same cipher, so the slots from the
      // second string follow those from the first.
      char chunkLength2 = 16;
      int index2 = -1;
      while (true) {
        index2++;
        result[i++] = decodeModifiedUtf8(decryptCipher.doFinal(s2.substring(index2, index2 + chunkLength2)
                                                                    .getBytes("ISO-8859-1"))).intern();
        if ((index2 += chunkLength2) >= s2.length()) {
          break;
        }
        chunkLength2 = s2.charAt(index2);
      }
      strings = result;
    } catch (Exception e) {
      // An exception other than an Error that escapes a static initializer reaches callers wrapped
      // in ExceptionInInitializerError, and the class is then unusable.
      throw sneakyThrow(e);
    }
  }

  /**
   * Maps a thread id to {Cipher, SecretKeyFactory, IvParameterSpec}. A Cipher holds state between
   * init and doFinal, so each thread gets its own.
   */
  private static final Map threadCiphers = new HashMap(13);

  /**
   * Only ids 1 and 4 to 11 return a string. Any other id throws IllegalArgumentException whose
   * message is itself a decrypted string followed by the id.
   */
  public static String getString(int id, final long key) {

    final long k = key ^ seed;

    switch (id) {
      case 1:
        return decryptString(11539, 0x62a08b8fff365ef6L ^ k);
      case 4:
        return decryptString(6321, 0x516703690b5eb55L ^ k);
      case 5:
        return decryptString(26855, 0x5d67e6c9acf89b00L ^ k);
      case 6:
        return decryptString(2421, 0x22bbd098f75bfa93L ^ k);
      case 7:
        return decryptString(6790, 0x73feb52eae3fe967L ^ k);
      case 8:
        return decryptString(7389, 0x3986878136496f3dL ^ k);
      case 9:
        return decryptString(20384, 0x5fceccffba5c3c43L ^ k);
      case 10:
        return decryptString(27735, 0x76c63564e9b01fb5L ^ k);
      case 11:
        return decryptString(20777, 0x3fa89333f5c0a2c4L ^ k);
      default:
        throw new IllegalArgumentException(decryptString(25461, 0x21fc1c0b6fb69099L ^ k) + id);
    }
  }

  /**
   * Holds plain text by slot. A null entry means the slot has not been decrypted yet.
   */
  private static final String[] cache;

  static {
    cache = new String[10];
  }

  /**
   * Decodes a modified-UTF-8 style byte stream. Every byte below 0xC0 becomes one char directly. A
   * lead byte from 0xC0 to 0xDF starts a two-byte form: 0xC3 0xA9 gives (0x03<<6)|0x29 = 0xE9. A
   * higher lead byte starts a three-byte form.
   */
  private static String decodeModifiedUtf8(byte[] bytearr) {
    final int length = bytearr.length;
    // Each char takes at least one byte, so length chars is an upper bound.
    char[] chararr = new char[length];
    int count = 0;

    for (int i = 0; i < length; i++) {
      int value = bytearr[i] & 0xFF;

      if (value < 0xC0) {
        // transform byte value directly to char
        chararr[count++] = (char)value;
      } else if (value < 0xE0) {
        // two-byte sequence
        char val2 = (char)(char)(((char)(value & 0x1F) << 6) | ((char)(bytearr[++i] & 0x3F)));
        chararr[count++] = val2;
      } else {
        // Decodes three bytes only when two more bytes follow. Otherwise the lead byte is dropped
        // without output.
        if (i < length - 2) {
          char val2 = (char)(char)(((char)(value & 0xF) << 12) |
            ((char)(bytearr[++i] & 0x3F) << 6) |
            ((char)(bytearr[++i] & 0x3F)));
          chararr[count++] = val2;
        }
      }
    }
    return new String(chararr, 0, count);
  }

  private static String decryptString(int stringId, final long key) {
    // The slot comes from stringId, the low 15 bits of key and a constant. The key therefore picks
    // the slot as well as the DES key, and the result must fall in 0 to 9.
    final int index = stringId ^ (int) (key & 0x00007fffL) ^ 24905;
    // A cached slot returns at once with no cipher work.
    if (cache[index] == null) {
      Object[] localCiphers;

      try {
        final Long mapKey = Thread.currentThread().getId();
        if ((localCiphers = (Object[]) threadCiphers.get(mapKey)) == null) {
          (localCiphers = new Object[3])[0] = Cipher.getInstance("DES/CBC/PKCS5Padding"); // DECRYPT CIPHER
          localCiphers[1] = SecretKeyFactory.getInstance("DES");
          localCiphers[2] = new IvParameterSpec(new byte[8]);
          threadCiphers.put(mapKey, localCiphers);
        }
      } catch (Exception e) {
        // Wraps a failure to create the JCA objects in an unchecked exception, keeping it as the
        // cause.
        throw new RuntimeException("", e);
      }

      byte[] byteData = new byte[8];
      byteData[0] = (byte)(key >>> 56);
      for (int i = 1; i < 8; i++) {
        byteData[i] = (byte)(key << i * 8 >>> 56);
      }

      try {
        DESKeySpec desKeySpec = new DESKeySpec(byteData);
        SecretKey theDecKey = ((SecretKeyFactory) localCiphers[1]).generateSecret(desKeySpec);
        ((Cipher)localCiphers[0]).init(Cipher.DECRYPT_MODE, theDecKey, (IvParameterSpec) localCiphers[2]);

        final byte[] byteArray = strings[index].getBytes("ISO-8859-1");
        final byte[] decArr = ((Cipher)localCiphers[0]).doFinal(byteArray);

        cache[index] = decodeModifiedUtf8(decArr);
      } catch (Exception e) {
        throw sneakyThrow(e);
      }
    }
    return cache[index];
  }

  // rethrows any throwable unchanged, checked ones included
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable is rethrown without being declared or
    // wrapped. The RuntimeException return type lets callers write throw sneakyThrow(e), which
    // ends the flow for the compiler.
    throw (T) thrown;
  }

}
