/*
 * Holds a fixed table of ten encrypted strings and returns decrypted ones by a selector. The
 * static initializer derives a DES key from the seed, decrypts length-prefixed chunks of two
 * embedded strings into data, and sizes stopStrings to match. lookupString XORs the caller's
 * 64-bit key with the seed and maps the selectors 11 to 4 and 1 to decryptString, each with its
 * own constant; any other selector throws. decryptString turns its arguments into a slot, decrypts
 * data at that slot once with a key built from its argument, and caches the text. The cipher
 * objects it uses are kept per thread, keyed by thread id.
 */
package com.intellij.strings;

import com.intellij.ide.protection.keys.KeyDerivation;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class StringPoolB {
    /**
     * Used both as the base of the initializer's DES key, after an XOR with a constant, and in
     * lookupString, where it is XORed with the caller's key.
     */
    private static final long seed = KeyDerivation.create(-1520793081998839608L, -5616735866801238020L, null).derive(246124335433197L);

    private static final String[] data;
    private static final String[] stopStrings;
    private static final Map stopStringsCache = new HashMap(13);

    static {
        try {
            long k = seed;
            long y = k ^ 0x6115f7b6776bL;
            final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            byte[] x = new byte[8];
            // Big-endian split: x[0] is the top byte of y and x[7] the lowest.
            x[0] = (byte) (y >>> 56);
            for (int i = 1; i < 8; i++) {
                x[i] = (byte) (y << (i * 8) >>> 56);
            }
            final DESKeySpec desKeySpec = new DESKeySpec(x);
            cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(desKeySpec),
                    new IvParameterSpec(new byte[8]));
            int i = 0;

            data = new String[10];
            String s = "";
            int len1 = "".length();
            // Walks length-prefixed chunks: the first is s[0, 16); after each chunk j points at a
            // character whose value is the next chunk's length, and j++ then skips that character.
            // The walk ends when j reaches the length.
            int j = -1;
            char c = 16;
            for (; ; ) {
                j++;
                // Each chunk is decrypted on its own, so each one is a complete padded DES/CBC
                // message under the zero IV.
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
            c = 16;
            for (; ; ) {
                j++;
                // i keeps counting from the first loop, so these entries follow the first string's
                // entries in data.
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
        stopStrings = new String[10];
    }

    public static String lookupString(int secretKeyV4, long secretKey) {
        // The caller passes the 64-bit key directly instead of as packed parts.
        long key = seed ^ secretKey;
        try {
            // Only selectors 1 and 4 to 11 are mapped; 0, 2, 3 and anything else go to default.
            switch (secretKeyV4) {
                case 11:
                    return decryptString(27510, 0x34bfec80c906f10cL ^ key);
                case 10:
                    return decryptString(26767, 0x26ae96f2159ef2faL ^ key);
                case 9:
                    return decryptString(7799, 0x7178862afc6c8403L ^ key);
                case 8:
                    return decryptString(20146, 0x7d35a5846fbb54c5L ^ key);
                case 7:
                    return decryptString(27565, 0x3d8afefe6f8171dbL ^ key);
                case 6:
                    return decryptString(18660, 0x61b0dcd5a2e5295L ^ key);
                case 5:
                    return decryptString(12342, 0x1831319350392a46L ^ key);
                case 4:
                    return decryptString(14653, 0x19de5732d5f6a34eL ^ key);
                case 1:
                    return decryptString(6794, 0x401e76ddfee000f8L ^ key);
                default:
                    // Builds the message from a decrypted pool string plus the selector; the catch
                    // rethrows the exception as it is.
                    throw new IllegalArgumentException(decryptString(30007, 0x2c81659a8ab0ef4cL ^ key) + secretKeyV4);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    // Decrypts a pooled string once and caches it; the cipher objects are kept per thread.
    private static String decryptString(int index, long key) {
        try {
            // The slot comes from the index, the low 15 bits of the key and a constant, and it
            // must land between 0 and 9; anything else makes the array access throw, and the catch
            // below rethrows that.
            int x = index ^ ((int) (key & 0x7fffL)) ^ 0x2e3;
            // Once a slot is filled, later calls return it without using the key again.
            if (stopStrings[x] == null) {
                // Cipher objects are stateful, so each thread keeps its own cipher, key factory
                // and zero IV under its thread id.
                Object[] stopStringDecoder = (Object[]) stopStringsCache.get(Long.valueOf(Thread.currentThread().getId()));
                if (stopStringDecoder == null) {
                    try {
                        stopStringDecoder = new Object[3];
                        stopStringDecoder[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
                        stopStringDecoder[1] = SecretKeyFactory.getInstance("DES");
                        stopStringDecoder[2] = new IvParameterSpec(new byte[8]);
                        stopStringsCache.put(Long.valueOf(Thread.currentThread().getId()), stopStringDecoder);
                    } catch (Exception e) {
                        // Failing to obtain the DES cipher or key factory is reported as a
                        // RuntimeException that carries the cause.
                        throw new RuntimeException("", e);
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
                // The stored text is re-encoded with ISO-8859-1 and decrypted again with the
                // per-call key; unlike data, the result is not interned.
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
        // A char never needs more than one byte, so a buffer the size of the byte array is enough.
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
