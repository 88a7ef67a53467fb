/*
 * Returns strings by index from a table that is DES-decrypted twice. Class initialization decrypts
 * the packed chunks into b, using a key derived from a. T mixes the caller's key with a and a
 * per-index constant. a(int,long) derives a slot and a DES key from that value, decrypts b[slot]
 * again, decodes the bytes as modified UTF-8 and caches the text in c. Each thread keeps its own
 * cipher objects in d.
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

public class f
{
    /**
     * Value obtained from yv at class initialization; it is XORed into the table seed and into
     * every key passed to T.
     */
    final private static long a = yv.a(-652052018330967637L, 2946686356105819784L, null).a(55493051659564L);
    /**
     * Output of the first DES pass; each entry is itself ciphertext for the second pass in
     * a(int,long).
     */
    private static final String[] b;
    /**
     * Cache of the final strings, indexed by the same slot as b.
     */
    private static final String[] c;
    /**
     * Maps a thread id to that thread's Cipher, SecretKeyFactory and IV, so each thread
     * initialises only its own Cipher.
     */
    private static final Map d = new HashMap<>(13);
    
    public static String T(final int index, final long key) {
        // Each case then XORs in its own constant, so one caller key yields a different slot and
        // DES key per index.
        final long mixedKey = f.a ^ key;
        try {
            // Only 1 and 4 through 11 are mapped; 0, 2, 3 and any other index fall through to the
            // throw below.
            switch (index) {
                case 1:
                    return a(938, 0x2801ce9049b319d8L ^ mixedKey);
                case 4:
                    return a(15487, 0x76e218a93719a60cL ^ mixedKey);
                case 5:
                    return a(31879, 0x42b5eada624c66f7L ^ mixedKey);
                case 6:
                    return a(26381, 0x3eed1f9e03f7d7cL ^ mixedKey);
                case 7:
                    return a(20940, 0x304b4656230b4bbaL ^ mixedKey);
                case 8:
                    return a(8576, 0x34386a92967d3bf7L ^ mixedKey);
                case 9:
                    return a(25379, 0x550631f75e6af957L ^ mixedKey);
                case 10:
                    return a(6843, 0x6f7e742914db80ceL ^ mixedKey);
                case 11:
                    return a(23773, 0x54a2cb7e455146a7L ^ mixedKey);
                default:
                    break;
            }
        }
        catch (IllegalArgumentException e) {
            throw a(e);
        }
        // The message prefix is itself a table string, so even an unknown index needs a key that
        // resolves to a valid slot.
        throw new IllegalArgumentException(a(14063, 0x2f82f900579ac94L ^ mixedKey) + index);
    }
    
    private static IllegalArgumentException a(final IllegalArgumentException e) {
        return e;
    }
    
    // Decrypts the string in the derived slot on first use and caches it.
    private static String a(final int index, final long key) {
        try {
            // The low 15 bits of key choose the slot, which must land in 0..9, the length of b and
            // c, or the array access throws.
            final int slot = index ^ (int)(key & 0x7FFFL) ^ 0x6A28;
            if (f.c[slot] == null) {
                Object[] cipherState;
                try {
                    final Long currentThreadKey = Thread.currentThread().getId();
                    // A Cipher keeps state between init and doFinal; a thread's triple is built on
                    // its first miss and reused afterwards.
                    if ((cipherState = (Object[])f.d.get(currentThreadKey)) == null) {
                        (cipherState = new Object[3])[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
                        cipherState[1] = SecretKeyFactory.getInstance("DES");
                        cipherState[2] = new IvParameterSpec(new byte[8]);
                        f.d.put(currentThreadKey, cipherState);
                    }
                }
                catch (Exception ex) {
                    throw new RuntimeException("", ex);
                }
                // The key bytes are the long in big-endian order: 0x0102030405060708 becomes 01 02
                // 03 04 05 06 07 08.
                final byte[] keyBytes = new byte[8];
                keyBytes[0] = (byte)(key >>> 56);
                for (int i = 1; i < 8; ++i) {
                    keyBytes[i] = (byte)(key << i * 8 >>> 56);
                }
                final SecretKey secretKey = ((SecretKeyFactory)cipherState[1]).generateSecret(new DESKeySpec(keyBytes));
                ((Cipher)cipherState[0]).init(2, secretKey, (IvParameterSpec)cipherState[2]);
                // ISO-8859-1 turns each char 0–255 into one byte, so ciphertext held in a String
                // maps back to the same bytes.
                f.c[slot] = a(((Cipher)cipherState[0]).doFinal(f.b[slot].getBytes("ISO-8859-1")));
            }
            return f.c[slot];
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    // Decodes modified UTF-8 bytes.
    private static String a(final byte[] bytes) {
        final int length;
        final char[] chars = new char[length = bytes.length];
        int pos = 0;
        int count = 0;
        while (pos < length) {
            final int b;
            if ((b = (0xFF & bytes[pos])) < 192) {
                chars[count++] = (char)b;
            }
            else if (b < 224) {
                // Two-byte form: C3 A9 gives (0x03 << 6) | 0x29 = 0xE9.
                chars[count++] = (char)(((char)(b & 0x1F) << 6) | (char)(bytes[++pos] & 0x3F));
            }
            else if (pos < length - 2) {
                chars[count++] = (char)(((char)(b & 0xF) << 12) | (char)(bytes[++pos] & 0x3F) << 6 | (char)(bytes[++pos] & 0x3F));
            }
            ++pos;
        }
        return new String(chars, 0, count);
    }
    
    /**
     * The unchecked cast to E lets a checked Throwable escape without a throws clause; the return
     * type lets callers write throw rethrow(t).
     */
    private static <E extends Throwable> RuntimeException rethrow(final Throwable thrown) throws E {
        throw (E)thrown;
    }
    
    // Decrypts the packed string table; after the first chunk each chunk is preceded by its length.
    static {
        try {
            final long seed = f.a ^ 0x77440156334fL;
            final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            final byte[] keyBytes = new byte[8];
            keyBytes[0] = (byte)(seed >>> 56);
            for (int i = 1; i < 8; ++i) {
                keyBytes[i] = (byte)(seed << i * 8 >>> 56);
            }
            cipher.init(2, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
            final String[] decrypted = new String[10];
            int count = 0;
            final String packed = "";
            final int packedLength = "".length();
            // The first chunk has no length prefix, so its length, 16 chars, is fixed here.
            char chunkLength = '\u0010';
            // Starting at -1 lets the ++pos at the loop top skip each length char: chunk one spans
            // 0–15, the next length sits at 16, and its data starts at 17.
            int pos = -1;
            while (true) {
                ++pos;
                decrypted[count++] = a(cipher.doFinal(packed.substring(pos, pos + chunkLength).getBytes("ISO-8859-1"))).intern();
                if ((pos += chunkLength) >= packedLength) {
                    break;
                }
                chunkLength = packed.charAt(pos);
            }
            // The second packed string fills decrypted from where the first stopped and restarts
            // its own chunk format.
            final String secondPacked = "";
            final int secondPackedLength = "".length();
            char secondChunkLength = '\u0010';
            int secondPos = -1;
            while (true) {
                ++secondPos;
                decrypted[count++] = a(cipher.doFinal(secondPacked.substring(secondPos, secondPos + secondChunkLength).getBytes("ISO-8859-1"))).intern();
                if ((secondPos += secondChunkLength) >= secondPackedLength) {
                    break;
                }
                secondChunkLength = secondPacked.charAt(secondPos);
            }
            b = decrypted;
            c = new String[10];
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
}
