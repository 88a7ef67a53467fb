/*
 * Holds nine encrypted text entries and decrypts them on demand, keyed by numbers the caller
 * passes. The static block decrypts the packed records into the strings table, using a DES key
 * derived from the protector seed. lookup folds its arguments into seed1, picks a per-case
 * constant by lengthIndex and calls decrypt. decrypt turns the resulting key into both a table
 * slot and a DES key, decrypts that entry with a per-thread cipher and caches the text. Failures
 * propagate as the original exception, unchecked.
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

public class MessageStrings {

    // seed of the protector
    private static final long seed = KeySource.create( 4482752226517909703L, 5839819809932169908L, null ).derive( 195557760034104L );

    // encrypted strings
    private final static String[] strings;

    static {
        try {
            final long _seed = seed ^ 0x6850c55ca136L;
            final Cipher _cipher = Cipher.getInstance( "DES/CBC/PKCS5Padding" );
            final SecretKeyFactory _secretKeyFactory = SecretKeyFactory.getInstance( "DES" );
            final byte[] k = new byte[8];
            for ( int j = 0; j < k.length; j++ ) {
                // Same big-endian layout as in decrypt: byte j holds bits 63-8j down to 56-8j of
                // the 64-bit value.
                k[j] = (byte) (( _seed << ( j*8 )) >>> 56);
            }
            _cipher.init( Cipher.DECRYPT_MODE, _secretKeyFactory.generateSecret( new DESKeySpec( k )), new IvParameterSpec( new byte[8] ));
            strings = new String[9];
            int _index = 0;
            {
                String _string = "";
                int _length = "".length();
                char _char = 24;
                int _offset = -1;
                // Records are laid out as data, then a length char, then data. For first length 24
                // and second length 8, chars 0-23 are record one, char 24 holds 8, chars 25-32 are
                // record two, and the offset ends at 33.
                while ( true ) {
                    _offset++;
                    // Each record decrypts to one entry, filled in order through _index, which
                    // carries over into the next block.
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
                char _char = 32;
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
     * Maps each thread id to its own Cipher, SecretKeyFactory and zero IV, because a Cipher keeps
     * state between init and doFinal. Entries are added but never removed.
     */
    private static final Map threadCiphers = new HashMap( 13 );

    // string cache
    private final static String[] cache = new String[9];

    public static String lookup( final int lengthIndex, final int groupIndex, final char charSeed, final short stringIndex ) {
        // Precedence makes this groupIndex<<32 | charSeed<<16 | (stringIndex & 0xFFFF). For
        // groupIndex 1, charSeed 'A' and stringIndex -1, that is 0x000000010041FFFF.
        final long seed1 = seed ^ (((long) groupIndex << 32) | ((long) charSeed << 48) >>> 32 | ((long) stringIndex << 48 ) >>> 48);
        try {
            switch ( lengthIndex ) {
                case 0:
                // Each case pairs a slot seed with a constant XORed into seed1. Only the arguments
                // that reproduce the expected key reach a valid slot and decrypt correctly.
                return decrypt( 0x433D, 0x3b7462da0f398a72L ^ seed1 );
                case 1:
                return decrypt( 0x3CD, 0xcfb4343a3dca81L ^ seed1 );
                case 2:
                return decrypt( 0x1891, 0x41827e42e63ed1daL ^ seed1 );
                case 3:
                return decrypt( 0x28E0, 0x43b0a214712561aeL ^ seed1 );
                case 4:
                return decrypt( 0x4838, 0x54e7bf97ff760172L ^ seed1 );
                case 5:
                return decrypt( 0x5879, 0x477e049cadcc1134L ^ seed1 );
                case 6:
                return decrypt( 0x5a57, 0x4d0205a6e7b9131eL ^ seed1 );
                case 7:
                return decrypt( 0x7d27, 0x735b2f354ddf346fL ^ seed1 );
                default:
                    // Any other lengthIndex decrypts one more entry as the message prefix and
                    // appends the rejected value.
                    throw new IllegalArgumentException( decrypt( 0x23, 0x63cce7da45004964L ^ seed1 ) + lengthIndex);
            }
        }
        catch ( IllegalArgumentException e ) {
            // Rethrows the same exception object, including any IllegalArgumentException thrown
            // from inside decrypt.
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
        // The slot is index XOR the low 15 bits of key XOR 0x503b. A result outside 0 to 8 fails
        // with ArrayIndexOutOfBoundsException, which is rethrown unchecked below.
        String _s = strings[(index ^ (int) (key & 0x7FFFL) ^ 0x503b)];
        try {
            if ( cache[(index ^ (int) (key & 0x7FFFL) ^ 0x503b)] == null ) {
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
                // Wraps a failed cipher or factory lookup in an unchecked exception and keeps it
                // as the cause.
                throw new RuntimeException( "", e );
            }
            final byte[] k = new byte[8];
            for ( int j = 0; j < k.length; ++j ) {
                k[j] = (byte) ((key << (j * 8)) >>> 56);
            }

            final DESKeySpec _keySpec = new DESKeySpec(k);
            final SecretKey _secretKey = ((SecretKeyFactory) _objects[1]).generateSecret(_keySpec);
            ((Cipher) _objects[0]).init(Cipher.DECRYPT_MODE, _secretKey, (IvParameterSpec) _objects[2]);
            final byte[] b = _s.getBytes("ISO-8859-1");
            // doFinal strips PKCS5 padding before decoding. The text is stored in the slot, so
            // later calls skip decryption.
            return cache[(index ^ (int) (key & 0x7FFFL) ^ 0x503b)] = decodeModifiedUtf8(((Cipher) _objects[0]).doFinal(b));
        }
            return cache[(index ^ (int) (key & 0x7FFFL) ^ 0x503b)];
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
