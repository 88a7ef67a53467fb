package com.intellij.ide.licensing;

import com.intellij.licensing.core.LicenseDescriptor;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractLicensedAsset extends LicenseDescriptor {
	protected final String title;
	protected final String subtitle;
	@NotNull private final EncodedAsset asset;
	@NotNull private final License license;
	private static final String[] encodedStrings;
	private static final String[] decodedStrings;

	// Unpacks the encoded string table; entries are decoded lazily by decode()
	static {
		String[] strings = new String[12];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '>';
		int offset = -1;
		int key = 122;
		boolean lastBlock = false;
		while (true) {
			offset++;
			String segment = packed.substring(offset, offset + segmentLength);
			char[] chars = segment.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0: mask = 106; break;
					case 1: mask = 25; break;
					case 2: mask = 97; break;
					case 3: mask = 49; break;
					case 4: mask = 94; break;
					case 5: mask = 63; break;
					default: mask = 62; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((offset += segmentLength) < packedLength) {
				segmentLength = packed.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = "".length();
			segmentLength = '\t';
			offset = -1;
			key = 114;
			lastBlock = true;
		}
		encodedStrings = strings;
		decodedStrings = new String[12];
	}

	public AbstractLicensedAsset(@NotNull String title, String subtitle, @NotNull EncodedAsset asset, @NotNull long key, @NotNull License license) {
		if (title == null) {reportNull(0);}
		if (asset == null) {reportNull(1);}
		if (license == null) {reportNull(2);}
		this.asset = asset;
		this.license = license;
		this.title = title;
		this.subtitle = subtitle;
	}

	@NotNull
	public String resolveName(long key) {
		try {
			long argumentKey = key ^ 0x23b53040b39L;
			Object[] arguments = CodeWithMeReflection.argumentsFor(argumentKey);
			Method method = CodeWithMeReflection.findMethod(100917043423139345L, key);
			Object target;
			try {
				target = method.invoke(this, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] noArguments = CodeWithMeReflection.noArguments();
			Method nameMethod = CodeWithMeReflection.findMethod(174094790908259373L, key);
			String name;
			try {
				name = (String) nameMethod.invoke(target, noArguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			if (key >= 0L && name == null) {
				Object[] reportArguments = CodeWithMeReflection.argumentsOf(3);
				Method reporter = CodeWithMeReflection.findMethod(294907637809951242L, key);
				try {
					reporter.invoke(null, reportArguments);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			return name;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@NotNull
	public EncodedAsset getAsset(int high, int middle, char low) {
		try {
			long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
			EncodedAsset result = (EncodedAsset) CodeWithMeReflection.findField(-1896464693717207311L, key).get(this);
			if (result == null) {
				Object[] reportArguments = CodeWithMeReflection.argumentsOf(4);
				Method reporter = CodeWithMeReflection.findMethod(-1886542366152207412L, key);
				try {
					reporter.invoke(null, reportArguments);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@NotNull
	protected License getLicense(long key) {
		try {
			License result = (License) CodeWithMeReflection.findField(1103714575666558459L, key).get(this);
			if (key > 0L && result == null) {
				Object[] reportArguments = CodeWithMeReflection.argumentsOf(5);
				Method reporter = CodeWithMeReflection.findMethod(1094017181109336371L, key);
				try {
					reporter.invoke(null, reportArguments);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Nullable
	public String getDescription(long key) {
		try {
			return (String) CodeWithMeReflection.findField(3569854452739148663L, key).get(this);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@NotNull
	public String getLabel(long key) {
		try {
			String result = (String) CodeWithMeReflection.findField(-792108601904279280L, key).get(this);
			if (key >= 0L && result == null) {
				Object[] reportArguments = CodeWithMeReflection.argumentsOf(6);
				Method reporter = CodeWithMeReflection.findMethod(-756996554475191453L, key);
				try {
					reporter.invoke(null, reportArguments);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public Date getCreationDate(long key) {
		return new Date();
	}

	public char getFallbackChar(long key) {
		return '\0';
	}

	// Each check reads a marker character reflectively and compares it with the expected one
	public boolean isEnabled(long key) {
		try {
			long argumentKey = key ^ 0x2f63df4a752fL;
			int flag = FeatureFlags.isFlagSet() ? 1 : 0;
			Object[] arguments = CodeWithMeReflection.argumentsFor(argumentKey);
			Method method = CodeWithMeReflection.findMethod(-2804302138580785317L, key);
			char value;
			try {
				value = (Character) method.invoke(this, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			int expected = flag;
			if (key >= 0L) {
				if (expected != 0) {
					return (value & 1) != 0;
				}
				expected = 'C';
			}
			value = value == expected ? '\u0001' : '\0';
			return (value & 1) != 0;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public boolean matchesFlag(int high, int middle, char low) {
		try {
			long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
			long argumentKey = key ^ 0x5214df726729L;
			int flag = FeatureFlags.isFlagSet() ? 1 : 0;
			Object[] arguments = CodeWithMeReflection.argumentsFor(argumentKey);
			Method method = CodeWithMeReflection.findMethod(-3813595165097052835L, key);
			char value;
			try {
				value = (Character) method.invoke(this, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			int expected = flag;
			if (low > '\0') {
				if (expected != 0) {
					return (value & 1) != 0;
				}
				expected = 'P';
			}
			value = value == expected ? '\u0001' : '\0';
			return (value & 1) != 0;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public boolean isVisible(long key) {
		try {
			long argumentKey = key ^ 0x3795ce3df4b4L;
			int flag = FeatureFlags.isFlagSet() ? 1 : 0;
			Object[] arguments = CodeWithMeReflection.argumentsFor(argumentKey);
			Method method = CodeWithMeReflection.findMethod(6381045306983818944L, key);
			char value;
			try {
				value = (Character) method.invoke(this, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			int expected = flag;
			if (key >= 0L) {
				if (expected != 0) {
					return (value & 1) != 0;
				}
				expected = 'E';
			}
			value = value == expected ? '\u0001' : '\0';
			return (value & 1) != 0;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public boolean isActive(long key) {
		try {
			long argumentKey = key ^ 0x31d9b4f6e185L;
			int flag = FeatureFlags.isFlagSet() ? 1 : 0;
			Object[] arguments = CodeWithMeReflection.argumentsFor(argumentKey);
			Method method = CodeWithMeReflection.findMethod(5602197193642128369L, key);
			char value;
			try {
				value = (Character) method.invoke(this, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			int expected = flag;
			if (key > 0L) {
				if (expected != 0) {
					return (value & 1) != 0;
				}
				expected = 'O';
			}
			value = value == expected ? '\u0001' : '\0';
			return (value & 1) != 0;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public boolean isEditable(long key) {
		try {
			long argumentKey = key ^ 0x1b58b9aef983L;
			int flag = FeatureFlags.isFlagClear() ? 1 : 0;
			Object[] arguments = CodeWithMeReflection.argumentsFor(argumentKey);
			Method method = CodeWithMeReflection.findMethod(6177014730065095671L, key);
			char value;
			try {
				value = (Character) method.invoke(this, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			int expected = flag;
			if (key > 0L) {
				if (expected == 0) {
					return (value & 1) != 0;
				}
				expected = 'L';
			}
			value = value == expected ? '\u0001' : '\0';
			return (value & 1) != 0;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public boolean isHidden(long key) {
		try {
			long argumentKey = key ^ 0x5c5708eee822L;
			int flag = FeatureFlags.isFlagSet() ? 1 : 0;
			Object[] arguments = CodeWithMeReflection.argumentsFor(argumentKey);
			Method method = CodeWithMeReflection.findMethod(4906791798705404502L, key);
			char value;
			try {
				value = (Character) method.invoke(this, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			int expected = flag;
			if (key > 0L) {
				if (expected != 0) {
					return (value & 1) != 0;
				}
				expected = 'F';
			}
			value = value == expected ? '\u0001' : '\0';
			return (value & 1) != 0;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public char getMarker(long key) {
		return '\0';
	}

	public boolean isReadOnly(long key) {
		try {
			long argumentKey = key ^ 0x8da3eeb6137L;
			int flag = FeatureFlags.isFlagClear() ? 1 : 0;
			Object[] arguments = CodeWithMeReflection.argumentsFor(argumentKey);
			Method method = CodeWithMeReflection.findMethod(-2531258278188078809L, key);
			char value;
			try {
				value = (Character) method.invoke(this, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			int expected = flag;
			if (key > 0L) {
				if (expected == 0) {
					return (value & 1) != 0;
				}
				expected = 'A';
			}
			value = value == expected ? '\u0001' : '\0';
			return (value & 1) != 0;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public boolean isLocked(int high, int middle, char low) {
		try {
			long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
			long argumentKey = key ^ 0x385c8d13cc30L;
			int flag = FeatureFlags.isFlagClear() ? 1 : 0;
			Object[] arguments = CodeWithMeReflection.argumentsFor(argumentKey);
			Method method = CodeWithMeReflection.findMethod(8203335890092524576L, key);
			char value;
			try {
				value = (Character) method.invoke(this, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			int expected = flag;
			if (low >= '\0') {
				if (expected == 0) {
					return (value & 1) != 0;
				}
				expected = 'D';
			}
			value = value == expected ? '\u0001' : '\0';
			return (value & 1) != 0;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public boolean isSelected(long key) {
		try {
			long argumentKey = key ^ 0x1b4e11f106d1L;
			int flag = FeatureFlags.isFlagSet() ? 1 : 0;
			Object[] arguments = CodeWithMeReflection.argumentsFor(argumentKey);
			Method method = CodeWithMeReflection.findMethod(-4955866598623719743L, key);
			char value;
			try {
				value = (Character) method.invoke(this, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			int expected = flag;
			if (key >= 0L) {
				if (expected != 0) {
					return (value & 1) != 0;
				}
				expected = 'S';
			}
			value = value == expected ? '\u0001' : '\0';
			return (value & 1) != 0;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final String describe(int high, int middle, char low) {
		return "";
	}

	// Throws for a null parameter (indices 0-2) or a null return value (indices 3-6)
	private static void reportNull(int index) {
		long key = 36435941196575L;
		boolean flag = FeatureFlags.isFlagSet();
		String format;
		switch (index) {
			case 3:
			case 4:
			case 5:
			case 6:
				format = decode(1733662890 - 9730, -1733662890 - -15076, (int) key);
				break;
			default:
				format = decode(1733662890 - 9729, -1733662890 - -(char) -32069, (int) key);
				break;
		}
		int size;
		if (flag) {
			size = index;
		} else {
			switch (index) {
				case 3:
				case 4:
				case 5:
				case 6:
					size = 2;
					break;
				default:
					size = 3;
					break;
			}
		}
		Object[] arguments = new Object[size];
		if (!flag) {
			switch (index) {
				case 1:
					arguments[0] = decode(1733662890 - 9728, -1733662890 - -15148, (int) key);
					break;
				case 2:
					arguments[0] = decode(1733662890 - 9725, 1733662890 - 28082, (int) key);
					break;
				case 3:
				case 4:
				case 5:
				case 6:
					arguments[0] = decode(1733662890 - 9726, 1733662890 - 7153, (int) key);
					break;
				default:
					arguments[0] = decode(1733662890 - 9727, 1733662890 - (char) -31187, (int) key);
					break;
			}
		}
		switch (index) {
			default:
				arguments[1] = decode(1733662890 - 9723, -1733662890 - -15655, (int) key);
				if (!flag) {
					break;
				}
			case 3:
				arguments[1] = decode(1733662890 - 9724, -1733662890 - -(char) -30410, (int) key);
				if (!flag) {
					break;
				}
			case 4:
				arguments[1] = decode(1733662890 - 9737, 1733662890 - 30639, (int) key);
				if (!flag) {
					break;
				}
			case 5:
				arguments[1] = decode(1733662890 - 9738, 1733662890 - 32395, (int) key);
				if (!flag) {
					break;
				}
			case 6:
				arguments[1] = decode(1733662890 - 9735, -1733662890 - -17287, (int) key);
				break;
		}
		switch (index) {
			case 3:
			case 4:
			case 5:
			case 6:
				break;
			default:
				arguments[2] = decode(1733662890 - 9736, -1733662890 - -11717, (int) key);
				break;
		}
		String message = String.format(format, arguments);
		RuntimeException exception;
		switch (index) {
			case 3:
			case 4:
			case 5:
			case 6:
				exception = new IllegalStateException(message);
				break;
			default:
				exception = new IllegalArgumentException(message);
				break;
		}
		throw exception;
	}

	// Decodes one entry of the string table and caches the result
	private static String decode(int id, int seed, int key) {
		int index = (id ^ key ^ 0x71b6) & 0xffff;
		if (decodedStrings[index] == null) {
			char[] chars = encodedStrings[index].toCharArray();
			int shift;
			switch (chars[0] & 0xff) {
				case 0: shift = 60; break;
				case 1: shift = 72; break;
				case 2: shift = 149; break;
				case 3: shift = 255; break;
				case 4: shift = 84; break;
				case 5: shift = 90; break;
				case 6: shift = 104; break;
				case 7: shift = 144; break;
				case 8: shift = 5; break;
				case 9: shift = 126; break;
				case 10: shift = 249; break;
				case 11: shift = 151; break;
				case 12: shift = 193; break;
				case 13: shift = 6; break;
				case 14: shift = 133; break;
				case 15: shift = 55; break;
				case 16: shift = 191; break;
				case 17: shift = 165; break;
				case 18: shift = 1; break;
				case 19: shift = 204; break;
				case 20: shift = 138; break;
				case 21: shift = 114; break;
				case 22: shift = 81; break;
				case 23: shift = 116; break;
				case 24: shift = 124; break;
				case 25: shift = 177; break;
				case 26: shift = 56; break;
				case 27: shift = 4; break;
				case 28: shift = 128; break;
				case 29: shift = 216; break;
				case 30: shift = 130; break;
				case 31: shift = 74; break;
				case 32: shift = 58; break;
				case 33: shift = 33; break;
				case 34: shift = 131; break;
				case 35: shift = 19; break;
				case 36: shift = 215; break;
				case 37: shift = 230; break;
				case 38: shift = 80; break;
				case 39: shift = 110; break;
				case 40: shift = 121; break;
				case 41: shift = 77; break;
				case 42: shift = 221; break;
				case 43: shift = 42; break;
				case 44: shift = 243; break;
				case 45: shift = 17; break;
				case 46: shift = 241; break;
				case 47: shift = 112; break;
				case 48: shift = 109; break;
				case 49: shift = 50; break;
				case 50: shift = 119; break;
				case 51: shift = 34; break;
				case 52: shift = 41; break;
				case 53: shift = 9; break;
				case 54: shift = 97; break;
				case 55: shift = 182; break;
				case 56: shift = 7; break;
				case 57: shift = 239; break;
				case 58: shift = 95; break;
				case 59: shift = 51; break;
				case 60: shift = 57; break;
				case 61: shift = 11; break;
				case 62: shift = 140; break;
				case 63: shift = 168; break;
				case 64: shift = 63; break;
				case 65: shift = 146; break;
				case 66: shift = 135; break;
				case 67: shift = 171; break;
				case 68: shift = 228; break;
				case 69: shift = 246; break;
				case 70: shift = 94; break;
				case 71: shift = 69; break;
				case 72: shift = 32; break;
				case 73: shift = 203; break;
				case 74: shift = 3; break;
				case 75: shift = 35; break;
				case 76: shift = 122; break;
				case 77: shift = 30; break;
				case 78: shift = 96; break;
				case 79: shift = 194; break;
				case 80: shift = 83; break;
				case 81: shift = 92; break;
				case 82: shift = 14; break;
				case 83: shift = 247; break;
				case 84: shift = 141; break;
				case 85: shift = 98; break;
				case 86: shift = 229; break;
				case 87: shift = 242; break;
				case 88: shift = 45; break;
				case 89: shift = 54; break;
				case 90: shift = 68; break;
				case 91: shift = 93; break;
				case 92: shift = 103; break;
				case 93: shift = 139; break;
				case 94: shift = 209; break;
				case 95: shift = 65; break;
				case 96: shift = 87; break;
				case 97: shift = 18; break;
				case 98: shift = 86; break;
				case 99: shift = 224; break;
				case 100: shift = 25; break;
				case 101: shift = 70; break;
				case 102: shift = 250; break;
				case 103: shift = 37; break;
				case 104: shift = 64; break;
				case 105: shift = 254; break;
				case 106: shift = 28; break;
				case 107: shift = 10; break;
				case 108: shift = 154; break;
				case 109: shift = 82; break;
				case 110: shift = 43; break;
				case 111: shift = 75; break;
				case 112: shift = 198; break;
				case 113: shift = 202; break;
				case 114: shift = 251; break;
				case 115: shift = 62; break;
				case 116: shift = 89; break;
				case 117: shift = 52; break;
				case 118: shift = 21; break;
				case 119: shift = 129; break;
				case 120: shift = 66; break;
				case 121: shift = 39; break;
				case 122: shift = 162; break;
				case 123: shift = 166; break;
				case 124: shift = 20; break;
				case 125: shift = 40; break;
				case 126: shift = 49; break;
				case 127: shift = 195; break;
				case 128: shift = 161; break;
				case 129: shift = 156; break;
				case 130: shift = 113; break;
				case 131: shift = 136; break;
				case 132: shift = 76; break;
				case 133: shift = 185; break;
				case 134: shift = 200; break;
				case 135: shift = 71; break;
				case 136: shift = 201; break;
				case 137: shift = 46; break;
				case 138: shift = 105; break;
				case 139: shift = 199; break;
				case 140: shift = 120; break;
				case 141: shift = 29; break;
				case 142: shift = 170; break;
				case 143: shift = 190; break;
				case 144: shift = 236; break;
				case 145: shift = 106; break;
				case 146: shift = 223; break;
				case 147: shift = 232; break;
				case 148: shift = 78; break;
				case 149: shift = 27; break;
				case 150: shift = 153; break;
				case 151: shift = 188; break;
				case 152: shift = 85; break;
				case 153: shift = 73; break;
				case 154: shift = 219; break;
				case 155: shift = 53; break;
				case 156: shift = 102; break;
				case 157: shift = 12; break;
				case 158: shift = 179; break;
				case 159: shift = 184; break;
				case 160: shift = 88; break;
				case 161: shift = 145; break;
				case 162: shift = 253; break;
				case 163: shift = 159; break;
				case 164: shift = 111; break;
				case 165: shift = 108; break;
				case 166: shift = 205; break;
				case 167: shift = 22; break;
				case 168: shift = 226; break;
				case 169: shift = 101; break;
				case 170: shift = 147; break;
				case 171: shift = 123; break;
				case 172: shift = 91; break;
				case 173: shift = 180; break;
				case 174: shift = 206; break;
				case 175: shift = 176; break;
				case 176: shift = 59; break;
				case 177: shift = 244; break;
				case 178: shift = 0; break;
				case 179: shift = 8; break;
				case 180: shift = 36; break;
				case 181: shift = 44; break;
				case 182: shift = 23; break;
				case 183: shift = 210; break;
				case 184: shift = 207; break;
				case 185: shift = 245; break;
				case 186: shift = 174; break;
				case 187: shift = 61; break;
				case 188: shift = 79; break;
				case 189: shift = 47; break;
				case 190: shift = 125; break;
				case 191: shift = 117; break;
				case 192: shift = 186; break;
				case 193: shift = 211; break;
				case 194: shift = 164; break;
				case 195: shift = 16; break;
				case 196: shift = 214; break;
				case 197: shift = 233; break;
				case 198: shift = 189; break;
				case 199: shift = 167; break;
				case 200: shift = 157; break;
				case 201: shift = 172; break;
				case 202: shift = 175; break;
				case 203: shift = 218; break;
				case 204: shift = 137; break;
				case 205: shift = 173; break;
				case 206: shift = 142; break;
				case 207: shift = 2; break;
				case 208: shift = 231; break;
				case 209: shift = 222; break;
				case 210: shift = 220; break;
				case 211: shift = 183; break;
				case 212: shift = 38; break;
				case 213: shift = 237; break;
				case 214: shift = 196; break;
				case 215: shift = 227; break;
				case 216: shift = 192; break;
				case 217: shift = 225; break;
				case 218: shift = 150; break;
				case 219: shift = 238; break;
				case 220: shift = 107; break;
				case 221: shift = 115; break;
				case 222: shift = 67; break;
				case 223: shift = 143; break;
				case 224: shift = 148; break;
				case 225: shift = 24; break;
				case 226: shift = 158; break;
				case 227: shift = 152; break;
				case 228: shift = 181; break;
				case 229: shift = 155; break;
				case 230: shift = 213; break;
				case 231: shift = 134; break;
				case 232: shift = 169; break;
				case 233: shift = 100; break;
				case 234: shift = 178; break;
				case 235: shift = 217; break;
				case 236: shift = 26; break;
				case 237: shift = 48; break;
				case 238: shift = 235; break;
				case 239: shift = 13; break;
				case 240: shift = 127; break;
				case 241: shift = 212; break;
				case 242: shift = 160; break;
				case 243: shift = 31; break;
				case 244: shift = 99; break;
				case 245: shift = 252; break;
				case 246: shift = 187; break;
				case 247: shift = 208; break;
				case 248: shift = 118; break;
				case 249: shift = 240; break;
				case 250: shift = 15; break;
				case 251: shift = 132; break;
				case 252: shift = 163; break;
				case 253: shift = 248; break;
				case 254: shift = 197; break;
				default: shift = 234; break;
			}
			int mixed = seed ^ key;
			int evenMask = (mixed & 0xff) - shift;
			if (evenMask < 0) {
				evenMask += 256;
			}
			int oddMask = ((mixed & 0xffff) >>> 8) - shift;
			if (oddMask < 0) {
				oddMask += 256;
			}
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ evenMask);
					evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
				} else {
					chars[i] = (char) (chars[i] ^ oddMask);
					oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
				}
			}
			decodedStrings[index] = new String(chars).intern();
		}
		return decodedStrings[index];
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
