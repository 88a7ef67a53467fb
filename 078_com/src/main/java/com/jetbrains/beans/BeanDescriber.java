package com.jetbrains.beans;

import java.beans.BeanInfo;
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
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("rawtypes")
public class BeanDescriber {
  private static final ConcurrentHashMap<Class, List<PropertyInfo>> propertyCache;
  private static final ConcurrentHashMap<Class, MethodHandle> handleCache;
  private static Set<String> allowedNames;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Decrypts the string table, then fills the caches and the name set
  static {
    long key = 1797186098020L;
    String[] strings = new String[10];
    int count = 0;
    String encoded = "";
    int length = encoded.length();
    char chunk = '\u0016';
    int pos = -1;
    int xorKey = 37;
    boolean second = false;
    while (true) {
      pos++;
      char[] chars = encoded.substring(pos, pos + chunk).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 58;
            break;
          case 1:
            mask = 69;
            break;
          case 2:
            mask = 34;
            break;
          case 3:
            mask = 118;
            break;
          case 4:
            mask = 99;
            break;
          case 5:
            mask = 35;
            break;
          default:
            mask = 53;
            break;
        }
        chars[index] = (char)(chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((pos += chunk) < length) {
        chunk = encoded.charAt(pos);
        continue;
      }
      if (second) {
        break;
      }
      encoded = "";
      length = encoded.length();
      chunk = '\u0007';
      pos = -1;
      xorKey = 39;
      second = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[10];
    propertyCache = new ConcurrentHashMap<>();
    handleCache = new ConcurrentHashMap<>();
    allowedNames = new HashSet<>(Arrays.asList(decode(1889767260 + 1976, -1889767260 - -2011, (int)key),
                                               decode(1889767260 + 1977, 1889767260 - 1034, (int)key),
                                               decode(1889767260 + 1978, -1889767260 - 3083, (int)key),
                                               decode(1889767260 + 1979, -1889767260 - 10563, (int)key),
                                               decode(1889767260 + 1980, -1889767260 - 18984, (int)key),
                                               decode(1889767260 + 1981, 1889767260 + 746, (int)key)));
  }

  public static boolean isListed(String propertyName, long arg2) {
    return BeanDescriber.allowedNames.contains(propertyName);
  }

  public static List<PropertyInfo> getProperties(long high, Class clazz, char low) {
    // The key arrives split into its upper bits and its lowest 16 bits
    long fullKey = high << 16 | (long)low << 48 >>> 48;
    long scanKey = fullKey ^ 0x725bd86d1da5L;
    List<PropertyInfo> cached = propertyCache.get(clazz);
    if (cached != null) {
      return cached;
    }
    List<PropertyInfo> scanned = scanProperties(clazz, scanKey);
    propertyCache.put(clazz, scanned);
    return scanned;
  }

  private static List<PropertyInfo> scanProperties(Class<?> clazz, long ctx) {
    long listKey = ctx ^ 0x1ba6264e28aL;
    long infoKey = ctx ^ 0x6d67cb297bb1L;
    long key = infoKey >>> 16;
    int value = (int)(infoKey << 48 >>> 48);

    List<PropertyInfo> result = new ArrayList<>();
    try {
      BeanInfo info = Introspector.getBeanInfo(clazz);
      for (PropertyDescriptor descriptor : info.getPropertyDescriptors()) {
        String name = descriptor.getName();
        boolean isListed;
        try {
          isListed = isListed(name, listKey);
        } catch (Exception e) {
          throw e;
        }
        // Names in the set are left out
        if (!isListed) {
          result.add(new PropertyInfo(name, key, descriptor.getPropertyType(), descriptor.getReadMethod(),
                                      (char)value, descriptor.getWriteMethod()));
        }
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return result;
  }

  @Nullable
  private static MethodHandle findHandle(Class<?> clazz, long key) throws NoSuchMethodException, IllegalAccessException
  {
    if (handleCache.containsKey(clazz)) {
      return handleCache.get(clazz);
    }
    Object[] lookupArgs = ReflectionHelper.emptyArgs();
    MethodHandles.Lookup lookup =
            (MethodHandles.Lookup)invoke(ReflectionHelper.method(-7468075952269017140L, key), null, lookupArgs);
    try {
      String str = decode(1030079130 + (char) -9183, 1030210200 - (char) -10771, (int)key);
      Object[] typeArgs = ReflectionHelper.args(String.class, String.class, new Class[]{Object.class});
      Object methodType = invoke(ReflectionHelper.method(-7369127329475687393L, key), null, typeArgs);
      Object[] findArgs = ReflectionHelper.args(clazz, str, methodType);
      MethodHandle result = (MethodHandle)invoke(ReflectionHelper.method(-7369444996290591103L, key), lookup, findArgs);
      handleCache.put(clazz, result);
      return result;
    }
    catch (ReflectiveOperationException e) {
      return null;
    }
  }

  public static String describe(long key, Object object) {
    long propertiesKey = key ^ 0x7975280fb5a0L;
    long propertiesHigh = propertiesKey >>> 16;
    int propertiesLow = (int)(propertiesKey << 48 >>> 48);

    long nameKey = key ^ 0x797e3eedf7e8L;
    long nameHigh = nameKey >>> 16;
    int nameLow = (int)(nameKey << 48 >>> 48);

    long getterKey = key ^ 0x79ea1a8e0e60L;
    long handleKey = key ^ 0x2a3d983e1025L;
    StringBuilder builder = new StringBuilder();
    Class<?> clazz = object.getClass();
    builder.append(clazz.getSimpleName()).append("");

    boolean first = true;
    List<PropertyInfo> properties = getProperties(propertiesHigh, clazz, (char)propertiesLow);
    for (PropertyInfo g : properties) {
      try {
        Object[] nameArgs = ReflectionHelper.args(nameHigh, (char)nameLow);
        String methodName = (String)invoke(ReflectionHelper.method(-8529858924834299800L, key), g, nameArgs);
        Object[] getterArgs = ReflectionHelper.args(getterKey);
        Method method = (Method)invoke(ReflectionHelper.method(-8529911087236435857L, key), g, getterArgs);
        if (method == null) {
          continue;
        }
        Object[] valueArgs = ReflectionHelper.args(object, new Object[0]);
        Object methodResult = invoke(ReflectionHelper.method(-8584284881329621858L, key), method, valueArgs);
        String motoDescription;

        Object[] tagArgs = ReflectionHelper.args(PropertyTag.class);
        Annotation propertyTag = (Annotation)invoke(ReflectionHelper.method(-8530849403665472714L, key), method, tagArgs);

        if (propertyTag != null) {
          if (methodResult != null && !methodResult.toString().isEmpty()) {
            motoDescription = decode(-1520936280 - -13303, -1520936280 - -(char) -25163, (int)key);
          }
          else {
            motoDescription = "";
          }
        }
        else {
          MethodHandle handle = findHandle(clazz, handleKey);
          if (handle != null) {
            Object[] bindArgs = ReflectionHelper.args(object);
            Object bound = invoke(ReflectionHelper.method(-8530678184379932937L, key), handle, bindArgs);
            Object[] callArgs = ReflectionHelper.args(Arrays.asList(methodName, methodResult));
            motoDescription = (String)invoke(ReflectionHelper.method(-8530787078289634409L, key), bound, callArgs);
          }
          else {
            motoDescription = String.valueOf(methodResult);
          }
        }

        if (!first) {
          builder.append(decode(-1520936280 - -13300, -1520936280 - -(char) -29053, (int)key));
        }
        else {
          first = false;
        }

        builder.append(methodName).append(decode(-1520936280 - -13301, -1520936280 - -30818, (int)key))
               .append(motoDescription).append("");
      }
      catch (ReflectiveOperationException e) {
        e.printStackTrace();
      }
      catch (Throwable e) {
        throw new RuntimeException(e);
      }
    }
    builder.append("");

    return builder.toString();
  }

  // Calls the method and throws the cause of an InvocationTargetException unwrapped
  private static Object invoke(Method method, Object target, Object[] args) throws IllegalAccessException {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
  }

  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
    throw (E)thrown;
  }

  private static String decode(int length, int offset, int key) {
    int index = (length ^ 0x474 ^ key) & 0x0000FFFF;
    if (decodedStrings[index] == null) {
      char[] encoded = encodedStrings[index].toCharArray();
      char[] decoded = encoded;
      int keyLength;
      switch (encoded[0] & 0xFF) {
        case 0:
          keyLength = 134;
          break;
        case 1:
          keyLength = 6;
          break;
        case 2:
          keyLength = 10;
          break;
        case 3:
          keyLength = 65;
          break;
        case 4:
          keyLength = 105;
          break;
        case 5:
          keyLength = 114;
          break;
        case 6:
          keyLength = 185;
          break;
        case 7:
          keyLength = 79;
          break;
        case 8:
          keyLength = 96;
          break;
        case 9:
          keyLength = 168;
          break;
        case 10:
          keyLength = 20;
          break;
        case 11:
          keyLength = 13;
          break;
        case 12:
          keyLength = 59;
          break;
        case 13:
          keyLength = 69;
          break;
        case 14:
          keyLength = 237;
          break;
        case 15:
          keyLength = 214;
          break;
        case 16:
          keyLength = 227;
          break;
        case 17:
          keyLength = 55;
          break;
        case 18:
          keyLength = 172;
          break;
        case 19:
          keyLength = 12;
          break;
        case 20:
          keyLength = 38;
          break;
        case 21:
          keyLength = 167;
          break;
        case 22:
          keyLength = 103;
          break;
        case 23:
          keyLength = 115;
          break;
        case 24:
          keyLength = 85;
          break;
        case 25:
          keyLength = 52;
          break;
        case 26:
          keyLength = 126;
          break;
        case 27:
          keyLength = 248;
          break;
        case 28:
          keyLength = 178;
          break;
        case 29:
          keyLength = 205;
          break;
        case 30:
          keyLength = 164;
          break;
        case 31:
          keyLength = 188;
          break;
        case 32:
          keyLength = 66;
          break;
        case 33:
          keyLength = 19;
          break;
        case 34:
          keyLength = 199;
          break;
        case 35:
          keyLength = 212;
          break;
        case 36:
          keyLength = 244;
          break;
        case 37:
          keyLength = 100;
          break;
        case 38:
          keyLength = 37;
          break;
        case 39:
          keyLength = 68;
          break;
        case 40:
          keyLength = 46;
          break;
        case 41:
          keyLength = 90;
          break;
        case 42:
          keyLength = 29;
          break;
        case 43:
          keyLength = 209;
          break;
        case 44:
          keyLength = 193;
          break;
        case 45:
          keyLength = 84;
          break;
        case 46:
          keyLength = 102;
          break;
        case 47:
          keyLength = 254;
          break;
        case 48:
          keyLength = 198;
          break;
        case 49:
          keyLength = 82;
          break;
        case 50:
          keyLength = 159;
          break;
        case 51:
          keyLength = 142;
          break;
        case 52:
          keyLength = 147;
          break;
        case 53:
          keyLength = 72;
          break;
        case 54:
          keyLength = 95;
          break;
        case 55:
          keyLength = 152;
          break;
        case 56:
          keyLength = 245;
          break;
        case 57:
          keyLength = 155;
          break;
        case 58:
          keyLength = 36;
          break;
        case 59:
          keyLength = 136;
          break;
        case 60:
          keyLength = 161;
          break;
        case 61:
          keyLength = 44;
          break;
        case 62:
          keyLength = 99;
          break;
        case 63:
          keyLength = 9;
          break;
        case 64:
          keyLength = 171;
          break;
        case 65:
          keyLength = 177;
          break;
        case 66:
          keyLength = 206;
          break;
        case 67:
          keyLength = 166;
          break;
        case 68:
          keyLength = 221;
          break;
        case 69:
          keyLength = 154;
          break;
        case 70:
          keyLength = 222;
          break;
        case 71:
          keyLength = 143;
          break;
        case 72:
          keyLength = 83;
          break;
        case 73:
          keyLength = 182;
          break;
        case 74:
          keyLength = 223;
          break;
        case 75:
          keyLength = 117;
          break;
        case 76:
          keyLength = 121;
          break;
        case 77:
          keyLength = 236;
          break;
        case 78:
          keyLength = 230;
          break;
        case 79:
          keyLength = 196;
          break;
        case 80:
          keyLength = 149;
          break;
        case 81:
          keyLength = 162;
          break;
        case 82:
          keyLength = 7;
          break;
        case 83:
          keyLength = 5;
          break;
        case 84:
          keyLength = 57;
          break;
        case 85:
          keyLength = 2;
          break;
        case 86:
          keyLength = 31;
          break;
        case 87:
          keyLength = 109;
          break;
        case 88:
          keyLength = 1;
          break;
        case 89:
          keyLength = 125;
          break;
        case 90:
          keyLength = 215;
          break;
        case 91:
          keyLength = 118;
          break;
        case 92:
          keyLength = 60;
          break;
        case 93:
          keyLength = 40;
          break;
        case 94:
          keyLength = 153;
          break;
        case 95:
          keyLength = 76;
          break;
        case 96:
          keyLength = 170;
          break;
        case 97:
          keyLength = 17;
          break;
        case 98:
          keyLength = 14;
          break;
        case 99:
          keyLength = 132;
          break;
        case 100:
          keyLength = 148;
          break;
        case 101:
          keyLength = 27;
          break;
        case 102:
          keyLength = 137;
          break;
        case 103:
          keyLength = 202;
          break;
        case 104:
          keyLength = 201;
          break;
        case 105:
          keyLength = 47;
          break;
        case 106:
          keyLength = 203;
          break;
        case 107:
          keyLength = 184;
          break;
        case 108:
          keyLength = 106;
          break;
        case 109:
          keyLength = 243;
          break;
        case 110:
          keyLength = 200;
          break;
        case 111:
          keyLength = 242;
          break;
        case 112:
          keyLength = 62;
          break;
        case 113:
          keyLength = 169;
          break;
        case 114:
          keyLength = 74;
          break;
        case 115:
          keyLength = 179;
          break;
        case 116:
          keyLength = 58;
          break;
        case 117:
          keyLength = 88;
          break;
        case 118:
          keyLength = 141;
          break;
        case 119:
          keyLength = 249;
          break;
        case 120:
          keyLength = 28;
          break;
        case 121:
          keyLength = 241;
          break;
        case 122:
          keyLength = 247;
          break;
        case 123:
          keyLength = 119;
          break;
        case 124:
          keyLength = 108;
          break;
        case 125:
          keyLength = 163;
          break;
        case 126:
          keyLength = 219;
          break;
        case 127:
          keyLength = 111;
          break;
        case 128:
          keyLength = 189;
          break;
        case 129:
          keyLength = 176;
          break;
        case 130:
          keyLength = 224;
          break;
        case 131:
          keyLength = 54;
          break;
        case 132:
          keyLength = 113;
          break;
        case 133:
          keyLength = 32;
          break;
        case 134:
          keyLength = 41;
          break;
        case 135:
          keyLength = 175;
          break;
        case 136:
          keyLength = 180;
          break;
        case 137:
          keyLength = 186;
          break;
        case 138:
          keyLength = 70;
          break;
        case 139:
          keyLength = 3;
          break;
        case 140:
          keyLength = 107;
          break;
        case 141:
          keyLength = 120;
          break;
        case 142:
          keyLength = 250;
          break;
        case 143:
          keyLength = 218;
          break;
        case 144:
          keyLength = 30;
          break;
        case 145:
          keyLength = 21;
          break;
        case 146:
          keyLength = 49;
          break;
        case 147:
          keyLength = 140;
          break;
        case 148:
          keyLength = 75;
          break;
        case 149:
          keyLength = 255;
          break;
        case 150:
          keyLength = 130;
          break;
        case 151:
          keyLength = 129;
          break;
        case 152:
          keyLength = 240;
          break;
        case 153:
          keyLength = 42;
          break;
        case 154:
          keyLength = 207;
          break;
        case 155:
          keyLength = 138;
          break;
        case 156:
          keyLength = 16;
          break;
        case 157:
          keyLength = 92;
          break;
        case 158:
          keyLength = 112;
          break;
        case 159:
          keyLength = 151;
          break;
        case 160:
          keyLength = 78;
          break;
        case 161:
          keyLength = 56;
          break;
        case 162:
          keyLength = 216;
          break;
        case 163:
          keyLength = 81;
          break;
        case 164:
          keyLength = 8;
          break;
        case 165:
          keyLength = 226;
          break;
        case 166:
          keyLength = 165;
          break;
        case 167:
          keyLength = 116;
          break;
        case 168:
          keyLength = 191;
          break;
        case 169:
          keyLength = 213;
          break;
        case 170:
          keyLength = 26;
          break;
        case 171:
          keyLength = 146;
          break;
        case 172:
          keyLength = 51;
          break;
        case 173:
          keyLength = 160;
          break;
        case 174:
          keyLength = 195;
          break;
        case 175:
          keyLength = 252;
          break;
        case 176:
          keyLength = 156;
          break;
        case 177:
          keyLength = 53;
          break;
        case 178:
          keyLength = 11;
          break;
        case 179:
          keyLength = 217;
          break;
        case 180:
          keyLength = 133;
          break;
        case 181:
          keyLength = 34;
          break;
        case 182:
          keyLength = 229;
          break;
        case 183:
          keyLength = 33;
          break;
        case 184:
          keyLength = 45;
          break;
        case 185:
          keyLength = 48;
          break;
        case 186:
          keyLength = 18;
          break;
        case 187:
          keyLength = 144;
          break;
        case 188:
          keyLength = 232;
          break;
        case 189:
          keyLength = 251;
          break;
        case 190:
          keyLength = 64;
          break;
        case 191:
          keyLength = 181;
          break;
        case 192:
          keyLength = 80;
          break;
        case 193:
          keyLength = 173;
          break;
        case 194:
          keyLength = 67;
          break;
        case 195:
          keyLength = 194;
          break;
        case 196:
          keyLength = 231;
          break;
        case 197:
          keyLength = 187;
          break;
        case 198:
          keyLength = 61;
          break;
        case 199:
          keyLength = 204;
          break;
        case 200:
          keyLength = 210;
          break;
        case 201:
          keyLength = 87;
          break;
        case 202:
          keyLength = 145;
          break;
        case 203:
          keyLength = 15;
          break;
        case 204:
          keyLength = 228;
          break;
        case 205:
          keyLength = 110;
          break;
        case 206:
          keyLength = 246;
          break;
        case 207:
          keyLength = 183;
          break;
        case 208:
          keyLength = 97;
          break;
        case 209:
          keyLength = 220;
          break;
        case 210:
          keyLength = 94;
          break;
        case 211:
          keyLength = 93;
          break;
        case 212:
          keyLength = 127;
          break;
        case 213:
          keyLength = 98;
          break;
        case 214:
          keyLength = 91;
          break;
        case 215:
          keyLength = 139;
          break;
        case 216:
          keyLength = 150;
          break;
        case 217:
          keyLength = 190;
          break;
        case 218:
          keyLength = 73;
          break;
        case 219:
          keyLength = 35;
          break;
        case 220:
          keyLength = 122;
          break;
        case 221:
          keyLength = 86;
          break;
        case 222:
          keyLength = 63;
          break;
        case 223:
          keyLength = 39;
          break;
        case 224:
          keyLength = 123;
          break;
        case 225:
          keyLength = 43;
          break;
        case 226:
          keyLength = 25;
          break;
        case 227:
          keyLength = 174;
          break;
        case 228:
          keyLength = 225;
          break;
        case 229:
          keyLength = 234;
          break;
        case 230:
          keyLength = 101;
          break;
        case 231:
          keyLength = 211;
          break;
        case 232:
          keyLength = 104;
          break;
        case 233:
          keyLength = 77;
          break;
        case 234:
          keyLength = 22;
          break;
        case 235:
          keyLength = 197;
          break;
        case 236:
          keyLength = 71;
          break;
        case 237:
          keyLength = 23;
          break;
        case 238:
          keyLength = 50;
          break;
        case 239:
          keyLength = 0;
          break;
        case 240:
          keyLength = 131;
          break;
        case 241:
          keyLength = 238;
          break;
        case 242:
          keyLength = 233;
          break;
        case 243:
          keyLength = 239;
          break;
        case 244:
          keyLength = 208;
          break;
        case 245:
          keyLength = 192;
          break;
        case 246:
          keyLength = 135;
          break;
        case 247:
          keyLength = 124;
          break;
        case 248:
          keyLength = 128;
          break;
        case 249:
          keyLength = 158;
          break;
        case 250:
          keyLength = 157;
          break;
        case 251:
          keyLength = 4;
          break;
        case 252:
          keyLength = 24;
          break;
        case 253:
          keyLength = 253;
          break;
        case 254:
          keyLength = 89;
          break;
        default:
          keyLength = 235;
          break;
      }
      int xorLow = offset ^ key;
      int low = xorLow & 0x0000FF00;
      int i = low >>> 8;
      xorLow = xorLow & 0x000000FF;
      int j = xorLow - keyLength;
      if (j < 0) {
        j += 256;
      }
      int k = i - keyLength;
      if (k < 0) {
        k += 256;
      }
      for (int l = 0; l < decoded.length; l++) {
        int m = l % 2;
        if (m == 0) {
          decoded[l] = (char)(decoded[l] ^ j);
          j = j >>> 3 | j << 5;
          j = (j ^ decoded[l]) & 0xFF;
        } else {
          decoded[l] = (char)(decoded[l] ^ k);
          k = k >>> 3 | k << 5;
          k = (k ^ decoded[l]) & 0xFF;
        }
      }
      decodedStrings[index] = new String(decoded).intern();
    }
    return decodedStrings[index];
  }
}
