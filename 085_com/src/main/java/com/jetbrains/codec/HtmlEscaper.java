package com.jetbrains.codec;

import com.jetbrains.codeWithMe.model.ReflectionCache;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class HtmlEscaper {

  private static final String[][] secondaryPairs;
  EscapeDelegate delegate;
  private static final String[][] primaryPairs;

  public static final HtmlEscaper INSTANCE;

  static {
	try {
		long key = 40830913165562L;
		long mixedKey = key ^ 0x15e0d081ec31L;
		int keyByte = (int) (mixedKey >>> 56);
		long pairsKey = mixedKey << 8 >>> 8;
		String[] table = new String[11];
		int count = 0;
		// Two packed blobs; every chunk after the first is preceded by its length.
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0002';
		int position = -1;
		int salt = 90;
		boolean lastBlob = false;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mix;
				switch (index % 7) {
					case 0:
						mix = 75;
						break;
					case 1:
						mix = 81;
						break;
					case 2:
						mix = 100;
						break;
					case 3:
						mix = 103;
						break;
					case 4:
						mix = 35;
						break;
					case 5:
						mix = 8;
						break;
					default:
						mix = 37;
						break;
				}
				chars[index] = (char) (chars[index] ^ (salt ^ mix));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastBlob) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0004';
			position = -1;
			salt = 23;
			lastBlob = true;
		}
		encodedStrings = table;
		decodedStrings = new String[11];
		primaryPairs = new String[][] {
				{decode(-1340927204, -1340909267, (int) key), decode(-1340927201, 1340908506, (int) key)},
				{decode(-1340927202, -1340911041, (int) key), decode(-1340927207, -1340914347, (int) key)},
				{decode(-1340927208, -1340928255, (int) key), decode(-1340927205, 1340929859, (int) key)},
				{decode(-1340927206, 1340924397, (int) key), decode(-1340927211, 1340931162, (int) key)}};
		secondaryPairs = new String[][] {
				{decode(-1340927212, 1340921864, (int) key), decode(-1340927209, 1340908821, (int) key)}};
		INSTANCE = new HtmlEscaper();

		Object firstTarget = ReflectionCache.field(4201455996930768932L, key).get(null);
		Object[] firstArgs = ReflectionCache.args((byte) keyByte, pairsKey,
				(String[][]) ReflectionCache.field(4274049616153398594L, key).get(null));
		Method firstMethod = ReflectionCache.method(4274095020114702434L, key);
		try {
			firstMethod.invoke(firstTarget, firstArgs);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}

		Object secondTarget = ReflectionCache.field(4201455996930768932L, key).get(null);
		Object[] secondArgs = ReflectionCache.args((byte) keyByte, pairsKey,
				(String[][]) ReflectionCache.field(4274166476599247267L, key).get(null));
		Method secondMethod = ReflectionCache.method(4274095020114702434L, key);
		try {
			secondMethod.invoke(secondTarget, secondArgs);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}
	} catch (Throwable thrown) {
		throw sneakyThrow(thrown);
	}
  }

  HtmlEscaper() {
	try {
		long key = 107171039701191L;
		EscapeSink sink = new EscapeSink();
		ReflectionCache.field(7737325634983660110L, key).set(this, sink);
	} catch (Throwable thrown) {
		throw sneakyThrow(thrown);
	}
  }
  
