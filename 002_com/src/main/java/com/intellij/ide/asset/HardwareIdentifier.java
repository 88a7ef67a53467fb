/*
 * Produces a text identifier for the machine: buildHardwareId turns a machine id into a string
 * through reflective calls and puts one of two decoded prefixes in front of it, picked by a
 * boolean check. isVirtualMachine takes a pair of platform strings and tests them against two
 * decoded name lists, then against several decoded prefixes and a substring. The pair comes from a
 * WMI query, from an IOKit service's byte-array properties, or from two trimmed files under one
 * directory. Every text constant the methods use is read through decodeString, which lazily
 * decodes and caches entries of a table built once in the static initializer. Most calls go
 * through Method and Field handles fetched by long ids together with the caller's key, and several
 * methods take their null checks only when FrameGuard.settings() returns null.
 */
package com.intellij.ide.asset;

import com.intellij.ide.guard.AgreementSettings;
import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.sun.jna.Native;
import com.sun.jna.platform.mac.IOKit;
import com.sun.jna.platform.mac.IOKitUtil;
import com.sun.jna.platform.win32.COM.WbemcliUtil;
import com.sun.jna.platform.win32.Ole32;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Package-private and final, with only static members and state that is built once when the class
 * loads.
 */
final class HardwareIdentifier {
	private static final Logger LOG;
	/**
	 * Encoded entries filled by the static initializer; decodeString reads them by index and never
	 * writes them.
	 */
	private static final String[] strings;
	/**
	 * Cache parallel to strings: an entry stays null until decodeString first decodes that index,
	 * then holds the interned result.
	 */
	private static final String[] decodedStrings;

	// per-position keys of the string table
	private static final int[] PART_KEYS = {25, 105, 83, 22, 42, 32, 31};

	// seed for decodeString, chosen by the low byte of the first encrypted char
	private static final int[] SEED_TABLE = {
			209, 217, 108, 163, 164, 113, 100, 153, 196, 137, 107, 18, 195, 104, 97, 7,
			187, 47, 171, 183, 149, 14, 31, 30, 206, 25, 69, 37, 252, 55, 151, 28,
			162, 210, 208, 152, 73, 90, 105, 150, 116, 131, 219, 226, 244, 186, 212, 199,
			17, 141, 98, 167, 56, 22, 122, 21, 16, 93, 139, 89, 120, 237, 103, 74,
			246, 238, 72, 94, 161, 156, 191, 198, 80, 222, 239, 118, 0, 4, 216, 102,
			86, 215, 236, 249, 202, 166, 112, 121, 189, 6, 174, 125, 43, 157, 3, 182,
			214, 248, 207, 140, 213, 63, 44, 1, 193, 188, 211, 27, 231, 136, 13, 158,
			176, 117, 155, 39, 129, 61, 35, 190, 251, 46, 229, 127, 169, 242, 49, 253,
			101, 179, 62, 109, 114, 64, 29, 36, 52, 225, 60, 57, 230, 110, 19, 41,
			218, 255, 5, 123, 170, 70, 51, 53, 54, 143, 243, 138, 119, 59, 241, 146,
			165, 50, 145, 106, 133, 223, 160, 126, 32, 197, 68, 177, 254, 38, 23, 78,
			65, 132, 128, 224, 232, 11, 240, 147, 130, 67, 76, 115, 234, 233, 84, 185,
			144, 178, 92, 9, 235, 173, 75, 12, 220, 91, 81, 77, 45, 124, 88, 221,
			58, 8, 181, 192, 228, 200, 83, 180, 184, 26, 134, 87, 142, 194, 40, 85,
			148, 204, 168, 227, 111, 154, 172, 66, 245, 159, 247, 99, 135, 15, 205, 48,
			96, 71, 250, 2, 10, 203, 95, 82, 33, 24, 20, 34, 79, 42, 201, 175
	};

