/*
 * Holds ten encrypted text entries and decrypts them on demand. The caller supplies seed1 directly
 * instead of the parts it is built from. The static block decrypts two packed blocks of
 * 16-char-led records into the strings table, using a key from the protector seed. lookup selects
 * a constant by lengthIndex, XORs it with seed and seed1, and hands the key to decrypt. decrypt
 * derives a slot and a DES key from it, decrypts with the calling thread's cipher and caches the
 * text.
 */
package com.intellij.strings;

import com.intellij.ide.protection.keys.KeySource;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class SecondaryMessageStrings {

    // seed of the protector
    private static final long seed = KeySource.create( 3502591794873188160L, -8860630818773668732L, null ).derive( 100786582755601L );

    // encrypted strings
    private final static String[] strings;

    static {
        try {
            final long _seed = seed ^ 0x71193af21d6fL;
            final Cipher _cipher = Cipher.getInstance( "DES/CBC/PKCS5Padding" );
            final SecretKeyFactory _secretKeyFactory = SecretKeyFactory.getInstance( "DES" );
            final byte[] k = new byte[8];
            for ( int j = 0; j < k.length; j++ ) {
                // Byte j of the key is bits 63-8j down to 56-8j of _seed, so 0x0102030405060708
                // yields {1,2,...,8}.
                k[j] = (byte) (( _seed << ( j*8 )) >>> 56);
            }
            _cipher.init( Cipher.DECRYPT_MODE, _secretKeyFactory.generateSecret( new DESKeySpec( k )), new IvParameterSpec( new byte[8] ));
            strings = new String[10];
            int _index = 0;
            {
                String _string = "";
                int _length = "".length();
                char _char = 16;
                int _offset = -1;
                // After each record the next char gives the following record's length. With first
                // length 16 and a length char of 8 at offset 16, the second record spans chars
                // 17-24.
                while ( true ) {
                    _offset++;
                    // Entries are filled in order through _index, shared by both blocks, up to the
                    // table's ten slots.
                    strings[_index++] = decodeModifiedUtf8( _cipher.doFinal( _string.substring( _offset, _offset + _char ).getBytes( "ISO-8859-1" ))).intern();
                    _offset += _char;
                    if ( _offset >= _length )
                        break;
                    _char = _string.charAt( _offset );
                }
            }
            {
                String _string = "";
                int _length = "".length();
                char _char = 16;
                int _offset = -1;
                while ( true ) {
                    _offset++;
                    strings[_index++] = decodeModifiedUtf8( _cipher.doFinal( _string.substring( _offset, _offset + _char ).getBytes( "ISO-8859-1" ))).intern();
                    _offset += _char;
                    if ( _offset >= _length )
                        break;
                    _char = _string.charAt( _offset );
                }
            }
        }
        catch ( Throwable t ) {
            throw sneakyThrow( t );
        }
    }

    /**
     * Per-thread Cipher, SecretKeyFactory and zero IV, keyed by thread id, so that a thread's init
     * and doFinal are not interleaved with another thread's. Entries are never removed.
     */
    private static final Map threadCiphers = new HashMap( 13 );

    // string cache
    private final static String[] cache = new String[10];

    public static String lookup( final int lengthIndex, final long seed1 ) {
        try {
            // Cases appear out of numeric order, and 0, 2, 3 and values above 11 fall to the
            // default. Every path XORs its constant with both seed and seed1 to form the key.
            switch ( lengthIndex ) {
                case 5:
                return decrypt( 0x3C60, 0x76c74396f51094adL ^ seed ^ seed1 );
                case 7:
                return decrypt( 0x1078, 0x4ed81d702290b8b3L ^ seed ^ seed1 );
                case 10:
                return decrypt( 0x1AEE, 0x24e5cfa837353226L ^ seed ^ seed1 );
                case 4:
                return decrypt( 0x6066, 0x5df0f29a26b9c8a8L ^ seed ^ seed1 );
                case 1:
                return decrypt( 0x606B, 0x130bafca731248a4L ^ seed ^ seed1 );
                case 6:
                return decrypt( 0x7FBC, 0x2bde9f3130bf5770L ^ seed ^ seed1 );
                case 11:
                return decrypt( 0x6618, 0x982d20240534edfL ^ seed ^ seed1 );
                case 8:
                return decrypt( 0xF01, 0x1cddc638ec1127cbL ^ seed ^ seed1 );
                case 9:
                return decrypt( 0xCF9, 0x775a1f6a6504a430L ^ seed ^ seed1 );
                default:
                    // Rejected values get a decrypted message prefix with lengthIndex appended.
                    throw new IllegalArgumentException( decrypt( 0x415B, 0x3ca31c80b380e99dL ^ seed ^ seed1 ) + lengthIndex);
            }
        }
        catch ( IllegalArgumentException e ) {
            // The same exception object is rethrown, unchanged.
            throw unwrap( e );
        }

    }

    // passes the exception through unchanged
    private static IllegalArgumentException unwrap( IllegalArgumentException e ) {
        return e;
    }

    private static String decodeModifiedUtf8( final byte[] b ) {
        int _count = 0;
        final int _n = b.length;
        final char[] _charArray = new char[_n];
        int _b;
        for ( int i = 0; i < _n; ++i ) {
            if (( _b = 0xFF & b[i] ) < 192 ) {
                _charArray[_count++] = (char) _b;
            } else if ( _b < 224 ) {
                _charArray[_count++] = (char) (((char) (_b & 31) << 6 ) | (char) (b[++i] & 63));
            } else if (i < _n - 2 ){
                _charArray[_count++] = (char) (((char) (_b & 15) << 12 ) | ((char) (b[++i] & 63) << 6 ) | (char) (b[++i] & 63));
            }
        }
        return new String( _charArray, 0, _count );
    }

    private static String decrypt( final int index, final long key ) {
        // Slot is index ^ (key & 0x7FFF) ^ 0x30ad. An out-of-range slot throws
        // ArrayIndexOutOfBoundsException, which is rethrown unchecked.
        String _s = strings[(index ^ (int) (key & 0x7FFFL) ^ 0x30ad)];
        try {
            if ( cache[(index ^ (int) (key & 0x7FFFL) ^ 0x30ad)] == null ) {
            Object[] _objects;
            try {
                final Long _id = new Long( Thread.currentThread().getId());
                _objects = (Object[]) threadCiphers.get( _id);
                if ( _objects == null ) {
                    _objects = new Object[3];
                    _objects[0] = Cipher.getInstance( "DES/CBC/PKCS5Padding");
                    _objects[1] = SecretKeyFactory.getInstance( "DES");
                    _objects[2] = new IvParameterSpec( new byte[8]);
                    threadCiphers.put( _id, _objects );
                }
            } catch ( Exception e ) {
                // A failure to obtain the cipher or factory is wrapped unchecked, with the
                // original as cause.
                throw new RuntimeException( "", e );
            }
            final byte[] k = new byte[8];
            for ( int j = 0; j < k.length; ++j ) {
                // Same big-endian key-byte layout as the static block. DES ignores each byte's low
                // bit.
                k[j] = (byte) ((key << (j * 8)) >>> 56);
            }

            final DESKeySpec _keySpec = new DESKeySpec(k);
            final SecretKey _secretKey = ((SecretKeyFactory) _objects[1]).generateSecret(_keySpec);
            ((Cipher) _objects[0]).init(Cipher.DECRYPT_MODE, _secretKey, (IvParameterSpec) _objects[2]);
            // ISO-8859-1 gives one byte per char from 0 to 255, so the ciphertext bytes come back
            // unchanged.
            final byte[] b = _s.getBytes("ISO-8859-1");
            // PKCS5 padding is removed by doFinal. Storing the result lets later calls with the
            // same slot skip decryption.
            return cache[(index ^ (int) (key & 0x7FFFL) ^ 0x30ad)] = decodeModifiedUtf8(((Cipher) _objects[0]).doFinal(b));
        }
            return cache[(index ^ (int) (key & 0x7FFFL) ^ 0x30ad)];
        }
        catch ( Throwable t ) {
            throw sneakyThrow( t );
        }
    }

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T {
        throw (T) thrown;
    }
}
