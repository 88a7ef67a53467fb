/*
 * Decrypts a fixed table of message strings on demand and returns them by index. The static
 * initializer builds a DES-CBC cipher from the mask and decrypts the packed chunks into
 * encodedStrings. getMessage then combines a caller key with a per-case constant into a 64-bit
 * value s. From s, decodeString derives both the table slot and a second DES key; it decrypts that
 * slot once and caches the plain text. Decrypted bytes pass through decodeModifiedUtf8 at both
 * stages.
 */
package com.intellij.strings;

import com.intellij.ide.strings.ChainNode;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class ErrorMessages {
    /**
     * XORed with the setup constant and with each key passed to getMessage, so a different caller
     * key yields different slots and keys.
     */
    private static final long mask = ChainNode.pair(-5256930656671731826L, 8344861287766278757L, null).next(219890252966144L);

    /**
     * Ciphertexts held as ISO-8859-1 strings so that each char maps back to exactly one byte.
     */
    private static final String[] encodedStrings;

    /**
     * Plain texts filled lazily by decodeString, using the same slots as encodedStrings.
     */
    private static final String[] decodedCache;

    /**
     * Maps a thread id to an Object[3] of Cipher, SecretKeyFactory and zero IV, so an init on one
     * thread does not reset the Cipher another thread is using.
     */
    private static final Map threadCiphers = new HashMap<>(13);

    static {
        try {
            long keyBits = mask ^ 0xac2ae87e28bL;
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            byte[] keyBytes = new byte[8];
            // Big-endian split of keyBits: for 0x0102030405060708 the bytes are 01 through 08,
            // because shifting left by i*8 and then right by 56 isolates byte i.
            keyBytes[0] = (byte) (keyBits >>> 56);
            for (int i = 1; i < 8; i++) {
                keyBytes[i] = (byte) (keyBits << i * 8 >>> 56);
            }
            // The IV is eight zero bytes, the same IV that decodeString uses.
            cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
            String[] strings = new String[9];
            int count = 0;
            // Packed chunks; every chunk after the first is preceded by a char holding its length
            String packed = "";
            int packedLength = ""
                    .length();
            char chunkLength = ' ';
            int pos = -1;
            // pos starts at -1 and is bumped before each read, so the first 32-char chunk covers
            // positions 0..31. pos then lands on the length char of the next chunk, which the next
            // bump skips.
            while (true) {
                pos++;
                // Each chunk is decrypted, decoded, interned and stored in the next free slot.
                String chunk = decodeModifiedUtf8(cipher.doFinal(packed.substring(pos, pos + chunkLength).getBytes("ISO-8859-1"))).intern();
                strings[count++] = chunk;
                // Stops once a chunk ends at or past the packed length, so no trailing length char
                // is read.
                if ((pos += chunkLength) >= packedLength) {
                    break;
                }
                chunkLength = packed.charAt(pos);
            }
            // The second packed source keeps filling strings from the current count, so its chunks
            // take the slots after those of the first source.
            String packed2 = "";
            int packedLength2 = ""
                    .length();
            char chunkLength2 = ' ';
            int pos2 = -1;
            while (true) {
                pos2++;
                String chunk = decodeModifiedUtf8(cipher.doFinal(packed2.substring(pos2, pos2 + chunkLength2).getBytes("ISO-8859-1"))).intern();
                strings[count++] = chunk;
                if ((pos2 += chunkLength2) >= packedLength2) {
                    break;
                }
                chunkLength2 = packed2.charAt(pos2);
            }
            encodedStrings = strings;
            decodedCache = new String[9];
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static String getMessage(int index, long key) {
        // v is the caller key with the mask removed; each case XORs v with its own constant to
        // form the value decodeString uses as both slot selector and DES key.
        long v = mask ^ key;
        try {
            switch (index) {
                case 0:
                    return decodeString(28386, 0x15a71270a01086cdL ^ v);
                case 1:
                    return decodeString(13138, 0x5c467297ac22db7eL ^ v);
                case 2:
                    return decodeString(28976, 0x6d2195191d99991bL ^ v);
                case 3:
                    return decodeString(26744, 0x21402e8e1cab0056L ^ v);
                case 4:
                    return decodeString(23473, 0x430ed27e492bb39bL ^ v);
                case 5:
                    return decodeString(4134, 0x236daf6c1d61f80bL ^ v);
                case 6:
                    return decodeString(4960, 0x65d4654c12bfb49L ^ v);
                case 7:
                    return decodeString(4438, 0x10f8b11b9113f97eL ^ v);
                default:
                    break;
            }
        } catch (IllegalArgumentException e) {
            // Rethrows the caught exception unchanged.
            throw unwrapIllegalArgument(e);
        }
        // Indices other than 0 to 7 reach here; the message text is decrypted from a slot in the
        // same way, and the index is appended.
        throw new IllegalArgumentException(decodeString(27768, 0x2ac04ed6c306045fL ^ v) + index);
    }

    /**
     * Decodes modified UTF-8: for the bytes 0xC3 0xA9 the two-byte branch gives (0x03 << 6) | 0x29
     * = 0xE9. The output can be shorter than the input, so res counts the chars actually written.
     */
    private static String decodeModifiedUtf8(byte[] bytes) {
        char[] v = new char[bytes.length];
        int res = 0;
        for (int i = 0; i < v.length; ) {
            int c = bytes[i] & 0xff;
            if (c < 0xc0) {
                v[res++] = (char)c;
                i++;
            } else if (c < 0xe0) {
                v[res++] = (char)(((c & 0x1f) << 6) | (bytes[i + 1] & 0x3f));
                i += 2;
            } else if (i < v.length - 2) {
                v[res++] = (char)(((c & 0xf) << 12) | ((bytes[i + 1] & 0x3f) << 6) | ((bytes[i + 2] & 0x3f)));
                i += 3;
            } else {
                i++;
            }
        }
        return new String(v, 0, res);
    }

    private static String decodeString(int tt, long s) {
        try {
            // The slot comes from tt and the low 15 bits of s, while all 64 bits of s form the DES
            // key.
            int i = (tt ^ (int) (s & 0x7fff) ^ 0x4547);
            // Decryption happens only on the first request for a slot; later calls return the
            // cached string.
            if (decodedCache[i] == null) {
                // Cipher, key factory and IV are kept per thread
                Object[] ciphers;
                try {
                    Long threadId = Thread.currentThread().getId();
                    ciphers = (Object[]) threadCiphers.get(threadId);
                    if (ciphers == null) {
                        ciphers = new Object[3];
                        ciphers[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
                        ciphers[1] = SecretKeyFactory.getInstance("DES");
                        ciphers[2] = new IvParameterSpec(new byte[8]);
                        threadCiphers.put(threadId, ciphers);
                    }
                } catch (Exception e) {
                    // Wraps any failure to obtain the cipher or key factory.
                    throw new RuntimeException("", e);
                }
                byte[] keyBytes = new byte[8];
                keyBytes[0] = (byte) (s >>> 56);
                for (int j = 1; j < 8; j++) {
                    keyBytes[j] = (byte) (s << j * 8 >>> 56);
                }
                DESKeySpec spec = new DESKeySpec(keyBytes);
                SecretKey key = ((SecretKeyFactory) ciphers[1]).generateSecret(spec);
                ((Cipher) ciphers[0]).init(Cipher.DECRYPT_MODE, key, (IvParameterSpec) ciphers[2]);
                byte[] bytes = encodedStrings[i].getBytes("ISO-8859-1");
                // The result is stored before it is returned, so the cache check above holds on
                // the next call.
                decodedCache[i] = decodeModifiedUtf8(((Cipher) ciphers[0]).doFinal(bytes));
            }
            return decodedCache[i];
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    static private IllegalArgumentException unwrapIllegalArgument(IllegalArgumentException eee) {
        return eee;
    }

    /**
     * The unchecked cast to T lets any Throwable escape without a throws clause; the
     * RuntimeException return type lets callers write throw sneakyThrow(e).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
