/*
 * Holds ten strings under two layers of DES and hands them out by number, fully decrypting each
 * one only on its first request. The static block derives a DES key from the _l call chain and
 * splits two length-prefixed data blocks into segments. It decrypts each segment with that key and
 * keeps the results in encryptedStrings. lookup packs its arguments into a long and maps n to a
 * slot and a per-entry key. decryptString then decrypts that slot a second time with the per-entry
 * key and caches the plain string in decodedStrings. Cipher objects are kept per thread in
 * threadCiphers.
 */
package com.intellij.H.R;

import com.intellij.ide.H.z._l;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class x
{
    private static final long key;
    /**
     * Output of the first decryption pass, one entry per slot, which decryptString reads back as
     * ISO-8859-1 bytes and decrypts again.
     */
    private static final String[] encryptedStrings;
    /**
     * Cache of the final strings, filled on demand, where a null slot means the slot has not been
     * decrypted yet.
     */
    private static final String[] decodedStrings;
    /**
     * Maps a thread ID to that thread's Cipher, SecretKeyFactory and IV triple.
     */
    private static final Map threadCiphers;

    static {
        key = _l.a(2806998938557680924L, 7332357427634639815L, null).a(123418809664111L);
        threadCiphers = new HashMap(13);
        try {
            final long ko = x.key ^ 0x267F56CA0B77L;
            final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            final SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            final byte[] keyData = { (byte)(ko >>> 56), 0, 0, 0, 0, 0, 0, 0 };
            int i = 1;
            while (i < 8) {
                keyData[i] = (byte)(ko << i * 8 >>> 56);
                ++i;
            }
            cipher.init(2, skf.generateSecret(new DESKeySpec(keyData)), new IvParameterSpec(new byte[8]));
            // The ten slots fill in order across both data blocks, since n carries on from the
            // first block into the second.
            final String[] strings = new String[10];
            int n = 0;
            // Each segment after the first is preceded by a char holding its length
            final String data = "";
            final int dataLength = data.length();
            char segmentLength = '\u0010';
            int j = -1;
            // With j starting at -1, the first pass reads chars 0 to 15, j then lands on the
            // length char at 16, and the next ++j starts the following segment just after it.
            while (true) {
                ++j;
                strings[n++] = decodeUtf8(cipher.doFinal(data.substring(j, j + segmentLength).getBytes("ISO-8859-1"))).intern();
                // The loop stops once the offset reaches the data length, so the segments must end
                // exactly there or the next substring call would throw.
                if ((j += segmentLength) >= dataLength) {
                    break;
                }
                segmentLength = data.charAt(j);
            }
            // The second block is parsed the same way and again starts with a 16-char first
            // segment.
            final String data2 = "";
            final int dataLength2 = data2.length();
            char segmentLength2 = '\u0010';
            int k = -1;
            while (true) {
                ++k;
                strings[n++] = decodeUtf8(cipher.doFinal(data2.substring(k, k + segmentLength2).getBytes("ISO-8859-1"))).intern();
                if ((k += segmentLength2) >= dataLength2) {
                    break;
                }
                segmentLength2 = data2.charAt(k);
            }
            encryptedStrings = strings;
            decodedStrings = new String[10];
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static String lookup(final int ordinal, final byte b, final int n, final int n2) {
        // Packs ordinal into bits 32-63, the low byte of b into bits 24-31 and the low 24 bits of
        // n2 into bits 0-23, then xors with the class key; for example, ordinal 1, b 2 and n2 3
        // give 0x0000000102000003 before the xor.
        final long n3 = ((long)ordinal << 32 | (long)b << 56 >>> 32 | (long)n2 << 40 >>> 40) ^ x.key;
        try {
            final String s;
            // Each supported n, namely 1 and 4 through 11, pairs a slot number with a mask, and
            // the mask xored with n3 gives the per-entry DES key, so different ordinal, b or n2
            // values produce a different key.
            switch (n) {
                case 1: {
                    s = decryptString(13072, 0x7798C37B666A00EFL ^ n3);
                    break;
                }
                case 4: {
                    s = decryptString(17901, 0x1DFC60DBBAD7F613L ^ n3);
                    break;
                }
                case 5: {
                    s = decryptString(19133, 0x6491B63FC6667940L ^ n3);
                    break;
                }
                case 6: {
                    s = decryptString(6414, 0x6B9CA6E99BEAAAF2L ^ n3);
                    break;
                }
                case 7: {
                    s = decryptString(25617, 0x2A8D873DD76E57EAL ^ n3);
                    break;
                }
                case 8: {
                    s = decryptString(3066, 0x762DD4B11A2E3800L ^ n3);
                    break;
                }
                case 9: {
                    s = decryptString(7966, 0x692B4AB384E8ACE7L ^ n3);
                    break;
                }
                case 10: {
                    s = decryptString(5236, 0x4F4CEC7509D6A78CL ^ n3);
                    break;
                }
                case 11: {
                    s = decryptString(26514, 0x5ACD1EDFDD2E5465L ^ n3);
                    break;
                }
                default: {
                    // Any other n, 2 and 3 included, raises IllegalArgumentException with a
                    // decrypted message followed by n.
                    throw new IllegalArgumentException(decryptString(17641, 0x16AFEAF1A608771FL ^ n3) + n);
                }
            }
            return s;
        }
        catch (IllegalArgumentException e) {
            // unwrap returns the exception unchanged, so it propagates just as it was thrown.
            throw unwrap(e);
        }
    }

    private static IllegalArgumentException unwrap(final IllegalArgumentException ex) {
        return ex;
    }

    /**
     * Works the same as the decoder in l: bytes below 0xC0 pass through, two- and three-byte
     * sequences combine, and a three-byte lead near the end is dropped.
     */
    private static String decodeUtf8(final byte[] array) {
        final int length = array.length;
        final char[] array2 = new char[length];
        int n = 0;
        int signed = 0;
        while (signed < array.length) {
            final int unsigned;
            if ((unsigned = (0xFF & array[signed])) < 192) {
                array2[n++] = (char)unsigned;
            }
            else if (unsigned < 224) {
                array2[n++] = (char)((char)((char)(unsigned & 0x1F) << 6) | (char)(array[++signed] & 0x3F));
            }
            else if (signed < length - 2) {
                array2[n++] = (char)((char)((char)((char)(unsigned & 0xF) << 12) | (char)((char)(array[++signed] & 0x3F) << 6)) | (char)(array[++signed] & 0x3F));
            }
            ++signed;
        }
        return new String(array2, 0, n);
    }

    // Decrypts the table entry selected by the index and key, caching the result
    private static String decryptString(int n, final long n2) {
        try {
            Object[] array;
            // The slot index is the given number xored with the low 15 bits of the key and a
            // constant, and the result must lie in 0 to 9 or the array access throws.
            if (x.decodedStrings[n = (n ^ (int)(n2 & 0x7FFFL) ^ 0x1C52)] == null) {
                try {
                    // Each thread reuses its own cipher objects, created on its first call,
                    // because a Cipher keeps state between init and doFinal.
                    final Long n3 = Thread.currentThread().getId();
                    if ((array = (Object[]) x.threadCiphers.get(n3)) == null) {
                        x.threadCiphers.put(n3, array = new Object[] { Cipher.getInstance("DES/CBC/PKCS5Padding"), SecretKeyFactory.getInstance("DES"), new IvParameterSpec(new byte[8]) });
                    }
                }
                catch (Exception ex) {
                    // A failure to obtain DES or its key factory surfaces as a RuntimeException
                    // carrying the cause.
                    throw new RuntimeException("", ex);
                }
                // The key long becomes the DES key bytes in big-endian order, just as in the
                // static block.
                final byte[] array2 = { (byte)(n2 >>> 56), 0, 0, 0, 0, 0, 0, 0 };
                int i = 1;
                while (i < 8) {
                    array2[i] = (byte)(n2 << i * 8 >>> 56);
                    ++i;
                }
                final DESKeySpec desKeySpec = new DESKeySpec(array2);
                final SecretKey secretKey = ((SecretKeyFactory)array[1]).generateSecret(desKeySpec);
                ((Cipher)array[0]).init(2, secretKey, (IvParameterSpec)array[2]);
                final byte[] bytes = x.encryptedStrings[n].getBytes("ISO-8859-1");
                // Only the final string is cached, so later calls for the same slot return it
                // without decrypting.
                x.decodedStrings[n] = decodeUtf8(((Cipher)array[0]).doFinal(bytes));
            }
            return x.decodedStrings[n];
        }
        catch (Throwable t) {
            // Checked exceptions such as BadPaddingException leave unchanged through rethrow.
            throw rethrow(t);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
