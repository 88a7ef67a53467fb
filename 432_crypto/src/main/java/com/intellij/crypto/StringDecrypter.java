/*
 * Decrypts strings from a nine-entry table in two DES/CBC stages. The static initializer decrypts
 * length-prefixed chunks of two packed literals with a key derived from KeyMaterial and stores
 * them in strings. decodeString turns a selector and the caller's long into a slot index and a
 * 64-bit DES key for decryptEntry, which decrypts that slot once and caches the text.
 */
package com.intellij.crypto;

import com.intellij.ide.security.keys.KeyMaterial;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class StringDecrypter
{
    private static final long key;
    private static final String[] strings;
    private static final String[] cache;
    /**
     * Maps a thread id to an array holding a Cipher, a SecretKeyFactory and an IV, so each thread
     * inits its own stateful Cipher.
     */
    private static final Map threadCiphers;
    
    public static String decodeString(final long n, final int n2) {
        // Each case XORs its constant into key ^ n, so decryptEntry receives key ^ n ^ constant,
        // and that one value must yield both the slot index and the DES key.
        final long n3 = StringDecrypter.key ^ n;
        try {
            switch (n2) {
                case 0: {
                    return decryptEntry(994, 0x2346789EB6B8CA39L ^ n3);
                }
                case 1: {
                    return decryptEntry(26367, 0x204500F54BCD2F27L ^ n3);
                }
                case 2: {
                    return decryptEntry(22117, 0x2D8CECF5C3F61FBAL ^ n3);
                }
                case 3: {
                    return decryptEntry(31203, 0x477454DA81463039L ^ n3);
                }
                case 4: {
                    return decryptEntry(25386, 0x47B8CEF6BC672AF4L ^ n3);
                }
                case 5: {
                    return decryptEntry(8828, 0x2C49835D1EF0EBA5L ^ n3);
                }
                case 6: {
                    return decryptEntry(1232, 0x655313E012564D0DL ^ n3);
                }
                case 7: {
                    return decryptEntry(31043, 0x1108A851FCD9309FL ^ n3);
                }
                default: {
                    // Any other selector throws, with the decrypted text of one more entry
                    // followed by the selector value as the message.
                    throw new IllegalArgumentException(decryptEntry(10623, 0x26A3F2110D79E0ACL ^ n3) + n2);
                }
            }
        }
        catch (final IllegalArgumentException ex) {
            throw ex;
        }
    }
    
    // Decodes modified UTF-8 bytes into a string.
    private static String utf8Decode(final byte[] array) {
        int n = 0;
        final int length = array.length;
        final char[] array2 = new char[length];
        for (int i = 0; i < length; ++i) {
            final int value;
            if ((value = (0xFF & array[i])) < 192) {
                array2[n++] = (char)value;
            }
            else if (value < 224) {
                final char c = (char)((char)(value & 0x1F) << 6);
                ++i;
                array2[n++] = (char)(c | (char)(array[i] & 0x3F));
            }
            else if (i < length - 2) {
                final char c = (char)((char)(value & 0xF) << 12);
                ++i;
                final char c2 = (char)(c | (char)(array[i] & 0x3F) << 6);
                ++i;
                array2[n++] = (char)(c2 | (char)(array[i] & 0x3F));
            }
        }
        return new String(array2, 0, n);
    }
    
    private static String decryptEntry(final int n, final long n2) {
        try {
            // The low 15 bits of n2 pick the slot: if they are 0x687E, then 994 ^ 0x687E ^ 0x6B9C
            // = 0 selects the first, and an index outside 0 to 8 throws
            // ArrayIndexOutOfBoundsException.
            final int n3 = n ^ (int)(n2 & 0x7FFFL) ^ 0x6B9C;
            // Decryption runs only on a slot's first request; later calls return the cached
            // string.
            if (StringDecrypter.cache[n3] == null) {
                Object[] array;
                try {
                    final Long value = Thread.currentThread().getId();
                    array = (Object[])StringDecrypter.threadCiphers.get(value);
                    if (array == null) {
                        StringDecrypter.threadCiphers.put(value,
                                array = new Object[] { Cipher.getInstance("DES/CBC/PKCS5Padding"), SecretKeyFactory.getInstance("DES"), new IvParameterSpec(new byte[8]) });
                    }
                }
                catch (final Exception ex) {
                    throw new RuntimeException("", ex);
                }
                // DES key bytes are taken from the 64-bit value, most significant byte first.
                final byte[] array2 = new byte[8];
                array2[0] = (byte)(n2 >>> 56);
                for (int i = 1; i < 8; ++i) {
                    array2[i] = (byte)(n2 << i * 8 >>> 56);
                }
                final DESKeySpec keySpec = new DESKeySpec(array2);
                final SecretKey secretKey = ((SecretKeyFactory)array[1]).generateSecret(keySpec);
                ((Cipher)array[0]).init(2, secretKey, (IvParameterSpec)array[2]);
                // ISO-8859-1 turns each char of the stage-one text back into one byte, restoring
                // the ciphertext.
                final byte[] bytes = StringDecrypter.strings[n3].getBytes("ISO-8859-1");
                StringDecrypter.cache[n3] = utf8Decode(((Cipher)array[0]).doFinal(bytes));
            }
            return StringDecrypter.cache[n3];
        }
        catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    /**
     * The unchecked cast lets a checked throwable be thrown without a throws clause, and the
     * RuntimeException return type lets callers write throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T)thrown;
    }
    
    static {
        key = KeyMaterial.create(-328882252903401735L, 292202689226983683L, null).derive(13123641812059L);
        threadCiphers = new HashMap(13);
        try {
            // The stage-one key is key XOR a constant, shared by every chunk of both literals.
            final long seedKey = StringDecrypter.key ^ 0x6B36DD46549FL;
            final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            final byte[] keyBytes = new byte[8];
            keyBytes[0] = (byte)(seedKey >>> 56);
            for (int i = 1; i < 8; ++i) {
                keyBytes[i] = (byte)(seedKey << i * 8 >>> 56);
            }
            cipher.init(2, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
            // Entries from both packed literals land here in order, with count running on from the
            // first literal into the second.
            final String[] decoded = new String[9];
            int count = 0;
            final String s = "";
            final int length = s.length();
            // Each chunk's length is a char: the first comes from this initial value, 32, and each
            // later one is read from the char right after the previous chunk.
            char chunk = ' ';
            int pos = -1;
            while (true) {
                ++pos;
                // With chunk 32 the first ciphertext is chars 0 to 31, char 32 gives the next
                // length L, and the next ciphertext is chars 33 to 32 + L.
                final String intern = utf8Decode(cipher.doFinal(s.substring(pos, pos + chunk).getBytes("ISO-8859-1"))).intern();
                decoded[count++] = intern;
                if ((pos += chunk) >= length) {
                    break;
                }
                chunk = s.charAt(pos);
            }
            final String s2 = "";
            final int length2 = s2.length();
            // The second literal uses the same layout, with a first chunk length of 24.
            char chunk2 = '\u0018';
            int pos2 = -1;
            while (true) {
                ++pos2;
                final String intern = utf8Decode(cipher.doFinal(s2.substring(pos2, pos2 + chunk2).getBytes("ISO-8859-1"))).intern();
                decoded[count++] = intern;
                if ((pos2 += chunk2) >= length2) {
                    break;
                }
                chunk2 = s2.charAt(pos2);
            }
            strings = decoded;
            // Slots start null, and decryptEntry fills each on first use.
            cache = new String[9];
        }
        catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }
}
