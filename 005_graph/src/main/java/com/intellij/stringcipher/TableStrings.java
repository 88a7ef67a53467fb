/*
 * Holds ten encrypted strings and returns one per type code. The static initializer DES-decrypts
 * two runs of length-prefixed chunks into strings. lookup packs its arguments into a key and maps
 * tc to an index seed and a constant. decryptString then derives the table index and DES key from
 * these, decrypts the entry on first use and keeps it in cache. Decryption after class loading
 * reuses a Cipher per thread from cipherByThread.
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

public class TableStrings {
    private static final long seed = KeySource.of(1641017429320081426L, 5079236335676617440L, null).derive(192856244394917L);
    private static final String[] strings;
    private static final String[] cache;

    /**
     * Maps a thread id to an Object[3] holding a Cipher, a SecretKeyFactory and a zero IV. The
     * entry is created on that thread's first cache miss.
     */
    private static final Map cipherByThread = new HashMap(13);

    static {
        try {
            long key = seed ^ 0x6008d6acb04cL;
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
            byte[] keyMaterial = new byte[8];
            keyMaterial[0] = (byte) (key >>> 56);
            // Splits the long into key bytes, most significant first, so 0x0102030405060708
            // becomes 01, 02, ... 08. DES ignores the low bit of each byte, so 56 bits take
            // effect.
            for (int i = 1; i < 8; i++) {
                keyMaterial[i] = (byte) ((key << (i * 8)) >>> 56);
            }
            DESKeySpec keySpec = new DESKeySpec(keyMaterial);
            SecretKey secretKey = secretKeyFactory.generateSecret(keySpec);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(new byte[8]));
            String[] values = new String[10];
            int i = 0;
            // Each chunk is preceded by its length; the first length is given
            {
                String _str;
                String decrypted;
                int _len;
                int _n;
                int _i;
                char _c;
                // Walks the chunks the same way as the next block, but the first chunk is 16 chars
                // long instead of 24.
                for (_str = "", _len = _str.length(), _n = 16, _c = (char) _n, _i = -1;; _c = _str.charAt(_i)) {
                    decrypted = decodeModifiedUtf8(cipher.doFinal((_str.substring(++_i, _i + _c)).getBytes("ISO-8859-1")));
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
            cache = new String[10];
        } catch (Throwable error) {
            // A failure that is not an Error reaches the JVM, which reports the failed class
            // initialisation as ExceptionInInitializerError.
            throw sneakyThrow(error);
        }
    }

    /**
     * n fills bits 63 to 32, s fills bits 31 to 16 and the low 16 bits of n2 fill bits 15 to 0,
     * and the result is XORed with seed. Only tc values 1 and 4 to 11 have entries. The values 0,
     * 2 and 3, and any others, throw IllegalArgumentException with a decrypted message followed by
     * tc.
     */
    public static String lookup(int n, short s, int tc, int n2) {
        long key = (((long) ((long) n << 32 | (long) s << 48 >>> 32) | (long) n2 << 48 >>> 48) ^ seed);
        try {
            switch(tc) {
            case 7:
                return TableStrings.decryptString(25895, 0x22cd87b2811a328cL ^ key);
            case 1:
                return TableStrings.decryptString(2499, 0x4f6a605a70cade6cL ^ key);
            case 8:
                return TableStrings.decryptString(16214, 0x34aa015e74cf68fcL ^ key);
            case 5:
                return TableStrings.decryptString(9637, 0x25576b66b329f208L ^ key);
            case 6:
                return TableStrings.decryptString(19112, 0x5424b97625bd1d04L ^ key);
            case 4:
                return TableStrings.decryptString(62, 0x2496f60a996ad790L ^ key);
            case 9:
                return TableStrings.decryptString(31982, 0xab7a89dcf14ab47L ^ key);
            case 10:
                return TableStrings.decryptString(29559, 0x682f546097c3a4dfL ^ key);
            case 11:
                return TableStrings.decryptString(25393, 0x14613ee6c7aab496L ^ key);
            default:
                throw new IllegalArgumentException(TableStrings.decryptString(28976, 0x45023260c2d4a696L ^ key) + tc);
            }
        } catch (IllegalArgumentException iae) {
            throw unwrap(iae);
        }
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException iae) {
        return iae;
    }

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
        return new String(buf, 0, pos);
    }

    private static String decryptString(int n, long k) {
        try {
            // Index = n XOR the low 15 bits of k XOR 0x539, and it must fall in 0 to 9. Since k is
            // also the DES key, one pair both picks and unlocks the entry.
            int index = n ^ (((int) (k & 0x7FFF)) ^ 0x539);
            if (TableStrings.cache[index] == null) {
                Object[] cipherTuple;
                try {
                    // One cipher, key factory and IV per thread
                    Long threadId = Thread.currentThread().getId();
                    // A Cipher carries state between init and doFinal, so each thread reuses its
                    // own instance rather than another thread's.
                    cipherTuple = (Object[]) cipherByThread.get(threadId);
                    if (cipherTuple == null) {
                        cipherTuple = new Object[3];
                        cipherTuple[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
                        cipherTuple[1] = SecretKeyFactory.getInstance("DES");
                        cipherTuple[2] = new IvParameterSpec(new byte[8]);
                        cipherByThread.put(threadId, cipherTuple);
                    }
                } catch (Exception e) {
                    // Failure to get the DES cipher or the key factory is rethrown unchecked, with
                    // e as the cause.
                    throw new RuntimeException("com/intellij/M/d/o", e);
                }
                {
                    byte[] keyMaterial = new byte[8];
                    keyMaterial[0] = (byte) (k >>> 56);
                    for (int i = 1; i < 8; i++) {
                        keyMaterial[i] = (byte) ((k << (i * 8)) >>> 56);
                    }
                    DESKeySpec keySpec = new DESKeySpec(keyMaterial);
                    // The cipher is re-initialised with k on every miss because each entry is
                    // decrypted under its own key.
                    SecretKey secretKey = ((SecretKeyFactory) cipherTuple[1]).generateSecret(keySpec);
                    ((Cipher) cipherTuple[0]).init(Cipher.DECRYPT_MODE, secretKey,
                                                   (IvParameterSpec) cipherTuple[2]);
                }

                byte[] bytes = TableStrings.strings[index].getBytes("ISO-8859-1");
                // doFinal strips the PKCS5 padding before the bytes are decoded.
                TableStrings.cache[index] = decodeModifiedUtf8(((Cipher) cipherTuple[0]).doFinal(bytes));
            }
            return TableStrings.cache[index];
        } catch (Throwable _err) {
            throw sneakyThrow(_err);
        }
    }

    /**
     * T is inferred as RuntimeException at each throw site, so a checked exception leaves without
     * a throws clause. The method never returns, and its return type only lets callers write
     * throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
