/*
 * Returns strings held in a two-layer encrypted form, selected by small index numbers, and caches
 * each plaintext after its first use. The static block decrypts two packed blobs with a class-wide
 * DES key into the strings array, whose entries are still ciphertext held as ISO-8859-1 text.
 * getString maps an index to a slot id and a 64-bit key mixed from a constant, the seed and the
 * caller's key. decryptString turns these into an array position, decrypts that entry with a
 * per-thread cipher and stores the result in cache. getString works only after the static block
 * has finished without error.
 */
package com.intellij.crypto.strings;

import com.intellij.ide.runtime.keys.SeedFactory;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class EncryptedStrings16 {

    /**
     * Per-class 64-bit value; mixed into the static block's DES key and into every key that
     * getString builds.
     */
    private static final long seed = SeedFactory.create(-8283141734726915014L, -7341701586880565928L, null).derive(109133043924873L);


    /**
     * Second-layer ciphertext, one entry per slot, filled once by the static block.
     */
    private static final String[] strings;

    /**
     * Plaintext per slot, null until decryptString first fills it.
     */
    private static final String[] cache;

    /**
     * Thread id to a three-element array {Cipher, SecretKeyFactory, IvParameterSpec}, so each
     * thread reuses its own Cipher.
     */
    private static final Map cipherByThread = new HashMap(13);

    static {
        try {
            // DES init
            long key = seed ^ 0x638925ecfe9eL;
            Cipher cipher;
            Cipher des = cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            byte[] keyBytes = new byte[8];
            keyBytes[0] = (byte) (key >>> 56);
            for (int i = 1; i < 8; i++) {
                keyBytes[i] = (byte) (key << (i * 8) >>> 56);
            }
            SecretKey secretKey = keyFactory.generateSecret(new DESKeySpec(keyBytes));
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(new byte[8]));

            // string init

            String[] loaded = new String[10];
            int index = 0;

            // each chunk's length is the char that follows the previous chunk
            String code = "";
            // The first chunk is 16 chars long (0x10); each later length is read from the data.
            int chunkSize = (char) ('\u0010');
            // i starts at -1 and is incremented first, so after each chunk it skips the length
            // char. Trace: chunk one covers chars 0–15, char 16 holds the next length n, and the
            // next chunk spans chars 17 to 16+n. The loop stops once i reaches or passes l.
            for (int i = -1, l = code.length(); ; ) {
                i++;
                // Each chunk is decrypted with the class cipher, decoded, interned and stored in
                // the next slot.
                loaded[index++] = decodeUtf8(des.doFinal(code.substring(i, i + chunkSize).getBytes("ISO-8859-1"))).intern();
                if ((i += chunkSize) >= l) {
                    break;
                }
                chunkSize = code.charAt(i);
            }

            // Second blob; index carries on from where the first blob left off, so both fill one
            // array.
            code = "";
            chunkSize = (char) ('\u0010');
            for (int i = -1, l = code.length(); ; ) {
                i++;
                loaded[index++] = decodeUtf8(des.doFinal(code.substring(i, i + chunkSize).getBytes("ISO-8859-1"))).intern();
                if ((i += chunkSize) >= l) {
                    break;
                }
                chunkSize = code.charAt(i);
            }
            // Both fields are assigned only after both blobs decode; any failure goes to rethrow
            // instead.
            strings = loaded;
            cache = new String[10];
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }


    public static String getString(int index, long key) {
        // The caller's key feeds both the array position and the DES key, so a different key
        // selects a different slot and key.
        long mixedKey = seed ^ key;
        try {
            // Only indexes 1 and 4–11 have strings. Any other index throws
            // IllegalArgumentException, whose message is a decrypted string followed by the index.
            switch (index) {
                case 1:
                    return decryptString(27252, 0x61b6569ca9247898L ^ mixedKey);
                case 4:
                    return decryptString(5899, 0x8c03e8cc6e105e6L ^ mixedKey);
                case 5:
                    return decryptString(21470, 0x89f22fc110a4130L ^ mixedKey);
                case 6:
                    return decryptString(14103, 0x572f8eb4088ca5f8L ^ mixedKey);
                case 7:
                    return decryptString(7383, 0x7e5981fc96b28e3fL ^ mixedKey);
                case 8:
                    return decryptString(28625, 0x599e68b106077d38L ^ mixedKey);
                case 9:
                    return decryptString(24795, 0x7fe0bcf9e264f231L ^ mixedKey);
                case 10:
                    return decryptString(29037, 0xb83dc5a9ac46386L ^ mixedKey);
                case 11:
                    return decryptString(16273, 0x5a6578a696f42d75L ^ mixedKey);
                default:
                    throw new IllegalArgumentException(decryptString(30829, 0x5d44b3ce50ba6a88L ^ mixedKey) + index);
            }
        } catch (IllegalArgumentException e) {
            // unwrapIllegal returns its argument, so the same exception goes back to the caller.
            throw unwrapIllegal(e);
        }
    }

    private static IllegalArgumentException unwrapIllegal(final IllegalArgumentException ex) {
        return ex; // just return it as is
    }

    private static String decodeUtf8(byte[] bytes) {
        int count = 0;
        int length = bytes.length;
        char[] chars = new char[length];
        int c;
        for (int bi = 0; bi < length; bi++) {
            if ((c = bytes[bi] & 0xff) < 0xC0) {
                chars[count++] = (char) c;
            } else if (c < 0xE0) {
                chars[count++] = (char) (((c & 0x1F) << 6) | (bytes[++bi] & 0x3F));
            } else if (bi < length - 2) {
                chars[count++] = (char) (((c & 0xF) << 12) | ((bytes[++bi] & 0x3F) << 6) | (bytes[++bi] & 0x3F));
            }
        }
        return new String(chars, 0, count);
    }

    private static String decryptString(int index, long key) {
        try {
            // Position is the low 15 bits of the key XOR the slot id XOR a constant. It must fall
            // in 0–9, or the array access throws and rethrow passes that exception on.
            int pos = (index ^ ((int) key & 0x7FFF) ^ 0x1f5b);
            // Each slot is decrypted once; later calls return the cached string.
            if (cache[pos] == null) {
                // take cipher from cache
                Object[] threadCipher = null;
                try {
                    // A Cipher carries state and is re-initialised on every decrypt, so each
                    // thread gets its own instance, keyed by thread id.
                    Long threadId = Thread.currentThread().getId();
                    threadCipher = (Object[]) cipherByThread.get(threadId);
                    if (threadCipher == null) {
                        threadCipher = new Object[3];
                        threadCipher[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
                        threadCipher[1] = SecretKeyFactory.getInstance("DES");
                        threadCipher[2] = new IvParameterSpec(new byte[8]);
                        cipherByThread.put(threadId, threadCipher);
                    }
                } catch (Exception e) {
                    // Wraps the lookup or creation failure in a RuntimeException with an empty
                    // message.
                    throw new RuntimeException("", e);
                }

                // key bytes from the long, high byte first
                byte[] keyBytes = new byte[8];
                // Same high-byte-first split as the static block, here on the per-string key.
                keyBytes[0] = (byte) (key >>> 56);
                for (int i = 1; i < 8; i++) {
                    keyBytes[i] = (byte) (key << (i * 8) >>> 56);
                }
                DESKeySpec keySpec = new DESKeySpec(keyBytes);
                SecretKey secretKey = ((SecretKeyFactory) threadCipher[1]).generateSecret(keySpec);
                ((Cipher) threadCipher[0]).init(Cipher.DECRYPT_MODE, secretKey, (IvParameterSpec) threadCipher[2]);
                // ISO-8859-1 maps each char 0–255 back to a single byte, which recovers the raw
                // ciphertext bytes.
                byte[] bytes = strings[pos].getBytes("ISO-8859-1");
                cache[pos] = decodeUtf8(((Cipher) threadCipher[0]).doFinal(bytes));
            }
            return cache[pos];
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * The unchecked cast lets checked exceptions pass through unchanged and undeclared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
