/*
 * Builds a machine identifier string and reads hardware identifiers for the current platform.
 * getMachineId hashes the anonymized id from MachineIdManager and puts one of two decoded markers
 * in front of it, chosen by a looked-up boolean check. isVirtualMachine tests a pair of platform
 * ids against decoded lists and prefixes. readPlatformIds picks a looked-up reader per OS, and the
 * three reader methods return that pair from WMI, IOKit or files. Derived keys are passed along
 * with these calls, and every string constant comes from decodeString, which decodes the entries
 * built by the static initializer and caches them.
 */
package com.intellij.ide.license;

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
 * Builds the machine id from the hardware identifiers of the current platform.
 * The methods of this class reach each other through {@link ReflectionHelper} lookups.
 */
final class MachineIdReader {
	// Read reflectively by readPlatformIds
	private static final Logger LOG;

	/**
	 * Holds the 27 still-encoded constants in the order the static initializer produced them;
	 * decodeString indexes it by slot.
	 */
	private static final String[] encodedStrings;

	/**
	 * Lazily filled cache that runs parallel to encodedStrings: a slot stays null until
	 * decodeString first decodes it, and later calls return the interned result directly.
	 */
	private static final String[] decodedStrings;

	static {
		String[] strings = new String[27];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Length of the first part, which is not stored in the packed data, so offset starts at -1
		// and the first increment lands on index 0.
		char partLength = '\u0019';
		int offset = -1;
		int salt = 92;
		boolean lastBlock = false;
		// The key for each char is salt ^ masks[index % 7] and repeats every 7 chars; for index 0
		// of the first block that is 92 ^ 33 = 125, and in the second block it is 59 ^ 33 = 26.
		int[] masks = {33, 115, 15, 69, 35, 8, 90};
		while (true) {
			// Skips the length char that comes before every part after the first.
			offset++;
			char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			// The do-while touches chars[0] before testing, so every part must be at least one
			// char long.
			do {
				chars[index] = (char)(chars[index] ^ (salt ^ masks[index % 7]));
				index++;
			}
			while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((offset += partLength) < packedLength) {
				// the next part's length precedes it
				partLength = packed.charAt(offset);
				continue;
			}
			// When the first block runs out, the loop reloads its state for the second block (salt
			// 59, first part length 10) and sets lastBlock, so the next time a block runs out the
			// loop ends.
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			partLength = '\n';
			offset = -1;
			salt = 59;
			lastBlock = true;
		}
		encodedStrings = strings;
		decodedStrings = new String[27];
		// LOG is assigned only after both tables exist.
		LOG = Logger.getInstance(MachineIdReader.class);
	}

