/*
 * Builds Date values for a calendar day in a fixed time zone whose ID is DES-decrypted once at
 * class initialisation. The static block derives a key from seed and interns the decrypted tzId.
 * createDate gets a US-locale Calendar in that zone and hands it to createDateIn, which sets the
 * day. Initialisation failures escape unchecked through sneakyThrow.
 */
package com.intellij.secure;

import com.intellij.ide.licensing.keys.KeySource;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DateBuilder
{

	private static final long seed = KeySource.of(-8170301156802861518L, 5736196161995298358L, null).derive(48874720231962L);
	/* time zone to use */
	private static final String tzId;

	public DateBuilder()
	{
	}

	public static Date createDate(int i, int j, int k, long l)
	{
		l ^= seed;
		TimeZone tz = TimeZone.getTimeZone(tzId);
		Calendar calendar = Calendar.getInstance(tz, Locale.US);
		return createDateIn(i, j, k, calendar);
	}

	public static Date createDateIn(int i, int j, int k, Calendar calendar)
	{
		// Clearing first resets every field, so the result is midnight of that day in the
		// calendar's zone; j uses Calendar's zero-based months, so 0 means January.
		calendar.clear();
		calendar.set(i, j, k);
		return calendar.getTime();
	}

	static
	{
		try
		{
			long key = seed ^ 0x234d67ca8bd3L;
			Cipher dec = Cipher.getInstance("DES/CBC/PKCS5Padding");
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");

			byte keyBytes[] = new byte[8];
			keyBytes[0] = (byte)(key >>> 56);
			for (int i = 1; i < 8; i++)
			{
				// Shifting left by i bytes and then keeping the top byte lays the key out
				// big-endian: 0x0102030405060708 gives bytes 01 to 08.
				keyBytes[i] = (byte)(key << i * 8 >>> 56);
			}

			dec.init(2, skf.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
			tzId = decodeUtf8(dec.doFinal("".getBytes("ISO-8859-1"))).intern();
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
