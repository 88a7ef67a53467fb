/*
 * Returns strings by index from a twice-decrypted DES table. T builds a 64-bit key from three
 * arguments and XORs it with a. For indexes 0 through 7 it XORs in a per-index constant and calls
 * a(int,long). That method picks a slot from the key, decrypts b[slot] with a DES key made from
 * the same value, decodes the bytes as modified UTF-8 and caches the text in c. The static block
 * fills b before any call can run.
 */
package com.intellij.T.u;

import com.intellij.ide.T.h.yv;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class u
{
    /**
     * Value obtained from yv at class initialization; both the table seed and each key assembled
     * in T are XORed with it.
     */
    final private static long a = yv.a(6695470383831747683L, -977962581211455832L, null).a(71036620749237L);
    /**
     * First-pass output; each entry is decrypted again with a slot-specific key before use.
     */
    private static final String[] b;
    /**
     * Final strings, filled on the first request for a slot.
     */
    private static final String[] c;
    /**
     * Keyed by thread id; holds the Cipher, SecretKeyFactory and IV a thread reuses on later
     * misses.
     */
    private static final Map d = new HashMap<>(13);
    
    public static String T(final char keyHigh, final int index, final int keyMiddle, final int keyLow) {
        // keyHigh fills bits 48–63, keyMiddle bits 16–47 (the left shift drops its sign extension)
        // and keyLow bits 0–15: keyHigh 0x1234, keyMiddle 0x56789ABC and keyLow 0xDEF0 give
        // 0x123456789ABCDEF0 before the XOR.
        final long key = ((long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48) ^ u.a;
        try {
            // Indexes 0 through 7 are mapped; anything else, including 8, reaches the throw below.
            switch (index) {
                case 0:
                    return a(29400, 0x13055e5ded551bd5L ^ key);
                case 1:
                    return a(12209, 0x5403876b5cfa46bfL ^ key);
                case 2:
                    return a(16463, 0x442b0cfd2e052946L ^ key);
                case 3:
                    return a(4896, 0x2d2348263702fa2cL ^ key);
                case 4:
                    return a(19956, 0x2498c204f2cc24fcL ^ key);
                case 5:
                    return a(19948, 0x70b57399e27ea4e3L ^ key);
                case 6:
                    return a(17132, 0x524f5541f1f92be7L ^ key);
                case 7:
                    return a(4982, 0x4c04da83ad2e7a7cL ^ key);
                default:
                    break;
            }
        }
        catch (IllegalArgumentException e) {
            throw a(e);
        }
        // The error text also comes from the table, so the key must still map index 2911 to a
        // valid slot.
        throw new IllegalArgumentException(a(2911, 0x47cf3e54d145625aL ^ key) + index);
    }
    
    private static IllegalArgumentException a(final IllegalArgumentException e) {
        return e;
    }
    
    // Decrypts the string in the derived slot on first use and caches it.
    private static String a(final int index, final long key) {
        try {
            // The slot must fall in 0..8, the length of b and c; the low 15 bits of key and the
            // index both feed it.
            final int slot = index ^ (int)(key & 0x7FFFL) ^ 0x157D;
            if (u.c[slot] == null) {
                Object[] cipherState;
                try {
                    final Long currentThreadKey = Thread.currentThread().getId();
                    // A thread's first miss creates its cipher objects; later misses on the same
                    // thread reuse them.
                    if ((cipherState = (Object[])u.d.get(currentThreadKey)) == null) {
                        (cipherState = new Object[3])[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
                        cipherState[1] = SecretKeyFactory.getInstance("DES");
                        cipherState[2] = new IvParameterSpec(new byte[8]);
                        u.d.put(currentThreadKey, cipherState);
                    }
                }
                catch (Exception ex) {
                    throw new RuntimeException("", ex);
                }
                final byte[] keyBytes = new byte[8];
                // The DES key is the long's eight bytes from most to least significant.
                keyBytes[0] = (byte)(key >>> 56);
                for (int i = 1; i < 8; ++i) {
                    keyBytes[i] = (byte)(key << i * 8 >>> 56);
                }
                final SecretKey secretKey = ((SecretKeyFactory)cipherState[1]).generateSecret(new DESKeySpec(keyBytes));
                ((Cipher)cipherState[0]).init(2, secretKey, (IvParameterSpec)cipherState[2]);
                // Each char of the stored string becomes one byte under ISO-8859-1, giving back
                // the ciphertext bytes.
                u.c[slot] = a(((Cipher)cipherState[0]).doFinal(u.b[slot].getBytes("ISO-8859-1")));
            }
            return u.c[slot];
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    // Decodes modified UTF-8 bytes.
    private static String a(final byte[] bytes) {
        final int length;
        // Each pass consumes at least one byte and writes at most one char, so bytes.length bounds
        // the output.
        final char[] chars = new char[length = bytes.length];
        int pos = 0;
        int count = 0;
        while (pos < length) {
            final int b;
            // Values below 192 are copied as is, including continuation bytes 128–191 that appear
            // on their own.
            if ((b = (0xFF & bytes[pos])) < 192) {
                chars[count++] = (char)b;
            }
            else if (b < 224) {
                // Two bytes, such as C3 A9, combine into (0x03 << 6) | 0x29 = 0xE9.
                chars[count++] = (char)(((char)(b & 0x1F) << 6) | (char)(bytes[++pos] & 0x3F));
            }
            else if (pos < length - 2) {
                // E2 82 AC combines into (0x2 << 12) | (0x02 << 6) | 0x2C = 0x20AC.
                chars[count++] = (char)(((char)(b & 0xF) << 12) | (char)(bytes[++pos] & 0x3F) << 6 | (char)(bytes[++pos] & 0x3F));
            }
            ++pos;
        }
        return new String(chars, 0, count);
    }
    
    /**
     * Throws its argument unchanged, checked or not, while the declared return lets call sites use
     * a throw statement.
     */
    private static <E extends Throwable> RuntimeException rethrow(final Throwable thrown) throws E {
        throw (E)thrown;
    }
    
    // Decrypts the packed string table; after the first chunk each chunk is preceded by its length.
    static {
        try {
            // The first-pass seed mixes a with its own constant, separate from the per-index
            // constants in T.
            final long seed = u.a ^ 0x5ba8fa7f8e92L;
            final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            final byte[] keyBytes = new byte[8];
            keyBytes[0] = (byte)(seed >>> 56);
            for (int i = 1; i < 8; ++i) {
                keyBytes[i] = (byte)(seed << i * 8 >>> 56);
            }
            cipher.init(2, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
            final String[] decrypted = new String[9];
            int count = 0;
            final String packed = "";
            final int packedLength = "".length();
            // The first chunk is 32 chars long, given by the space character, since no length char
            // precedes it.
            char chunkLength = ' ';
            // With pos at -1, the ++pos at the top of each pass steps over the length char just
            // read.
            int pos = -1;
            while (true) {
                ++pos;
                decrypted[count++] = a(cipher.doFinal(packed.substring(pos, pos + chunkLength).getBytes("ISO-8859-1"))).intern();
                // The loop ends once pos reaches or passes the string's end; otherwise the char at
                // pos is the next chunk's length.
                if ((pos += chunkLength) >= packedLength) {
                    break;
                }
                chunkLength = packed.charAt(pos);
            }
            final String secondPacked = "";
            final int secondPackedLength = "".length();
            char secondChunkLength = ' ';
            int secondPos = -1;
            while (true) {
                ++secondPos;
                // Results continue at count, so the second string's entries follow the first's in
                // b.
                decrypted[count++] = a(cipher.doFinal(secondPacked.substring(secondPos, secondPos + secondChunkLength).getBytes("ISO-8859-1"))).intern();
                if ((secondPos += secondChunkLength) >= secondPackedLength) {
                    break;
                }
                secondChunkLength = secondPacked.charAt(secondPos);
            }
            b = decrypted;
            c = new String[9];
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
}