public void invokeAll(byte keyByte, long key, String[][] pairs) {
	try {
		long fullKey = ((long)keyByte) << 56 | (key << 8) >>> 8;
		long entryKey = fullKey ^ 0x229aef6841c5L;
		int count = pairs.length;

		for(int index = 0; index < count; ++index) {
			String[] pair = pairs[index];
			Object[] args = ReflectionCache.args(pair[0], Integer.parseInt(pair[1]), entryKey);
			Method method = ReflectionCache.method(-2926279333862969360L, fullKey);

			try {
				method.invoke(this, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			if(keyByte < 0) {
				break;
			}
		}
	} catch (Throwable thrown) {
		throw sneakyThrow(thrown);
	}
}

public void callDelegate(String name, int value, long key) {
	try {
		long mixedKey = key ^ 0x7ee3afb0b283L;
		int keyByte = (int) (mixedKey >>> 56);
		long entryKey = mixedKey << 8 >>> 8;

		Object target = ReflectionCache.field(-7590267914393782393L, key).get(this);

		Object[] args = ReflectionCache.args(name, (byte) keyByte, entryKey, value);
		Method method = ReflectionCache.method(-7591339793438979235L, key);

		try {
			method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}
	} catch (Throwable thrown) {
		throw sneakyThrow(thrown);
	}
}

public String delegateLookup(int value, byte keyByte, long key) {
	try {
		long fullKey = ((long)keyByte) << 56 | (key << 8) >>> 8;
		long entryKey = fullKey ^ 0xa5930d8fc61L;
		Object target = ReflectionCache.field(3078660590939982743L, fullKey).get(this);

		Object[] args = ReflectionCache.args(entryKey, value);
		Method method = ReflectionCache.method(3077653262523678853L, fullKey);

		try {
			return (String)method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}
	} catch (Throwable thrown) {
		throw sneakyThrow(thrown);
	}
}

public int delegateLookupInt(String name, long key) {
	try {
		long mixedKey = key ^ 0x6eedd4d5e809L;
		int keyByte = (int) (mixedKey >>> 56);
		long entryKey = mixedKey << 8 >>> 8;

		Object target = ReflectionCache.field(8391882473382122843L, key).get(this);

		Object[] args = ReflectionCache.args(name, (byte) keyByte, entryKey);
		Method method = ReflectionCache.method(8393181809561186276L, key);
		try {
			return (Integer)method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}
	} catch (Throwable thrown) {
		throw sneakyThrow(thrown);
	}
}

public String escape(byte keyByte, String text, long key) {
	try {
		long fullKey = ((long)keyByte) << 56 | (key << 8) >>> 8;
		long writeKey = fullKey ^ 0x4b2bd4b84cfaL;
		Object[] writerArgs = ReflectionCache.args(text);
		Method writerMethod = ReflectionCache.method(-7870245220572454442L, fullKey);

		StringWriter writer;
		try {
			writer = (StringWriter)writerMethod.invoke(this, writerArgs);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}

		try {
			Object[] writeArgs = ReflectionCache.args(writeKey, writer, text);
			Method writeMethod = ReflectionCache.method(-7870265702232708810L, fullKey);
			try {
				writeMethod.invoke(this, writeArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (IOException ignored) {
			// a StringWriter does not fail
		}

		return writer.toString();
	} catch (Throwable thrown) {
		throw sneakyThrow(thrown);
	}
}

public void writeEscaped(long key, Writer writer, String text) throws IOException {
	try {
		long mixedKey = key ^ 0x47c3d16ff48aL;
		int keyByte = (int) (mixedKey >>> 56);
		long nameKey = mixedKey << 8 >>> 8;
		String flag = ConsentTask.generate();

		int length = text.length();
		int index = 0;

		while (index < length) {
			char ch = text.charAt(index);
			Object[] nameArgs = ReflectionCache.args(ch, (byte) keyByte, nameKey);
			Method nameMethod = ReflectionCache.method(-2432563739366906871L, key);

			String entityName;
			try {
				entityName = (String)nameMethod.invoke(this, nameArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			stay: {
				advance: {
					close: {
						named: {
							String candidate = flag;
							if (key >= 0L) {
								if (candidate != null) {
									break close;
								}
								candidate = entityName;
							}
							if (candidate != null) {
								break named;
							}
							if (key >= 0L) {
								if (ch > 0x7f) {
									// no named entity: numeric reference for non-ASCII characters
									writer.write(decode(1492055667, 1492035331, (int) key));
									writer.write(Integer.toString(ch, 10));
									writer.write(59);
									if (key <= 0L) {
										break stay;
									}
									if (flag == null) {
										break advance;
									}
								}
								writer.write(ch);
							}
							if (key > 0L) {
								if (flag != null) {
									break named;
								}
								break advance;
							}
							break stay;
						}
						writer.write(38);
						writer.write(entityName);
					}
					writer.write(59);
				}
				index++;
			}

			if (flag != null) {
				break;
			}
		}
	} catch (Throwable thrown) {
		throw sneakyThrow(thrown);
	}
}

public String escapeEntities(byte keyByte, long key, String text) {
	try {
		long fullKey = ((long)keyByte) << 56 | (key << 8) >>> 8;
		long bodyKey = fullKey ^ 0x6003921585bdL;

		int firstAmp = text.indexOf(38);
		if(firstAmp < 0) {
			return text;
		}

		Object[] writerArgs = ReflectionCache.args(text);
		Method writerMethod = ReflectionCache.method(5396811174602275316L, fullKey);

		StringWriter writer;
		try {
			writer = (StringWriter)writerMethod.invoke(this, writerArgs);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}

		try {
			Object[] bodyArgs = ReflectionCache.args(writer, text, bodyKey, firstAmp);
			Method bodyMethod = ReflectionCache.method(5397000183905420093L, fullKey);
			try {
				bodyMethod.invoke(this, bodyArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (IOException ignored) {
			// a StringWriter does not fail
		}

		return writer.toString();
	} catch (Throwable thrown) {
		throw sneakyThrow(thrown);
	}
}

private StringWriter createWriter(String text) {
	double extra = (double)text.length() * 0.1D;
	int capacity = (int)((double)text.length() + extra);
	return new StringWriter(capacity);
}

private void writeEscapedFrom(Writer writer, String text, long key, int firstAmp) throws IOException {
	try {
		long lookupKey = key ^ 0x17b03168bb23L;

		String flag = ConsentTask.generate();
		writer.write(text, 0, firstAmp);
		int length = text.length();
		int index = firstAmp;

		while (index < length) {
			char ch = text.charAt(index);

			stay: {
				advance: {
					literal: {
						int start = ch;
						if (key >= 0L) {
							int offset = 38;
							if (flag == null) {
								if (ch != 38) {
									break literal;
								}
								start = index;
								offset = 1;
							}
							start += offset;
						}

						int semicolon = text.indexOf(59, start);
						int nextAmp = semicolon;
						if (flag == null) {
							if (semicolon == -1) {
								writer.write(ch);
								if (key > 0L) {
									break advance;
								}
								break stay;
							}
							nextAmp = text.indexOf(38, index + 1);
						}

						checkNext: {
							int bound = -1;
							if (key >= 0L && flag == null) {
								if (nextAmp == -1) {
									break checkNext;
								}
								bound = semicolon;
							}
							// another '&' before the ';' makes this one a plain character
							if (nextAmp < bound) {
								writer.write(ch);
								if (key < 0L) {
									break stay;
								}
								if (flag == null) {
									break advance;
								}
							}
						}

						String entityName = text.substring(start, semicolon);
						int entityValue = -1;
						int nameLength = entityName.length();
						int compared;
						int missing;

						resolved: {
							noMarker: {
								useValue: {
									int firstChar;
									useFirst: {
										compared = nameLength;
										if (flag != null) {
											break noMarker;
										}
										if (nameLength <= 0) {
											break useValue;
										}
										firstChar = entityName.charAt(0);
										if (flag != null || key < 0L) {
											break useFirst;
										}

										Object lookup;
										lookupDone: {
											named: {
												numeric: {
													if (firstChar != 35) {
														break named;
													}
													missing = 1;
													if (key < 0L || flag != null) {
														break resolved;
													}
													if (nameLength > 1) {
														break numeric;
													}
													break useValue;
												}

												// numeric reference: "#x..." is hexadecimal, "#..." decimal
												char marker = entityName.charAt(1);
												numericDone: {
													try {
														parsed: {
															int number;
															chosen: {
																decimal: {
																	number = marker;
																	if (flag != null) {
																		break chosen;
																	}
																	switch (marker) {
																		case 88:
																		case 120:
																			break;
																		default:
																			break decimal;
																	}
																	entityValue = Integer.parseInt(entityName.substring(2), 16);
																	if (key < 0L || flag == null) {
																		break parsed;
																	}
																}
																number = Integer.parseInt(entityName.substring(1), 10);
															}
															entityValue = number;
														}

														int checked = entityValue;
														if (flag == null) {
															if (checked <= 0xFFFF) {
																break numericDone;
															}
															checked = -1;
														}
														entityValue = checked;
													} catch (NumberFormatException e) {
														entityValue = -1;
													}
												}

												lookup = flag;
												if (key < 0L) {
													break lookupDone;
												}
												if (lookup == null) {
													break useValue;
												}
											}

											Object[] valueArgs = ReflectionCache.args(entityName, lookupKey);
											Method valueMethod = ReflectionCache.method(-3505207555665676506L, key);
											try {
												lookup = valueMethod.invoke(this, valueArgs);
											} catch (InvocationTargetException e) {
												throw e.getTargetException();
											}
										}
										firstChar = (Integer) lookup;
									}
									entityValue = firstChar;
								}
								compared = entityValue;
							}
							missing = -1;
						}

						afterWrite: {
							writeValue: {
								if (compared == missing) {
									// unknown entity: copy it unchanged
									writer.write(38);
									writer.write(entityName);
									writer.write(59);
									if (key <= 0L) {
										break afterWrite;
									}
									if (flag == null) {
										break writeValue;
									}
								}
								writer.write(entityValue);
							}
							index = semicolon;
						}

						if (key < 0L) {
							break stay;
						}
						if (flag == null) {
							break advance;
						}
					}
					writer.write(ch);
				}
				index++;
			}

			if (flag != null) {
				break;
			}
		}
	} catch (Throwable thrown) {
		throw sneakyThrow(thrown);
	}
}

// Decrypts an entry of the string table on first use and caches it.
private static String decode(int id, int seed, int key) {
	int slot = (id ^ key ^ 0x2be7) & 0xffff;

	if(decodedStrings[slot] == null) {
		char[] chars = encodedStrings[slot].toCharArray();
		int shift;
		switch (chars[0] & 0xff) {
			case 0: shift = 57; break;
			case 1: shift = 120; break;
			case 2: shift = 182; break;
			case 3: shift = 15; break;
			case 4: shift = 72; break;
			case 5: shift = 64; break;
			case 6: shift = 16; break;
			case 7: shift = 88; break;
			case 8: shift = 170; break;
			case 9: shift = 97; break;
			case 10: shift = 249; break;
			case 11: shift = 47; break;
			case 12: shift = 94; break;
			case 13: shift = 201; break;
			case 14: shift = 220; break;
			case 15: shift = 11; break;
			case 16: shift = 176; break;
			case 17: shift = 215; break;
			case 18: shift = 236; break;
			case 19: shift = 30; break;
			case 20: shift = 18; break;
			case 21: shift = 128; break;
			case 22: shift = 14; break;
			case 23: shift = 219; break;
			case 24: shift = 33; break;
			case 25: shift = 50; break;
			case 26: shift = 5; break;
			case 27: shift = 154; break;
			case 28: shift = 2; break;
			case 29: shift = 121; break;
			case 30: shift = 87; break;
			case 31: shift = 174; break;
			case 32: shift = 55; break;
			case 33: shift = 79; break;
			case 34: shift = 21; break;
			case 35: shift = 25; break;
			case 36: shift = 31; break;
			case 37: shift = 195; break;
			case 38: shift = 222; break;
			case 39: shift = 198; break;
			case 40: shift = 38; break;
			case 41: shift = 199; break;
			case 42: shift = 148; break;
			case 43: shift = 48; break;
			case 44: shift = 189; break;
			case 45: shift = 155; break;
			case 46: shift = 56; break;
			case 47: shift = 137; break;
			case 48: shift = 95; break;
			case 49: shift = 130; break;
			case 50: shift = 36; break;
			case 51: shift = 22; break;
			case 52: shift = 162; break;
			case 53: shift = 133; break;
			case 54: shift = 161; break;
			case 55: shift = 96; break;
			case 56: shift = 142; break;
			case 57: shift = 35; break;
			case 58: shift = 42; break;
			case 59: shift = 205; break;
			case 60: shift = 45; break;
			case 61: shift = 147; break;
			case 62: shift = 208; break;
			case 63: shift = 253; break;
			case 64: shift = 104; break;
			case 65: shift = 239; break;
			case 66: shift = 163; break;
			case 67: shift = 116; break;
			case 68: shift = 251; break;
			case 69: shift = 156; break;
			case 70: shift = 76; break;
			case 71: shift = 119; break;
			case 72: shift = 101; break;
			case 73: shift = 115; break;
			case 74: shift = 78; break;
			case 75: shift = 91; break;
			case 76: shift = 250; break;
			case 77: shift = 86; break;
			case 78: shift = 178; break;
			case 79: shift = 180; break;
			case 80: shift = 34; break;
			case 81: shift = 146; break;
			case 82: shift = 110; break;
			case 83: shift = 12; break;
			case 84: shift = 63; break;
			case 85: shift = 107; break;
			case 86: shift = 217; break;
			case 87: shift = 245; break;
			case 88: shift = 241; break;
			case 89: shift = 207; break;
			case 90: shift = 183; break;
			case 91: shift = 80; break;
			case 92: shift = 102; break;
			case 93: shift = 244; break;
			case 94: shift = 6; break;
			case 95: shift = 108; break;
			case 96: shift = 224; break;
			case 97: shift = 210; break;
			case 98: shift = 237; break;
			case 99: shift = 254; break;
			case 100: shift = 99; break;
			case 101: shift = 221; break;
			case 102: shift = 233; break;
			case 103: shift = 66; break;
			case 104: shift = 165; break;
			case 105: shift = 225; break;
			case 106: shift = 144; break;
			case 107: shift = 193; break;
			case 108: shift = 122; break;
			case 109: shift = 172; break;
			case 110: shift = 226; break;
			case 111: shift = 188; break;
			case 112: shift = 43; break;
			case 113: shift = 238; break;
			case 114: shift = 111; break;
			case 115: shift = 218; break;
			case 116: shift = 28; break;
			case 117: shift = 228; break;
			case 118: shift = 65; break;
			case 119: shift = 152; break;
			case 120: shift = 131; break;
			case 121: shift = 10; break;
			case 122: shift = 0; break;
			case 123: shift = 177; break;
			case 124: shift = 82; break;
			case 125: shift = 143; break;
			case 126: shift = 240; break;
			case 127: shift = 166; break;
			case 128: shift = 17; break;
			case 129: shift = 32; break;
			case 130: shift = 158; break;
			case 131: shift = 68; break;
			case 132: shift = 52; break;
			case 133: shift = 58; break;
			case 134: shift = 203; break;
			case 135: shift = 44; break;
			case 136: shift = 40; break;
			case 137: shift = 103; break;
			case 138: shift = 62; break;
			case 139: shift = 118; break;
			case 140: shift = 124; break;
			case 141: shift = 168; break;
			case 142: shift = 223; break;
			case 143: shift = 51; break;
			case 144: shift = 98; break;
			case 145: shift = 26; break;
			case 146: shift = 214; break;
			case 147: shift = 229; break;
			case 148: shift = 248; break;
			case 149: shift = 89; break;
			case 150: shift = 167; break;
			case 151: shift = 100; break;
			case 152: shift = 4; break;
			case 153: shift = 123; break;
			case 154: shift = 109; break;
			case 155: shift = 60; break;
			case 156: shift = 213; break;
			case 157: shift = 202; break;
			case 158: shift = 232; break;
			case 159: shift = 92; break;
			case 160: shift = 141; break;
			case 161: shift = 190; break;
			case 162: shift = 151; break;
			case 163: shift = 125; break;
			case 164: shift = 37; break;
			case 165: shift = 196; break;
			case 166: shift = 39; break;
			case 167: shift = 200; break;
			case 168: shift = 252; break;
			case 169: shift = 69; break;
			case 170: shift = 29; break;
			case 171: shift = 20; break;
			case 172: shift = 59; break;
			case 173: shift = 138; break;
			case 174: shift = 227; break;
			case 175: shift = 67; break;
			case 176: shift = 1; break;
			case 177: shift = 173; break;
			case 178: shift = 41; break;
			case 179: shift = 112; break;
			case 180: shift = 117; break;
			case 181: shift = 211; break;
			case 182: shift = 75; break;
			case 183: shift = 90; break;
			case 184: shift = 149; break;
			case 185: shift = 181; break;
			case 186: shift = 132; break;
			case 187: shift = 61; break;
			case 188: shift = 127; break;
			case 189: shift = 150; break;
			case 190: shift = 209; break;
			case 191: shift = 206; break;
			case 192: shift = 24; break;
			case 193: shift = 247; break;
			case 194: shift = 53; break;
			case 195: shift = 9; break;
			case 196: shift = 113; break;
			case 197: shift = 46; break;
			case 198: shift = 164; break;
			case 199: shift = 106; break;
			case 200: shift = 85; break;
			case 201: shift = 192; break;
			case 202: shift = 246; break;
			case 203: shift = 83; break;
			case 204: shift = 231; break;
			case 205: shift = 8; break;
			case 206: shift = 185; break;
			case 207: shift = 49; break;
			case 208: shift = 13; break;
			case 209: shift = 197; break;
			case 210: shift = 184; break;
			case 211: shift = 175; break;
			case 212: shift = 216; break;
			case 213: shift = 7; break;
			case 214: shift = 81; break;
			case 215: shift = 129; break;
			case 216: shift = 73; break;
			case 217: shift = 186; break;
			case 218: shift = 27; break;
			case 219: shift = 145; break;
			case 220: shift = 3; break;
			case 221: shift = 134; break;
			case 222: shift = 54; break;
			case 223: shift = 187; break;
			case 224: shift = 135; break;
			case 225: shift = 255; break;
			case 226: shift = 157; break;
			case 227: shift = 74; break;
			case 228: shift = 159; break;
			case 229: shift = 126; break;
			case 230: shift = 242; break;
			case 231: shift = 71; break;
			case 232: shift = 114; break;
			case 233: shift = 139; break;
			case 234: shift = 212; break;
			case 235: shift = 19; break;
			case 236: shift = 243; break;
			case 237: shift = 171; break;
			case 238: shift = 204; break;
			case 239: shift = 105; break;
			case 240: shift = 230; break;
			case 241: shift = 77; break;
			case 242: shift = 153; break;
			case 243: shift = 235; break;
			case 244: shift = 140; break;
			case 245: shift = 194; break;
			case 246: shift = 23; break;
			case 247: shift = 70; break;
			case 248: shift = 169; break;
			case 249: shift = 179; break;
			case 250: shift = 84; break;
			case 251: shift = 136; break;
			case 252: shift = 234; break;
			case 253: shift = 191; break;
			case 254: shift = 93; break;
			default: shift = 160; break;
		}
		int mask = seed ^ key;
		int evenKey = (mask & 255) - shift;
		if(evenKey < 0) {
			evenKey += 256;
		}

		int oddKey = (((mask & '\uffff') >>> 8)) - shift;
		if(oddKey < 0) {
			oddKey += 256;
		}

		for(int index = 0; index < chars.length; ++index) {
			char current = chars[index];
			if(index % 2 == 0) {
				chars[index] = (char)(current ^ evenKey);
				evenKey = ((evenKey >>> 3 | evenKey << 5)) ^ chars[index];
				evenKey &= 255;
			} else {
				chars[index] = (char)(current ^ oddKey);
				oddKey = ((oddKey >>> 3 | oddKey << 5)) ^ chars[index];
				oddKey &= 255;
			}
		}

		decodedStrings[slot] = (new String(chars)).intern();
	}

	return decodedStrings[slot];
}

// Rethrows a checked exception without declaring it.
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
	throw (T) thrown;
}

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

}
