/*
 * Returns strings held in a two-layer encrypted form, selected by index 0–7, and keeps each
 * plaintext after its first decrypt. The static block decrypts two packed blobs with a class-wide
 * DES key into the nine-entry strings array, whose entries are still ciphertext as ISO-8859-1
 * text. getString picks a slot id and a constant, XORs in the seed and the caller's key, and calls
 * decryptString. decryptString computes the array position, decrypts with the calling thread's
 * cipher and fills cache.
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

public class EncryptedStrings8 {

    /**
     * Per-class 64-bit value, mixed into the static block's DES key and into each key getString
     * builds.
     */
    private static final long seed = SeedFactory.create(6071428307024669038L, -5582744311262814979L, null).derive(15906618373189L);


    /**
     * Second-layer ciphertext, one entry per slot.
     */
    private static final String[] strings;

    /**
     * Plaintext per slot; null until its first decrypt.
     */
    private static final String[] cache;

    /**
     * Per-thread {Cipher, SecretKeyFactory, IvParameterSpec} triples, keyed by thread id.
     */
    private static final Map cipherByThread = new HashMap(13);

    static {
        try {
            // DES init
            long key = seed ^ 0x756d2d281d1bL;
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

            String[] loaded = new String[9];
            int index = 0;

            // each chunk's length is the char that follows the previous chunk
            String code = "";
            // ' ' is char 0x20, so the first chunk is 32 chars long; later lengths come from the
            // data.
            int chunkSize = (char) (' ');
            // Pre-increment skips the length char before each chunk. Trace: chars 0–31 form chunk
            // one, char 32 gives length n, and the next chunk is chars 33 to 32+n. The loop stops
            // when i reaches l.
            for (int i = -1, l = code.length(); ; ) {
                i++;
                // Each chunk is decrypted with the class cipher, decoded, interned and placed in
                // the next slot.
                loaded[index++] = decodeUtf8(des.doFinal(code.substring(i, i + chunkSize).getBytes("ISO-8859-1"))).intern();
                if ((i += chunkSize) >= l) {
                    break;
                }
                chunkSize = code.charAt(i);
            }

            // The second blob keeps filling loaded from the current index.
            code = "";
            chunkSize = (char) (' ');
            for (int i = -1, l = code.length(); ; ) {
                i++;
                loaded[index++] = decodeUtf8(des.doFinal(code.substring(i, i + chunkSize).getBytes("ISO-8859-1"))).intern();
                if ((i += chunkSize) >= l) {
                    break;
                }
                chunkSize = code.charAt(i);
            }
            // Assigned only when both blobs decode; otherwise the exception propagates out of
            // class loading.
            strings = loaded;
            cache = new String[9];
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }


    public static String getString(int index, long key) {
        // The caller's key changes both the position and the DES key used below.
        long mixedKey = seed ^ key;
        try {
            // Indexes 0–7 have strings. Any other index throws IllegalArgumentException, whose
            // message is a decrypted string followed by the index.
            switch (index) {
                case 0:
                    return decryptString(7691, 0x4c89fb8803d1b5baL ^ mixedKey);
                case 1:
                    return decryptString(25947, 0x7b14f04fd4ae4ee9L ^ mixedKey);
                case 2:
                    return decryptString(29061, 0x2bef580b83bd5a30L ^ mixedKey);
                case 3:
                    return decryptString(29086, 0x7ac728f63add5a2eL ^ mixedKey);
                case 4:
                    return decryptString(24867, 0x6c7a4f9455c94a97L ^ mixedKey);
                case 5:
                    return decryptString(15045, 0x19b7fbf564131176L ^ mixedKey);
                case 6:
                    return decryptString(29202, 0x6b110a4df8eb59a5L ^ mixedKey);
                case 7:
                    return decryptString(30525, 0x200f66cf695a5c8bL ^ mixedKey);
                default:
                    throw new IllegalArgumentException(decryptString(2923, 0x2ddb651e9f84a0d2L ^ mixedKey) + index);
            }
        } catch (IllegalArgumentException e) {
            // The exception is returned unchanged and thrown again.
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
            // Low 15 bits of the key XOR the slot id XOR a constant give the position, which must
            // be 0–8 for the array access to succeed.
            int pos = (index ^ ((int) key & 0x7FFF) ^ 0x837);
            // A slot is decrypted at most once when the cache already holds it; otherwise its
            // plaintext is stored here.
            if (cache[pos] == null) {
                // take cipher from cache
                Object[] threadCipher = null;
                try {
                    // Cipher objects keep state and are re-initialised per call, so each thread
                    // uses its own instance.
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
                    // Any failure to create the cipher objects is wrapped with an empty message.
                    throw new RuntimeException("", e);
                }

                // key bytes from the long, high byte first
                byte[] keyBytes = new byte[8];
                keyBytes[0] = (byte) (key >>> 56);
                for (int i = 1; i < 8; i++) {
                    keyBytes[i] = (byte) (key << (i * 8) >>> 56);
                }
                DESKeySpec keySpec = new DESKeySpec(keyBytes);
                SecretKey secretKey = ((SecretKeyFactory) threadCipher[1]).generateSecret(keySpec);
                ((Cipher) threadCipher[0]).init(Cipher.DECRYPT_MODE, secretKey, (IvParameterSpec) threadCipher[2]);
                // ISO-8859-1 turns each stored char back into one byte of ciphertext.
                byte[] bytes = strings[pos].getBytes("ISO-8859-1");
                cache[pos] = decodeUtf8(((Cipher) threadCipher[0]).doFinal(bytes));
            }
            return cache[pos];
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * An unchecked cast rethrows any Throwable unchanged, without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
