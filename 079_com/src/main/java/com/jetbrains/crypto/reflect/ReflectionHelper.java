package com.jetbrains.crypto.reflect;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

public class ReflectionHelper {
  private static final ConcurrentHashMap<Class, List<PropertyInfo>> beanPropertiesCache = new ConcurrentHashMap<>();
  private static final ConcurrentHashMap<Class, MethodHandle> methodHandleCache = new ConcurrentHashMap<>();
  private static final Set<String> excludedNames;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    long key = 64553908831501L;
    String[] strings = new String[10];
    int count = 0;
    // Packed string table: each chunk is followed by the length of the next one
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0016';
    int index = -1;
    int xorKey = 11;
    boolean lastPart = false;
    while (true) {
      index++;
      char[] chars = packed.substring(index, index + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 119;
            break;
          case 1:
            mask = 71;
            break;
          case 2:
            mask = 74;
            break;
          case 3:
            mask = 7;
            break;
          case 4:
            mask = 26;
            break;
          case 5:
            mask = 105;
            break;
          default:
            mask = 95;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (xorKey ^ mask));
        pos++;
      } while (pos < chars.length);
      strings[count++] = new String(chars).intern();
      index += chunkLength;
      if (index < packedLength) {
        chunkLength = packed.charAt(index);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0007';
      index = -1;
      xorKey = 118;
      lastPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[10];
    excludedNames = new HashSet<>(Arrays.asList(
            decodeString(-550362930 - 28226, -550362930 + -(char) -32093, (int) key),
            decodeString(-550362930 - 28225, -550362930 - 27051, (int) key),
            decodeString(-550362930 - 28224, -550362930 + -(char) -25970, (int) key),
            decodeString(-550362930 - 28223, 550362930 + 12885, (int) key),
            decodeString(-550362930 - 28238, -550362930 - 12779, (int) key),
            decodeString(-550362930 - 28237, 550362930 + (char) -30982, (int) key)));
  }

  public static boolean isExcluded(long key, String name) {
    return excludedNames.contains(name);
  }

  public static List<PropertyInfo> getBeanProperties(long key, Class clazz) {
    long mixedKey = key ^ 0x3cc703ace342L;
    long propertiesKey = mixedKey >>> 16;
    int keyPart = (int) (mixedKey << 48 >>> 48);
    List<PropertyInfo> fromCache = beanPropertiesCache.get(clazz);
    if (fromCache == null) {
      List<PropertyInfo> res = collectProperties(propertiesKey, (short) keyPart, clazz);
      beanPropertiesCache.put(clazz, res);
      return res;
    } else {
      return fromCache;
    }
  }

