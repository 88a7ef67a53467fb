/*
 * Turns a caller-supplied long key and a small index into a text value. The static initializer
 * uses DES in CBC mode to decrypt a packed table into b. U mixes the key with a and maps each
 * accepted index to a slot number and a per-slot key. a(int,long) then decrypts entry b[slot] with
 * that key and caches the result in c. a(byte[]) turns every decrypted byte array into a String,
 * and d keeps one cipher set per thread id.
 */
package com.intellij.U.n;

import com.intellij.ide.U.P.ae;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class T {
    /**
     * Base value computed once when the class loads, so ae must be usable by then; the static key
     * and every key passed to U are mixed with it by XOR.
     */
    private static final long a = ae.a(-2795599276359138485L, -8327215396261421274L, null).a(273560539064883L);
    /**
     * Table entries in table order; a(int,long) turns them back into ISO-8859-1 bytes and decrypts
     * them a second time.
     */
    private static final String[] b;
    /**
     * Result cache indexed like b; a null slot means that entry has not been produced yet.
     */
    private static final String[] c;
    // Splits the packed table into encrypted entries; each chunk is prefixed by its length.
    static {
        try {
            long keyLong = a ^ 0x7fcba2eaf138L;
            Cipher k = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            byte[] bytes = new byte[8];
            // Splits keyLong into 8 bytes, most significant first: 0x0102030405060708 gives 01 02
            // 03 04 05 06 07 08.
            bytes[0] = (byte) (keyLong >>> 56);
            for (int i = 1; i < 8; i ++) {
                bytes[i] = (byte)(keyLong << i * 8 >>> 56);
            }
            // doFinal resets the cipher to this init state, so each chunk below is decrypted
            // independently with the same zero IV.
            k.init(Cipher.DECRYPT_MODE, skf.generateSecret(new DESKeySpec(bytes)), new IvParameterSpec(new byte[8]));
            int index = 0;
            // Holds entries from both blocks; index keeps counting across them.
            String[] strings = new String[10];
            {
                String string = "";
                int len = string.length();
                int readBytes = 16;
                // The first chunk length is fixed; after that, the char just past each chunk gives
                // the next length. With len 50: chunk 0..15, ii becomes 16, charAt(16)=33, chunk
                // 17..49, ii becomes 50 and the loop stops.
                for (int ii = -1; ; readBytes = string.charAt(ii)) {
                    strings[index++] = a(k.doFinal(string.substring(++ii, ii + readBytes).getBytes("ISO-8859-1"))).intern();
                    if ((ii += readBytes) >= len) {
                        break;
                    }
                }
            }
            {
                String string = "";
                int len = string.length();
                int readBytes = 16;
                for (int ii = -1; ; readBytes = string.charAt(ii)) {
                    strings[index++] = a(k.doFinal(string.substring(++ii, ii + readBytes).getBytes("ISO-8859-1"))).intern();
                    if ((ii += readBytes) >= len) {
                        break;
                    }
                }
            }
            b = strings;
            c = new String[10];
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Accepts indexes 1 and 4 to 11; any other index, including 0, 2 and 3, throws
     * IllegalArgumentException whose decrypted message is followed by the index.
     */
    public static String U(long key, int index) {
                key ^= a;
                try {
                    switch (index) {
                        case 1:
                            return a(3806, 0x12c063f2962d94ffL ^ key);
                        case 4:
                            return a(22870, 0x6029881014e1c376L ^ key);
                        case 5:
                            return a(26732, 0x7384276db3e8724fL ^ key);
                        case 6:
                            return a(27005, 0x45f91ca40d8af35fL ^ key);
                        case 7:
                            return a(10330, 0x7126d27e11afb27fL ^ key);
                        case 8:
                            return a(15463, 0x51cbc5ccaaaaa643L ^ key);
                        case 9:
                            return a(8592, 0x6794da0a565d3bb7L ^ key);
                        case 10:
                            return a(1969, 0x58e628dc9bf19d97L ^ key);
                        case 11:
                            return a(20849, 0x55fa49edb5a9cb58L ^ key);
                        default:
                            throw new IllegalArgumentException(a(18656, 0x5351c16a0b0b52c8L ^ key) + index);
                    }
                } catch (IllegalArgumentException ex) {
                    // a(ex) returns ex unchanged.
                    throw a(ex);
                }
            }

    private static IllegalArgumentException a(IllegalArgumentException e) {
        return e;
    }

    /**
     * Bytes below 0xC0 map straight to a char, 0xC0-0xDF start a two-byte sequence, and 0xE0 and
     * above start a three-byte one. For example, C3 A9 gives (0x03<<6)|0x29 = 0xE9. A three-byte
     * lead without two bytes after it emits nothing.
     */
    private static String a(byte[] utf8) {
        int utf16Index = 0;
        int utf8Index = 0;
        int length = utf8.length;
        // Never more than one char per byte, so this buffer always suffices.
        final char[] utf16 = new char[length];
        while (utf8Index < length) {
            int value = utf8[utf8Index] & 0xFF;
            if (value < 0xC0) {
                utf16[utf16Index++] = (char) value;
            } else if (value < 0xE0) {
                utf16[utf16Index++] = (char) (((value & 0x1F) << 6) | (utf8[++utf8Index] & 0x3F));
            } else if (utf8Index < length - 2) {
                utf16[utf16Index++] = (char)
                        (((value & 0xF) << 12) |
                        ((utf8[++utf8Index] & 0x3F) << 6) |
                        (utf8[++utf8Index] & 0x3F));
            }
            utf8Index++;
        }
        return new String(utf16, 0, utf16Index);

    }

    // Decrypts the entry selected by index and key once, using a cipher kept per thread.
    private static String a(int index, long key) {
        try {
            // The slot is the argument XOR 0x4a43 XOR the key's low 15 bits; index is reassigned,
            // so b and c below use the slot.
            if (c[index ^= 0x4a43 ^ (int)(key & 0x7FFF)] == null) {
                Object[] currentCipherData;
                try {
                    // A Cipher keeps state between init and doFinal, so each thread id gets its
                    // own set, made on its first miss and reused after.
                    Long id = Thread.currentThread().getId();
                    currentCipherData = (Object[]) d.get(id);
                    if (currentCipherData == null) {
                        currentCipherData = new Object[3];
                        currentCipherData[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
                        currentCipherData[1] = SecretKeyFactory.getInstance("DES");
                        currentCipherData[2] = new IvParameterSpec(new byte[8]);
                        d.put(id, currentCipherData);
                    }
                } catch (Exception e) {
                    throw new RuntimeException("", e);
                }
                byte[] bytes = new byte[8];
                // Same most-significant-first byte split as the static key.
                bytes[0] = (byte) (key >>> 56);
                for (int i = 1; i < 8; i ++) {
                    bytes[i] = (byte) (key << i * 8 >>> 56);
                }
                DESKeySpec keySpec = new DESKeySpec(bytes);
                SecretKey key2 = ((SecretKeyFactory)currentCipherData[1])
                        .generateSecret(keySpec);
                ((Cipher) currentCipherData[0]).init(Cipher.DECRYPT_MODE, key2, (IvParameterSpec) currentCipherData[2]);
                byte[] byteArray = b[index].getBytes("ISO-8859-1");
                // Stored before returning, so later calls for this slot return the cached value
                // without checking the key.
                return c[index] = a(((Cipher) currentCipherData[0]).doFinal(byteArray));
            } else {
                return c[index];
            }
        } catch (Throwable ex) {
            throw rethrow(ex);
        }

    }

    // Rethrows any throwable unchanged without declaring it.
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        // The cast to E is erased, so the original throwable propagates as is; the return type
        // lets callers write throw rethrow(ex).
        throw (E) thrown;
    }

    /**
     * Maps a Thread id to its {Cipher, SecretKeyFactory, IV} array; entries are added on first use
     * and not removed.
     */
    private static final Map d = new HashMap(13);
}
