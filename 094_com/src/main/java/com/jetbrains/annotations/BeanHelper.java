package com.jetbrains.annotations;

import com.intellij.ide.cache.reflect.ReflectionHelper;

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

public class BeanHelper {
	private static final ConcurrentHashMap<Class, List<BeanProperty>> propertyCache;
	private static final ConcurrentHashMap<Class, MethodHandle> handleCache;
	private static Set<String> knownNames;
	private static final String[] encryptedStrings;
	private static final String[] decryptedStrings;

	static {
		try {
			long key = 7867303567760L;
			String[] strings = new String[10];
			int count = 0;
			String data = "";
			int dataLength = data.length();
			char chunkLength = '\u0016';
			int position = -1;
			int chunkKey = 85;
			boolean lastPart = false;

			// the table is stored as length-prefixed chunks in two parts
			while (true) {
				position++;
				char[] chars = data.substring(position, position + chunkLength).toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 81;
							break;
						case 1:
							mask = 44;
							break;
						case 2:
							mask = 22;
							break;
						case 3:
							mask = 34;
							break;
						case 4:
							mask = 67;
							break;
						case 5:
							mask = 62;
							break;
						default:
							mask = 15;
					}

					chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
					index++;
				} while (index < chars.length);

				strings[count++] = new String(chars).intern();
				if ((position += chunkLength) < dataLength) {
					chunkLength = data.charAt(position);
					continue;
				}

				if (lastPart) {
					break;
				}

				data = "";
				dataLength = data.length();
				chunkLength = '\u0007';
				position = -1;
				chunkKey = 64;
				lastPart = true;
			}

