package com.jetbrains.config.settings;

import com.intellij.ide.C.K.oy;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

public class SettingsBase {
	private static final ConcurrentHashMap<Class, List<PropertyDescriptor2>> propertyCache;
	private static final ConcurrentHashMap<Class, MethodHandle> handleCache;
	private static Set<String> allowedNames;
	private static final String[] stringTable;
	private static final String[] stringCache;

	// Decodes the string table, then fills the name set through reflection.
	static {
		try {
			long key = 85980013699954L;
			String[] strings = new String[10];
			int count = 0;
			String data = "";
			int dataLength = "".length();
			char partLength = '\u0016';
			int position = -1;
			int seed = 103;
			boolean secondPass = false;
			while (true) {
				position++;
				char[] chars = data.substring(position, position + partLength).toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 10;
							break;
						case 1:
							mask = 81;
							break;
						case 2:
							mask = 24;
							break;
						case 3:
							mask = 58;
							break;
						case 4:
							mask = 19;
							break;
						case 5:
							mask = 31;
							break;
						default:
							mask = 78;
							break;
					}
					chars[index] = (char) (chars[index] ^ (seed ^ mask));
					index++;
				} while (index < chars.length);
				strings[count++] = new String(chars).intern();
				if ((position += partLength) < dataLength) {
					partLength = data.charAt(position);
					continue;
				}
				if (secondPass) {
					break;
				}
				secondPass = true;
				data = "";
				dataLength = "".length();
				partLength = '\u0007';
				position = -1;
				seed = 69;
			}
			stringTable = strings;
			stringCache = new String[10];
			propertyCache = new ConcurrentHashMap<>();
			handleCache = new ConcurrentHashMap<>();
			HashSet names = new HashSet<>(Arrays.asList(new String[]{
					decodeString(936588740, -936581535, (int) key),
					decodeString(936588741, 936600109, (int) key),
					decodeString(936588742, 936604122, (int) key),
					decodeString(936588743, 936606580, (int) key),
					decodeString(936588744, 936597957, (int) key),
					decodeString(936588745, 936580664, (int) key)}));
			oy.c(-6351953829769904584L, key).set(null, names);
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	public static boolean isListed(int keyHigh, String name, short keyMid, int keyLow) {
		try {
			return ((Set) oy.c(8382654559522991540L, (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48)
					.get(null)).contains(name);
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	public static List getEntries(long key, Class cls) {
		try {
			long scanKey = key ^ 0x647f61161c84L;
			List cached = (List) ((ConcurrentHashMap) oy.c(3463300844887723252L, key).get(null)).get(cls);
			if (cached != null) {
				return cached;
			}
			Object[] scanArgs = oy.a(scanKey, cls);
			Method scanMethod = oy.d(3463492657006821554L, key);
			List entries;
			try {
				entries = (List) scanMethod.invoke(null, scanArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			((ConcurrentHashMap) oy.c(3463300844887723252L, key).get(null)).put(cls, entries);
			return entries;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	private static List scanProperties(long key, Class cls) {
		try {
			long filterKey = key ^ 0x3cf7deb858c1L;
			int filterKeyHigh = (int) (filterKey >>> 32);
			int filterKeyMid = (int) (filterKey << 32 >>> 48);
			int filterKeyLow = (int) (filterKey << 48 >>> 48);
			long entryKey = key ^ 0x62bf2023c71aL;
			int entryKeyHigh = (int) (entryKey >>> 32);
			int entryKeyMid = (int) (entryKey << 32 >>> 48);
			int entryKeyLow = (int) (entryKey << 48 >>> 48);
			try {
				ArrayList arrayList = new ArrayList<>();
				for (PropertyDescriptor propertyDescriptor : Introspector.getBeanInfo(cls).getPropertyDescriptors()) {
					String name = propertyDescriptor.getName();
					Object[] filterArgs = oy.a(filterKeyHigh, name, (short) filterKeyMid, filterKeyLow);
					Method filterMethod = oy.d(3212449377711010377L, key);
					boolean listed;
					try {
						listed = (Boolean) filterMethod.invoke(null, filterArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					// Names in the set are left out.
					if (!listed) {
						arrayList.add(new PropertyDescriptor2(entryKeyHigh, name, (short) entryKeyMid, entryKeyLow,
								propertyDescriptor.getPropertyType(), propertyDescriptor.getReadMethod(), propertyDescriptor.getWriteMethod()));
					}
				}
				return arrayList;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// Looks up and caches a per-class formatting handle; null when the class has none.
	@Nullable
	private static MethodHandle findHandle(int keyHigh, short keyMid, int keyLow, Class cls) throws NoSuchMethodException, IllegalAccessException {
		try {
			long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
			ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) oy.c(4539712756617350487L, key).get(null);
			if (concurrentHashMap.containsKey(cls)) {
				concurrentHashMap = (ConcurrentHashMap) oy.c(4539712756617350487L, key).get(null);
				return (MethodHandle) concurrentHashMap.get(cls);
			}
			Object[] lookupArgs = oy.d();
			Method lookupMethod = oy.d(4068565611578694664L, key);
			MethodHandles.Lookup lookup;
			try {
				lookup = (MethodHandles.Lookup) lookupMethod.invoke(null, lookupArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				String methodName = decodeString(-1802523368, 1802505149, (int) key);
				Object[] typeArgs = oy.a(String.class, String.class, new Class[]{Object.class});
				Method typeMethod = oy.d(4539792427163887867L, key);
				Object methodType;
				try {
					methodType = typeMethod.invoke(null, typeArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object[] findArgs = oy.a(cls, methodName, methodType);
				Method findMethod = oy.d(4539878070502977658L, key);
				MethodHandle handle;
				try {
					handle = (MethodHandle) findMethod.invoke(lookup, findArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				((ConcurrentHashMap) oy.c(4539712756617350487L, key).get(null)).put(cls, handle);
				return handle;
			} catch (ReflectiveOperationException e) {
				return null;
			}
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	public static String describe(int keyHigh, short keyMid, Object settings, int keyLow) {
		try {
			long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
			long entriesKey = key ^ 0x7f17f3817421L;
			long nameKey = key ^ 0x672ff7f8c504L;
			long getterKey = key ^ 0x3dc57740cdd3L;
			long handleKey = key ^ 0x8562abf7b30L;
			int handleKeyHigh = (int) (handleKey >>> 32);
			int handleKeyMid = (int) (handleKey << 32 >>> 48);
			int handleKeyLow = (int) (handleKey << 48 >>> 48);
			StringBuilder builder = new StringBuilder();
			Class cls = settings.getClass();
			builder.append(cls.getSimpleName());
			builder.append("");
			Boolean first = true;
			Object[] entriesArgs = oy.a(entriesKey, cls);
			Method entriesMethod = oy.d(4842958989178638092L, key);
			List entries;
			try {
				entries = (List) entriesMethod.invoke(null, entriesArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Iterator iterator = entries.iterator();
			while (iterator.hasNext()) {
				PropertyDescriptor2 propertyDescriptor2 = (PropertyDescriptor2) iterator.next();
				try {
					Object[] nameArgs = oy.a(nameKey);
					Method nameMethod = oy.d(4843057608368175846L, key);
					String name;
					try {
						name = (String) nameMethod.invoke(propertyDescriptor2, nameArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] getterArgs = oy.a(getterKey);
					Method getterMethod = oy.d(4839706550260178461L, key);
					Method getter;
					try {
						getter = (Method) getterMethod.invoke(propertyDescriptor2, getterArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					if (getter == null) {
						continue;
					}
					Object[] valueArgs = oy.a(settings, new Object[0]);
					Method valueMethod = oy.d(4810794073668339398L, key);
					Object value;
					try {
						value = valueMethod.invoke(getter, valueArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] annotationArgs = oy.a(Masked.class);
					Method annotationMethod = oy.d(4914359030570850188L, key);
					Object found;
					try {
						found = annotationMethod.invoke(getter, annotationArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Annotation annotation = (Annotation) found;
					String str;
					if (annotation != null) {
						// Marked values are replaced unless they are empty.
						if (value != null && !value.toString().isEmpty()) {
							str = decodeString(-1104095703, 1104085015, (int) key);
						} else {
							str = "";
						}
					} else {
						Object[] handleArgs = oy.a(handleKeyHigh, (short) handleKeyMid, handleKeyLow, cls);
						Method handleMethod = oy.d(4914450566893626169L, key);
						MethodHandle handle;
						try {
							handle = (MethodHandle) handleMethod.invoke(null, handleArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						if (handle != null) {
							Object[] bindArgs = oy.a(settings);
							Method bindMethod = oy.d(4914551549122527234L, key);
							Object bound;
							try {
								bound = bindMethod.invoke(handle, bindArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							Object[] callArgs = oy.a(Arrays.asList(name, value));
							Method callMethod = oy.d(4913450234718640133L, key);
							Object result;
							try {
								result = callMethod.invoke(bound, callArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							str = (String) result;
						} else {
							str = String.valueOf(value);
						}
					}
					if (!first) {
						builder.append(decodeString(-1104095702, -1104102102, (int) key));
					} else {
						first = false;
					}
					builder.append(name)
							.append(decodeString(-1104095701, 1104095853, (int) key))
							.append(str).append("");
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				} catch (Throwable throwable) {
					throw new RuntimeException(throwable);
				}
			}
			builder.append("");
			return builder.toString();
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	private static String decodeString(int length, int step, int key) {
		int offset = (length ^ key ^ 0xffff96b2) & 65535;
		if (stringCache[offset] == null) {
			char[] chars = stringTable[offset].toCharArray();
			int shift = 7;
			switch (chars[0] & 255) {
				case 0:
					shift = 56;
					break;
				case 1:
					shift = 60;
					break;
				case 2:
					shift = 196;
					break;
				case 3:
					shift = 252;
					break;
				case 4:
					shift = 159;
					break;
				case 5:
					shift = 58;
					break;
				case 6:
					shift = 124;
					break;
				case 7:
					shift = 171;
					break;
				case 8:
					shift = 170;
					break;
				case 9:
					shift = 208;
					break;
				case 10:
					shift = 214;
					break;
				case 11:
					shift = 209;
					break;
				case 12:
					shift = 166;
					break;
				case 13:
					shift = 140;
					break;
				case 14:
					shift = 4;
					break;
				case 15:
					shift = 212;
					break;
				case 16:
					shift = 81;
					break;
				case 17:
					shift = 12;
					break;
				case 18:
					shift = 246;
					break;
				case 19:
					shift = 158;
					break;
				case 20:
					shift = 146;
					break;
				case 21:
					shift = 207;
					break;
				case 22:
					shift = 177;
					break;
				case 23:
					shift = 32;
					break;
				case 24:
					shift = 51;
					break;
				case 25:
					shift = 75;
					break;
				case 26:
					shift = 175;
					break;
				case 27:
					shift = 99;
					break;
				case 28:
					shift = 224;
					break;
				case 29:
					shift = 147;
					break;
				case 30:
					shift = 0;
					break;
				case 31:
					shift = 233;
					break;
				case 32:
					shift = 11;
					break;
				case 33:
					shift = 223;
					break;
				case 34:
					shift = 132;
					break;
				case 35:
					shift = 245;
					break;
				case 36:
					shift = 92;
					break;
				case 37:
					shift = 41;
					break;
				case 38:
					shift = 105;
					break;
				case 39:
					shift = 130;
					break;
				case 40:
					shift = 205;
					break;
				case 41:
					shift = 192;
					break;
				case 42:
					shift = 149;
					break;
				case 43:
					shift = 198;
					break;
				case 44:
					shift = 156;
					break;
				case 45:
					shift = 249;
					break;
				case 46:
					shift = 5;
					break;
				case 47:
					shift = 6;
					break;
				case 48:
					shift = 161;
					break;
				case 49:
					shift = 141;
					break;
				case 50:
					shift = 138;
					break;
				case 51:
					shift = 187;
					break;
				case 52:
					shift = 165;
					break;
				case 53:
					shift = 104;
					break;
				case 54:
					shift = 136;
					break;
				case 55:
					shift = 45;
					break;
				case 56:
					shift = 168;
					break;
				case 57:
					shift = 114;
					break;
				case 58:
					shift = 29;
					break;
				case 59:
					shift = 34;
					break;
				case 60:
					shift = 38;
					break;
				case 61:
					shift = 131;
					break;
				case 62:
					shift = 195;
					break;
				case 63:
					shift = 52;
					break;
				case 64:
					shift = 26;
					break;
				case 65:
					shift = 97;
					break;
				case 66:
					shift = 77;
					break;
				case 67:
					shift = 179;
					break;
				case 68:
					shift = 255;
					break;
				case 69:
					shift = 221;
					break;
				case 70:
					shift = 188;
					break;
				case 71:
					shift = 66;
					break;
				case 72:
					shift = 172;
					break;
				case 73:
					shift = 167;
					break;
				case 74:
					shift = 44;
					break;
				case 75:
					shift = 189;
					break;
				case 76:
					shift = 59;
					break;
				case 77:
					shift = 227;
					break;
				case 78:
					shift = 244;
					break;
				case 79:
					shift = 78;
					break;
				case 80:
					shift = 112;
					break;
				case 81:
					shift = 247;
					break;
				case 82:
					shift = 178;
					break;
				case 83:
					shift = 21;
					break;
				case 84:
					shift = 106;
					break;
				case 85:
					shift = 43;
					break;
				case 86:
					shift = 115;
					break;
				case 87:
					shift = 204;
					break;
				case 88:
					shift = 80;
					break;
				case 89:
					shift = 50;
					break;
				case 90:
					shift = 64;
					break;
				case 91:
					shift = 110;
					break;
				case 92:
					shift = 239;
					break;
				case 93:
					shift = 122;
					break;
				case 94:
					shift = 1;
					break;
				case 95:
					shift = 250;
					break;
				case 96:
					shift = 27;
					break;
				case 97:
					shift = 128;
					break;
				case 98:
					shift = 173;
					break;
				case 99:
					shift = 103;
					break;
				case 100:
					shift = 186;
					break;
				case 101:
					shift = 183;
					break;
				case 102:
					shift = 69;
					break;
				case 103:
					shift = 163;
					break;
				case 104:
					shift = 182;
					break;
				case 105:
					shift = 111;
					break;
				case 106:
					shift = 23;
					break;
				case 107:
					shift = 71;
					break;
				case 108:
					shift = 83;
					break;
				case 109:
					shift = 126;
					break;
				case 110:
					shift = 16;
					break;
				case 111:
					shift = 19;
					break;
				case 112:
					shift = 184;
					break;
				case 113:
					shift = 225;
					break;
				case 114:
					shift = 254;
					break;
				case 115:
					shift = 237;
					break;
				case 116:
					shift = 72;
					break;
				case 117:
					shift = 87;
					break;
				case 118:
					shift = 47;
					break;
				case 119:
					shift = 243;
					break;
				case 120:
					shift = 76;
					break;
				case 121:
					shift = 154;
					break;
				case 122:
					shift = 3;
					break;
				case 123:
					shift = 127;
					break;
				case 124:
					shift = 100;
					break;
				case 125:
					shift = 234;
					break;
				case 126:
					shift = 9;
					break;
				case 127:
					shift = 118;
					break;
				case 128:
					shift = 79;
					break;
				case 129:
					shift = 65;
					break;
				case 130:
					shift = 48;
					break;
				case 131:
					shift = 8;
					break;
				case 132:
					shift = 164;
					break;
				case 133:
					shift = 17;
					break;
				case 134:
					shift = 242;
					break;
				case 135:
					shift = 151;
					break;
				case 136:
					shift = 134;
					break;
				case 137:
					shift = 215;
					break;
				case 138:
					shift = 153;
					break;
				case 139:
					shift = 217;
					break;
				case 140:
					shift = 202;
					break;
				case 141:
					shift = 231;
					break;
				case 142:
					shift = 194;
					break;
				case 143:
					shift = 213;
					break;
				case 144:
					shift = 190;
					break;
				case 145:
					shift = 219;
					break;
				case 146:
					shift = 125;
					break;
				case 147:
					shift = 70;
					break;
				case 148:
					shift = 229;
					break;
				case 149:
					shift = 28;
					break;
				case 150:
					shift = 150;
					break;
				case 151:
					shift = 85;
					break;
				case 152:
					shift = 53;
					break;
				case 153:
					shift = 24;
					break;
				case 154:
					shift = 57;
					break;
				case 155:
					shift = 181;
					break;
				case 156:
					shift = 13;
					break;
				case 157:
					shift = 15;
					break;
				case 158:
					shift = 222;
					break;
				case 159:
					shift = 49;
					break;
				case 160:
					shift = 54;
					break;
				case 161:
					shift = 84;
					break;
				case 162:
					shift = 193;
					break;
				case 163:
					shift = 142;
					break;
				case 164:
					shift = 55;
					break;
				case 165:
					shift = 228;
					break;
				case 166:
					shift = 40;
					break;
				case 167:
					shift = 102;
					break;
				case 168:
					shift = 46;
					break;
				case 169:
					shift = 68;
					break;
				case 170:
					shift = 206;
					break;
				case 171:
					shift = 67;
					break;
				case 172:
					shift = 240;
					break;
				case 173:
					shift = 174;
					break;
				case 174:
					shift = 120;
					break;
				case 175:
					shift = 95;
					break;
				case 176:
					shift = 145;
					break;
				case 177:
					shift = 91;
					break;
				case 178:
					shift = 191;
					break;
				case 179:
					shift = 210;
					break;
				case 180:
					shift = 143;
					break;
				case 181:
					shift = 144;
					break;
				case 182:
					shift = 135;
					break;
				case 183:
					shift = 199;
					break;
				case 184:
					shift = 98;
					break;
				case 185:
					shift = 63;
					break;
				case 186:
					shift = 96;
					break;
				case 187:
					shift = 123;
					break;
				case 188:
					shift = 155;
					break;
				case 189:
					shift = 251;
					break;
				case 190:
					shift = 200;
					break;
				case 191:
					shift = 148;
					break;
				case 192:
					shift = 37;
					break;
				case 193:
					shift = 113;
					break;
				case 194:
					shift = 218;
					break;
				case 195:
					shift = 253;
					break;
				case 196:
					shift = 201;
					break;
				case 197:
					shift = 74;
					break;
				case 198:
					shift = 211;
					break;
				case 199:
					shift = 107;
					break;
				case 200:
					shift = 73;
					break;
				case 201:
					shift = 203;
					break;
				case 202:
					shift = 176;
					break;
				case 203:
					shift = 18;
					break;
				case 204:
					shift = 89;
					break;
				case 205:
					shift = 137;
					break;
				case 206:
					shift = 248;
					break;
				case 207:
					shift = 62;
					break;
				case 208:
					shift = 14;
					break;
				case 209:
					shift = 197;
					break;
				case 210:
					shift = 129;
					break;
				case 211:
					shift = 220;
					break;
				case 212:
					shift = 119;
					break;
				case 213:
					shift = 232;
					break;
				case 214:
					shift = 238;
					break;
				case 215:
					shift = 20;
					break;
				case 216:
					shift = 39;
					break;
				case 217:
					shift = 82;
					break;
				case 218:
					shift = 152;
					break;
				case 219:
					shift = 2;
					break;
				case 220:
					shift = 25;
					break;
				case 221:
					shift = 61;
					break;
				case 222:
					shift = 160;
					break;
				case 223:
					shift = 108;
					break;
				case 224:
					shift = 35;
					break;
				case 225:
					shift = 157;
					break;
				case 226:
					shift = 36;
					break;
				case 227:
					shift = 236;
					break;
				case 228:
					shift = 180;
					break;
				case 229:
					shift = 169;
					break;
				case 230:
					shift = 226;
					break;
				case 231:
					shift = 90;
					break;
				case 232:
					shift = 31;
					break;
				case 233:
					shift = 109;
					break;
				case 234:
					shift = 42;
					break;
				case 235:
					shift = 88;
					break;
				case 236:
					shift = 93;
					break;
				case 237:
					shift = 121;
					break;
				case 238:
					shift = 116;
					break;
				case 239:
					shift = 10;
					break;
				case 240:
					shift = 86;
					break;
				case 241:
					shift = 33;
					break;
				case 242:
					shift = 230;
					break;
				case 243:
					shift = 22;
					break;
				case 244:
					shift = 101;
					break;
				case 245:
					shift = 133;
					break;
				case 246:
					shift = 185;
					break;
				case 247:
					shift = 139;
					break;
				case 248:
					shift = 216;
					break;
				case 249:
					shift = 30;
					break;
				case 250:
					shift = 94;
					break;
				case 251:
					shift = 162;
					break;
				case 252:
					shift = 117;
					break;
				case 253:
					shift = 235;
					break;
				case 254:
					shift = 241;
					break;
			}
			int seed = step ^ key;
			int evenKey = ((seed & 255) - shift) & 255;
			int oddKey = (((seed & 65535) >>> 8) - shift) & 255;
			for (int index = 0; index < chars.length; index++) {
				if (index % 2 == 0) {
					chars[index] = (char) (chars[index] ^ evenKey);
					evenKey = ((chars[index] ^ (evenKey >>> 3 | evenKey << 5)) & 255);
				} else {
					chars[index] = (char) (chars[index] ^ oddKey);
					oddKey = ((chars[index] ^ (oddKey >>> 3 | oddKey << 5)) & 255);
				}
			}
			stringCache[offset] = new String(chars).intern();
		}
		return stringCache[offset];
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
