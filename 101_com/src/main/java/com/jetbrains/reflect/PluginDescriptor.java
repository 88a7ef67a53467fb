package com.jetbrains.reflect;

import com.intellij.ide.licensing.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PluginDescriptor {
	private final String pluginId;
	private final String name;
	private final String vendor;
	private final String url;
	private final List<ComponentEntry> entries;

	private PluginDescriptor(String pluginId, String name, String vendor, String url, List<ComponentEntry> entries) {
		this.pluginId = pluginId;
		this.name = name;
		this.vendor = vendor;
		this.url = url;
		this.entries = Collections.unmodifiableList(entries);
	}

	private static List<ComponentEntry> parseEntries(long key, NodeList nodeList) {
		ArrayList<ComponentEntry> entries = new ArrayList<>();
		boolean normal = RuntimeFlags.normalMode();
		int index = 0;
		while (index < nodeList.getLength()) {
			Node item = nodeList.item(index);
			boolean keepGoing;
			retry: {
				stop: {
					next: {
						boolean matches = normal;
						if (key > 0) {
							if (!normal) {
								break stop;
							}
							matches = item instanceof Element;
						}
						if (!matches) {
							break next;
						}
						Element element = (Element) item;
						matches = normal;
						if (key >= 0) {
							if (!normal) {
								break stop;
							}
							matches = decodeString(-276557700 + -(char) -13556, -276557700 + -(char) -19930, (int) key)
									.equalsIgnoreCase(element.getTagName());
						}
						if (!matches) {
							break next;
						}
						String attribute = element.getAttribute(decodeString(-276557700 + -(char) -13557,
								276557700 + (char) -27, (int) key));
						String id = attribute;
						if (normal) {
							// an element whose first attribute is present and not "true" is skipped
							if (attribute == null || key > 0 && (attribute.isEmpty() || Boolean.parseBoolean(attribute))) {
								id = element.getAttribute(decodeString(-276557700 + -(char) -13558,
										276557700 + (char) -15565, (int) key));
							} else if (key > 0) {
								break next;
							}
						}
						String attribute1 = element.getAttribute(decodeString(-276557700 + -(char) -13559,
								276557700 + (char) -21564, (int) key));
						keepGoing = normal;
						if (key <= 0) {
							break retry;
						}
						if (!normal) {
							break stop;
						}
						if (id == null || attribute1 == null) {
							break next;
						}
						entries.add(new ComponentEntry(id,
								element.getAttribute(decodeString(-276557700 + -(char) -13560, -276557700 + -(char) -9842,
										(int) key)),
								element.getAttribute(decodeString(-276557700 + -(char) -13561, 276557700 + (char) -15078,
										(int) key)), attribute1));
					}
					index++;
				}
				keepGoing = normal;
			}
			if (!keepGoing) {
				break;
			}
		}
		return entries;
	}

	public static PluginDescriptor parse(long key, NodeList nodeList) throws Exception {
		try {
			long readTextKey = key ^ 0x45014083e549L;
			long entriesKey = key ^ 0x7e84aec107cbL;
			boolean alt = RuntimeFlags.altMode();
			String pluginId = null;
			String name = null;
			String vendor = null;
			String url = null;
			List entries = Collections.emptyList();
			int index = 0;
			while (index < nodeList.getLength()) {
				Node item = nodeList.item(index);
				if (alt) {
					break;
				}
				if (key <= 0) {
					continue;
				}
				if (item instanceof Element) {
					Element element = (Element) item;
					String tagName = element.getTagName();
					if (decodeString(1094827710 + (char) -31745, -1094827710 - 24564, (int) key)
							.equalsIgnoreCase(tagName)) {
						Object[] args = ReflectionHelper.packArgs(readTextKey, element);
						Method method = ReflectionHelper.findMethod(8332708922982024155L, key);
						try {
							pluginId = (String) method.invoke(null, args);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} else if (decodeString(1094827710 + (char) -31746, 1094827710 + (char) -16204, (int) key)
							.equalsIgnoreCase(tagName)) {
						Object[] args = ReflectionHelper.packArgs(readTextKey, element);
						Method method = ReflectionHelper.findMethod(8332708922982024155L, key);
						try {
							name = (String) method.invoke(null, args);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} else if (decodeString(1094827710 + (char) -31755, -1094827710 - 23671, (int) key)
							.equalsIgnoreCase(tagName)) {
						Object[] args = ReflectionHelper.packArgs(readTextKey, element);
						Method method = ReflectionHelper.findMethod(8332708922982024155L, key);
						try {
							vendor = (String) method.invoke(null, args);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} else if (decodeString(1094827710 + (char) -31756, -1094827710 + -(char) -24941, (int) key)
							.equalsIgnoreCase(tagName)) {
						Object[] args = ReflectionHelper.packArgs(readTextKey, element);
						Method method = ReflectionHelper.findMethod(8332708922982024155L, key);
						try {
							url = (String) method.invoke(null, args);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} else if (decodeString(1094827710 + (char) -31757, -1094827710 - 31821, (int) key)
							.equalsIgnoreCase(tagName)) {
						Object[] args = ReflectionHelper.packArgs(entriesKey, element.getChildNodes());
						Method method = ReflectionHelper.findMethod(8332719408078508938L, key);
						try {
							entries = (List) method.invoke(null, args);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
				}
				index++;
			}
			String required = pluginId;
			if (key >= 0) {
				if (!alt) {
					if (pluginId == null) {
						throw new Exception(decodeString(1094827710 + (char) -31758, -1094827710 + -(char) -31921,
								(int) key));
					}
					if (name == null) {
						throw new Exception(decodeString(1094827710 + (char) -31751, 1094827710 + (char) -17084,
								(int) key));
					}
				}
				required = vendor;
				if (key > 0 && !alt) {
					if (required == null) {
						throw new Exception(decodeString(1094827710 + (char) -31752, 1094827710 + (char) -26372,
								(int) key));
					}
					required = url;
				}
			} else if (!alt) {
				if (required == null) {
					throw new Exception(decodeString(1094827710 + (char) -31752, 1094827710 + (char) -26372,
							(int) key));
				}
				required = url;
			}
			if (required == null) {
				throw new Exception(decodeString(1094827710 + (char) -31753, 1094827710 + 30806, (int) key));
			}
			return new PluginDescriptor(pluginId, name, vendor, url, entries);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	private static String readText(long key, Element element) {
		boolean alt = RuntimeFlags.altMode();
		Node firstChild = element.getFirstChild();
		String nodeValue = (alt || firstChild != null) ? firstChild.getNodeValue() : null;
		return alt ? nodeValue : nodeValue != null ? nodeValue.trim() : null;
	}

	public String getVendor(short high, int middle, short low) {
		try {
			return (String) ReflectionHelper.findField(22056321247632434L, (((long) high) << 48) | (((long) middle) << 32) >>> 16 | (((long) low) << 48) >>> 48).get(this);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public String getUrl(long key) {
		try {
			return (String) ReflectionHelper.findField(-8614793575707010944L, key).get(this);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public String getName(long key) {
		try {
			return (String) ReflectionHelper.findField(7713489402535949612L, key).get(this);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public String getPluginId(long key) {
		try {
			return (String) ReflectionHelper.findField(-3174854545271927216L, key).get(this);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public List getEntries(short high, int middle, short low) {
		try {
			return (List) ReflectionHelper.findField(-1473709282290108992L, (((long) high) << 48) | (((long) middle) << 32) >>> 16 | (((long) low) << 48) >>> 48).get(this);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

private static final String[] encodedStrings;
private static final String[] decodedStrings;

static {
	// Unpack the string table: two blocks of length-prefixed entries, each masked with its own block key
	String[] encoded = new String[15];
	int idx = 0;
	String data = "";
	int dataLen = data.length();
	int chunkLen = 8;
	int blockKey = 15;
	int i = -1;
	while (true) {
		i++;
		String chunk = data.substring(i, i + chunkLen);
		char[] chars = chunk.toCharArray();
		int j = 0;
		do {
			int keyVal;
			switch (j % 7) {
				case 0: keyVal = 72; break;
				case 1: keyVal = 117; break;
				case 2: keyVal = 62; break;
				case 3: keyVal = 5; break;
				case 4: keyVal = 112; break;
				case 5: keyVal = 95; break;
				default: keyVal = 36; break;
			}
			chars[j] = (char) (chars[j] ^ (blockKey ^ keyVal));
			j++;
		} while (j < chars.length);
		encoded[idx++] = new String(chars).intern();

		i += chunkLen;
		if (i < dataLen) {
			chunkLen = data.charAt(i);
			continue;
		}
		if (blockKey == 51) {
			break;
		}
		data = "";
		dataLen = data.length();
		chunkLen = 37;
		blockKey = 51;
		i = -1;
	}
	encodedStrings = encoded;
	decodedStrings = new String[15];
}

private static String decodeString(int slot, int seed, int key) {
	int cacheIdx = (slot ^ key ^ 0x34c5) & 0xFFFF;
	if (decodedStrings[cacheIdx] == null) {
		char[] chars = encodedStrings[cacheIdx].toCharArray();
		int baseKey;
		switch (chars[0] & 0xFF) {
			case 0: baseKey = 30; break;
			case 1: baseKey = 31; break;
			case 2: baseKey = 239; break;
			case 3: baseKey = 229; break;
			case 4: baseKey = 149; break;
			case 5: baseKey = 58; break;
			case 6: baseKey = 18; break;
			case 7: baseKey = 53; break;
			case 8: baseKey = 241; break;
			case 9: baseKey = 203; break;
			case 10: baseKey = 197; break;
			case 11: baseKey = 35; break;
			case 12: baseKey = 64; break;
			case 13: baseKey = 214; break;
			case 14: baseKey = 80; break;
			case 15: baseKey = 114; break;
			case 16: baseKey = 189; break;
			case 17: baseKey = 73; break;
			case 18: baseKey = 248; break;
			case 19: baseKey = 226; break;
			case 20: baseKey = 237; break;
			case 21: baseKey = 106; break;
			case 22: baseKey = 91; break;
			case 23: baseKey = 175; break;
			case 24: baseKey = 150; break;
			case 25: baseKey = 211; break;
			case 26: baseKey = 33; break;
			case 27: baseKey = 246; break;
			case 28: baseKey = 154; break;
			case 29: baseKey = 88; break;
			case 30: baseKey = 139; break;
			case 31: baseKey = 152; break;
			case 32: baseKey = 160; break;
			case 33: baseKey = 79; break;
			case 34: baseKey = 24; break;
			case 35: baseKey = 65; break;
			case 36: baseKey = 151; break;
			case 37: baseKey = 82; break;
			case 38: baseKey = 55; break;
			case 39: baseKey = 17; break;
			case 40: baseKey = 115; break;
			case 41: baseKey = 22; break;
			case 42: baseKey = 159; break;
			case 43: baseKey = 89; break;
			case 44: baseKey = 4; break;
			case 45: baseKey = 188; break;
			case 46: baseKey = 68; break;
			case 47: baseKey = 200; break;
			case 48: baseKey = 100; break;
			case 49: baseKey = 92; break;
			case 50: baseKey = 71; break;
			case 51: baseKey = 228; break;
			case 52: baseKey = 252; break;
			case 53: baseKey = 10; break;
			case 54: baseKey = 182; break;
			case 55: baseKey = 102; break;
			case 56: baseKey = 193; break;
			case 57: baseKey = 205; break;
			case 58: baseKey = 243; break;
			case 59: baseKey = 29; break;
			case 60: baseKey = 16; break;
			case 61: baseKey = 9; break;
			case 62: baseKey = 90; break;
			case 63: baseKey = 177; break;
			case 64: baseKey = 69; break;
			case 65: baseKey = 77; break;
			case 66: baseKey = 8; break;
			case 67: baseKey = 170; break;
			case 68: baseKey = 135; break;
			case 69: baseKey = 75; break;
			case 70: baseKey = 45; break;
			case 71: baseKey = 70; break;
			case 72: baseKey = 231; break;
			case 73: baseKey = 224; break;
			case 74: baseKey = 216; break;
			case 75: baseKey = 217; break;
			case 76: baseKey = 181; break;
			case 77: baseKey = 25; break;
			case 78: baseKey = 212; break;
			case 79: baseKey = 179; break;
			case 80: baseKey = 187; break;
			case 81: baseKey = 50; break;
			case 82: baseKey = 194; break;
			case 83: baseKey = 54; break;
			case 84: baseKey = 98; break;
			case 85: baseKey = 238; break;
			case 86: baseKey = 120; break;
			case 87: baseKey = 81; break;
			case 88: baseKey = 232; break;
			case 89: baseKey = 12; break;
			case 90: baseKey = 83; break;
			case 91: baseKey = 141; break;
			case 92: baseKey = 116; break;
			case 93: baseKey = 161; break;
			case 94: baseKey = 113; break;
			case 95: baseKey = 61; break;
			case 96: baseKey = 134; break;
			case 97: baseKey = 207; break;
			case 98: baseKey = 183; break;
			case 99: baseKey = 163; break;
			case 100: baseKey = 162; break;
			case 101: baseKey = 157; break;
			case 102: baseKey = 178; break;
			case 103: baseKey = 37; break;
			case 104: baseKey = 85; break;
			case 105: baseKey = 158; break;
			case 106: baseKey = 184; break;
			case 107: baseKey = 169; break;
			case 108: baseKey = 42; break;
			case 109: baseKey = 97; break;
			case 110: baseKey = 27; break;
			case 111: baseKey = 242; break;
			case 112: baseKey = 67; break;
			case 113: baseKey = 109; break;
			case 114: baseKey = 52; break;
			case 115: baseKey = 165; break;
			case 116: baseKey = 62; break;
			case 117: baseKey = 249; break;
			case 118: baseKey = 107; break;
			case 119: baseKey = 15; break;
			case 120: baseKey = 21; break;
			case 121: baseKey = 173; break;
			case 122: baseKey = 19; break;
			case 123: baseKey = 230; break;
			case 124: baseKey = 215; break;
			case 125: baseKey = 104; break;
			case 126: baseKey = 41; break;
			case 127: baseKey = 125; break;
			case 128: baseKey = 49; break;
			case 129: baseKey = 34; break;
			case 130: baseKey = 198; break;
			case 131: baseKey = 121; break;
			case 132: baseKey = 218; break;
			case 133: baseKey = 137; break;
			case 134: baseKey = 221; break;
			case 135: baseKey = 227; break;
			case 136: baseKey = 147; break;
			case 137: baseKey = 66; break;
			case 138: baseKey = 122; break;
			case 139: baseKey = 146; break;
			case 140: baseKey = 23; break;
			case 141: baseKey = 48; break;
			case 142: baseKey = 209; break;
			case 143: baseKey = 142; break;
			case 144: baseKey = 46; break;
			case 145: baseKey = 57; break;
			case 146: baseKey = 225; break;
			case 147: baseKey = 138; break;
			case 148: baseKey = 196; break;
			case 149: baseKey = 108; break;
			case 150: baseKey = 123; break;
			case 151: baseKey = 144; break;
			case 152: baseKey = 223; break;
			case 153: baseKey = 201; break;
			case 154: baseKey = 136; break;
			case 155: baseKey = 240; break;
			case 156: baseKey = 96; break;
			case 157: baseKey = 0; break;
			case 158: baseKey = 210; break;
			case 159: baseKey = 166; break;
			case 160: baseKey = 220; break;
			case 161: baseKey = 155; break;
			case 162: baseKey = 76; break;
			case 163: baseKey = 143; break;
			case 164: baseKey = 245; break;
			case 165: baseKey = 255; break;
			case 166: baseKey = 118; break;
			case 167: baseKey = 14; break;
			case 168: baseKey = 168; break;
			case 169: baseKey = 167; break;
			case 170: baseKey = 213; break;
			case 171: baseKey = 132; break;
			case 172: baseKey = 124; break;
			case 173: baseKey = 2; break;
			case 174: baseKey = 110; break;
			case 175: baseKey = 59; break;
			case 176: baseKey = 94; break;
			case 177: baseKey = 253; break;
			case 178: baseKey = 3; break;
			case 179: baseKey = 1; break;
			case 180: baseKey = 56; break;
			case 181: baseKey = 40; break;
			case 182: baseKey = 236; break;
			case 183: baseKey = 153; break;
			case 184: baseKey = 130; break;
			case 185: baseKey = 86; break;
			case 186: baseKey = 192; break;
			case 187: baseKey = 44; break;
			case 188: baseKey = 250; break;
			case 189: baseKey = 131; break;
			case 190: baseKey = 254; break;
			case 191: baseKey = 117; break;
			case 192: baseKey = 101; break;
			case 193: baseKey = 11; break;
			case 194: baseKey = 185; break;
			case 195: baseKey = 171; break;
			case 196: baseKey = 233; break;
			case 197: baseKey = 74; break;
			case 198: baseKey = 202; break;
			case 199: baseKey = 251; break;
			case 200: baseKey = 244; break;
			case 201: baseKey = 247; break;
			case 202: baseKey = 164; break;
			case 203: baseKey = 28; break;
			case 204: baseKey = 36; break;
			case 205: baseKey = 128; break;
			case 206: baseKey = 129; break;
			case 207: baseKey = 172; break;
			case 208: baseKey = 99; break;
			case 209: baseKey = 190; break;
			case 210: baseKey = 174; break;
			case 211: baseKey = 93; break;
			case 212: baseKey = 26; break;
			case 213: baseKey = 6; break;
			case 214: baseKey = 47; break;
			case 215: baseKey = 235; break;
			case 216: baseKey = 191; break;
			case 217: baseKey = 219; break;
			case 218: baseKey = 7; break;
			case 219: baseKey = 103; break;
			case 220: baseKey = 20; break;
			case 221: baseKey = 32; break;
			case 222: baseKey = 95; break;
			case 223: baseKey = 39; break;
			case 224: baseKey = 199; break;
			case 225: baseKey = 234; break;
			case 226: baseKey = 78; break;
			case 227: baseKey = 105; break;
			case 228: baseKey = 5; break;
			case 229: baseKey = 195; break;
			case 230: baseKey = 63; break;
			case 231: baseKey = 140; break;
			case 232: baseKey = 133; break;
			case 233: baseKey = 206; break;
			case 234: baseKey = 145; break;
			case 235: baseKey = 180; break;
			case 236: baseKey = 208; break;
			case 237: baseKey = 51; break;
			case 238: baseKey = 186; break;
			case 239: baseKey = 13; break;
			case 240: baseKey = 148; break;
			case 241: baseKey = 156; break;
			case 242: baseKey = 126; break;
			case 243: baseKey = 72; break;
			case 244: baseKey = 111; break;
			case 245: baseKey = 127; break;
			case 246: baseKey = 87; break;
			case 247: baseKey = 119; break;
			case 248: baseKey = 84; break;
			case 249: baseKey = 222; break;
			case 250: baseKey = 43; break;
			case 251: baseKey = 112; break;
			case 252: baseKey = 176; break;
			case 253: baseKey = 204; break;
			case 254: baseKey = 60; break;
			default: baseKey = 38; break;
		}
		int mixed = seed ^ key;
		int lo = (mixed & 0xFF) - baseKey;
		if (lo < 0) {
			lo += 256;
		}
		int hi = ((mixed & 0xFFFF) >>> 8) - baseKey;
		if (hi < 0) {
			hi += 256;
		}

		for (int i = 0; i < chars.length; i++) {
			int idx = i % 2;
			if (idx == 0) {
				chars[i] = (char) (chars[i] ^ lo);
				lo = ((lo >>> 3 | lo << 5) ^ chars[i]) & 0xFF;
			} else {
				chars[i] = (char) (chars[i] ^ hi);
				hi = ((hi >>> 3 | hi << 5) ^ chars[i]) & 0xFF;
			}
		}
		decodedStrings[cacheIdx] = new String(chars).intern();
	}
	return decodedStrings[cacheIdx];
}

private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
	throw (T) thrown;
}
}
