/*
 * Holds a table of strings that are DES-decrypted twice: the whole table at class initialisation,
 * then each entry again on first request. getString mixes keyPart and the low 48 bits of l with
 * seed and picks an index and mask by id. decryptEntry turns these into a table slot and an
 * eight-byte key, decrypts str at that slot and caches the text in str_cache. Cipher objects are
 * kept per thread in _ciphers, keyed by thread ID.
 */
package com.intellij.secure;

import com.intellij.ide.licensing.keys.KeySource;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class EncryptedStrings
{

	private static final long seed = KeySource.of(40163856800017582L, 5058399894272422582L, null).derive(144502268535632L);
	private static final String str[];
	private static final String str_cache[];
	private static final Map _ciphers = new HashMap(13);

	public EncryptedStrings()
	{
	}

	/**
	 * Returns the decrypted string selected by the given id; the key parts pick the table entry.
	 */
	public static String getString(short keyPart, int i, long l)
	{
		// keyPart fills the top 16 bits and l contributes its low 48: keyPart 0x0001 with l
		// 0xFFFF000000000002 gives 0x0001000000000002 before the XOR.
		long key = ((long)keyPart << 48 | l << 16 >>> 16) ^ seed;
		switch (i)
		{
			case 1:
				return decryptEntry(13213, 0x658573ed30c17a27L ^ key);

			case 4:
				return decryptEntry(19913, 0x3d173ba7c2c90472L ^ key);

			case 5:
				return decryptEntry(17689, 0x7f56d613e2128ca1L ^ key);

			case 6:
				return decryptEntry(2077, 0x57a147c99d8e41a4L ^ key);

			case 7:
				return decryptEntry(17456, 0x42805e799b740d8eL ^ key);

			case 8:
				return decryptEntry(9148, 0x23cbf956650aea03L ^ key);

			case 9:
				return decryptEntry(29710, 0x2e50874a2cb53db2L ^ key);

			case 10:
				return decryptEntry(17934, 0x3d14e556b9110fb3L ^ key);

			case 11:
				return decryptEntry(11750, 0x47f1ee9ee7286454L ^ key);

			default:
				// Ids 2, 3 and any outside 1 to 11 land here; the message is a decrypted entry
				// followed by the id.
				throw new IllegalArgumentException(decryptEntry(8005, 0x4b5c12754d5ad6f6L ^ key) + i);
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
	 * Decrypts (DES) the table entry picked by the index and key, caching the result.
	 */
	private static String decryptEntry(int index, long key)
	{
		try
		{
			// The slot is the index XORed with a constant and the key's low 15 bits, and it must
			// fall in 0 to 9 or the array access throws.
			index = index ^ 27714 ^ (int)(key & 32767L);
			// Each slot is decrypted only once; later calls that reach the same slot get the
			// cached text whatever their key.
			if (str_cache[index] == null)
			{
				Object decryptData[];

				try
				{
					// Each thread reuses its own Cipher, factory and IV, since init changes the
					// Cipher's state on every decryption.
					long threadId = Thread.currentThread().getId();
					decryptData = (Object[])_ciphers.get(threadId);
					if (decryptData == null)
					{
						decryptData = new Object[]{Cipher.getInstance("DES/CBC/PKCS5Padding"), SecretKeyFactory.getInstance("DES"), new IvParameterSpec(new byte[8])};
						_ciphers.put(threadId, decryptData);
					}
				}
				catch (Exception ex)
				{
					throw new RuntimeException("com/intellij/i/o/e", ex);
				}
				byte keyBytes[] = new byte[8];
				keyBytes[0] = (byte)(key >>> 56);
				for (int i = 1; i < 8; i++)
				{
					keyBytes[i] = (byte)(key << i * 8 >>> 56);
				}

				DESKeySpec keySpec = new DESKeySpec(keyBytes);
				SecretKey key1 = ((SecretKeyFactory)decryptData[1]).generateSecret(keySpec);
				((Cipher)decryptData[0]).init(2, key1, (IvParameterSpec)decryptData[2]);
				// ISO-8859-1 maps each char from 0 to 255 to one byte, so the stored string yields
				// the raw ciphertext bytes.
				byte data[] = str[index].getBytes("ISO-8859-1");
				str_cache[index] = decodeUtf8(((Cipher)decryptData[0]).doFinal(data));
			}
			return str_cache[index];
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}

	static
	{
		try
		{
			long key = seed ^ 0x356aff04ba19L;
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			byte keyBytes[] = new byte[8];
			keyBytes[0] = (byte)(key >>> 56);
			for (int i = 1; i < 8; i++)
			{
				keyBytes[i] = (byte)(key << i * 8 >>> 56);
			}

			cipher.init(2, skf.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
			String decrypted[] = new String[10];
			int count = 0;

			/* each block is a run of encrypted chunks; every chunk after the first is preceded by its length */
			String data = "";
			int length = data.length();
			char chunkLength = '\u0010';
			int pos = -1;
			while (true)
			{
				// The increment skips the length char before each chunk; starting at -1 makes the
				// first chunk begin at 0, with its length fixed at 16.
				pos++;
				decrypted[count++] = decodeUtf8(cipher.doFinal(data.substring(pos, pos + chunkLength).getBytes("ISO-8859-1"))).intern();
				if ((pos += chunkLength) >= length)
					break;
				chunkLength = data.charAt(pos);
			}

			data = "";
			length = data.length();
			chunkLength = '\u0010';
			pos = -1;
			while (true)
			{
				pos++;
				// count runs on from the first block, so both blocks together must fill at most
				// ten slots.
				decrypted[count++] = decodeUtf8(cipher.doFinal(data.substring(pos, pos + chunkLength).getBytes("ISO-8859-1"))).intern();
				if ((pos += chunkLength) >= length)
					break;
				chunkLength = data.charAt(pos);
			}

			str = decrypted;
			str_cache = new String[10];
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}
}