  private static List<PropertyInfo> collectProperties(long key, short keyPart, Class clazz) {
    long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
    long excludedKey = fullKey ^ 0x7cedd75bb697L;
    long infoKey = fullKey ^ 0xb1d7e88b5b5L;
    long propertyKey = infoKey >>> 16;
    int propertyKeyPart = (int) (infoKey << 48 >>> 48);
    try {
      ArrayList<PropertyInfo> res = new ArrayList<>();
      BeanInfo beanInfo = Introspector.getBeanInfo(clazz);
      PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
      for (PropertyDescriptor pd : pds) {
        String propName = pd.getName();
        if (!isExcluded(excludedKey, propName)) {
          res.add(new PropertyInfo(
                  propertyKey,
                  propName,
                  pd.getPropertyType(),
                  pd.getReadMethod(),
                  pd.getWriteMethod(),
                  (short) propertyKeyPart));
        }
      }
      return res;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Nullable
  private static MethodHandle getMethodHandle(long key, Class clazz) throws NoSuchMethodException, IllegalAccessException {
    if (methodHandleCache.containsKey(clazz)) {
      MethodHandle mh = methodHandleCache.get(clazz);
      return mh;
    } else {
      MethodHandles.Lookup caller = MethodHandles.lookup();
      try {
        String name = decodeString(-1812173820 - -8094, 1812173820 - 25558, (int) key);
        MethodType type = MethodType.methodType(String.class, String.class, new Class[]{Object.class});
        MethodHandle mh = caller.findVirtual(clazz, name, type);
        methodHandleCache.put(clazz, mh);
        return mh;
      } catch (ReflectiveOperationException ex) {
        return null;
      }
    }
  }

  public static String describeObject(long key, Object obj) {
    long propertiesKey = key ^ 0x1de4dbe78bf6L;
    long nameKey = key ^ 0x1cad46305994L;
    long readMethodKey = key ^ 0x1aad78918a1L;
    long handleKey = key ^ 0x7ed3c54af3c8L;
    StringBuilder sb = new StringBuilder();
    Class<?> objClass = obj.getClass();
    sb.append(objClass.getSimpleName()).append("");
    boolean first = true;
    List<PropertyInfo> props = getBeanProperties(propertiesKey, objClass);
    for (PropertyInfo info : props) {
      try {
        String propName = info.getName(nameKey);
        Method readMethod = info.getReadMethod(readMethodKey);
        if (readMethod == null) {
          continue;
        }
        Object fieldValue = readMethod.invoke(obj);
        String fieldStr;
        Annotation ann = readMethod.getAnnotation(MarkerAnnotation.class);
        if (ann != null) {
          // Marked properties show a fixed text instead of their value
          if (fieldValue != null && !fieldValue.toString().isEmpty()) {
            fieldStr = decodeString(1454745930 + (char) -12511, 1454745930 + (char) -32208, (int) key);
          } else {
            fieldStr = "";
          }
        } else {
          MethodHandle mh = getMethodHandle(handleKey, objClass);
          if (mh != null) {
            fieldStr = (String) mh.bindTo(obj).invokeWithArguments(Arrays.asList(propName, fieldValue));
          } else {
            fieldStr = String.valueOf(fieldValue);
          }
        }
        if (!first) {
          sb.append(decodeString(1454745930 + (char) -12514, -1454745930 + -(char) -26496, (int) key));
        } else {
          first = false;
        }
        sb.append(propName)
                .append(decodeString(1454745930 + (char) -12513, -1454745930 + -(char) -20682, (int) key))
                .append(fieldStr).append("");
      } catch (ReflectiveOperationException e) {
        e.printStackTrace();
      } catch (Throwable throwable) {
        throw new RuntimeException(throwable);
      }
    }
    sb.append("");
    String ss = sb.toString();
    return ss;
  }

  private static String decodeString(int action, int mask, int seed) {
    int idHash = (action ^ seed ^ 0xffffb785) & 65535;
    if (decodedStrings[idHash] == null) {
      char[] encodedChars = encodedStrings[idHash].toCharArray();
      int add1 = encodedChars[0] & 255;
      int ch;
      switch (add1) {
        case 0: {
          ch = 149;
          break;
        }
        case 1: {
          ch = 148;
          break;
        }
        case 2: {
          ch = 26;
          break;
        }
        case 3: {
          ch = 205;
          break;
        }
        case 4: {
          ch = 46;
          break;
        }
        case 5: {
          ch = 206;
          break;
        }
        case 6: {
          ch = 239;
          break;
        }
        case 7: {
          ch = 172;
          break;
        }
        case 8: {
          ch = 202;
          break;
        }
        case 9: {
          ch = 114;
          break;
        }
        case 10: {
          ch = 145;
          break;
        }
        case 11: {
          ch = 246;
          break;
        }
        case 12: {
          ch = 143;
          break;
        }
        case 13: {
          ch = 79;
          break;
        }
        case 14: {
          ch = 52;
          break;
        }
        case 15: {
          ch = 184;
          break;
        }
        case 16: {
          ch = 118;
          break;
        }
        case 17: {
          ch = 178;
          break;
        }
        case 18: {
          ch = 213;
          break;
        }
        case 19: {
          ch = 50;
          break;
        }
        case 20: {
          ch = 153;
          break;
        }
        case 21: {
          ch = 248;
          break;
        }
        case 22: {
          ch = 126;
          break;
        }
        case 23: {
          ch = 47;
          break;
        }
        case 24: {
          ch = 191;
          break;
        }
        case 25: {
          ch = 54;
          break;
        }
        case 26: {
          ch = 177;
          break;
        }
        case 27: {
          ch = 234;
          break;
        }
        case 28: {
          ch = 215;
          break;
        }
        case 29: {
          ch = 135;
          break;
        }
        case 30: {
          ch = 37;
          break;
        }
        case 31: {
          ch = 83;
          break;
        }
        case 32: {
          ch = 56;
          break;
        }
        case 33: {
          ch = 21;
          break;
        }
        case 34: {
          ch = 84;
          break;
        }
        case 35: {
          ch = 5;
          break;
        }
        case 36: {
          ch = 247;
          break;
        }
        case 37: {
          ch = 133;
          break;
        }
        case 38: {
          ch = 142;
          break;
        }
        case 39: {
          ch = 41;
          break;
        }
        case 40: {
          ch = 25;
          break;
        }
        case 41: {
          ch = 156;
          break;
        }
        case 42: {
          ch = 0;
          break;
        }
        case 43: {
          ch = 186;
          break;
        }
        case 44: {
          ch = 174;
          break;
        }
        case 45: {
          ch = 245;
          break;
        }
        case 46: {
          ch = 123;
          break;
        }
        case 47: {
          ch = 102;
          break;
        }
        case 48: {
          ch = 115;
          break;
        }
        case 49: {
          ch = 242;
          break;
        }
        case 50: {
          ch = 96;
          break;
        }
        case 51: {
          ch = 49;
          break;
        }
        case 52: {
          ch = 80;
          break;
        }
        case 53: {
          ch = 192;
          break;
        }
        case 54: {
          ch = 160;
          break;
        }
        case 55: {
          ch = 228;
          break;
        }
        case 56: {
          ch = 22;
          break;
        }
        case 57: {
          ch = 107;
          break;
        }
        case 58: {
          ch = 175;
          break;
        }
        case 59: {
          ch = 236;
          break;
        }
        case 60: {
          ch = 82;
          break;
        }
        case 61: {
          ch = 75;
          break;
        }
        case 62: {
          ch = 91;
          break;
        }
        case 63: {
          ch = 29;
          break;
        }
        case 64: {
          ch = 90;
          break;
        }
        case 65: {
          ch = 24;
          break;
        }
        case 66: {
          ch = 129;
          break;
        }
        case 67: {
          ch = 127;
          break;
        }
        case 68: {
          ch = 128;
          break;
        }
        case 69: {
          ch = 120;
          break;
        }
        case 70: {
          ch = 125;
          break;
        }
        case 71: {
          ch = 10;
          break;
        }
        case 72: {
          ch = 198;
          break;
        }
        case 73: {
          ch = 64;
          break;
        }
        case 74: {
          ch = 110;
          break;
        }
        case 75: {
          ch = 40;
          break;
        }
        case 76: {
          ch = 171;
          break;
        }
        case 77: {
          ch = 189;
          break;
        }
        case 78: {
          ch = 121;
          break;
        }
        case 79: {
          ch = 122;
          break;
        }
        case 80: {
          ch = 231;
          break;
        }
        case 81: {
          ch = 100;
          break;
        }
        case 82: {
          ch = 141;
          break;
        }
        case 83: {
          ch = 162;
          break;
        }
        case 84: {
          ch = 222;
          break;
        }
        case 85: {
          ch = 7;
          break;
        }
        case 86: {
          ch = 15;
          break;
        }
        case 87: {
          ch = 155;
          break;
        }
        case 88: {
          ch = 1;
          break;
        }
        case 89: {
          ch = 150;
          break;
        }
        case 90: {
          ch = 250;
          break;
        }
        case 91: {
          ch = 223;
          break;
        }
        case 92: {
          ch = 77;
          break;
        }
        case 93: {
          ch = 199;
          break;
        }
        case 94: {
          ch = 164;
          break;
        }
        case 95: {
          ch = 229;
          break;
        }
        case 96: {
          ch = 131;
          break;
        }
        case 97: {
          ch = 212;
          break;
        }
        case 98: {
          ch = 116;
          break;
        }
        case 99: {
          ch = 16;
          break;
        }
        case 100: {
          ch = 240;
          break;
        }
        case 101: {
          ch = 137;
          break;
        }
        case 102: {
          ch = 86;
          break;
        }
        case 103: {
          ch = 42;
          break;
        }
        case 104: {
          ch = 28;
          break;
        }
        case 105: {
          ch = 255;
          break;
        }
        case 106: {
          ch = 151;
          break;
        }
        case 107: {
          ch = 182;
          break;
        }
        case 108: {
          ch = 93;
          break;
        }
        case 109: {
          ch = 252;
          break;
        }
        case 110: {
          ch = 166;
          break;
        }
        case 111: {
          ch = 154;
          break;
        }
        case 112: {
          ch = 34;
          break;
        }
        case 113: {
          ch = 98;
          break;
        }
        case 114: {
          ch = 220;
          break;
        }
        case 115: {
          ch = 31;
          break;
        }
        case 116: {
          ch = 147;
          break;
        }
        case 117: {
          ch = 190;
          break;
        }
        case 118: {
          ch = 144;
          break;
        }
        case 119: {
          ch = 152;
          break;
        }
        case 120: {
          ch = 20;
          break;
        }
        case 121: {
          ch = 71;
          break;
        }
        case 122: {
          ch = 146;
          break;
        }
        case 123: {
          ch = 81;
          break;
        }
        case 124: {
          ch = 224;
          break;
        }
        case 125: {
          ch = 181;
          break;
        }
        case 126: {
          ch = 74;
          break;
        }
        case 127: {
          ch = 130;
          break;
        }
        case 128: {
          ch = 12;
          break;
        }
        case 129: {
          ch = 39;
          break;
        }
        case 130: {
          ch = 106;
          break;
        }
        case 131: {
          ch = 72;
          break;
        }
        case 132: {
          ch = 92;
          break;
        }
        case 133: {
          ch = 60;
          break;
        }
        case 134: {
          ch = 230;
          break;
        }
        case 135: {
          ch = 132;
          break;
        }
        case 136: {
          ch = 124;
          break;
        }
        case 137: {
          ch = 109;
          break;
        }
        case 138: {
          ch = 158;
          break;
        }
        case 139: {
          ch = 3;
          break;
        }
        case 140: {
          ch = 219;
          break;
        }
        case 141: {
          ch = 253;
          break;
        }
        case 142: {
          ch = 55;
          break;
        }
        case 143: {
          ch = 176;
          break;
        }
        case 144: {
          ch = 173;
          break;
        }
        case 145: {
          ch = 68;
          break;
        }
        case 146: {
          ch = 179;
          break;
        }
        case 147: {
          ch = 157;
          break;
        }
        case 148: {
          ch = 138;
          break;
        }
        case 149: {
          ch = 17;
          break;
        }
        case 150: {
          ch = 14;
          break;
        }
        case 151: {
          ch = 167;
          break;
        }
        case 152: {
          ch = 61;
          break;
        }
        case 153: {
          ch = 226;
          break;
        }
        case 154: {
          ch = 63;
          break;
        }
        case 155: {
          ch = 78;
          break;
        }
        case 156: {
          ch = 65;
          break;
        }
        case 157: {
          ch = 232;
          break;
        }
        case 158: {
          ch = 70;
          break;
        }
        case 159: {
          ch = 241;
          break;
        }
        case 160: {
          ch = 169;
          break;
        }
        case 161: {
          ch = 103;
          break;
        }
        case 162: {
          ch = 251;
          break;
        }
        case 163: {
          ch = 85;
          break;
        }
        case 164: {
          ch = 187;
          break;
        }
        case 165: {
          ch = 104;
          break;
        }
        case 166: {
          ch = 44;
          break;
        }
        case 167: {
          ch = 168;
          break;
        }
        case 168: {
          ch = 180;
          break;
        }
        case 169: {
          ch = 8;
          break;
        }
        case 170: {
          ch = 163;
          break;
        }
        case 171: {
          ch = 69;
          break;
        }
        case 172: {
          ch = 140;
          break;
        }
        case 173: {
          ch = 165;
          break;
        }
        case 174: {
          ch = 58;
          break;
        }
        case 175: {
          ch = 2;
          break;
        }
        case 176: {
          ch = 235;
          break;
        }
        case 177: {
          ch = 38;
          break;
        }
        case 178: {
          ch = 134;
          break;
        }
        case 179: {
          ch = 27;
          break;
        }
        case 180: {
          ch = 214;
          break;
        }
        case 181: {
          ch = 200;
          break;
        }
        case 182: {
          ch = 87;
          break;
        }
        case 183: {
          ch = 194;
          break;
        }
        case 184: {
          ch = 117;
          break;
        }
        case 185: {
          ch = 170;
          break;
        }
        case 186: {
          ch = 139;
          break;
        }
        case 187: {
          ch = 33;
          break;
        }
        case 188: {
          ch = 161;
          break;
        }
        case 189: {
          ch = 105;
          break;
        }
        case 190: {
          ch = 119;
          break;
        }
        case 191: {
          ch = 11;
          break;
        }
        case 192: {
          ch = 225;
          break;
        }
        case 193: {
          ch = 99;
          break;
        }
        case 194: {
          ch = 136;
          break;
        }
        case 195: {
          ch = 210;
          break;
        }
        case 196: {
          ch = 89;
          break;
        }
        case 197: {
          ch = 108;
          break;
        }
        case 198: {
          ch = 43;
          break;
        }
        case 199: {
          ch = 221;
          break;
        }
        case 200: {
          ch = 216;
          break;
        }
        case 201: {
          ch = 30;
          break;
        }
        case 202: {
          ch = 113;
          break;
        }
        case 203: {
          ch = 35;
          break;
        }
        case 204: {
          ch = 111;
          break;
        }
        case 205: {
          ch = 227;
          break;
        }
        case 206: {
          ch = 95;
          break;
        }
        case 207: {
          ch = 211;
          break;
        }
        case 208: {
          ch = 48;
          break;
        }
        case 209: {
          ch = 244;
          break;
        }
        case 210: {
          ch = 237;
          break;
        }
        case 211: {
          ch = 185;
          break;
        }
        case 212: {
          ch = 32;
          break;
        }
        case 213: {
          ch = 207;
          break;
        }
        case 214: {
          ch = 36;
          break;
        }
        case 215: {
          ch = 51;
          break;
        }
        case 216: {
          ch = 193;
          break;
        }
        case 217: {
          ch = 67;
          break;
        }
        case 218: {
          ch = 203;
          break;
        }
        case 219: {
          ch = 201;
          break;
        }
        case 220: {
          ch = 9;
          break;
        }
        case 221: {
          ch = 45;
          break;
        }
        case 222: {
          ch = 159;
          break;
        }
        case 223: {
          ch = 57;
          break;
        }
        case 224: {
          ch = 13;
          break;
        }
        case 225: {
          ch = 53;
          break;
        }
        case 226: {
          ch = 19;
          break;
        }
        case 227: {
          ch = 238;
          break;
        }
        case 228: {
          ch = 112;
          break;
        }
        case 229: {
          ch = 218;
          break;
        }
        case 230: {
          ch = 209;
          break;
        }
        case 231: {
          ch = 197;
          break;
        }
        case 232: {
          ch = 76;
          break;
        }
        case 233: {
          ch = 101;
          break;
        }
        case 234: {
          ch = 94;
          break;
        }
        case 235: {
          ch = 88;
          break;
        }
        case 236: {
          ch = 18;
          break;
        }
        case 237: {
          ch = 62;
          break;
        }
        case 238: {
          ch = 23;
          break;
        }
        case 239: {
          ch = 254;
          break;
        }
        case 240: {
          ch = 6;
          break;
        }
        case 241: {
          ch = 208;
          break;
        }
        case 242: {
          ch = 59;
          break;
        }
        case 243: {
          ch = 97;
          break;
        }
        case 244: {
          ch = 188;
          break;
        }
        case 245: {
          ch = 4;
          break;
        }
        case 246: {
          ch = 204;
          break;
        }
        case 247: {
          ch = 66;
          break;
        }
        case 248: {
          ch = 249;
          break;
        }
        case 249: {
          ch = 195;
          break;
        }
        case 250: {
          ch = 243;
          break;
        }
        case 251: {
          ch = 183;
          break;
        }
        case 252: {
          ch = 217;
          break;
        }
        case 253: {
          ch = 196;
          break;
        }
        case 254: {
          ch = 233;
          break;
        }
        default: {
          ch = 73;
          break;
        }
      }
      int h1 = ch;
      int key = mask ^ seed;
      int h2 = ((key & 255) - h1) & 255;
      int h22 = (((key & 65535) >>> 8) - h1) & 255;
      for (int ix = 0; ix < encodedChars.length; ++ix) {
        if (ix % 2 == 0) {
          encodedChars[ix] ^= h2;
          h2 = ((h2 >>> 3 | h2 << 5) ^ (int) encodedChars[ix]) & 255;
        } else {
          encodedChars[ix] ^= h22;
          h22 = ((h22 >>> 3 | h22 << 5) ^ (int) encodedChars[ix]) & 255;
        }
      }
      decodedStrings[idHash] = new String(encodedChars).intern();
    }
    return decodedStrings[idHash];
  }
}
