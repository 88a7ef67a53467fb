/*
 * Decrypts two chunked literals with a DES key derived from a seed and stores the ten results as a
 * table of ciphertexts. getText maps a selector to one table entry and a per-entry key. decryptAt
 * then decrypts that entry a second time and caches the plaintext per slot. The long a caller
 * passes must fit the seed: after XOR with the seed and a per-case constant it gives both the slot
 * index and the DES key. Each thread reuses its own Cipher, which is kept in threadCiphers under
 * its thread id.
 */
package com.intellij.stringcrypt;

import com.intellij.ide.security.keys.KeySeed;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class ObfuscatedStrings {
    private static final long key = KeySeed.create(9086726376994082705L, 6706057201090340111L, null).derive(98535000126624L);
    private static final String[] encryptedStrings;
    private static final String[] decryptedCache;
    /**
     * Maps a thread id to an array holding a Cipher, a SecretKeyFactory and an IvParameterSpec, in
     * that order.
     */
    private static final Map threadCiphers = new HashMap<>(13);

    /**
     * The caller's long is XORed with the seed and then with the constant for that case, and the
     * result is handed to decryptAt. Selectors 1 and 4 through 11 are accepted, and any other
     * selector takes the default branch.
     */
    public static String getText(long n, final int n2) {
        n = (ObfuscatedStrings.key ^ n);
        try {
            switch (n2) {
                case 4: {
                    return decryptAt(3927, n ^ 0x22b4712091fb9568L);
                }
                case 5: {
                    return decryptAt(5501, n ^ 0x198a10a141d0f41L);
                }
                case 6: {
                    return decryptAt(4948, n ^ 0x52bd0c71cbc28969L);
                }
                case 7: {
                    return decryptAt(18067, n ^ 0x7bc3467ac15cdca9L);
                }
                case 8: {
                    return decryptAt(3159, n ^ 0x469ff72cae74166cL);
                }
                case 9: {
                    return decryptAt(26585, n ^ 0x44f69a5434967de1L);
                }
                case 10: {
                    return decryptAt(7639, n ^ 0x1dea9d7b65c707eeL);
                }
                case 11: {
                    return decryptAt(26626, n ^ 0x28d4fc07068bf234L);
                }
                case 1: {
                    return decryptAt(17013, n ^ 0x28a3875fd45d84bL);
                }
                default: {
                    // The message is a decrypted table entry followed by the rejected selector
                    // value.
                    throw new IllegalArgumentException(decryptAt(4334, n ^ 0x5e4fa4f56e740ad9L) + n2);
                }
            }
        }
        catch (IllegalArgumentException ex) {
            // passThrough returns its argument, so the same exception object is thrown again.
            throw passThrough(ex);
        }
    }

    private static IllegalArgumentException passThrough(final IllegalArgumentException t) {
        return t;
    }

    private static String decodeUtf8(final byte[] array) {
        int n = 0;
        int i = 0;
        final int length = array.length;
        final char[] array2 = new char[length];
        while (i < length) {
            final int n2 = 255 & array[i];
            if (n2 < 192) {
                array2[n++] = (char)n2;
            }
            else if (n2 < 224) {
                array2[n++] = (char)((char)((char)(n2 & 0x1F) << 6) | (char)(array[++i] & 0x3F));
            }
            else if (i < length - 2) {
                array2[n++] = (char)((char)((char)((char)(n2 & 0xF) << 12) | (char)((char)(array[++i] & 0x3F) << 6)) | (char)(array[++i] & 0x3F));
            }
            ++i;
        }
        return new String(array2, 0, n);
    }

    private static String decryptAt(final int n, final long n2) {
        try {
            // The slot is n XOR the low 15 bits of n2 XOR 0x58A5, and it must fall in 0..9. For
            // example, 3927 with low bits 0 gives 0x0F57 ^ 0x58A5 = 22514, which is out of range,
            // so the key's low bits must match.
            final int n3 = n ^ (int)(n2 & 0x7FFFL) ^ 0x58A5;
            // Only the first request for a slot decrypts; later calls return the cached string.
            if (ObfuscatedStrings.decryptedCache[n3] == null) {
                Object[] array = null;
                try {
                    // one cipher set per thread
                    final Long value = Thread.currentThread().getId();
                    array = (Object[]) ObfuscatedStrings.threadCiphers.get(value);
                    if (array == null) {
                        array = new Object[] { Cipher.getInstance("DES/CBC/PKCS5Padding"), SecretKeyFactory.getInstance("DES"), new IvParameterSpec(new byte[8]) };
                        ObfuscatedStrings.threadCiphers.put(value, array);
                    }
                }
                catch (Exception ex) {
                    // A failure to obtain the cipher or key factory is wrapped in an unchecked
                    // exception with the cause attached.
                    throw new RuntimeException("", ex);
                }
                // The key bytes are n2 in big-endian order, built the same way as in the static
                // initializer.
                final byte[] array2 = new byte[8];
                int i = 0;
                array2[i] = (byte)(n2 >>> 56);
                ++i;
                while (i < 8) {
                    array2[i] = (byte)(n2 << i * 8 >>> 56);
                    ++i;
                }
                final DESKeySpec desKeySpec = new DESKeySpec(array2);
                final SecretKey secret = ((SecretKeyFactory)array[1]).generateSecret(desKeySpec);
                ((Cipher)array[0]).init(2, secret, (IvParameterSpec)array[2]);
                // ISO-8859-1 turns each char of the stored entry back into one byte of ciphertext.
                final byte[] bytes = ObfuscatedStrings.encryptedStrings[n3].getBytes("ISO-8859-1");
                ObfuscatedStrings.decryptedCache[n3] = decodeUtf8(((Cipher)array[0]).doFinal(bytes));
            }
            return ObfuscatedStrings.decryptedCache[n3];
        }
        catch (Throwable ex) {
            // An index out of range, a bad key or a bad padding all surface here, without being
            // declared.
            throw rethrow(ex);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        try {
            final long n3 = ObfuscatedStrings.key ^ 0x5fb2cff73640L;
            final Cipher instance = Cipher.getInstance("DES/CBC/PKCS5Padding");
            final SecretKeyFactory instance2 = SecretKeyFactory.getInstance("DES");
            final byte[] array = new byte[8];
            final byte[] array2 = array;
            final int n4 = 0;
            final long n5 = n3;
            array2[n4] = (byte)(n5 >>> 56);
            int j = 1;
            while (j < 8) {
                array[j] = (byte)(n5 << j * 8 >>> 56);
                ++j;
            }
            instance.init(2, instance2.generateSecret(new DESKeySpec(array)), new IvParameterSpec(new byte[8]));
            // Ten slots are shared by both loops through count, which carries on from the first
            // loop into the second.
            final String[] strings = new String[10];
            int count = 0;
            // the character after each chunk holds the length of the next chunk
            final String s = "";
            final int length = s.length();
            // The first chunk has a fixed length of 16. pos starts at -1 so that ++pos skips the
            // length char before each chunk. With a chunk at 0..15, the length char sits at 16 and
            // the next chunk starts at 17. The loop stops once pos reaches the end of the literal.
            char chunkLength = '\u0010';
            int pos = -1;
            while (true) {
                ++pos;
                final String intern = decodeUtf8(instance.doFinal(s.substring(pos, pos + chunkLength).getBytes("ISO-8859-1"))).intern();
                strings[count++] = intern;
                if ((pos += chunkLength) >= length) {
                    break;
                }
                chunkLength = s.charAt(pos);
            }
            // The second literal is read in the same chunked way and appends to the table after
            // the first literal's entries.
            final String s3 = "";
            final int length3 = s3.length();
            char chunkLength2 = '\u0010';
            int pos2 = -1;
            while (true) {
                ++pos2;
                final String intern2 = decodeUtf8(instance.doFinal(s3.substring(pos2, pos2 + chunkLength2).getBytes("ISO-8859-1"))).intern();
                strings[count++] = intern2;
                if ((pos2 += chunkLength2) >= length3) {
                    break;
                }
                chunkLength2 = s3.charAt(pos2);
            }
            // The fields are assigned only after both loops succeed, and the cache starts with
            // every slot null.
            encryptedStrings = strings;
            decryptedCache = new String[10];
        }
        catch (Throwable ex) {
            // Any failure here makes class initialization fail, so later uses of this class fail
            // too.
            throw rethrow(ex);
        }
    }
}
