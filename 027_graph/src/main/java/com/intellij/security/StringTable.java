/*
 * Keeps a fixed table of doubly encrypted strings and returns their plaintexts by numeric id. The
 * static block cuts two text blobs into chunks, removes an outer DES layer with a key derived from
 * SEED, and stores the results as the ciphertext table. lookup combines an id with the caller's
 * key into a table index and a per-string key. decrypt then removes the inner layer once per slot
 * and caches the plaintext in a parallel array. Ids 2, 3 and any id not listed throw
 * IllegalArgumentException, whose message is itself a table string followed by the id.
 */
package com.intellij.security;

import com.intellij.ide.crypto.keys.Decoder;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class StringTable {
    private static final long SEED = Decoder.create(-7186199040810239161L, 4098358190727178903L, null).derive(106893217152940L);
    /**
     * Filled by the static block and never changed afterwards; each entry still has its inner
     * encryption layer.
     */
    private static final String[] encrypted;
    /**
     * Same ten slots as encrypted, each null until decrypt first fills it.
     */
    private static final String[] decrypted;
    // Per-thread cipher, key factory and IV.
    private static final Map cipherCache = new HashMap<>(13);

    // Decrypts the encrypted strings in chunks whose lengths are stored between them.
    static {
        try {
            long key = SEED ^ 0x1f0e377d35a1L;
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            byte[] keyBytes = new byte[8];
            keyBytes[0] = (byte)((int)(key >>> 56));

            for(int i = 1; i < 8; ++i) {
                keyBytes[i] = (byte)((int)(key << i * 8 >>> 56));
            }

            DESKeySpec spec = new DESKeySpec(keyBytes);
            SecretKey secretKey = factory.generateSecret(spec);
            cipher.init(2, secretKey, new IvParameterSpec(new byte[8]));
            // Both loops write into these ten slots one after another, so together they must yield
            // at most ten chunks.
            String[] table = new String[10];
            int index = 0;
            String blob = "";
            int length = "".length();
            // The first chunk is always 16 chars long. Each later chunk is preceded by one char
            // that gives its length.
            char chunk = '\u0010';
            int pos = -1;

            while(true) {
                // pos starts at -1, so the first pass reads [0,16). Then pos moves to 16, the
                // length char is read there, and the next pass starts at 17.
                ++pos;
                String value = decodeChars(cipher.doFinal(blob.substring(pos, pos + chunk).getBytes("ISO-8859-1"))).intern();
                table[index++] = value;
                // Stops once the end of the chunk reaches the blob length, so the last chunk has
                // no length char after it.
                if((pos += chunk) >= length) {
                    break;
                }

                chunk = blob.charAt(pos);
            }

            // The second blob uses the same layout and keeps filling the table from the index the
            // first loop left.
            String secondBlob = "";
            int secondLength = "".length();
            char secondChunk = '\u0010';
            int secondPos = -1;

            while(true) {
                ++secondPos;
                String value = decodeChars(cipher.doFinal(secondBlob.substring(secondPos, secondPos + secondChunk).getBytes("ISO-8859-1"))).intern();
                table[index++] = value;
                if((secondPos += secondChunk) >= secondLength) {
                    break;
                }

                secondChunk = secondBlob.charAt(secondPos);
            }

            encrypted = table;
            decrypted = new String[10];
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static String lookup(int id, long key) {
        // Each case XORs this with its own constant to get a 64-bit key. decrypt uses that key for
        // DES and, through its low 15 bits, to choose the slot.
        long mixedKey = SEED ^ key;

        String result;
        try {
            switch(id) {
            case 1:
                result = decrypt(13416, 0x9ef51c4a3a8d1feL ^ mixedKey);
                return result;
            case 2:
            case 3:
            default:
                // Ids 2 and 3 fall through to default together with every unlisted id. The message
                // is decrypted like any other entry.
                throw new IllegalArgumentException(decrypt(17443, 0x55c0d163719a1bcL ^ mixedKey) + id);
            case 4:
                result = decrypt(9701, 0x73a0fe1cc4624072L ^ mixedKey);
                return result;
            case 5:
                result = decrypt(31606, 0x5e7171afb4e09ee2L ^ mixedKey);
                return result;
            case 6:
                result = decrypt(29208, 0x42ee92da12e2178dL ^ mixedKey);
                return result;
            case 7:
                result = decrypt(10664, 0x793ddc4ec3684c3aL ^ mixedKey);
                return result;
            case 8:
                result = decrypt(7478, 0x596dcf956697f8a5L ^ mixedKey);
                return result;
            case 9:
                result = decrypt(27500, 0xa60ef862e000efcL ^ mixedKey);
                return result;
            case 10:
                result = decrypt(15106, 0x6eb6a0befa8ade93L ^ mixedKey);
                return result;
            case 11:
                // Leaves the switch without a return, so the value is returned after the try.
                result = decrypt(8665, 0x168f92ff89b6c447L ^ mixedKey);
            }
        } catch (IllegalArgumentException e) {
            // passThrough returns the same exception object, so the caller sees it unchanged.
            throw passThrough(e);
        }

        return result;
    }

    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    // Decodes one-, two- and three-byte UTF-8 style sequences into characters.
    private static String decodeChars(byte[] bytes) {
        int count = 0;
        int length = bytes.length;
        char[] chars = new char[length];

        for(int pos = 0; pos < length; ++pos) {
            char ch = (char)255;
            int value;
            if((value = ch & bytes[pos]) < 192) {
                chars[count++] = (char)value;
            } else if(value < 224) {
                ch = (char)((char)(value & 31) << 6);
                ++pos;
                ch = (char)(ch | (char)(bytes[pos] & 63));
                chars[count++] = ch;
            } else if(pos < length - 2) {
                ch = (char)((char)(value & 15) << 12);
                ++pos;
                ch = (char)(ch | (char)(bytes[pos] & 63) << 6);
                ++pos;
                ch = (char)(ch | (char)(bytes[pos] & 63));
                chars[count++] = ch;
            }
        }

        return new String(chars, 0, count);
    }

    // Decrypts and caches the string at the slot derived from the index and key.
    private static String decrypt(int index, long key) {
        try {
            // index, the key's low 15 bits and 10939 are XORed together, and the slot must land in
            // 0–9. For example, index 10939 with low bits 0 gives slot 0.
            int slot = index ^ (int)(key & 32767L) ^ 10939;
            // Decrypts only on the first request; later calls return the cached string.
            if(decrypted[slot] == null) {
                Object[] parts = null;

                try {
                    // Cached per thread, because a Cipher is re-initialised on each use and cannot
                    // be shared between threads safely.
                    Long threadId = Thread.currentThread().getId();
                    parts = (Object[])cipherCache.get(threadId);
                    if(parts == null) {
                        parts = new Object[3];
                        parts[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
                        parts[1] = SecretKeyFactory.getInstance("DES");
                        parts[2] = new IvParameterSpec(new byte[8]);
                        cipherCache.put(threadId, parts);
                    }
                } catch (Exception e) {
                    // Setup failures are wrapped with an empty message.
                    throw new RuntimeException("", e);
                }

                byte[] keyBytes = new byte[8];
                // Same big-endian split as in the static block, but here applied to the per-string
                // key.
                keyBytes[0] = (byte)((int)(key >>> 56));

                for(int i = 1; i < 8; ++i) {
                    keyBytes[i] = (byte)((int)(key << i * 8 >>> 56));
                }

                DESKeySpec spec = new DESKeySpec(keyBytes);
                SecretKey secretKey = ((SecretKeyFactory)parts[1]).generateSecret(spec);
                ((Cipher)parts[0]).init(2, secretKey, (IvParameterSpec)parts[2]);
                byte[] input = encrypted[slot].getBytes("ISO-8859-1");
                // Stores the plaintext so later lookups of this slot skip the cipher.
                decrypted[slot] = decodeChars(((Cipher)parts[0]).doFinal(input));
            }

            return decrypted[slot];
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Lets checked exceptions leave decrypt and the static block without a throws clause.
        throw (T) thrown;
    }
}
