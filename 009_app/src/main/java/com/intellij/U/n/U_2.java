/*
 * Resolves a small index and a caller key into a text value. At load time, the static initializer
 * decrypts two length-prefixed DES/CBC blocks into b. U turns each accepted index into a slot
 * number and a per-slot key, both derived from the caller key mixed with a. a(int,long) decrypts
 * b[slot] once and keeps the result in c, using a cipher set that d stores per thread id.
 * a(byte[]) decodes every decrypted byte array into a String.
 */
package com.intellij.U.n;

import com.intellij.ide.U.P.ae;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class U_2 {
    /**
     * Computed from ae when the class loads; every key passed to U and the static key are XORed
     * with it.
     */
    private static final long a = ae.a(-1741689126090564425L, -7474489294909235717L, null).a(48379547879670L);
    /**
     * Entries from the two packed blocks, in order, later decrypted again per slot.
     */
    private static final String[] b;
    /**
     * Per-slot cache of results; null until a slot is first requested.
     */
    private static final String[] c;
    // Splits the packed table into encrypted entries; each chunk is prefixed by its length.
    static {
        try {
            long keyLong = a ^ 0x2c42389f2e05L;
            Cipher k = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            byte[] bytes = new byte[8];
            // Most significant byte first; 0x1122334455667788 yields 11 22 33 44 55 66 77 88.
            bytes[0] = (byte) (keyLong >>> 56);
            for (int i = 1; i < 8; i ++) {
                bytes[i] = (byte)(keyLong << i * 8 >>> 56);
            }
            k.init(Cipher.DECRYPT_MODE, skf.generateSecret(new DESKeySpec(bytes)), new IvParameterSpec(new byte[8]));
            int index = 0;
            // Sized for the entries of both blocks together.
            String[] strings = new String[9];
            {
                String string = "";
                int len = string.length();
                // The first block starts with a fixed 32-byte chunk, and the second below with a
                // 24-byte one. Each later chunk's length is the char just after the previous
                // chunk, which ii points at after ii += readBytes.
                int readBytes = 32;
                for (int ii = -1; ; readBytes = string.charAt(ii)) {
                    // doFinal returns the cipher to its init state, so chunks are independent.
                    strings[index++] = a(k.doFinal(string.substring(++ii, ii + readBytes).getBytes("ISO-8859-1"))).intern();
                    if ((ii += readBytes) >= len) {
                        break;
                    }
                }
            }
            {
                String string = "";
                int len = string.length();
                int readBytes = 24;
                for (int ii = -1; ; readBytes = string.charAt(ii)) {
                    strings[index++] = a(k.doFinal(string.substring(++ii, ii + readBytes).getBytes("ISO-8859-1"))).intern();
                    if ((ii += readBytes) >= len) {
                        break;
                    }
                }
            }
            b = strings;
            c = new String[9];
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Takes index first and key second. Indexes 0 to 7 are accepted; any other value throws
     * IllegalArgumentException with a decrypted message followed by the index.
     */
    public static String U(int index, long key) {
                key ^= a;
                try {
                    switch (index) {
                        case 0:
                            return a(4000, 0x3b620c8ebe4651a2L ^ key);
                        case 1:
                            return a(19254, 0x6d32f19391a1537L ^ key);
                        case 2:
                            return a(19257, 0x517b98d94a32953fL ^ key);
                        case 3:
                            return a(28078, 0x678a1c61bf0cb3adL ^ key);
                        case 4:
                            return a(32542, 0x540f459d4d102119L ^ key);
                        case 5:
                            return a(14440, 0x52be1e3e14ff6668L ^ key);
                        case 6:
                            return a(26070, 0x63a0362c053abbd2L ^ key);
                        case 7:
                            return a(3175, 0x3beafed54b65d262L ^ key);
                        default:
                            throw new IllegalArgumentException(a(11036, 0x32cb08cc75377516L ^ key) + index);
                    }
                } catch (IllegalArgumentException ex) {
                    // The helper returns the same exception object.
                    throw a(ex);
                }
            }

    private static IllegalArgumentException a(IllegalArgumentException e) {
        return e;
    }

    /**
     * One char per byte below 0xC0, one per two-byte sequence led by 0xC0-0xDF, and one per
     * three-byte sequence led by 0xE0 or above. For example, D0 96 gives (0x10<<6)|0x16 = 0x416. A
     * three-byte lead near the end is skipped.
     */
    private static String a(byte[] utf8) {
        int utf16Index = 0;
        int utf8Index = 0;
        int length = utf8.length;
        final char[] utf16 = new char[length];
        while (utf8Index < length) {
            int value = utf8[utf8Index] & 0xFF;
            if (value < 0xC0) {
                utf16[utf16Index++] = (char) value;
            } else if (value < 0xE0) {
                utf16[utf16Index++] = (char) (((value & 0x1F) << 6) | (utf8[++utf8Index] & 0x3F));
            } else if (utf8Index < length - 2) {
                utf16[utf16Index++] = (char)
                        (((value & 0xF) << 12) |
                        ((utf8[++utf8Index] & 0x3F) << 6) |
                        (utf8[++utf8Index] & 0x3F));
            }
            utf8Index++;
        }
        return new String(utf16, 0, utf16Index);

    }

    // Decrypts the entry selected by index and key once, using a cipher kept per thread.
    private static String a(int index, long key) {
        try {
            // The slot is the argument XOR 7716 XOR the key's low 15 bits; the reassigned index
            // selects both b and c.
            if (c[index ^= 7716 ^ (int)(key & 0x7FFF)] == null) {
                Object[] currentCipherData;
                try {
                    // Each thread id gets its own Cipher, factory and IV, created on the first
                    // miss, since init and doFinal share cipher state.
                    Long id = Thread.currentThread().getId();
                    currentCipherData = (Object[]) d.get(id);
                    if (currentCipherData == null) {
                        currentCipherData = new Object[3];
                        currentCipherData[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
                        currentCipherData[1] = SecretKeyFactory.getInstance("DES");
                        currentCipherData[2] = new IvParameterSpec(new byte[8]);
                        d.put(id, currentCipherData);
                    }
                } catch (Exception e) {
                    // Lookup failures for the DES provider are wrapped with an empty message.
                    throw new RuntimeException("", e);
                }
                byte[] bytes = new byte[8];
                bytes[0] = (byte) (key >>> 56);
                for (int i = 1; i < 8; i ++) {
                    bytes[i] = (byte) (key << i * 8 >>> 56);
                }
                DESKeySpec keySpec = new DESKeySpec(bytes);
                SecretKey key2 = ((SecretKeyFactory)currentCipherData[1])
                        .generateSecret(keySpec);
                ((Cipher) currentCipherData[0]).init(Cipher.DECRYPT_MODE, key2, (IvParameterSpec) currentCipherData[2]);
                byte[] byteArray = b[index].getBytes("ISO-8859-1");
                // Cached before returning; a later call for this slot gets the stored string
                // whatever key it passes.
                return c[index] = a(((Cipher) currentCipherData[0]).doFinal(byteArray));
            } else {
                return c[index];
            }
        } catch (Throwable ex) {
            throw rethrow(ex);
        }

    }

    // Rethrows any throwable unchanged without declaring it.
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        // Erasure turns the cast into a no-op, so any checked throwable escapes undeclared.
        throw (E) thrown;
    }

    /**
     * Thread id to cipher set; filled lazily and never cleared.
     */
    private static final Map d = new HashMap(13);
}