	static {
		// Two encrypted blobs; each part is followed by the length of the next part
		String[] table = new String[27];
		// Each blob is read as parts: a part of partLength chars is XORed char by char with
		// partKey ^ PART_KEYS[i % 7] and stored in the next table slot, and the char right after
		// it gives the length of the following part.
		int idx = 0;
		String encrypted = "";
		int len = encrypted.length();
		char partLength = 25;
		int partKey = 80;
		int pos = -1;
		boolean lastBlob = false;

		while (true) {
			// ++pos skips the length char, or moves from -1 to 0 on the first part; the end
			// argument is evaluated after it, so the part runs from the new pos to pos +
			// partLength.
			char[] part = encrypted.substring(++pos, pos + partLength).toCharArray();
			int i = 0;
			do {
				// PART_KEYS repeats every seven chars, so char 9 of a part in the first blob is
				// XORed with 80 ^ PART_KEYS[2], that is 80 ^ 83 = 3.
				part[i] = (char) (part[i] ^ (partKey ^ PART_KEYS[i % 7]));
				i++;
			} while (i < part.length);
			table[idx++] = new String(part).intern();
			// pos now points just past the part; if it is still inside the blob that char is the
			// next length, otherwise the current blob is finished.
			if ((pos += partLength) < len) {
				partLength = encrypted.charAt(pos);
				continue;
			}
			// lastBlob is set only after switching to the second blob, so the end of the first
			// blob leads to the switch and the end of the second to the exit.
			if (lastBlob) {
				break;
			}
			encrypted = "";
			len = encrypted.length();
			partLength = 10;
			partKey = 4;
			pos = -1;
			lastBlob = true;
		}
		strings = table;
		// Same size as strings, so any index valid for one is valid for the other.
		decodedStrings = new String[27];
		LOG = Logger.getInstance(HardwareIdentifier.class);
	}

