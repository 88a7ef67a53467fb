/*
 * Returns strings by index from a ten-entry table of DES-encrypted text, decrypting each entry on
 * first use and caching the result. The static block splits two packed strings into
 * length-prefixed chunks, decrypts each chunk with a table key derived from key, and stores the
 * interned results in strings. getString XORs key with the caller's seed and a per-index constant.
 * decryptString uses that value both to pick a slot and to decrypt the slot's text a second time,
 * then keeps the plain text in cache. Per-thread cipher objects live in threadCiphers.
 */
package com.intellij.crypto.strings;

import com.intellij.ide.G.f.hs;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesStringTable {
    private static final long key;
    private static final String[] strings;
    private static final String[] cache;
    private static final Map threadCiphers;
    
    public DesStringTable() {
        super();
    }
    
    /**
     * Only indexes 1 and 4 through 11 are mapped. Any other index, including 0, 2 and 3, throws
     * IllegalArgumentException with a decrypted prefix and the index appended.
     */
    public static String getString(final long seed, final int index) {
        final long mixedKey = DesStringTable.key ^ seed;
        try {
            switch (index) {
                case 1: {
                    return decryptString(21370, 0x6621a63888decc2aL ^ mixedKey);
                }
                case 4: {
                    return decryptString(23954, 0x4e9999b3b86fc2c3L ^ mixedKey);
                }
                case 5: {
                    return decryptString(24054, 0x59e8c3db5f3e42a4L ^ mixedKey);
                }
                case 6: {
                    return decryptString(12317, 0x466cc4235e172f4eL ^ mixedKey);
                }
                case 7: {
                    return decryptString(7608, 0x1d665aa091e102ecL ^ mixedKey);
                }
                case 8: {
                    return decryptString(15952, 0x6f4f5d892d7a2105L ^ mixedKey);
                }
                case 9: {
                    return decryptString(32408, 0x41ac52dac47e1ceL ^ mixedKey);
                }
                case 10: {
                    return decryptString(1579, 0x16db0b7ddf14197cL ^ mixedKey);
                }
                case 11: {
                    return decryptString(24959, 0x32e92213e15c7e27L ^ mixedKey);
                }
                default: {
                    throw new IllegalArgumentException(decryptString(13035, 0x209317caaa022db2L ^ mixedKey) + index);
                }
            }
        }
        catch (IllegalArgumentException ex) {
            // unwrap returns its argument, so the exception leaves unchanged. This includes an
            // IllegalArgumentException raised inside decryptString.
            throw unwrap(ex);
        }
    }

    private static IllegalArgumentException unwrap(final IllegalArgumentException ex) {
        return ex;
    }

    /*
        按编号和密钥解密字符串表中的一项，结果缓存起来
     */
    private static String decryptString(final int i, final long keyBytes) {
        try {
            String value = null;
            // The slot is i XOR the low 15 bits of keyBytes XOR 0x1E2. It only falls within the
            // ten entries when the seed gives the expected keyBytes; any other seed reads another
            // slot or an out-of-range index, and that exception is rethrown.
            if (DesStringTable.cache[i ^ (int)(keyBytes & 32767L) ^ 0x1E2] == null) {
                Object[] parts;
                try {
                    // A Cipher holds state between init and doFinal, so each thread id gets its
                    // own cipher, key factory and IV holder. They are created on that thread's
                    // first miss and reused afterwards.
                    final Long id = Thread.currentThread().getId();
                    parts = (Object[]) DesStringTable.threadCiphers.get(id);
                    if (parts == null) {
                        parts = new Object[3];
                        parts[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
                        parts[1] = SecretKeyFactory.getInstance("DES");
                        parts[2] = new IvParameterSpec(new byte[8]);
                        DesStringTable.threadCiphers.put(id, parts);
                    }
                }
                catch (Exception cipher) {
                    // Turns a missing algorithm or padding into an unchecked exception.
                    throw new RuntimeException("", cipher);
                }
                final byte[] keyData = new byte[8];
                // Uses the same big-endian split as the static block, so the top byte of keyBytes
                // becomes keyData[0].
                keyData[0] = (byte)(keyBytes >>> 56);
                for (int j = 1; j < 8; ++j) {
                    keyData[j] = (byte)(keyBytes << 8 * j >>> 56);
                }
                final DESKeySpec desKeySpec = new DESKeySpec(keyData);
                final SecretKey secretKey = ((SecretKeyFactory)parts[1]).generateSecret(desKeySpec);
                ((Cipher)parts[0]).init(2, secretKey, (IvParameterSpec)parts[2]);
                // ISO-8859-1 maps each char from 0 to 255 back to one byte, so the stored text
                // becomes the exact ciphertext bytes.
                final byte[] bytes = DesStringTable.strings[i ^ (int)(keyBytes & 32767L) ^ 0x1E2].getBytes("ISO-8859-1");
                // Only a miss reaches this point. Later calls that land on the same slot return
                // the cached text without touching the cipher.
                DesStringTable.cache[i ^ (int)(keyBytes & 32767L) ^ 0x1E2] = decodeModifiedUtf8(((Cipher)parts[0]).doFinal(bytes));
            }
            value = DesStringTable.cache[i ^ (int)(keyBytes & 32767L) ^ 0x1E2];
            return value;
        }
        catch (Throwable ex) {
            throw rethrow(ex);
        }
    }
    
    private static String decodeModifiedUtf8(final byte[] bytes) {
        int count = 0;
        final int length = bytes.length;
        // Every char consumes at least one byte, so the byte count bounds the output. count then
        // trims the unused tail.
        final char[] chars = new char[length];
        for (int i = 0; i < length; ++i) {
            final int value = 0xFF & bytes[i];
            if (value < 192) {
                chars[count++] = (char)value;
            }
            else if (value < 224) {
                ++i;
                chars[count++] = (char)(((char)(value & 0x1F)) << 6 | (char)(bytes[i] & 0x3F));
            }
            else if (i < length - 2) {
                ++i;
                // Three bytes give 4 + 6 + 6 bits. For example, E4 B8 AD gives 0x4000 | 0xE00 |
                // 0x2D = 0x4E2D.
                chars[count++] = (char)(((char)(value & 0xF)) << 12 | ((char)(bytes[i] & 0x3F)) << 6 | (char)(bytes[++i] & 0x3F));
            }
        }
        return new String(chars, 0, count);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    static {
        // This must be assigned before the try block, which XORs it into the table key.
        key = hs.a(-5593714879399177469L, -7990968074290294698L, null).a(62758347536964L);
        threadCiphers = new HashMap(13);
        try {
            final long tableKey = DesStringTable.key ^ 0x267D1018C78L;
            final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            final SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
            final byte[] keyData = new byte[8];
            keyData[0] = (byte)(tableKey >>> 56);
            for (int i = 1; i < 8; ++i) {
                keyData[i] = (byte)(tableKey << 8 * i >>> 56);
            }
            final DESKeySpec desKeySpec = new DESKeySpec(keyData);
            final SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);
            cipher.init(2, secretKey, new IvParameterSpec(new byte[8]));
            final String[] table = new String[10];
            int count = 0;
            final String data = "";
            // Each packed string is a run of chunks. The first chunk's length is the initial
            // chunkLength, and each later chunk is preceded by one char holding its length.
            // Because pos starts at -1, the ++pos at the loop top skips that length char. For
            // example, a 16-char chunk at 0..15 is followed by a length char at 16, and the next
            // chunk starts at 17.
            int pos = -1;
            final int length = data.length();
            char chunkLength = '\u0010';
            while (true) {
                ++pos;
                // Each chunk is a separate ciphertext, decrypted on its own with the same key and
                // IV, then interned.
                table[count++] = decodeModifiedUtf8(cipher.doFinal(data.substring(pos, pos + chunkLength).getBytes("ISO-8859-1"))).intern();
                if ((pos += chunkLength) >= length) {
                    break;
                }
                chunkLength = data.charAt(pos);
            }
            // This loop keeps filling table from count, so both packed strings together must yield
            // at most ten chunks.
            final String data2 = "";
            int pos2 = -1;
            final int length2 = data2.length();
            char chunkLength2 = '\u0010';
            while (true) {
                ++pos2;
                table[count++] = decodeModifiedUtf8(cipher.doFinal(data2.substring(pos2, pos2 + chunkLength2).getBytes("ISO-8859-1"))).intern();
                if ((pos2 += chunkLength2) >= length2) {
                    break;
                }
                chunkLength2 = data2.charAt(pos2);
            }
            strings = table;
            // cache has the same ten slots as strings and starts empty. decryptString fills its
            // slots lazily.
            cache = new String[10];
        }
        catch (Throwable ex) {
            throw rethrow(ex);
        }
    }
}
