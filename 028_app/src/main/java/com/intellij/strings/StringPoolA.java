/*
 * Holds a fixed table of encrypted strings and returns decrypted ones by index. The static
 * initializer derives a DES key from the seed, splits two embedded strings into length-prefixed
 * chunks, decrypts each chunk into data, and sizes stopStrings to match. lookupString packs three
 * caller values into a 64-bit number, XORs it with the seed, and passes each index from 0 to 7 to
 * decryptString together with a constant for that case. decryptString turns its arguments into a
 * slot, decrypts data at that slot a second time with a key built from its own argument, and
 * caches the result. The cipher objects it uses are kept per thread in a map keyed by thread id.
 */
package com.intellij.strings;

import com.intellij.ide.protection.keys.KeyDerivation;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class StringPoolA {
    /**
     * Shared by the initializer, which XORs it with a constant to form its DES key, and by
     * lookupString, which XORs it with the caller's packed value.
     */
    private static final long seed = KeyDerivation.create(9187615121238754206L, 8092279481436543826L, null).derive(196130419673931L);

    private static final String[] data;
    private static final String[] stopStrings;
    private static final Map stopStringsCache = new HashMap(13);

    static {
        try {
            long k = seed;
            long y = k ^ 0x37c87645db00L;
            final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            byte[] x = new byte[8];
            // Big-endian split: byte i is (y << 8i) >>> 56.
            x[0] = (byte) (y >>> 56);
            for (int i = 1; i < 8; i++) {
                x[i] = (byte) (y << (i * 8) >>> 56);
            }
            final DESKeySpec desKeySpec = new DESKeySpec(x);
            cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(desKeySpec),
                    new IvParameterSpec(new byte[8]));
            int i = 0;

            data = new String[9];
            String s = "";
            int len1 = "".length();
            // Chunk walk: j starts at -1, so the first chunk is s[0, 24); j then lands on the
            // character after the chunk, whose value is the next chunk's length, and the following
            // j++ skips it. The loop stops once j reaches the string length.
            int j = -1;
            char c = 24;
            for (; ; ) {
                j++;
                // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so the ciphertext
                // characters come back as the original bytes.
                String obj = decode(cipher.doFinal(s.substring(j, j + c).getBytes("ISO-8859-1"))).intern();
                data[i++] = obj;
                j += c;
                if (j >= len1) {
                    break;
                }
                c = s.charAt(j);
            }
            s = "";
            len1 = "".length();
            j = -1;
            // The second string continues filling data where the first loop stopped, because i is
            // not reset.
            c = 32;
            for (; ; ) {
                j++;
                String obj = decode(cipher.doFinal(s.substring(j, j + c).getBytes("ISO-8859-1"))).intern();
                data[i++] = obj;
                j += c;
                if (j >= len1) {
                    break;
                }
                c = s.charAt(j);
            }

        } catch (Throwable e) {
            throw rethrow(e);
        }
        // Same length as data; each slot stays null until decryptString first fills it.
        stopStrings = new String[9];
    }

    public static String lookupString(char secretKeyV4, int stringIndex, int secretKeyV5, short secretKeyV1) {
        // Packs the char into bits 48 to 63, the int into bits 16 to 47 (<<32 drops its sign
        // extension), and the short into bits 0 to 15 (<<48 >>>48 drops its sign). For example
        // 0x0001, 0x00020003 and -1 give 0x000100020003FFFF.
        long secretKey =  (((long)secretKeyV4) << 48) | ((((long)secretKeyV5) << 32) >>> 16) | ((((long)secretKeyV1) << 48) >>> 48);
        long key = seed ^ secretKey;
        try {
            switch (stringIndex) {
                case 0:
                    return decryptString(15171, 0x577821a418e6288eL ^ key);
                case 1:
                    return decryptString(22246, 0x7dfa1e8cac1bc528L ^ key);
                case 2:
                    return decryptString(17390, 0x30b19afc8f105027L ^ key);
                case 3:
                    return decryptString(29312, 0x2274582aeed7e14cL ^ key);
                case 4:
                    return decryptString(12400, 0x79ba140cf63023b8L ^ key);
                case 5:
                    return decryptString(3439, 0x78dd7e87391b9ea0L ^ key);
                case 6:
                    return decryptString(13621, 0x59819437cc8126feL ^ key);
                case 7:
                    return decryptString(9995, 0x18c997f5c7b834c1L ^ key);
                default:
                    // The message is a decrypted pool string followed by the rejected index; the
                    // catch below passes the exception on unchanged.
                    throw new IllegalArgumentException(decryptString(29163, 0x27f0377b60e6622eL ^ key) + stringIndex);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    // Decrypts a pooled string once and caches it; the cipher objects are kept per thread.
    private static String decryptString(int index, long key) {
        try {
            // The slot depends on the low 15 bits of the combined key, so it falls between 0 and 8
            // only for matching caller values; any other result makes the array access throw, and
            // the outer catch rethrows that.
            int x = index ^ ((int) (key & 0x7fffL)) ^ 0x4e64;
            // Once a slot is filled, later calls return the cached text without using the key
            // again, so only the first decryption for each slot depends on it.
            if (stopStrings[x] == null) {
                // Cipher instances hold state between init and doFinal, so each thread gets its
                // own cipher, key factory and zero IV, stored under its thread id.
                Object[] stopStringDecoder = (Object[]) stopStringsCache.get(Long.valueOf(Thread.currentThread().getId()));
                if (stopStringDecoder == null) {
                    try {
                        stopStringDecoder = new Object[3];
                        stopStringDecoder[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
                        stopStringDecoder[1] = SecretKeyFactory.getInstance("DES");
                        stopStringDecoder[2] = new IvParameterSpec(new byte[8]);
                        stopStringsCache.put(Long.valueOf(Thread.currentThread().getId()), stopStringDecoder);
                    } catch (Exception e) {
                        throw new RuntimeException("com/intellij/G/H/i", e);
                    }
                }
                byte[] z = new byte[8];
                z[0] = (byte) (key >>> 56);
                for (int i = 1; i < 8; i++) {
                    z[i] = (byte) (key << (i * 8) >>> 56);
                }
                final DESKeySpec desKeySpec = new DESKeySpec(z);
                ((Cipher) stopStringDecoder[0]).init(Cipher.DECRYPT_MODE,
                        ((SecretKeyFactory) stopStringDecoder[1]).generateSecret(desKeySpec),
                        (IvParameterSpec) stopStringDecoder[2]);
                // data[x] is turned back into bytes with ISO-8859-1 and decrypted a second time,
                // this time with the per-call key.
                stopStrings[x] = decode(((Cipher) stopStringDecoder[0]).doFinal(data[x].getBytes("ISO-8859-1")));
            }
            return stopStrings[x];
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Decodes UTF-8 style bytes; an incomplete three-byte sequence at the end is skipped.
    private static String decode(byte[] bytes) {
        int count = 0;
        int length = bytes.length;
        char[] chars = new char[length];
        for (int pos = 0; pos < length; pos++) {
            int lead = 0xff & bytes[pos];
            if (lead < 192) {
                chars[count++] = (char) lead;
            } else if (lead < 224) {
                char high = (char) ((char) (lead & 0x1f) << 6);
                pos++;
                chars[count++] = (char) (high | (char) (bytes[pos] & 0x3f));
            } else if (pos < length - 2) {
                // Three-byte form: 0xE2 0x82 0xAC gives (0x2 << 12) | (0x02 << 6) | 0x2C = 0x20AC.
                char high = (char) ((char) (lead & 0xf) << 12);
                pos++;
                char middle = (char) (high | (char) (bytes[pos] & 0x3f) << 6);
                pos++;
                chars[count++] = (char) (middle | (char) (bytes[pos] & 0x3f));
            }
        }
        return new String(chars, 0, count);
    }

    // Rethrows any throwable unchanged, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