	/**
	 * 构建硬件标识符
	 * <p>
	 * 由匿名化的机器 ID 生成标识符，并根据检测结果选择前缀
	 * </p>
	 *
	 * @param key     解密密钥
	 * @param purpose 传给匿名化机器 ID 的用途
	 * @return 硬件标识符字符串
	 */
	static String buildHardwareId(long key, String purpose) {
		try {
			// checkKey is the only argument passed to the reflective check below, derived from the
			// caller's key by the XOR.
			long checkKey = key ^ 0x324c70c82369L;
			AgreementSettings[] settings = FrameGuard.settings();
			String machineId = purpose;
			// With no settings, an empty purpose is rejected before the lookup and the id is
			// replaced by its anonymized form for that purpose; with settings the purpose is used
			// as given.
			if (settings == null) {
				if (machineId.isEmpty()) {
					throw new IllegalArgumentException(decodeString(-1836138436, 1836128103, (int) key));
				}
				machineId = MachineIdManager.INSTANCE.getAnonymizedMachineId(purpose);
			}
			String encoded = machineId;
			if (settings == null) {
				// A null anonymized id is replaced by a decoded fallback string instead of going
				// through the byte conversion.
				if (encoded == null) {
					encoded = decodeString(-1836138435, -1836138148, (int) key);
				} else {
					// turns the UTF-8 bytes of the machine id into a string through two reflective calls
					Object[] args = ReflectionHelper.args(machineId.getBytes(StandardCharsets.UTF_8));
					// The first handle is called statically on the byte array and the second on
					// its result with no arguments; the cast requires the second to return a
					// String.
					Method method = ReflectionHelper.method(-5945458389721964840L, key);
					Object value;
					try {
						value = method.invoke(null, args);
					} catch (InvocationTargetException e) {
						// Unwrapping InvocationTargetException rethrows the reflected method's own
						// exception, which the outer catch then passes on unchecked.
						throw e.getTargetException();
					}
					Object[] emptyArgs = ReflectionHelper.emptyArgs();
					Method method2 = ReflectionHelper.method(-6012062774315778456L, key);
					try {
						encoded = (String) method2.invoke(value, emptyArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			}
			Object[] checkArgs = ReflectionHelper.args(checkKey);
			Method checkMethod = ReflectionHelper.method(-5945426264463627077L, key);
			boolean detected;
			try {
				detected = (Boolean) checkMethod.invoke(null, checkArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The boolean only picks between two decoded prefixes; the encoded id is appended
			// unchanged.
			String prefix = detected ? decodeString(-1836138434, 1836145213, (int) key) : decodeString(-1836138433, 1836139077, (int) key);
			return prefix + encoded;
		} catch (Throwable thrown) {
			// sneakyThrow rethrows any throwable, checked or not, without wrapping, so callers see
			// the original exception type.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Answers whether a pair of platform strings matches known names or prefixes; with no settings
	 * a null pair gives false.
	 */
	private static boolean isVirtualMachine(long key) {
		try {
			long infoKey = key ^ 0x5d6fc3cde9c7L;
			AgreementSettings[] settings = FrameGuard.settings();
			Object[] args = ReflectionHelper.args(infoKey);
			Method method = ReflectionHelper.method(-8208491258745351148L, key);
			Pair pair;
			try {
				pair = (Pair) method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object firstValue = pair;
			if (settings == null) {
				if (pair == null) {
					return false;
				}
				firstValue = pair.first;
			}
			String first = (String) firstValue;
			String second = (String) pair.second;

			// the first value is looked up in a collection of six known names
			Object[] firstNames = ReflectionHelper.args(decodeString(-498670767, 498685112, (int) key), decodeString(-498670768, 498689568, (int) key), decodeString(-498670765, -498679503, (int) key), decodeString(-498670766, 498682842, (int) key), decodeString(-498670755, -498664346, (int) key), decodeString(-498670756, -498688145, (int) key));
			// A static reflective call builds a collection from the six decoded names; the match
			// handle is then invoked on that collection with the first string and returns a
			// Boolean.
			Method collectionMethod = ReflectionHelper.method(-8208394091266431907L, key);
			Object firstCollection;
			try {
				firstCollection = collectionMethod.invoke(null, firstNames);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] firstArgs = ReflectionHelper.args(first);
			Method matchMethod = ReflectionHelper.method(-8358145407175924903L, key);
			boolean matched;
			try {
				matched = (Boolean) matchMethod.invoke(firstCollection, firstArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// With settings present the answer rests on the first lookup alone.
			if (settings != null) {
				return matched;
			}
			if (matched) {
				return true;
			}

			// the second value is looked up in a collection of four known names
			Object[] secondNames = ReflectionHelper.args(decodeString(-498670753, 498669978, (int) key), decodeString(-498670754, 498685973, (int) key), decodeString(-498670759, -498683703, (int) key), decodeString(-498670760, -498669917, (int) key));
			Method collectionMethod2 = ReflectionHelper.method(-8208905967759324443L, key);
			Object secondCollection;
			try {
				secondCollection = collectionMethod2.invoke(null, secondNames);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] secondArgs = ReflectionHelper.args(second);
			// The same match handle id as above, now invoked on the second collection.
			Method matchMethod2 = ReflectionHelper.method(-8358145407175924903L, key);
			try {
				matched = (Boolean) matchMethod2.invoke(secondCollection, secondArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			if (matched) {
				return true;
			}

			// After both lookups fail, prefix rules decide: for a negative key the first string's
			// prefix alone gives the answer; otherwise it counts only together with a prefix of
			// the second string.
			matched = first.startsWith(decodeString(-498670757, -498682756, (int) key));
			if (key < 0L) {
				return matched;
			}
			if (matched && second.startsWith(decodeString(-498670758, -498674605, (int) key))) {
				return true;
			}
			// Another pair rule: a first-string prefix plus either a second-string prefix or a
			// substring found anywhere in the second string.
			if (first.startsWith(decodeString(-498670779, 498683760, (int) key))
					&& (second.startsWith(decodeString(-498670780, 498673265, (int) key))
					|| second.contains(decodeString(-498670777, 498669877, (int) key)))) {
				return true;
			}
			// Last rule: a prefix of the second string on its own.
			return second.startsWith(decodeString(-498670778, -498688768, (int) key));
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private static Pair queryPlatformInfo(long key) {
		try {
			// Each key is split into a 16-bit high part passed as a short and a low part whose top
			// 16 bits are cleared by the shift pair; for example 0x0001000000000005 gives high 1
			// and low 5.
			long windowsKey = key ^ 0x3a73b98ad638L;
			int windowsHigh = (int) (windowsKey >>> 48);
			long windowsLow = windowsKey << 16 >>> 16;
			long macKey = key ^ 0x2ce1ec8d8facL;
			int macHigh = (int) (macKey >>> 48);
			long macLow = macKey << 16 >>> 16;
			long linuxKey = key ^ 0x78dee3d8c828L;
			try {
				// The int array read from a reflective static field maps the ordinal of OS.CURRENT
				// to a case number; cases 1, 2 and 3 call three different reflective queries with
				// their own keys, and any other value gives null.
				switch (((int[]) ReflectionHelper.field(7481520577587295368L, key).get(null))[OS.CURRENT.ordinal()]) {
					case 1: {
						Object[] args = ReflectionHelper.args((short) windowsHigh, windowsLow);
						Method method = ReflectionHelper.method(7480572179571543629L, key);
						try {
							return (Pair) method.invoke(null, args);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
					case 2: {
						Object[] args = ReflectionHelper.args((short) macHigh, macLow);
						Method method = ReflectionHelper.method(7480506982470359891L, key);
						try {
							return (Pair) method.invoke(null, args);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
					case 3: {
						Object[] args = ReflectionHelper.args(linuxKey);
						Method method = ReflectionHelper.method(7480755653068155066L, key);
						try {
							return (Pair) method.invoke(null, args);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
					default:
						return null;
				}
			} catch (Throwable exception) {
				((Logger) ReflectionHelper.field(7480627795256220539L, key).get(null)).debug(exception);
				return null;
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private static Pair queryWindowsInfo(short keyHigh, long keyLow) throws Exception {
		try {
			// Rebuilds the 64-bit key; sign extension of a negative short is shifted out by << 48,
			// so high part 0xFFFF, passed as short -1, returns to 0xFFFF in the top bits.
			long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
			AgreementSettings[] settings = FrameGuard.settings();
			// COM must be initialized on the calling thread before the WMI query; flag 2 asks for
			// apartment threading.
			Ole32.INSTANCE.CoInitializeEx(null, 2);
			// execute waits at most 2000 milliseconds for the query result.
			WbemcliUtil.WmiResult result = new WbemcliUtil.WmiQuery(decodeString(-1744708418, 1744709348, (int) key), WmiProperty.class).execute(2000);
			Object firstValue = result;
			if (settings == null) {
				// With no settings, an empty result or a non-String property value gives null;
				// only row 0 is read.
				if (result.getResultCount() <= 0) {
					return null;
				}
				firstValue = result.getValue((WmiProperty) ReflectionHelper.field(-5626842516980051526L, key).get(null), 0);
			}
			Object secondValue = result.getValue((WmiProperty) ReflectionHelper.field(-5626923429432543078L, key).get(null), 0);
			if (settings == null) {
				if (!(firstValue instanceof String)) {
					return null;
				}
			}
			String first = (String) firstValue;
			if (settings == null) {
				if (!(secondValue instanceof String)) {
					return null;
				}
			}
			String second = (String) secondValue;
			return new Pair(first, second);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private static Pair queryMacInfo(short keyHigh, long keyLow) {
		try {
			long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
			AgreementSettings[] settings = FrameGuard.settings();
			// Looks up the IOKit service matching a decoded name; with no settings a missing
			// service gives null.
			IOKit.IOService service = IOKitUtil.getMatchingService(decodeString(-855210709, 855200872, (int) key));
			if (settings == null) {
				if (service == null) {
					return null;
				}
			}
			byte[] firstBytes = service.getByteArrayProperty(decodeString(-855210712, -855179375, (int) key));
			String first;
			if (settings == null && firstBytes == null) {
				first = null;
			} else {
				// Native.toString reads the bytes as UTF-8 up to the first zero byte.
				first = Native.toString(firstBytes, StandardCharsets.UTF_8);
			}
			byte[] secondBytes = service.getByteArrayProperty(decodeString(-855210711, -855204583, (int) key));
			String second;
			if (settings == null && secondBytes == null) {
				second = null;
			} else {
				second = Native.toString(secondBytes, StandardCharsets.UTF_8);
			}
			// Released once both properties are read; the pair is built afterwards from the two
			// strings alone.
			service.release();
			String check = first;
			// With a non-negative keyHigh and no settings both strings must be non-null for a
			// pair; in every other case only first is checked.
			if (keyHigh >= 0 && settings == null) {
				if (check == null) {
					return null;
				}
				check = second;
			}
			if (check != null) {
				return new Pair(first, second);
			}
			return null;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private static Pair queryLinuxInfo(long key) throws Exception {
		// Both values are read from two files under one decoded directory and trimmed; a missing
		// or unreadable file throws an IOException to the caller instead of giving null.
		Path path = Path.of(decodeString(-1034698078, -1034694122, (int) key));
		String first = Files.readString(path.resolve(decodeString(-1034698077, -1034705621, (int) key))).trim();
		String second = Files.readString(path.resolve(decodeString(-1034698080, -1034708327, (int) key))).trim();
		return new Pair(first, second);
	}

	private static Throwable passThrough(Throwable throwable) {
		return throwable;
	}

	/**
	 * Decodes an entry of the string table once and caches it.
	 */
	private static String decodeString(final int index, final int key1, final int key2) {
		// The table index is the low 16 bits of index ^ key2 ^ 0x6e8c, so callers pass an index
		// already combined with their key.
		final int idx = (index ^ key2 ^ 0x6e8c) & 0xFFFF;
		if (decodedStrings[idx] == null) {
			final char[] ca = strings[idx].toCharArray();
			// The low byte of the first encoded char picks the seed, so entries whose first chars
			// share that byte also share the seed.
			final int seed = SEED_TABLE[ca[0] & 0xFF];

			int mask = key1 ^ key2;
			// k1 comes from the mask's low byte and k2 from its second byte, each minus the seed
			// and wrapped into 0 to 255; a low byte of 10 with seed 20 gives -10, then 246.
			int k1 = (mask & 0xFF) - seed;
			if (k1 < 0) k1 += 256;
			int k2 = ((mask & 0xFFFF) >>> 8) - seed;
			if (k2 < 0) k2 += 256;

			for (int i = 0; i < ca.length; ++i) {
				// Even positions use k1 and odd ones k2; after each char its key is rotated right
				// by 3 within 8 bits and XORed with the decoded char, so each char depends on the
				// earlier chars of the same parity.
				if (i % 2 == 0) {
					ca[i] = (char) (ca[i] ^ k1);
					k1 = ((k1 >>> 3 | k1 << 5) ^ ca[i]) & 0xFF;
				} else {
					ca[i] = (char) (ca[i] ^ k2);
					k2 = ((k2 >>> 3 | k2 << 5) ^ ca[i]) & 0xFF;
				}
			}

			// Interned and cached, so later calls for the same index skip decoding and return the
			// same String instance.
			decodedStrings[idx] = new String(ca).intern();
		}
		return decodedStrings[idx];
	}

	// rethrows a checked throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the throwable leaves as is while the compiler
		// treats it as T; the RuntimeException return type only lets callers write throw
		// sneakyThrow(...).
		throw (T) thrown;
	}
}
