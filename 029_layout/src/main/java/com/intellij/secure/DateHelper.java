/*
 * Turns a Date into an int by formatting it with a pattern DES-decrypted once at class
 * initialisation and parsing the text as a decimal integer. The static block sets the disabled
 * flag to true, derives a key from seed and interns the decrypted format. After that the flag
 * changes only through setDisabled, and isEnabled is its negation.
 */
package com.intellij.secure;

import com.intellij.ide.licensing.keys.KeySource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Formats a date with a decrypted pattern and reads the result as an int.
 */
public class DateHelper
{

	private static boolean disabled;
	private static final long seed = KeySource.of(-4501291906527073544L, -927109258902424360L, null).derive(147408185254912L);
	/* pattern to use for formatting */
	private static final String format;

	public DateHelper()
	{
	}

	public static int formatDateToInt(long l, Date d)
	{
		l ^= seed;

		// A new SimpleDateFormat per call avoids sharing that non-thread-safe class;
		// Integer.valueOf throws NumberFormatException unless the formatted text is an optional
		// minus sign and digits within int range.
		return Integer.valueOf(new SimpleDateFormat(format, Locale.US).format(d));
	}

	public static void setDisabled(boolean disabled1)
	{
		disabled = disabled1;
	}

	public static boolean isDisabled()
	{
		return disabled;
	}

	public static boolean isEnabled()
	{
		return !isDisabled();
	}

	static
	{
		try
		{
			long key = seed ^ 0xaf7aac2189bL;
			// Runs before any decryption step, so once the class is initialised isDisabled returns
			// true until setDisabled(false) is called.
			DateHelper.setDisabled(true);

			Cipher dec = Cipher.getInstance("DES/CBC/PKCS5Padding");
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");

			byte keyBytes[] = new byte[8];
			keyBytes[0] = (byte)(key >>> 56);
			for (int i = 1; i < 8; i++)
			{
				keyBytes[i] = (byte)(key << i * 8 >>> 56);
			}

			DESKeySpec keySpec = new DESKeySpec(keyBytes);
			SecretKey key1 = skf.generateSecret(keySpec);
			dec.init(2, key1, new IvParameterSpec(new byte[8]));
			format = decodeUtf8(dec.doFinal("".getBytes("ISO-8859-1"))).intern();
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}

	/**
	 * Converts a byte array to String
	 */
	private static String decodeUtf8(byte rawData[])
	{
		int i = 0;
		int j = rawData.length;
		char cData[] = new char[j];
		for (int s = 0; s < j;)
		{
			int b;
			if (((b = 255 & rawData[s]) >> 4) < 12)
				cData[i++] = (char)b;
			else
				if (b >> 4 < 14)
				{
					// Two-byte form, for example 0xC3 0xA9 gives (3 << 6) | 0x29 = 0xE9.
					cData[i++] = (char)(((char)(b & 31) << 6) | (char)(rawData[++s] & 63));
				}
				else
					if (s < j - 2)
						cData[i++] = (char)(((char)(b & 15) << 12) | (char)(rawData[++s] & 63) << 6 | (char)(rawData[++s] & 63));

			s++;
		}

		return new String(cData, 0, i);
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}

}
