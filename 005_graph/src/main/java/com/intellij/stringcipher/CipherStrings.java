/*
 * Decrypts a fixed table of nine strings on demand. The static initializer DES-decrypts
 * length-prefixed chunks into strings. lookup turns a slot number and a caller key into an index
 * and a DES key for decryptString, which decrypts that entry with a per-thread Cipher and keeps
 * the text in cache. seed enters the initializer key and every lookup key by XOR, and field order
 * sets it before the static block runs.
 */
package com.intellij.stringcipher;

import com.intellij.ide.protect.keys.KeySource;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CipherStrings {
    private static final long seed = KeySource.of(6577901167961173880L, 456969993973405554L, null).derive(19773695413700L);
    private static final String[] strings;
    private static final String[] cache;

    private static final Map cipherByThread = new HashMap(13);

    static {
        try {
            long key = seed ^ 0x14119ef61f23L;
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
            byte[] keyMaterial = new byte[8];
            keyMaterial[0] = (byte) (key >>> 56);
            for (int i = 1; i < 8; i++) {
                keyMaterial[i] = (byte) ((key << (i * 8)) >>> 56);
            }
            DESKeySpec keySpec = new DESKeySpec(keyMaterial);
            SecretKey secretKey = secretKeyFactory.generateSecret(keySpec);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(new byte[8]));
            String[] values = new String[9];
            int i = 0;
            // Each chunk is preceded by its length; the first length is given
            {
                String _str;
                String decrypted;
                int _len;
                int _n;
                int _i;
                char _c;
                // _i starts at -1 so that ++_i in substring lands on 0. After each chunk, _i += _c
                // points at the next length char, which the update clause reads into _c. With the
                // given first length 24, chars 0 to 23 form the chunk, the next length is at 24
                // and its chunk starts at 25. The loop stops once _i reaches the string's length.
                for (_str = "", _len = _str.length(), _n = 24, _c = (char) _n, _i = -1;; _c = _str.charAt(_i)) {
                    // ISO-8859-1 turns each char from 0 to 255 into one byte, so the chars carry
                    // the ciphertext bytes; doFinal also strips the PKCS5 padding.
                    decrypted = decodeModifiedUtf8(cipher.doFinal((_str.substring(++_i, _i + _c)).getBytes("ISO-8859-1")));
                    // i keeps counting across both blocks, so the second block's strings follow
                    // the first's in values.
                    values[i++] = decrypted.intern();
                    if ((_i += _c) >= _len) {
                        break;
                    }
                }
            }
            {
                String _str;
                String decrypted;
                int _len;
                int _n;
                int _i;
                char _c;
                for (_str = "", _len = _str.length(), _n = 24, _c = (char) _n, _i = -1;; _c = _str.charAt(_i)) {
                    decrypted = decodeModifiedUtf8(cipher.doFinal((_str.substring(++_i, _i + _c)).getBytes("ISO-8859-1")));
                    values[i++] = decrypted.intern();
                    if ((_i += _c) >= _len) {
                        break;
                    }
                }
            }


            strings = values;
            // cache has one null slot per entry, and decryptString fills a slot the first time it
            // decrypts that entry.
            cache = new String[9];
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Returns entry n for n from 0 to 7. param XORed with seed gives the key, and each case XORs
     * in its own constant, so both the table index and the DES key depend on param. Any other n
     * throws IllegalArgumentException whose message is another decrypted entry followed by n.
     */
    public static String lookup(long param, int n) {
        long key = seed ^ param;
        try {
            switch(n) {
            case 0:
                return decryptString(6234, 0x2128e24531ffa172L ^ key);
            case 1:
                return decryptString(2001, 0x794c7715c38abefaL ^ key);
            case 2:
                return decryptString(25401, 0x342f08942df6da15L ^ key);
            case 3:
                return decryptString(21796, 0x3caa9d13e104ec0dL ^ key);
            case 4:
                return decryptString(13933, 0x15ce08d777020f40L ^ key);
            case 5:
                return decryptString(10796, 0x162f25526d499306L ^ key);
            case 6:
                return decryptString(27392, 0x2334207c88d4d22eL ^ key);
            case 7:
                return decryptString(5625, 0x6760a64abf2d2cd6L ^ key);
            default:
                throw new IllegalArgumentException(decryptString(29885, 0x19d11ed0e964d9dL ^ key) + n);
            }
        } catch (IllegalArgumentException iae) {
            // unwrap hands back the same object, so the exception leaves unchanged.
            throw unwrap(iae);
        }
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException iae) {
        return iae;
    }

    /**
     * Decodes modified UTF-8: a byte below 0xC0 becomes one char as is, 0xC0 to 0xDF starts a
     * two-byte char, and a higher lead starts a three-byte char. C3 A9 gives (0x03 << 6) | 0x29 =
     * 0xE9, and E2 82 AC gives (0x2 << 12) | (0x02 << 6) | 0x2C = 0x20AC. A three-byte lead with
     * fewer than two bytes after it is dropped.
     */
    private static String decodeModifiedUtf8(byte[] bytes) {
        int len;
        int pos = 0;
        char[] buf = new char[len = bytes.length];
        for (int p = 0; p < len; ++p) {
            int b = bytes[p] & 0xFF;
            if (b < 0xC0) {
                buf[pos++] = (char) b;
            } else if (b < 0xE0) {
                buf[pos++] = (char) ((b & 0x1F) << 6 | (bytes[++p] & 0x3F));
            } else if (p < len - 2) {
                buf[pos++] = (char) ((b & 0xF) << 12 | (bytes[++p] & 0x3F) << 6 | (bytes[++p] & 0x3F));
            }
        }
        // buf holds one char per byte, which is an upper bound, and only the first pos chars form
        // the result.
        return new String(buf, 0, pos);
    }

    private static String decryptString(int n, long k) {
        try {
            int index = n ^ (((int) (k & 0x7FFF)) ^ 0x2929);
            if (CipherStrings.cache[index] == null) {
                Object[] cipherTuple;
                try {
                    // One cipher, key factory and IV per thread
                    Long threadId = Thread.currentThread().getId();
                    cipherTuple = (Object[]) cipherByThread.get(threadId);
                    if (cipherTuple == null) {
                        cipherTuple = new Object[3];
                        cipherTuple[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
                        cipherTuple[1] = SecretKeyFactory.getInstance("DES");
                        cipherTuple[2] = new IvParameterSpec(new byte[8]);
                        cipherByThread.put(threadId, cipherTuple);
                    }
                } catch (Exception e) {
                    throw new RuntimeException("", e);
                }
                {
                    byte[] keyMaterial = new byte[8];
                    keyMaterial[0] = (byte) (k >>> 56);
                    for (int i = 1; i < 8; i++) {
                        keyMaterial[i] = (byte) ((k << (i * 8)) >>> 56);
                    }
                    DESKeySpec keySpec = new DESKeySpec(keyMaterial);
                    SecretKey secretKey = ((SecretKeyFactory) cipherTuple[1]).generateSecret(keySpec);
                    ((Cipher) cipherTuple[0]).init(Cipher.DECRYPT_MODE, secretKey,
                                                   (IvParameterSpec) cipherTuple[2]);
                }

                byte[] bytes = CipherStrings.strings[index].getBytes("ISO-8859-1");
                CipherStrings.cache[index] = decodeModifiedUtf8(((Cipher) cipherTuple[0]).doFinal(bytes));
            }
            // Later calls for this index return the cached string without decrypting again.
            return CipherStrings.cache[index];
        } catch (Throwable _err) {
            throw sneakyThrow(_err);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
