/*
 * Decrypts a time-zone id once at class load and uses it to turn year, month and day numbers into
 * Date values. The static block derives a DES key from the protector seed, decrypts the stored
 * bytes and decodes them with decodeModifiedUtf8. Any failure there is rethrown unchecked, so the
 * class does not load. getDate builds a US-locale Calendar in that zone and passes it to
 * buildDate, which sets the fields and returns the Date.
 */
package com.intellij.strings;

import com.intellij.ide.protection.keys.KeySource;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DateStrings {

    // seed of the protector
    private static final long seed = KeySource.create( -4875260056119552144L, 8689768548279485620L, null ).derive( 55783091466327L );

    // time zone id, decrypted at class load
    private final static String timeZoneId;

    static {
        try {
            final long _seed = seed ^ 0x2890a8b25626L;
            final Cipher _cipher = Cipher.getInstance( "DES/CBC/PKCS5Padding" );
            final SecretKeyFactory _secretKeyFactory = SecretKeyFactory.getInstance( "DES" );
            final byte[] k = new byte[8];
            for ( int j = 0; j < k.length; j++ ) {
                // Key bytes are taken big-endian: byte j is bits 63-8j down to 56-8j, so
                // 0x0102030405060708 gives {1,2,...,8}. DES ignores each byte's low bit.
                k[j] = (byte) (( _seed << ( j*8 )) >>> 56);
            }
            _cipher.init( Cipher.DECRYPT_MODE, _secretKeyFactory.generateSecret( new DESKeySpec( k )), new IvParameterSpec( new byte[8] ));
            {
                String _string = "";
                // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, which turns the
                // stored text back into ciphertext bytes.
                timeZoneId = decodeModifiedUtf8( _cipher.doFinal( _string.getBytes( "ISO-8859-1" ))).intern();
            }
        }
        catch ( Throwable t ) {
            throw sneakyThrow( t );
        }
    }

    public static Date getDate( final int groupIndex, final char charSeed, final int year, final int month, final int day, final short stringIndex ) {
        final long seed1 = seed ^ (((long) groupIndex << 32) | ((long) charSeed << 48) >>> 32 | ((long) stringIndex << 48 ) >>> 48);
        final Calendar _calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId ), Locale.US);
        return buildDate( year, month, day, _calendar );
    }

    public static Date buildDate( final int year, final int month, final int day, final Calendar cal ) {
        // Clearing first zeroes hour, minute, second and millisecond, so the result is midnight in
        // the calendar's zone. Calendar months are zero-based, so 0 is January.
        cal.clear();
        cal.set( year, month, day );
        return cal.getTime();
    }

    private static String decodeModifiedUtf8( final byte[] b ) {
        int _count = 0;
        final int _n = b.length;
        final char[] _charArray = new char[_n];
        int _b;
        for ( int i = 0; i < _n; ++i ) {
            // Bytes below 0xC0 are copied as is. 0xC3 0xA9 takes the two-byte branch: (3<<6)|0x29
            // = 233.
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

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T {
        throw (T) thrown;
    }
}