	/**
	 * Returns a marker chosen by the boolean check, followed by either the hashed anonymized id or
	 * a decoded constant when MachineIdManager yields null. An empty settingsPathHash is rejected
	 * with IllegalArgumentException; every throwable, checked or not, leaves unwrapped through
	 * sneakyThrow.
	 */
	static String getMachineId(long magic, String settingsPathHash) {
		try {
			// Derived key handed to the check below in place of magic itself.
			long vmCheckKey = magic ^ 0x4a0c38636788L;
			if (settingsPathHash.isEmpty()) {
				throw new IllegalArgumentException(decodeString(-1410444270 - -(char) -31969, 1410444270 - (char) -30632,
						(int) magic));
			}
			String anonymizedMachineId = MachineIdManager.INSTANCE.getAnonymizedMachineId(settingsPathHash);

			String finalAnonymizedMachineId;
			// A null anonymized id is not an error; the decoded constant becomes the id part
			// instead.
			if (anonymizedMachineId == null) {
				finalAnonymizedMachineId = decodeString(-1410444270 - -(char) -31970, 1410444270 - 29419, (int) magic);
			}
			else {
				// hashes the UTF-8 bytes of the id and turns the result into a string
				Object[] hashArgs = ReflectionHelper.args(anonymizedMachineId.getBytes(StandardCharsets.UTF_8));
				// The hash and its string conversion are both resolved by key, so the hash
				// object's type is never named here.
				Method hashMethod = ReflectionHelper.method(7505376857274044183L, magic);
				Object hash;
				try {
					hash = hashMethod.invoke(null, hashArgs);
				}
				catch (InvocationTargetException e) {
					// Rethrowing the target exception surfaces the reflected method's own failure
					// rather than the reflection wrapper; every invoke in this class does the
					// same.
					throw e.getTargetException();
				}
				Object[] noArgs = ReflectionHelper.noArgs();
				Method toStringMethod = ReflectionHelper.method(7621732134461629978L, magic);
				try {
					finalAnonymizedMachineId = (String)toStringMethod.invoke(hash, noArgs);
				}
				catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			Object[] vmArgs = ReflectionHelper.args(vmCheckKey);
			Method vmCheck = ReflectionHelper.method(7505288656331255483L, magic);
			boolean virtualMachine;
			try {
				virtualMachine = (Boolean)vmCheck.invoke(null, vmArgs);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			String vmString;
			// The boolean decides which of two decoded markers goes in front of the id.
			if (virtualMachine) {
				vmString = decodeString(-1410444270 - -(char) -31967, 1410444270 - 17851, (int) magic);
			}
			else {
				vmString = decodeString(-1410444270 - -(char) -31968, -1410444270 - -20119, (int) magic);
			}
			return vmString + finalAnonymizedMachineId;
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Returns true as soon as any rule matches, in this order: the first id is found in an object
	 * built from six decoded strings, the second id in one built from four, or the ids start with
	 * (in one case contain) decoded values. A null pair from the platform lookup gives false. The
	 * unchecked cast of the looked-up result is why the warning is suppressed.
	 */
	@SuppressWarnings("unchecked")
	private static boolean isVirtualMachine(long magic) {
		try {
			long platformIdsKey = magic ^ 0x5816563c7024L;
			Object[] idsArgs = ReflectionHelper.args(platformIdsKey);
			Method readIds = ReflectionHelper.method(1126253409805275012L, magic);
			Pair<String, String> platformIds;
			try {
				platformIds = (Pair<String, String>)readIds.invoke(null, idsArgs);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// A platform with no readable ids counts as a negative result.
			if (platformIds == null) {
				return false;
			}

			String id1 = platformIds.first;
			String id2 = platformIds.second;

			// known values of the first id
			Object[] firstKnownArgs = ReflectionHelper.args(
					decodeString(-1819382670 + -(char) -17483, 1819382670 + (char) -14029, (int) magic),
					decodeString(-1819382670 + -(char) -17482, -1819382670 + -(char) -17995, (int) magic),
					decodeString(-1819382670 + -(char) -17485, -1819382670 + -(char) -15131, (int) magic),
					decodeString(-1819382670 + -(char) -17484, -1819382670 + -(char) -27707, (int) magic),
					decodeString(-1819382670 + -(char) -17471, 1819382670 + (char) -31092, (int) magic),
					decodeString(-1819382670 + -(char) -17470, -1819382670 + -(char) -32481, (int) magic));
			// The factory builds an object from the decoded values; the next looked-up method,
			// called on that object with id1, yields the boolean.
			Method firstKnownFactory = ReflectionHelper.method(1126342860964707832L, magic);
			Object firstKnown;
			try {
				firstKnown = firstKnownFactory.invoke(null, firstKnownArgs);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] firstContainsArgs = ReflectionHelper.args(id1);
			Method firstContains = ReflectionHelper.method(987866501330084686L, magic);
			boolean matches;
			try {
				matches = (Boolean)firstContains.invoke(firstKnown, firstContainsArgs);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			if (matches) {
				return true;
			}

			// known values of the second id
			Object[] secondKnownArgs = ReflectionHelper.args(
					decodeString(-1819382670 + -(char) -17473, -1819382670 - 28587, (int) magic),
					decodeString(-1819382670 + -(char) -17472, 1819382670 + 28326, (int) magic),
					decodeString(-1819382670 + -(char) -17475, -1819382670 + -(char) -22127, (int) magic),
					decodeString(-1819382670 + -(char) -17474, -1819382670 + -(char) -13818, (int) magic));
			Method secondKnownFactory = ReflectionHelper.method(1126414890924233021L, magic);
			Object secondKnown;
			try {
				secondKnown = secondKnownFactory.invoke(null, secondKnownArgs);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] secondContainsArgs = ReflectionHelper.args(id2);
			// Same lookup key as for the first id, so the same membership method is applied to the
			// second object.
			Method secondContains = ReflectionHelper.method(987866501330084686L, magic);
			try {
				matches = (Boolean)secondContains.invoke(secondKnown, secondContainsArgs);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			if (matches) {
				return true;
			}

			// Both ids must match in these prefix rules; in the next rule the second id may either
			// start with its decoded value or only contain it.
			if (id1.startsWith(decodeString(-1819382670 + -(char) -17477, -1819382670 + -(char) -7200, (int) magic)) &&
					id2.startsWith(decodeString(-1819382670 + -(char) -17476, 1819382670 + (char) -19172, (int) magic))) {
				return true;
			}
			if (id1.startsWith(decodeString(-1819382670 + -(char) -17463, -1819382670 - 31131, (int) magic)) &&
					(id2.startsWith(decodeString(-1819382670 + -(char) -17462, -1819382670 - 28472, (int) magic)) ||
					 id2.contains(decodeString(-1819382670 + -(char) -17465, -1819382670 + -(char) -9695, (int) magic)))) {
				return true;
			}
			// The last rule tests only the second id, and its result is returned directly.
			return id2.startsWith(decodeString(-1819382670 + -(char) -17464, -1819382670 + -(char) -13629, (int) magic));
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Returns the pair of ids for the current OS, or null. Any failure inside the dispatch, such
	 * as a failing reader or an out-of-range switch-map index, is logged at debug level through
	 * the reflectively read logger and becomes null, so callers see absence rather than an
	 * exception.
	 */
	@SuppressWarnings("unchecked")
	private static Pair<String, String> readPlatformIds(long magic) {
		try {
			long windowsKey = magic ^ 0x449eeebc6fc9L;
			// Each 64-bit key is split into its upper 56 bits and its low byte, and the (long,
			// byte) readers rebuild it. For 0x1234AB the high part is 0x1234 and the low byte
			// 0xAB, i.e. (byte) -85; 0x1234 << 8 | 0xAB gives back 0x1234AB.
			long windowsKeyHigh = windowsKey >>> 8;
			int windowsKeyLow = (int)(windowsKey << 56 >>> 56);
			long macKey = magic ^ 0x2aac1aa25219L;
			long linuxKey = magic ^ 0x5447771b18b3L;
			long linuxKeyHigh = linuxKey >>> 8;
			int linuxKeyLow = (int)(linuxKey << 56 >>> 56);
			try {
				// switch map over OS.CURRENT
				int[] osSwitchMap = (int[])ReflectionHelper.field(9188680747482910090L, magic).get(null);
				// Mapped values 1, 2 and 3 select a branch; any other value returns null.
				switch (osSwitchMap[OS.CURRENT.ordinal()]) {
					case 1: {
						Object[] args = ReflectionHelper.args(windowsKeyHigh, (byte) windowsKeyLow);
						Method method = ReflectionHelper.method(9188674542401364439L, magic);
						try {
							return (Pair<String, String>)method.invoke(null, args);
						}
						catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
					// This branch passes a single long, unlike the split key passed in the other
					// two.
					case 2: {
						Object[] args = ReflectionHelper.args(macKey);
						Method method = ReflectionHelper.method(9189409900768537663L, magic);
						try {
							return (Pair<String, String>)method.invoke(null, args);
						}
						catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
					case 3: {
						Object[] args = ReflectionHelper.args(linuxKeyHigh, (byte) linuxKeyLow);
						Method method = ReflectionHelper.method(9189364599970717119L, magic);
						try {
							return (Pair<String, String>)method.invoke(null, args);
						}
						catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
					default:
						return null;
				}
			}
			catch (Throwable t) {
				((Logger)ReflectionHelper.field(9189528029974394994L, magic).get(null)).debug(t);
				return null;
			}
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Rebuilds the key, initializes COM on this thread and runs a WMI query with a 2000 ms
	 * timeout. Only the first result row is read. Null comes back when there are no rows or when
	 * either property value is not a String, which also covers absent values.
	 */
	private static Pair<String, String> readWindowsIds(long magic, byte sdkVersion) throws Exception {
		try {
			// sdkVersion is sign-extended when widened, so << 56 >>> 56 keeps only its 8 bits
			// before they are ORed under magic shifted up one byte.
			long key = magic << 8 | (long) sdkVersion << 56 >>> 56;
			// 2 = COINIT_APARTMENTTHREADED
			Ole32.INSTANCE.CoInitializeEx(null, 2);
			WbemcliUtil.WmiResult<WmiHardwareInfo> result = new WbemcliUtil.WmiQuery<>(
					decodeString(722326770 - 9650, 722326770 - 9196, (int) key), WmiHardwareInfo.class).execute(2000);
			if (result.getResultCount() <= 0) {
				return null;
			}
			// The property keys are constants read reflectively; each read takes row 0.
			Object uuid = result.getValue((WmiHardwareInfo)ReflectionHelper.field(1175100399887153663L, key).get(null), 0);
			Object sn = result.getValue((WmiHardwareInfo)ReflectionHelper.field(1175189197562742351L, key).get(null), 0);
			if (!(uuid instanceof String) || !(sn instanceof String)) {
				return null;
			}
			return new Pair<>((String)uuid, (String)sn);
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Looks up an IOKit service by a decoded name and reads two byte-array properties, converting
	 * each with Native.toString, which stops at the first NUL byte. Null is returned when the
	 * service is missing or either property is absent.
	 */
	private static Pair<String, String> readMacIds(long magic) {
		IOKit.IOService service = IOKitUtil.getMatchingService(decodeString(-552328980 + -(char) -29093,
				-552328980 - 16364, (int) magic));
		if (service == null) {
			return null;
		}
		byte[] uuidBytes = service.getByteArrayProperty(decodeString(-552328980 + -(char) -29094, -552328980 - 28519,
				(int) magic));
		String uuid = uuidBytes == null ? null : Native.toString(uuidBytes, StandardCharsets.UTF_8);
		byte[] snBytes = service.getByteArrayProperty(decodeString(-552328980 + -(char) -29095, 552328980 + 25975,
				(int) magic));
		String sn = snBytes == null ? null : Native.toString(snBytes, StandardCharsets.UTF_8);
		// Released before the null check, so the handle is given back on both the success path and
		// the missing-property path.
		service.release();
		if (uuid == null || sn == null) {
			return null;
		}
		return new Pair<>(uuid, sn);
	}

	/**
	 * Reads two files under a decoded base directory and returns their trimmed contents, which
	 * drops trailing newlines. It never returns null; a missing or unreadable file ends in the
	 * exception from Files.readString, which propagates to the caller.
	 */
	private static Pair<String, String> readLinuxIds(long magic, byte sdkVersion) throws Exception {
		// Same key rebuild as in readWindowsIds.
		long key = magic << 8 | (long) sdkVersion << 56 >>> 56;
		Path base = Path.of(decodeString(-1297461930 - -(char) -29984, 1297461930 - (char) -23048, (int) key));
		String uuid = Files.readString(base.resolve(decodeString(-1297461930 - -(char) -29983, -1297461930 - -17882,
				(int) key))).trim();
		String sn = Files.readString(base.resolve(decodeString(-1297461930 - -(char) -29986, 1297461930 - 19255,
				(int) key))).trim();
		return new Pair<>(uuid, sn);
	}

	/**
	 * Returns the constant for a slot, decoding and caching it on first use. The slot is (b0 ^
	 * localVM ^ 0xffffbcd4) & 0xffff and must fall inside the 27-entry tables; b1 ^ localVM seeds
	 * the two byte keys used for decoding.
	 */
	private static String decodeString(int b0, int b1, int localVM) {
		int slot = (b0 ^ localVM ^ 0xffffbcd4) & 0xffff;
		String str0 = decodedStrings[slot];
		if (str0 == null) {
			String str1 = encodedStrings[slot];
			char[] c = str1.toCharArray();
			int len2 = c.length;

			int sT;
			// The low byte of the first encoded char picks the base offset sT from a fixed table;
			// 255 falls to the default.
			switch (c[0] & 0xff) {
			case 0:
				sT = 144;
				break;
			case 1:
				sT = 41;
				break;
			case 2:
				sT = 37;
				break;
			case 3:
				sT = 90;
				break;
			case 4:
				sT = 50;
				break;
			case 5:
				sT = 169;
				break;
			case 6:
				sT = 194;
				break;
			case 7:
				sT = 185;
				break;
			case 8:
				sT = 241;
				break;
			case 9:
				sT = 164;
				break;
			case 10:
				sT = 131;
				break;
			case 11:
				sT = 86;
				break;
			case 12:
				sT = 89;
				break;
			case 13:
				sT = 215;
				break;
			case 14:
				sT = 65;
				break;
			case 15:
				sT = 121;
				break;
			case 16:
				sT = 193;
				break;
			case 17:
				sT = 173;
				break;
			case 18:
				sT = 105;
				break;
			case 19:
				sT = 97;
				break;
			case 20:
				sT = 43;
				break;
			case 21:
				sT = 236;
				break;
			case 22:
				sT = 42;
				break;
			case 23:
				sT = 227;
				break;
			case 24:
				sT = 255;
				break;
			case 25:
				sT = 102;
				break;
			case 26:
				sT = 3;
				break;
			case 27:
				sT = 203;
				break;
			case 28:
				sT = 153;
				break;
			case 29:
				sT = 175;
				break;
			case 30:
				sT = 163;
				break;
			case 31:
				sT = 32;
				break;
			case 32:
				sT = 234;
				break;
			case 33:
				sT = 117;
				break;
			case 34:
				sT = 25;
				break;
			case 35:
				sT = 63;
				break;
			case 36:
				sT = 187;
				break;
			case 37:
				sT = 115;
				break;
			case 38:
				sT = 111;
				break;
			case 39:
				sT = 39;
				break;
			case 40:
				sT = 198;
				break;
			case 41:
				sT = 190;
				break;
			case 42:
				sT = 21;
				break;
			case 43:
				sT = 142;
				break;
			case 44:
				sT = 128;
				break;
			case 45:
				sT = 109;
				break;
			case 46:
				sT = 49;
				break;
			case 47:
				sT = 106;
				break;
			case 48:
				sT = 2;
				break;
			case 49:
				sT = 107;
				break;
			case 50:
				sT = 53;
				break;
			case 51:
				sT = 60;
				break;
			case 52:
				sT = 40;
				break;
			case 53:
				sT = 132;
				break;
			case 54:
				sT = 123;
				break;
			case 55:
				sT = 118;
				break;
			case 56:
				sT = 250;
				break;
			case 57:
				sT = 152;
				break;
			case 58:
				sT = 92;
				break;
			case 59:
				sT = 225;
				break;
			case 60:
				sT = 151;
				break;
			case 61:
				sT = 228;
				break;
			case 62:
				sT = 5;
				break;
			case 63:
				sT = 186;
				break;
			case 64:
				sT = 188;
				break;
			case 65:
				sT = 74;
				break;
			case 66:
				sT = 122;
				break;
			case 67:
				sT = 139;
				break;
			case 68:
				sT = 143;
				break;
			case 69:
				sT = 201;
				break;
			case 70:
				sT = 154;
				break;
			case 71:
				sT = 159;
				break;
			case 72:
				sT = 24;
				break;
			case 73:
				sT = 58;
				break;
			case 74:
				sT = 244;
				break;
			case 75:
				sT = 30;
				break;
			case 76:
				sT = 57;
				break;
			case 77:
				sT = 156;
				break;
			case 78:
				sT = 99;
				break;
			case 79:
				sT = 242;
				break;
			case 80:
				sT = 229;
				break;
			case 81:
				sT = 168;
				break;
			case 82:
				sT = 253;
				break;
			case 83:
				sT = 204;
				break;
			case 84:
				sT = 202;
				break;
			case 85:
				sT = 126;
				break;
			case 86:
				sT = 176;
				break;
			case 87:
				sT = 18;
				break;
			case 88:
				sT = 233;
				break;
			case 89:
				sT = 150;
				break;
			case 90:
				sT = 27;
				break;
			case 91:
				sT = 0;
				break;
			case 92:
				sT = 171;
				break;
			case 93:
				sT = 64;
				break;
			case 94:
				sT = 189;
				break;
			case 95:
				sT = 136;
				break;
			case 96:
				sT = 181;
				break;
			case 97:
				sT = 51;
				break;
			case 98:
				sT = 23;
				break;
			case 99:
				sT = 191;
				break;
			case 100:
				sT = 165;
				break;
			case 101:
				sT = 147;
				break;
			case 102:
				sT = 180;
				break;
			case 103:
				sT = 16;
				break;
			case 104:
				sT = 221;
				break;
			case 105:
				sT = 62;
				break;
			case 106:
				sT = 78;
				break;
			case 107:
				sT = 138;
				break;
			case 108:
				sT = 88;
				break;
			case 109:
				sT = 82;
				break;
			case 110:
				sT = 33;
				break;
			case 111:
				sT = 235;
				break;
			case 112:
				sT = 93;
				break;
			case 113:
				sT = 69;
				break;
			case 114:
				sT = 246;
				break;
			case 115:
				sT = 239;
				break;
			case 116:
				sT = 19;
				break;
			case 117:
				sT = 10;
				break;
			case 118:
				sT = 251;
				break;
			case 119:
				sT = 240;
				break;
			case 120:
				sT = 81;
				break;
			case 121:
				sT = 56;
				break;
			case 122:
				sT = 145;
				break;
			case 123:
				sT = 218;
				break;
			case 124:
				sT = 195;
				break;
			case 125:
				sT = 96;
				break;
			case 126:
				sT = 80;
				break;
			case 127:
				sT = 68;
				break;
			case 128:
				sT = 129;
				break;
			case 129:
				sT = 59;
				break;
			case 130:
				sT = 114;
				break;
			case 131:
				sT = 224;
				break;
			case 132:
				sT = 140;
				break;
			case 133:
				sT = 77;
				break;
			case 134:
				sT = 91;
				break;
			case 135:
				sT = 249;
				break;
			case 136:
				sT = 14;
				break;
			case 137:
				sT = 146;
				break;
			case 138:
				sT = 155;
				break;
			case 139:
				sT = 116;
				break;
			case 140:
				sT = 28;
				break;
			case 141:
				sT = 232;
				break;
			case 142:
				sT = 167;
				break;
			case 143:
				sT = 199;
				break;
			case 144:
				sT = 230;
				break;
			case 145:
				sT = 112;
				break;
			case 146:
				sT = 220;
				break;
			case 147:
				sT = 11;
				break;
			case 148:
				sT = 26;
				break;
			case 149:
				sT = 210;
				break;
			case 150:
				sT = 72;
				break;
			case 151:
				sT = 160;
				break;
			case 152:
				sT = 101;
				break;
			case 153:
				sT = 127;
				break;
			case 154:
				sT = 237;
				break;
			case 155:
				sT = 206;
				break;
			case 156:
				sT = 34;
				break;
			case 157:
				sT = 9;
				break;
			case 158:
				sT = 178;
				break;
			case 159:
				sT = 31;
				break;
			case 160:
				sT = 141;
				break;
			case 161:
				sT = 197;
				break;
			case 162:
				sT = 184;
				break;
			case 163:
				sT = 174;
				break;
			case 164:
				sT = 137;
				break;
			case 165:
				sT = 183;
				break;
			case 166:
				sT = 205;
				break;
			case 167:
				sT = 125;
				break;
			case 168:
				sT = 166;
				break;
			case 169:
				sT = 84;
				break;
			case 170:
				sT = 212;
				break;
			case 171:
				sT = 162;
				break;
			case 172:
				sT = 29;
				break;
			case 173:
				sT = 170;
				break;
			case 174:
				sT = 100;
				break;
			case 175:
				sT = 83;
				break;
			case 176:
				sT = 148;
				break;
			case 177:
				sT = 252;
				break;
			case 178:
				sT = 179;
				break;
			case 179:
				sT = 48;
				break;
			case 180:
				sT = 161;
				break;
			case 181:
				sT = 211;
				break;
			case 182:
				sT = 217;
				break;
			case 183:
				sT = 44;
				break;
			case 184:
				sT = 182;
				break;
			case 185:
				sT = 85;
				break;
			case 186:
				sT = 149;
				break;
			case 187:
				sT = 73;
				break;
			case 188:
				sT = 238;
				break;
			case 189:
				sT = 12;
				break;
			case 190:
				sT = 231;
				break;
			case 191:
				sT = 213;
				break;
			case 192:
				sT = 223;
				break;
			case 193:
				sT = 130;
				break;
			case 194:
				sT = 54;
				break;
			case 195:
				sT = 243;
				break;
			case 196:
				sT = 216;
				break;
			case 197:
				sT = 245;
				break;
			case 198:
				sT = 119;
				break;
			case 199:
				sT = 98;
				break;
			case 200:
				sT = 209;
				break;
			case 201:
				sT = 172;
				break;
			case 202:
				sT = 124;
				break;
			case 203:
				sT = 226;
				break;
			case 204:
				sT = 52;
				break;
			case 205:
				sT = 200;
				break;
			case 206:
				sT = 66;
				break;
			case 207:
				sT = 192;
				break;
			case 208:
				sT = 20;
				break;
			case 209:
				sT = 15;
				break;
			case 210:
				sT = 214;
				break;
			case 211:
				sT = 254;
				break;
			case 212:
				sT = 38;
				break;
			case 213:
				sT = 134;
				break;
			case 214:
				sT = 248;
				break;
			case 215:
				sT = 22;
				break;
			case 216:
				sT = 113;
				break;
			case 217:
				sT = 47;
				break;
			case 218:
				sT = 45;
				break;
			case 219:
				sT = 75;
				break;
			case 220:
				sT = 8;
				break;
			case 221:
				sT = 103;
				break;
			case 222:
				sT = 120;
				break;
			case 223:
				sT = 104;
				break;
			case 224:
				sT = 207;
				break;
			case 225:
				sT = 110;
				break;
			case 226:
				sT = 157;
				break;
			case 227:
				sT = 4;
				break;
			case 228:
				sT = 17;
				break;
			case 229:
				sT = 67;
				break;
			case 230:
				sT = 196;
				break;
			case 231:
				sT = 208;
				break;
			case 232:
				sT = 35;
				break;
			case 233:
				sT = 46;
				break;
			case 234:
				sT = 7;
				break;
			case 235:
				sT = 177;
				break;
			case 236:
				sT = 87;
				break;
			case 237:
				sT = 76;
				break;
			case 238:
				sT = 133;
				break;
			case 239:
				sT = 70;
				break;
			case 240:
				sT = 6;
				break;
			case 241:
				sT = 79;
				break;
			case 242:
				sT = 36;
				break;
			case 243:
				sT = 61;
				break;
			case 244:
				sT = 247;
				break;
			case 245:
				sT = 135;
				break;
			case 246:
				sT = 71;
				break;
			case 247:
				sT = 55;
				break;
			case 248:
				sT = 1;
				break;
			case 249:
				sT = 94;
				break;
			case 250:
				sT = 95;
				break;
			case 251:
				sT = 219;
				break;
			case 252:
				sT = 222;
				break;
			case 253:
				sT = 13;
				break;
			case 254:
				sT = 108;
				break;
			default:
				sT = 158;
			}

			// sF and sL come from the low byte and the second byte of the seed, each reduced by sT
			// modulo 256: a low byte of 10 with sT 37 gives 10 - 37 = -27, corrected to 229.
			int seed = b1 ^ localVM;
			int sF = (seed & 0xff) - sT;
			if (sF < 0) {
				sF += 256;
			}
			int sL = ((seed & 0xffff) >>> 8) - sT;
			if (sL < 0) {
				sL += 256;
			}

			// Even positions use sF and odd positions sL. After a char is decoded, its key becomes
			// that decoded char XOR the key rotated left by 5 within 8 bits, masked to a byte: 229
			// (11100101) rotates to 188 (10111100), which is then XORed with the decoded char.
			for (int ix = 0; ix < len2; ++ix) {
				if (ix % 2 == 0) {
					c[ix] = (char)(c[ix] ^ sF);
					sF = (c[ix] ^ ( sF << 5 | ((sF & 0xff)  >>> 3))) & 0xff;
				}
				else {
					c[ix] = (char)(c[ix] ^ sL);
					sL = (c[ix] ^ ( sL << 5 | ((sL & 0xff)  >>> 3))) & 0xff;
				}
			}

			// Interning and then caching means later calls for this slot skip decoding and return
			// the same instance.
			String str2 = new String(c).intern();
			decodedStrings[slot] = str2;
			return str2;
		}
		return str0;
	}

	/**
	 * Rethrows any throwable without declaring it: T is inferred as RuntimeException at call sites
	 * and the cast is erased, so checked exceptions pass through unwrapped. The RuntimeException
	 * return type lets callers write throw sneakyThrow(t) so the branch visibly ends; it never
	 * actually returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T)thrown;
	}
}
