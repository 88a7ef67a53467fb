/*
 * Returns strings by index from a nine-entry table of DES-encrypted text, decrypted in two stages.
 * The static block splits two packed strings into length-prefixed chunks, decrypts each with a
 * table key derived from key, and stores the interned results in strings. getSmallString assembles
 * a 64-bit value from three caller arguments and XORs it with key and a per-index constant.
 * decryptString uses the result to choose a slot and to decrypt that slot's text, keeping plain
 * text in cache and per-thread cipher objects in threadCiphers.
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

/**
 *
 * DES 加密的字符串表，按编号和密钥取出解密后的字符串
 *
 */
public class DesStringTableSmall {

    private static final long key;
    private static final String[] strings;
    // 缓存了第一次转换的字符串
    private static final String[] cache;
    // 每个线程各自的 Cipher、SecretKeyFactory 和 IV
    private static final Map threadCiphers;

    /*
        密钥由三个参数拼成，再与 key 异或
        @param iValue : 密钥的高32位
        @param bValue: 密钥的第24到31位
        @param index: 字符串编号
        @param keyLow: 密钥的低24位
     */
    public static String getSmallString(final int iValue, final byte bValue, final int index, final int keyLow) {
        // The << 56 >>> 32 pair discards the byte's sign extension, and << 40 >>> 40 keeps only 24
        // bits. For example, iValue 1, bValue (byte) 0x80 and keyLow 0x123456 give
        // 0x0000000180123456 before the XOR.
        final long mixedKey = ((long) iValue << 32 | (long) bValue << 56 >>> 32 | (long) keyLow << 40 >>> 40) ^ DesStringTableSmall.key;
        try {
            // Indexes 0 through 7 are mapped. Any other index throws IllegalArgumentException with
            // a decrypted prefix followed by the index.
            switch (index) {
                case 0: {
                    return decryptString(11252, 0x5AA8CCF131BAA921L ^ mixedKey);
                }
                case 1: {
                    return decryptString(93, 0x12F36BCBE112828BL ^ mixedKey);
                }
                case 2: {
                    return decryptString(23421, 0x7F4B058483EED9ACL ^ mixedKey);
                }
                case 3: {
                    return decryptString(5475, 0x1BAF51BBB86497B7L ^ mixedKey);
                }
                case 4: {
                    return decryptString(25947, 0x5A2F7D3C6B71678BL ^ mixedKey);
                }
                case 5: {
                    return decryptString(13189, 0x426B59E870EDB152L ^ mixedKey);
                }
                case 6: {
                    return decryptString(30689, 0x4B512B2F8B217532L ^ mixedKey);
                }
                case 7: {
                    return decryptString(26447, 0x4730AA1BD4A6E59DL ^ mixedKey);
                }
                default: {
                    throw new IllegalArgumentException(decryptString(31158, 0x126D81FDFB2EFB6BL ^ mixedKey) + index);
                }
            }
        } catch (IllegalArgumentException ex) {
            // unwrap returns its argument, so any IllegalArgumentException from the switch or from
            // decryptString leaves unchanged.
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
            // The slot is i XOR the low 15 bits of keyBytes XOR 0x35B6. It lands in 0..8 only when
            // the three arguments produce the expected key; otherwise the out-of-range index
            // exception is rethrown.
            if (DesStringTableSmall.cache[i ^ (int)(keyBytes & 32767L) ^ 0x35B6] == null) {

                Object[] parts = null;
                try {
                    // Keyed by the boxed thread id, so each thread creates its cipher, key factory
                    // and IV holder once and reuses them on later misses.
                    final Long id = Thread.currentThread().getId();
                    parts = (Object[]) DesStringTableSmall.threadCiphers.get(id);
                    if (parts == null) {
                        parts = new Object[3];
                        parts[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
                        parts[1] = SecretKeyFactory.getInstance("DES");
                        parts[2] = new IvParameterSpec(new byte[8]);
                        DesStringTableSmall.threadCiphers.put(id, parts);
                    }
                }
                catch (Exception ex) {
                    // Turns a missing algorithm or padding into an unchecked exception.
                    throw new RuntimeException("", ex);
                }
                final byte[] keyData = new byte[8];
                // 将密钥放入 keyData ,  desKeySpec用于底层转换成SecretKey
                keyData[0] = (byte)(keyBytes >>> 56);
                for (int j = 1; j < 8; ++j) {
                    // Uses big-endian order, so 0xAABBCCDD00112233 becomes AA BB CC DD 00 11 22
                    // 33. DES uses 56 of these 64 bits and ignores the low bit of each byte.
                    keyData[j] = (byte)(keyBytes << 8 * j >>> 56);
                }
                final DESKeySpec desKeySpec = new DESKeySpec(keyData);
                final SecretKey secretKey = ((SecretKeyFactory)parts[1]).generateSecret(desKeySpec);

                // 初始化为解密模式，并解密
                ((Cipher)parts[0]).init(2, secretKey, (IvParameterSpec)parts[2]);
                // ISO-8859-1 turns each char from 0 to 255 into one byte, which restores the
                // ciphertext that the static block produced.
                final byte[] bytes = DesStringTableSmall.strings[i ^ (int)(keyBytes & 32767L) ^ 0x35B6].getBytes("ISO-8859-1");
                // The cache is written only on a miss, so later calls with the same slot skip key
                // setup and decryption.
                DesStringTableSmall.cache[i ^ (int)(keyBytes & 32767L) ^ 0x35B6] = decodeModifiedUtf8(((Cipher)parts[0]).doFinal(bytes));
            }
            value = DesStringTableSmall.cache[i ^ (int)(keyBytes & 32767L) ^ 0x35B6];

            return value;
        }
        catch (Throwable ex) {
            throw rethrow(ex);
        }
    }
    /*
        解码 Modified UTF-8：一个字符占 1、2 或 3 个字节，
        末尾不完整的三字节序列被跳过。
     */
    private static String decodeModifiedUtf8(final byte[] bytes) {
        int count = 0;
        final int length = bytes.length;
        // The byte count bounds the char count, because each char consumes one to three bytes.
        final char[] chars = new char[length];
        for (int i = 0; i < length; ++i) {
            final int value = 0xFF & bytes[i];
            if (value < 192) {
                // 没有移位
                chars[count++] = (char)value;
            }
            else if (value < 224) {
                // A two-byte char takes 5 bits from the lead byte and 6 from the next. For
                // example, C3 A9 gives 0xE9.
                ++i;
                chars[count++] = (char)(((char)(value & 0x1F)) << 6 | (char)(bytes[i] & 0x3F));
            }
            else if (i < length - 2) {
                // Three bytes give 4 + 6 + 6 bits. For example, E4 B8 AD gives 0x4E2D.
                ++i;
                chars[count++] = (char)(((char)(value & 0xF)) << 12 | ((char)(bytes[i] & 0x3F)) << 6 | (char)(bytes[++i] & 0x3F));
            }
        }
        return new String(chars, 0, count);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so checked exceptions pass through undeclared. The
        // return type lets callers write throw rethrow(ex).
        throw (T) thrown;
    }

    static {

        // This is set first, because the try block below derives the table key from it.
        key = hs.a(-1895737206539274276L, 3714553707406043183L, null).a(168127817746758L);

        threadCiphers = new HashMap(13);
        try {
            // The table key uses its own constant, separate from the per-index constants that
            // getSmallString applies.
            final long tableKey = DesStringTableSmall.key ^ 0x26AF8275ED76L;

            final Cipher instance = Cipher.getInstance("DES/CBC/PKCS5Padding");

            final SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
            // 定义一个64位的byte数组
            final byte[] keyData = new byte[8];
            // 将密钥放入 keyData ,  desKeySpec用于底层转换成SecretKey
            keyData[0] = (byte)(tableKey >>> 56);
            for (int i = 1; i < 8; ++i) {
                keyData[i] = (byte)(tableKey << 8 * i >>> 56);
            }
            final DESKeySpec desKeySpec = new DESKeySpec(keyData);
            final SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);
            // Mode 2 is Cipher.DECRYPT_MODE.
            instance.init(2, secretKey, new IvParameterSpec(new byte[8]));
            // 数组方式存储串池
            final String[] table = new String[9];
            // j keeps counting across both packed strings, so together they must yield at most
            // nine chunks.
            int j = 0;
            final String key = "";
            // pos starts at -1 so the ++pos at the loop top skips each chunk's leading length
            // char. The first chunk has no length char and is 32 chars, the value of ' '.
            int pos = -1;
            final int length = key.length();
            char key2 = ' ';
            while (true) {
                ++pos;
                // doFinal传的是转换为byte流
                final byte[] bytes = key.substring(pos, pos + key2).getBytes("ISO-8859-1");
                // Each chunk is decrypted as its own ciphertext with the same key and IV, then
                // interned.
                table[j++] = decodeModifiedUtf8(instance.doFinal(bytes)).intern();
                if ((pos += key2) >= length) {
                    break;
                }
                // The char right after a chunk gives the next chunk's length. The next iteration
                // starts reading one position later.
                key2 = key.charAt(pos);
            }
            final String key3 = "";
            int pos2 = -1;
            final int length2 = key3.length();
            // The second packed string starts with a 24-char chunk.
            char key4 = '\u0018';
            while (true) {
                ++pos2;
                table[j++] = decodeModifiedUtf8(instance.doFinal(key3.substring(pos2, pos2 + key4).getBytes("ISO-8859-1"))).intern();
                if ((pos2 += key4) >= length2) {
                    break;
                }
                key4 = key3.charAt(pos2);
            }
            strings = table;
            // cache has the same nine slots as strings and starts empty until decryptString fills
            // them.
            cache = new String[9];
        }
        catch (Throwable ex) {
            throw rethrow(ex);
        }
    }
}
