/*
 * Holds an encrypted table of message strings and returns them by numeric code. At class load, a
 * DES-CBC cipher keyed from the mask decrypts length-prefixed chunks into encodedStrings.
 * getMessage maps each code to a constant, which is XORed with the unmasked caller key.
 * decodeString turns that value into both a slot index and a DES key; it decrypts the slot on
 * first use, caches the result and shares per-thread cipher objects. Both decryption steps end in
 * the same modified-UTF-8 decoder.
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

public class MessageTable {
    /**
     * XORed with the setup constant and with each caller key in getMessage, so every slot and key
     * depends on it.
     */
    private static final long mask = ChainNode.pair(5766218542644798650L, 7327272936300623029L, null).next(204302889199127L);

    /**
     * Ciphertexts stored one char per byte through ISO-8859-1.
     */
    private static final String[] encodedStrings;

    /**
     * Lazily filled plain texts, slot-aligned with encodedStrings.
     */
    private static final String[] decodedCache;

    /**
     * One Cipher, SecretKeyFactory and zero IV per thread id, so Cipher.init calls made by
     * different threads do not overwrite each other's state.
     */
    private static final Map threadCiphers = new HashMap<>(13);

    static {
        try {
            long keyBits = mask ^ 0x498a1107ff60L;
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            byte[] keyBytes = new byte[8];
            // The most significant byte of keyBits becomes keyBytes[0], and so on down to the
            // least significant byte in keyBytes[7].
            keyBytes[0] = (byte) (keyBits >>> 56);
            for (int i = 1; i < 8; i++) {
                keyBytes[i] = (byte) (keyBits << i * 8 >>> 56);
            }
            // The zero IV here matches the IV built per thread in decodeString.
            cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
            String[] strings = new String[10];
            int count = 0;
            // Packed chunks; every chunk after the first is preceded by a char holding its length
            String packed = "";
            int packedLength = ""
                    .length();
            char chunkLength = '\u0010';
            int pos = -1;
            // The first chunk is 16 chars at positions 0..15; pos then points at the next chunk's
            // length char, and the pre-increment skips that char before the substring is taken.
            while (true) {
                pos++;
                // Each chunk is decrypted separately, decoded, interned and placed in the next
                // slot.
                String chunk = decodeModifiedUtf8(cipher.doFinal(packed.substring(pos, pos + chunkLength).getBytes("ISO-8859-1"))).intern();
                strings[count++] = chunk;
                // The loop ends as soon as a chunk reaches the end of the packed string.
                if ((pos += chunkLength) >= packedLength) {
                    break;
                }
                chunkLength = packed.charAt(pos);
            }
            // The second packed source appends its chunks after those of the first, using the same
            // shared count.
            String packed2 = "";
            int packedLength2 = ""
                    .length();
            char chunkLength2 = '\u0010';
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
            decodedCache = new String[10];
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static String getMessage(long key, int code) {
        // Removes the mask from the caller key; each case then XORs in its own constant.
        long v = mask ^ key;
        try {
            // Only codes 1 and 4 to 11 have entries; codes 0, 2, 3 and anything above 11 fall
            // through to the exception below.
            switch (code) {
                case 1:
                    return decodeString(3804, 0x65943f69d676d7eL ^ v);
                case 4:
                    return decodeString(23943, 0x24700bf2d129be24L ^ v);
                case 5:
                    return decodeString(31840, 0x504c1ee701601fc0L ^ v);
                case 6:
                    return decodeString(32234, 0x7126aaab1fa91e4bL ^ v);
                case 7:
                    return decodeString(14575, 0x35f52fa2f8985b49L ^ v);
                case 8:
                    return decodeString(16083, 0x63cdceb1f23d5d74L ^ v);
                case 9:
                    return decodeString(5026, 0x26456dd2f3957006L ^ v);
                case 10:
                    return decodeString(21016, 0x428bc5d6c9f2b1bdL ^ v);
                case 11:
                    return decodeString(12877, 0x2b9e9c94a21251e7L ^ v);
                default:
                    break;
            }
        } catch (IllegalArgumentException e) {
            // Passes the same exception object on unchanged.
            throw unwrapIllegalArgument(e);
        }
        // The exception text is itself a decrypted slot, followed by the rejected code.
        throw new IllegalArgumentException(decodeString(247, 0x5b9e63912f7ce35cL ^ v) + code);
    }

    /**
     * Modified-UTF-8 decoder: bytes below 0xC0 become one char each, leads below 0xE0 combine with
     * one following byte, and higher leads combine with two.
     */
    private static String decodeModifiedUtf8(byte[] bytes) {
        char v[] = new char[bytes.length];
        int res = 0;
        for (int i = 0; i < v.length;) {
            int c = bytes[i] & 0xff;
            if (c < 0xc0) {
                v[res++] = (char) c;
                i++;
            } else if (c < 0xe0) {
                v[res++] = (char) (((c & 0x1f) << 6) | (bytes[i + 1] & 0x3f));
                i += 2;
            } else if (i < v.length - 2) {
                v[res++] = (char) (((c & 0xf) << 12) | ((bytes[i + 1] & 0x3f) << 6) | ((bytes[i + 2] & 0x3f)));
                i += 3;
            } else {
                i++;
            }
        }
        return new String(v, 0, res);
    }

    private static String decodeString(int tt, long s) {
        try {
            // tt, the low 15 bits of s and a fixed constant give the slot index, so a wrong caller
            // key selects a different slot.
            int i = (tt ^ (int) (s & 0x7fff) ^ 3471);
            // Only the first lookup of a slot decrypts; after that, the cached string is returned.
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
                    // Converts a failure to create the cipher or key factory into an unchecked
                    // exception.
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
                // ISO-8859-1 restores the original byte values from the stored chars.
                byte[] bytes = encodedStrings[i].getBytes("ISO-8859-1");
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
     * Throws the argument unchecked through a generic cast; it returns nothing, and its return
     * type exists only to allow throw sneakyThrow(e).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