			encryptedStrings = strings;
			decryptedStrings = new String[10];
			propertyCache = new ConcurrentHashMap<>();
			handleCache = new ConcurrentHashMap<>();
			HashSet names = new HashSet<>(Arrays.asList(new String[]{decryptString(-1076477910 - 22501,
					-1076477910 - 30199, (int) key),
					decryptString(-1076477910 - 22502, -1076477910 - 29402, (int) key),
					decryptString(-1076477910 - 22499, 1076477910 + 18437, (int) key),
					decryptString(-1076477910 - 22500, -1076477910 - 18257, (int) key),
					decryptString(-1076477910 - 22497, -1076477910 - 22035, (int) key),
					decryptString(-1076477910 - 22498, -1076477910 + -(char) -30445, (int) key)}));
			ReflectionHelper.field(-6540644024951109901L, key).set(null, names);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public static boolean containsName(String name, long key) {
		try {
			return ((Set) ReflectionHelper.field(484666065409058160L, key).get(null)).contains(name);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public static List getProperties(Class clazz, long key) {
		try {
			long collectKey = key ^ 0x1f48248f9036L;
			String[] flags = FlowFlags.current();

			List cached = (List) ((ConcurrentHashMap) ReflectionHelper.field(7091824112976646537L, key).get(null)).get(clazz);

			if (flags == null || cached != null) {
				return cached;
			}

			Object[] collectArgs = ReflectionHelper.args(clazz, collectKey);
			Method collectMethod = ReflectionHelper.method(7091896299398706354L, key);
			List props;
			try {
				props = (List) collectMethod.invoke(null, collectArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			((ConcurrentHashMap) ReflectionHelper.field(7091824112976646537L, key).get(null)).put(clazz, props);
			return props;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	private static List collectProperties(Class clazz, long key) {
		try {
			long nameKey = key ^ 0x3f093dd1f4e5L;
			long propertyKey = key ^ 0x5eb7020050eeL;
			String[] flags = FlowFlags.current();

			try {
				ArrayList res = new ArrayList<>();
				PropertyDescriptor[] descriptors = Introspector.getBeanInfo(clazz).getPropertyDescriptors();
				int count = descriptors.length;
				int index = 0;
				String[] loopFlags;

				do {
					if (index >= count) {
						return res;
					}

					PropertyDescriptor pd = descriptors[index];
					String name = pd.getName();

					Object[] nameArgs = ReflectionHelper.args(name, nameKey);
					Method excludedMethod = ReflectionHelper.method(-982435291443628168L, key);
					boolean excluded;
					try {
						excluded = (Boolean) excludedMethod.invoke(null, nameArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}

					if (flags != null) {
						if (!excluded) {
							res.add(new BeanProperty(name, pd.getPropertyType(), pd.getReadMethod(), propertyKey,
									pd.getWriteMethod()));
						} else if (key <= 0L) {
							// the same property is checked again
							loopFlags = flags;
							continue;
						}
					}

					index++;
					loopFlags = flags;
				} while (loopFlags != null);

				return res;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Nullable
	private static MethodHandle findHandle(int keyHigh, char keyMid, Class clazz, int keyLow) throws NoSuchMethodException, IllegalAccessException {
		try {
			long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
			String[] flags = FlowFlags.current();
			ConcurrentHashMap cache = (ConcurrentHashMap) ReflectionHelper.field(1838148025979331559L, key).get(null);

			if (flags != null) {
				if (!cache.containsKey(clazz)) {
					Object[] lookupArgs = ReflectionHelper.noArgs();
					Method lookupMethod = ReflectionHelper.method(2230496670659739949L, key);
					MethodHandles.Lookup lookup;
					try {
						lookup = (MethodHandles.Lookup) lookupMethod.invoke(null, lookupArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}

					try {
						String methodName = decryptString(1296806580 - 23995, -1296806580 - -(char) -23256, (int) key);
						// (String, Object) -> String
						Object[] typeArgs = ReflectionHelper.args(String.class, String.class, new Class[]{Object.class});
						Method typeMethod = ReflectionHelper.method(1838073382995087613L, key);
						Object type;
						try {
							type = typeMethod.invoke(null, typeArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}

						Object[] findArgs = ReflectionHelper.args(clazz, methodName, type);
						Method findMethod = ReflectionHelper.method(1838304717645259709L, key);
						MethodHandle handle;
						try {
							handle = (MethodHandle) findMethod.invoke(lookup, findArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}

						((ConcurrentHashMap) ReflectionHelper.field(1838148025979331559L, key).get(null)).put(clazz, handle);
						return handle;
					} catch (ReflectiveOperationException e) {
						return null;
					}
				}

				cache = (ConcurrentHashMap) ReflectionHelper.field(1838148025979331559L, key).get(null);
			}

			return (MethodHandle) cache.get(clazz);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public static String describe(int keyHigh, char keyMid, Object obj, int keyLow) {
		try {
			long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
			long propertiesKey = key ^ 0x195f55cdcd4aL;
			long nameKey = key ^ 0x5f5fb46cf7deL;
			int nameKeyHigh = (int) (nameKey >>> 32);
			int nameKeyMid = (int) (nameKey << 32 >>> 48);
			int nameKeyLow = (int) (nameKey << 48 >>> 48);
			long getterKey = key ^ 0x266d0e840d98L;
			long handleKey = key ^ 0x601d8bebb6a2L;
			int handleKeyHigh = (int) (handleKey >>> 32);
			int handleKeyMid = (int) (handleKey << 32 >>> 48);
			int handleKeyLow = (int) (handleKey << 48 >>> 48);
			StringBuilder sb = new StringBuilder();
			Class clazz = obj.getClass();
			sb.append(clazz.getSimpleName()).append("");
			Boolean first = true;

			Object[] propertiesArgs = ReflectionHelper.args(clazz, propertiesKey);
			Method propertiesMethod = ReflectionHelper.method(-6330583113013127740L, key);
			List props;
			try {
				props = (List) propertiesMethod.invoke(null, propertiesArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			String[] flags = FlowFlags.current();
			Iterator iterator = props.iterator();

			while (iterator.hasNext()) {
				BeanProperty prop = (BeanProperty) iterator.next();

				try {
					Object[] nameArgs = ReflectionHelper.args(nameKeyHigh, (char) nameKeyMid, nameKeyLow);
					Method nameMethod = ReflectionHelper.method(-6330452591223779358L, key);
					String propName;
					try {
						propName = (String) nameMethod.invoke(prop, nameArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}

					Object[] getterArgs = ReflectionHelper.args(getterKey);
					Method getterMethod = ReflectionHelper.method(-6330376582984166535L, key);
					Method getter;
					try {
						getter = (Method) getterMethod.invoke(prop, getterArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					if (getter == null) {
						continue;
					}

					Object[] invokeArgs = ReflectionHelper.args(obj, new Object[0]);
					Method invokeMethod = ReflectionHelper.method(-6209612207242719174L, key);
					Object value;
					try {
						value = invokeMethod.invoke(getter, invokeArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}

					Object marker = flags;
					if (keyHigh > 0) {
						if (marker == null) {
							return sb.toString();
						}

						Object[] annotationArgs = ReflectionHelper.args(Masked.class);
						Method annotationMethod = ReflectionHelper.method(-5826781235653190689L, key);
						try {
							marker = annotationMethod.invoke(getter, annotationArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}

					Annotation annotation = (Annotation) marker;
					String valueText;

					if (keyLow > 0 && flags != null && annotation == null) {
						// the class may format its own property values
						Object[] handleArgs = ReflectionHelper.args(handleKeyHigh, (char) handleKeyMid, clazz, handleKeyLow);
						Method handleMethod = ReflectionHelper.method(-5826676569247728881L, key);
						MethodHandle handle;
						try {
							handle = (MethodHandle) handleMethod.invoke(null, handleArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}

						if (handle != null) {
							Object[] bindArgs = ReflectionHelper.args(obj);
							Method bindMethod = ReflectionHelper.method(-5826649878407936791L, key);
							Object bound;
							try {
								bound = bindMethod.invoke(handle, bindArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}

							Object[] callArgs = ReflectionHelper.args(Arrays.asList(propName, value));
							Method callMethod = ReflectionHelper.method(-5826577096868116244L, key);
							Object result;
							try {
								result = callMethod.invoke(bound, callArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}

							valueText = (String) result;
						} else {
							valueText = String.valueOf(value);
						}
					} else if (annotation != null) {
						// masked properties only show whether they hold a value
						if (keyLow > 0 && value == null) {
							valueText = "";
						} else {
							String text = value.toString();
							valueText = text.isEmpty() ? "" : decryptString(-962578080 - -(char) -22278, -962578080 - -18733, (int) key);
						}
					} else if (flags != null) {
						valueText = "";
					} else {
						valueText = annotation.toString();
					}

					if (keyMid > '\0') {
						if (first) {
							first = false;
						} else {
							sb.append(decryptString(-962578080 - -(char) -22279, 962578080 - (char) -31868, (int) key));
						}
					}

					sb.append(propName).append(decryptString(-962578080 - -(char) -22280, -962578080 - -(char) -20768, (int) key))
							.append(valueText).append("");
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				} catch (Throwable e) {
					throw new RuntimeException(e);
				}

				if (flags == null) {
					break;
				}
			}

			sb.append("");
			return sb.toString();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	private static Exception push(Exception e) {
		return e;
	}

	private static String decryptString(int id, int seed, int key) {
		int index = (id ^ key ^ 0x49d1) & 0xffff;
		if (decryptedStrings[index] == null) {
			char[] chars = encryptedStrings[index].toCharArray();
			int offset;
			switch (chars[0] & 255) {
				case 0:
					offset = 155;
					break;
				case 1:
					offset = 143;
					break;
				case 2:
					offset = 191;
					break;
				case 3:
					offset = 182;
					break;
				case 4:
					offset = 220;
					break;
				case 5:
					offset = 123;
					break;
				case 6:
					offset = 174;
					break;
				case 7:
					offset = 10;
					break;
				case 8:
					offset = 66;
					break;
				case 9:
					offset = 142;
					break;
				case 10:
					offset = 125;
					break;
				case 11:
					offset = 87;
					break;
				case 12:
					offset = 67;
					break;
				case 13:
					offset = 42;
					break;
				case 14:
					offset = 15;
					break;
				case 15:
					offset = 132;
					break;
				case 16:
					offset = 151;
					break;
				case 17:
					offset = 18;
					break;
				case 18:
					offset = 192;
					break;
				case 19:
					offset = 89;
					break;
				case 20:
					offset = 178;
					break;
				case 21:
					offset = 231;
					break;
				case 22:
					offset = 83;
					break;
				case 23:
					offset = 99;
					break;
				case 24:
					offset = 242;
					break;
				case 25:
					offset = 76;
					break;
				case 26:
					offset = 245;
					break;
				case 27:
					offset = 20;
					break;
				case 28:
					offset = 187;
					break;
				case 29:
					offset = 210;
					break;
				case 30:
					offset = 202;
					break;
				case 31:
					offset = 213;
					break;
				case 32:
					offset = 120;
					break;
				case 33:
					offset = 164;
					break;
				case 34:
					offset = 185;
					break;
				case 35:
					offset = 40;
					break;
				case 36:
					offset = 246;
					break;
				case 37:
					offset = 2;
					break;
				case 38:
					offset = 197;
					break;
				case 39:
					offset = 21;
					break;
				case 40:
					offset = 161;
					break;
				case 41:
					offset = 63;
					break;
				case 42:
					offset = 255;
					break;
				case 43:
					offset = 52;
					break;
				case 44:
					offset = 150;
					break;
				case 45:
					offset = 44;
					break;
				case 46:
					offset = 65;
					break;
				case 47:
					offset = 93;
					break;
				case 48:
					offset = 45;
					break;
				case 49:
					offset = 167;
					break;
				case 50:
					offset = 173;
					break;
				case 51:
					offset = 121;
					break;
				case 52:
					offset = 189;
					break;
				case 53:
					offset = 177;
					break;
				case 54:
					offset = 36;
					break;
				case 55:
					offset = 64;
					break;
				case 56:
					offset = 128;
					break;
				case 57:
					offset = 80;
					break;
				case 58:
					offset = 50;
					break;
				case 59:
					offset = 238;
					break;
				case 60:
					offset = 247;
					break;
				case 61:
					offset = 147;
					break;
				case 62:
					offset = 5;
					break;
				case 63:
					offset = 112;
					break;
				case 64:
					offset = 141;
					break;
				case 65:
					offset = 54;
					break;
				case 66:
					offset = 38;
					break;
				case 67:
					offset = 1;
					break;
				case 68:
					offset = 166;
					break;
				case 69:
					offset = 118;
					break;
				case 70:
					offset = 59;
					break;
				case 71:
					offset = 134;
					break;
				case 72:
					offset = 235;
					break;
				case 73:
					offset = 101;
					break;
				case 74:
					offset = 24;
					break;
				case 75:
					offset = 170;
					break;
				case 76:
					offset = 53;
					break;
				case 77:
					offset = 8;
					break;
				case 78:
					offset = 110;
					break;
				case 79:
					offset = 188;
					break;
				case 80:
					offset = 183;
					break;
				case 81:
					offset = 94;
					break;
				case 82:
					offset = 219;
					break;
				case 83:
					offset = 114;
					break;
				case 84:
					offset = 126;
					break;
				case 85:
					offset = 131;
					break;
				case 86:
					offset = 92;
					break;
				case 87:
					offset = 196;
					break;
				case 88:
					offset = 14;
					break;
				case 89:
					offset = 204;
					break;
				case 90:
					offset = 144;
					break;
				case 91:
					offset = 43;
					break;
				case 92:
					offset = 124;
					break;
				case 93:
					offset = 253;
					break;
				case 94:
					offset = 208;
					break;
				case 95:
					offset = 57;
					break;
				case 96:
					offset = 159;
					break;
				case 97:
					offset = 104;
					break;
				case 98:
					offset = 249;
					break;
				case 99:
					offset = 62;
					break;
				case 100:
					offset = 230;
					break;
				case 101:
					offset = 137;
					break;
				case 102:
					offset = 86;
					break;
				case 103:
					offset = 75;
					break;
				case 104:
					offset = 228;
					break;
				case 105:
					offset = 61;
					break;
				case 106:
					offset = 241;
					break;
				case 107:
					offset = 90;
					break;
				case 108:
					offset = 49;
					break;
				case 109:
					offset = 133;
					break;
				case 110:
					offset = 181;
					break;
				case 111:
					offset = 243;
					break;
				case 112:
					offset = 140;
					break;
				case 113:
					offset = 13;
					break;
				case 114:
					offset = 217;
					break;
				case 115:
					offset = 222;
					break;
				case 116:
					offset = 236;
					break;
				case 117:
					offset = 84;
					break;
				case 118:
					offset = 17;
					break;
				case 119:
					offset = 190;
					break;
				case 120:
					offset = 25;
					break;
				case 121:
					offset = 153;
					break;
				case 122:
					offset = 201;
					break;
				case 123:
					offset = 149;
					break;
				case 124:
					offset = 7;
					break;
				case 125:
					offset = 193;
					break;
				case 126:
					offset = 154;
					break;
				case 127:
					offset = 71;
					break;
				case 128:
					offset = 108;
					break;
				case 129:
					offset = 85;
					break;
				case 130:
					offset = 139;
					break;
				case 131:
					offset = 252;
					break;
				case 132:
					offset = 88;
					break;
				case 133:
					offset = 109;
					break;
				case 134:
					offset = 3;
					break;
				case 135:
					offset = 73;
					break;
				case 136:
					offset = 39;
					break;
				case 137:
					offset = 26;
					break;
				case 138:
					offset = 200;
					break;
				case 139:
					offset = 111;
					break;
				case 140:
					offset = 19;
					break;
				case 141:
					offset = 229;
					break;
				case 142:
					offset = 215;
					break;
				case 143:
					offset = 81;
					break;
				case 144:
					offset = 207;
					break;
				case 145:
					offset = 239;
					break;
				case 146:
					offset = 251;
					break;
				case 147:
					offset = 227;
					break;
				case 148:
					offset = 29;
					break;
				case 149:
					offset = 209;
					break;
				case 150:
					offset = 105;
					break;
				case 151:
					offset = 107;
					break;
				case 152:
					offset = 46;
					break;
				case 153:
					offset = 58;
					break;
				case 154:
					offset = 163;
					break;
				case 155:
					offset = 198;
					break;
				case 156:
					offset = 138;
					break;
				case 157:
					offset = 115;
					break;
				case 158:
					offset = 97;
					break;
				case 159:
					offset = 70;
					break;
				case 160:
					offset = 47;
					break;
				case 161:
					offset = 254;
					break;
				case 162:
					offset = 199;
					break;
				case 163:
					offset = 28;
					break;
				case 164:
					offset = 69;
					break;
				case 165:
					offset = 176;
					break;
				case 166:
					offset = 0;
					break;
				case 167:
					offset = 35;
					break;
				case 168:
					offset = 194;
					break;
				case 169:
					offset = 221;
					break;
				case 170:
					offset = 22;
					break;
				case 171:
					offset = 51;
					break;
				case 172:
					offset = 79;
					break;
				case 173:
					offset = 55;
					break;
				case 174:
					offset = 56;
					break;
				case 175:
					offset = 37;
					break;
				case 176:
					offset = 91;
					break;
				case 177:
					offset = 162;
					break;
				case 178:
					offset = 232;
					break;
				case 179:
					offset = 224;
					break;
				case 180:
					offset = 4;
					break;
				case 181:
					offset = 116;
					break;
				case 182:
					offset = 179;
					break;
				case 183:
					offset = 205;
					break;
				case 184:
					offset = 248;
					break;
				case 185:
					offset = 168;
					break;
				case 186:
					offset = 226;
					break;
				case 187:
					offset = 214;
					break;
				case 188:
					offset = 169;
					break;
				case 189:
					offset = 171;
					break;
				case 190:
					offset = 212;
					break;
				case 191:
					offset = 203;
					break;
				case 192:
					offset = 12;
					break;
				case 193:
					offset = 172;
					break;
				case 194:
					offset = 78;
					break;
				case 195:
					offset = 30;
					break;
				case 196:
					offset = 136;
					break;
				case 197:
					offset = 98;
					break;
				case 198:
					offset = 240;
					break;
				case 199:
					offset = 225;
					break;
				case 200:
					offset = 32;
					break;
				case 201:
					offset = 135;
					break;
				case 202:
					offset = 211;
					break;
				case 203:
					offset = 117;
					break;
				case 204:
					offset = 74;
					break;
				case 205:
					offset = 68;
					break;
				case 206:
					offset = 148;
					break;
				case 207:
					offset = 216;
					break;
				case 208:
					offset = 145;
					break;
				case 209:
					offset = 6;
					break;
				case 210:
					offset = 234;
					break;
				case 211:
					offset = 146;
					break;
				case 212:
					offset = 233;
					break;
				case 213:
					offset = 122;
					break;
				case 214:
					offset = 113;
					break;
				case 215:
					offset = 9;
					break;
				case 216:
					offset = 23;
					break;
				case 217:
					offset = 206;
					break;
				case 218:
					offset = 129;
					break;
				case 219:
					offset = 160;
					break;
				case 220:
					offset = 158;
					break;
				case 221:
					offset = 119;
					break;
				case 222:
					offset = 237;
					break;
				case 223:
					offset = 48;
					break;
				case 224:
					offset = 184;
					break;
				case 225:
					offset = 106;
					break;
				case 226:
					offset = 127;
					break;
				case 227:
					offset = 250;
					break;
				case 228:
					offset = 16;
					break;
				case 229:
					offset = 180;
					break;
				case 230:
					offset = 165;
					break;
				case 231:
					offset = 100;
					break;
				case 232:
					offset = 72;
					break;
				case 233:
					offset = 157;
					break;
				case 234:
					offset = 31;
					break;
				case 235:
					offset = 41;
					break;
				case 236:
					offset = 33;
					break;
				case 237:
					offset = 34;
					break;
				case 238:
					offset = 82;
					break;
				case 239:
					offset = 130;
					break;
				case 240:
					offset = 244;
					break;
				case 241:
					offset = 102;
					break;
				case 242:
					offset = 60;
					break;
				case 243:
					offset = 95;
					break;
				case 244:
					offset = 175;
					break;
				case 245:
					offset = 27;
					break;
				case 246:
					offset = 96;
					break;
				case 247:
					offset = 103;
					break;
				case 248:
					offset = 186;
					break;
				case 249:
					offset = 195;
					break;
				case 250:
					offset = 223;
					break;
				case 251:
					offset = 156;
					break;
				case 252:
					offset = 152;
					break;
				case 253:
					offset = 218;
					break;
				case 254:
					offset = 77;
					break;
				default:
					offset = 11;
			}

			int mix = seed ^ key;
			int evenKey = ((mix & 255) - offset + 256) % 256;
			int oddKey = (((mix & 0xffff) >>> 8) - offset + 256) % 256;

			for (int position = 0; position < chars.length; ++position) {
				if (position % 2 == 0) {
					chars[position] = (char) (chars[position] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 255;
				} else {
					chars[position] = (char) (chars[position] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 255;
				}
			}

			decryptedStrings[index] = new String(chars).intern();
		}

		return decryptedStrings[index];
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
