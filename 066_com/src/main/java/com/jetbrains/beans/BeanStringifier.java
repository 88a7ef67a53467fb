package com.jetbrains.beans;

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

public class BeanStringifier {
  private static final ConcurrentHashMap<Class, List<PropertyInfo>> propertiesCache;
  private static final ConcurrentHashMap<Class, MethodHandle> handleCache;
  private static Set<String> excludedNames;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table: each blob is a sequence of length-prefixed chunks
  static {
    long key = 37287872032752L;
    String[] strings = new String[10];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    int chunkLength = '\u0016';
    int blobKey = 66;
    int pos = -1;
    boolean secondBlob = false;
    while (true) {
      pos++;
      char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
      int i = 0;
      do {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 9;
            break;
          case 1:
            mask = 77;
            break;
          case 2:
            mask = 117;
            break;
          case 3:
            mask = 49;
            break;
          case 4:
            mask = 27;
            break;
          case 5:
            mask = 123;
            break;
          default:
            mask = 25;
            break;
        }
        chars[i] = (char)(chars[i] ^ (blobKey ^ mask));
        i++;
      }
      while (i < chars.length);
      strings[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < blobLength) {
        chunkLength = blob.charAt(pos);
        continue;
      }
      if (secondBlob) break;
      blob = "";
      blobLength = blob.length();
      chunkLength = '\u0007';
      blobKey = 7;
      pos = -1;
      secondBlob = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[10];
    propertiesCache = new ConcurrentHashMap<>();
    handleCache = new ConcurrentHashMap<>();
    excludedNames = new HashSet<>(Arrays.asList(new String[]{
      decode(-1034011230 - 18959, 1034011230 + 22356, (int)key),
      decode(-1034011230 - 18960, 1034011230 + 28622, (int)key),
      decode(-1034011230 - 18961, -1034011230 + -(char)-29694, (int)key),
      decode(-1034011230 - 18962, -1034011230 - 22489, (int)key),
      decode(-1034011230 - 18947, 1034011230 + (char)-30641, (int)key),
      decode(-1034011230 - 18948, -1034011230 - 21783, (int)key)}));
  }

  public static boolean isExcluded(long key, String name) {
    return excludedNames.contains(name);
  }

  public static List<PropertyInfo> getProperties(int keyHigh, short keyMid, Class cls, int keyLow) {
    long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
    long collectKey = key ^ 0x81b88f18ae0L;
    List<PropertyInfo> result = propertiesCache.get(cls);
    if (result != null) return result;
    result = collectProperties(cls, collectKey);
    propertiesCache.put(cls, result);
    return result;
  }

  private static List<PropertyInfo> collectProperties(Class cls, long key) {
    long excludeKey = key ^ 0x7f9d878e6acdL;
    long infoKey = key ^ 0x480881267003L;
    try {
      List<PropertyInfo> result = new ArrayList<>();
      PropertyDescriptor[] descriptors = Introspector.getBeanInfo(cls).getPropertyDescriptors();
      for (PropertyDescriptor descriptor : descriptors) {
        String name = descriptor.getName();
        if (isExcluded(excludeKey, name)) continue;
        result.add(new PropertyInfo(name, descriptor.getPropertyType(), infoKey, descriptor.getReadMethod(),
                                    descriptor.getWriteMethod()));
      }
      return result;
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Nullable
  private static MethodHandle findStringHandle(Class cls, long key) throws NoSuchMethodException, IllegalAccessException {
    MethodHandle handle = null;
    if (handleCache.containsKey(cls)) handle = handleCache.get(cls);
    else {
      MethodHandles.Lookup lookup = MethodHandles.lookup();
      try {
        String methodName = decode(-477094800 - 16066, -477094800 + -(char)-25594, (int)key);
        handle = lookup.findVirtual(cls, methodName, MethodType.methodType(String.class, String.class, new Class[]{Object.class}));
        handleCache.put(cls, handle);
      }
      catch (ReflectiveOperationException e) {
        handle = null;
      }
    }
    return handle;
  }

  public static String stringify(long key, Object bean) {
    long propertiesKey = key ^ 0x6c8cc8f5e64aL;
    int keyHigh = (int)(propertiesKey >>> 32);
    int keyMid = (int)(propertiesKey << 32 >>> 48);
    int keyLow = (int)(propertiesKey << 48 >>> 48);
    long nameKey = key ^ 0x6021c0e37b70L;
    long readMethodKey = key ^ 0x7740426bfd1cL;
    long handleKey = key ^ 0x6f07b547d75eL;
    StringBuilder builder = new StringBuilder();
    Class<?> cls = bean.getClass();
    builder.append(cls.getSimpleName());
    builder.append("");
    boolean first = true;
    List<PropertyInfo> properties = getProperties(keyHigh, (short)keyMid, cls, keyLow);
    for (PropertyInfo info : properties) {
      try {
        String name = info.getName(nameKey);
        Method readMethod = info.getReadMethod(readMethodKey);
        if (readMethod == null) continue;
        Object value = readMethod.invoke(bean, new Object[0]);
        Annotation hidden = readMethod.getAnnotation(Hidden.class);
        String text;
        if (hidden != null) {
          // hidden values are replaced by a placeholder unless they are empty
          if (value == null || value.toString().isEmpty()) text = "";
          else text = decode(1455925560 + 25017, 1455925560 + (char)-32413, (int)key);
        }
        else {
          MethodHandle handle = findStringHandle(cls, handleKey);
          if (handle != null) {
            text = (String)handle.bindTo(bean).invokeWithArguments(Arrays.asList(name, value));
          }
          else text = String.valueOf(value);
        }
        if (first) first = false;
        else builder.append(decode(1455925560 + 25018, 1455925560 + (char)-17737, (int)key));
        builder.append(name).append(decode(1455925560 + 25019, 1455925560 + (char)-20286, (int)key))
          .append(text).append("");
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

  // Decodes an entry of the string table on first use and caches it
  private static String decode(int id, int salt, int key) {
    int index = (id ^ key ^ 0x1c67) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] enc = encodedStrings[index].toCharArray();
      int seed;
      switch (enc[0] & 0xff) {
        case 0:
          seed = 26;
          break;
        case 1:
          seed = 118;
          break;
        case 2:
          seed = 224;
          break;
        case 3:
          seed = 189;
          break;
        case 4:
          seed = 138;
          break;
        case 5:
          seed = 33;
          break;
        case 6:
          seed = 68;
          break;
        case 7:
          seed = 139;
          break;
        case 8:
          seed = 35;
          break;
        case 9:
          seed = 147;
          break;
        case 10:
          seed = 252;
          break;
        case 11:
          seed = 55;
          break;
        case 12:
          seed = 56;
          break;
        case 13:
          seed = 44;
          break;
        case 14:
          seed = 87;
          break;
        case 15:
          seed = 23;
          break;
        case 16:
          seed = 173;
          break;
        case 17:
          seed = 180;
          break;
        case 18:
          seed = 234;
          break;
        case 19:
          seed = 154;
          break;
        case 20:
          seed = 88;
          break;
        case 21:
          seed = 255;
          break;
        case 22:
          seed = 64;
          break;
        case 23:
          seed = 79;
          break;
        case 24:
          seed = 232;
          break;
        case 25:
          seed = 32;
          break;
        case 26:
          seed = 149;
          break;
        case 27:
          seed = 212;
          break;
        case 28:
          seed = 159;
          break;
        case 29:
          seed = 157;
          break;
        case 30:
          seed = 245;
          break;
        case 31:
          seed = 145;
          break;
        case 32:
          seed = 96;
          break;
        case 33:
          seed = 254;
          break;
        case 34:
          seed = 85;
          break;
        case 35:
          seed = 16;
          break;
        case 36:
          seed = 215;
          break;
        case 37:
          seed = 116;
          break;
        case 38:
          seed = 92;
          break;
        case 39:
          seed = 98;
          break;
        case 40:
          seed = 206;
          break;
        case 41:
          seed = 63;
          break;
        case 42:
          seed = 114;
          break;
        case 43:
          seed = 74;
          break;
        case 44:
          seed = 97;
          break;
        case 45:
          seed = 57;
          break;
        case 46:
          seed = 221;
          break;
        case 47:
          seed = 38;
          break;
        case 48:
          seed = 76;
          break;
        case 49:
          seed = 10;
          break;
        case 50:
          seed = 144;
          break;
        case 51:
          seed = 248;
          break;
        case 52:
          seed = 30;
          break;
        case 53:
          seed = 47;
          break;
        case 54:
          seed = 93;
          break;
        case 55:
          seed = 165;
          break;
        case 56:
          seed = 227;
          break;
        case 57:
          seed = 141;
          break;
        case 58:
          seed = 128;
          break;
        case 59:
          seed = 29;
          break;
        case 60:
          seed = 239;
          break;
        case 61:
          seed = 166;
          break;
        case 62:
          seed = 83;
          break;
        case 63:
          seed = 73;
          break;
        case 64:
          seed = 143;
          break;
        case 65:
          seed = 130;
          break;
        case 66:
          seed = 222;
          break;
        case 67:
          seed = 197;
          break;
        case 68:
          seed = 196;
          break;
        case 69:
          seed = 214;
          break;
        case 70:
          seed = 0;
          break;
        case 71:
          seed = 230;
          break;
        case 72:
          seed = 5;
          break;
        case 73:
          seed = 40;
          break;
        case 74:
          seed = 80;
          break;
        case 75:
          seed = 120;
          break;
        case 76:
          seed = 238;
          break;
        case 77:
          seed = 125;
          break;
        case 78:
          seed = 42;
          break;
        case 79:
          seed = 168;
          break;
        case 80:
          seed = 220;
          break;
        case 81:
          seed = 36;
          break;
        case 82:
          seed = 203;
          break;
        case 83:
          seed = 240;
          break;
        case 84:
          seed = 187;
          break;
        case 85:
          seed = 160;
          break;
        case 86:
          seed = 162;
          break;
        case 87:
          seed = 218;
          break;
        case 88:
          seed = 14;
          break;
        case 89:
          seed = 77;
          break;
        case 90:
          seed = 86;
          break;
        case 91:
          seed = 52;
          break;
        case 92:
          seed = 249;
          break;
        case 93:
          seed = 226;
          break;
        case 94:
          seed = 223;
          break;
        case 95:
          seed = 253;
          break;
        case 96:
          seed = 94;
          break;
        case 97:
          seed = 191;
          break;
        case 98:
          seed = 1;
          break;
        case 99:
          seed = 192;
          break;
        case 100:
          seed = 61;
          break;
        case 101:
          seed = 225;
          break;
        case 102:
          seed = 235;
          break;
        case 103:
          seed = 101;
          break;
        case 104:
          seed = 194;
          break;
        case 105:
          seed = 109;
          break;
        case 106:
          seed = 211;
          break;
        case 107:
          seed = 229;
          break;
        case 108:
          seed = 66;
          break;
        case 109:
          seed = 99;
          break;
        case 110:
          seed = 228;
          break;
        case 111:
          seed = 13;
          break;
        case 112:
          seed = 89;
          break;
        case 113:
          seed = 199;
          break;
        case 114:
          seed = 51;
          break;
        case 115:
          seed = 39;
          break;
        case 116:
          seed = 58;
          break;
        case 117:
          seed = 4;
          break;
        case 118:
          seed = 126;
          break;
        case 119:
          seed = 142;
          break;
        case 120:
          seed = 112;
          break;
        case 121:
          seed = 210;
          break;
        case 122:
          seed = 71;
          break;
        case 123:
          seed = 67;
          break;
        case 124:
          seed = 17;
          break;
        case 125:
          seed = 134;
          break;
        case 126:
          seed = 146;
          break;
        case 127:
          seed = 62;
          break;
        case 128:
          seed = 208;
          break;
        case 129:
          seed = 49;
          break;
        case 130:
          seed = 54;
          break;
        case 131:
          seed = 70;
          break;
        case 132:
          seed = 247;
          break;
        case 133:
          seed = 169;
          break;
        case 134:
          seed = 115;
          break;
        case 135:
          seed = 122;
          break;
        case 136:
          seed = 3;
          break;
        case 137:
          seed = 7;
          break;
        case 138:
          seed = 241;
          break;
        case 139:
          seed = 243;
          break;
        case 140:
          seed = 233;
          break;
        case 141:
          seed = 104;
          break;
        case 142:
          seed = 133;
          break;
        case 143:
          seed = 158;
          break;
        case 144:
          seed = 11;
          break;
        case 145:
          seed = 153;
          break;
        case 146:
          seed = 8;
          break;
        case 147:
          seed = 244;
          break;
        case 148:
          seed = 15;
          break;
        case 149:
          seed = 50;
          break;
        case 150:
          seed = 22;
          break;
        case 151:
          seed = 110;
          break;
        case 152:
          seed = 178;
          break;
        case 153:
          seed = 140;
          break;
        case 154:
          seed = 132;
          break;
        case 155:
          seed = 41;
          break;
        case 156:
          seed = 31;
          break;
        case 157:
          seed = 95;
          break;
        case 158:
          seed = 121;
          break;
        case 159:
          seed = 2;
          break;
        case 160:
          seed = 37;
          break;
        case 161:
          seed = 155;
          break;
        case 162:
          seed = 45;
          break;
        case 163:
          seed = 163;
          break;
        case 164:
          seed = 113;
          break;
        case 165:
          seed = 185;
          break;
        case 166:
          seed = 250;
          break;
        case 167:
          seed = 177;
          break;
        case 168:
          seed = 53;
          break;
        case 169:
          seed = 231;
          break;
        case 170:
          seed = 136;
          break;
        case 171:
          seed = 186;
          break;
        case 172:
          seed = 150;
          break;
        case 173:
          seed = 46;
          break;
        case 174:
          seed = 174;
          break;
        case 175:
          seed = 6;
          break;
        case 176:
          seed = 123;
          break;
        case 177:
          seed = 24;
          break;
        case 178:
          seed = 18;
          break;
        case 179:
          seed = 193;
          break;
        case 180:
          seed = 184;
          break;
        case 181:
          seed = 137;
          break;
        case 182:
          seed = 148;
          break;
        case 183:
          seed = 107;
          break;
        case 184:
          seed = 106;
          break;
        case 185:
          seed = 170;
          break;
        case 186:
          seed = 25;
          break;
        case 187:
          seed = 105;
          break;
        case 188:
          seed = 200;
          break;
        case 189:
          seed = 242;
          break;
        case 190:
          seed = 119;
          break;
        case 191:
          seed = 219;
          break;
        case 192:
          seed = 19;
          break;
        case 193:
          seed = 127;
          break;
        case 194:
          seed = 213;
          break;
        case 195:
          seed = 181;
          break;
        case 196:
          seed = 216;
          break;
        case 197:
          seed = 34;
          break;
        case 198:
          seed = 59;
          break;
        case 199:
          seed = 60;
          break;
        case 200:
          seed = 78;
          break;
        case 201:
          seed = 167;
          break;
        case 202:
          seed = 111;
          break;
        case 203:
          seed = 124;
          break;
        case 204:
          seed = 27;
          break;
        case 205:
          seed = 171;
          break;
        case 206:
          seed = 179;
          break;
        case 207:
          seed = 246;
          break;
        case 208:
          seed = 161;
          break;
        case 209:
          seed = 12;
          break;
        case 210:
          seed = 190;
          break;
        case 211:
          seed = 28;
          break;
        case 212:
          seed = 48;
          break;
        case 213:
          seed = 204;
          break;
        case 214:
          seed = 82;
          break;
        case 215:
          seed = 164;
          break;
        case 216:
          seed = 152;
          break;
        case 217:
          seed = 175;
          break;
        case 218:
          seed = 188;
          break;
        case 219:
          seed = 9;
          break;
        case 220:
          seed = 205;
          break;
        case 221:
          seed = 198;
          break;
        case 222:
          seed = 207;
          break;
        case 223:
          seed = 91;
          break;
        case 224:
          seed = 131;
          break;
        case 225:
          seed = 135;
          break;
        case 226:
          seed = 182;
          break;
        case 227:
          seed = 202;
          break;
        case 228:
          seed = 20;
          break;
        case 229:
          seed = 176;
          break;
        case 230:
          seed = 102;
          break;
        case 231:
          seed = 201;
          break;
        case 232:
          seed = 129;
          break;
        case 233:
          seed = 237;
          break;
        case 234:
          seed = 117;
          break;
        case 235:
          seed = 156;
          break;
        case 236:
          seed = 65;
          break;
        case 237:
          seed = 251;
          break;
        case 238:
          seed = 81;
          break;
        case 239:
          seed = 209;
          break;
        case 240:
          seed = 75;
          break;
        case 241:
          seed = 21;
          break;
        case 242:
          seed = 69;
          break;
        case 243:
          seed = 72;
          break;
        case 244:
          seed = 43;
          break;
        case 245:
          seed = 195;
          break;
        case 246:
          seed = 217;
          break;
        case 247:
          seed = 172;
          break;
        case 248:
          seed = 183;
          break;
        case 249:
          seed = 151;
          break;
        case 250:
          seed = 103;
          break;
        case 251:
          seed = 84;
          break;
        case 252:
          seed = 236;
          break;
        case 253:
          seed = 108;
          break;
        case 254:
          seed = 90;
          break;
        default:
          seed = 100;
          break;
      }
      int mixed = salt ^ key;
      int lo = (mixed & 0xff) - seed;
      if (lo < 0) lo += 256;
      int hi = ((mixed & 0xffff) >>> 8) - seed;
      if (hi < 0) hi += 256;
      for (int i = 0; i < enc.length; i++) {
        if (i % 2 == 0) {
          enc[i] = (char)(enc[i] ^ lo);
          lo = ((lo >>> 3 | lo << 5) ^ enc[i]) & 0xff;
        }
        else {
          enc[i] = (char)(enc[i] ^ hi);
          hi = ((hi >>> 3 | hi << 5) ^ enc[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(enc).intern();
    }
    return decodedStrings[index];
  }
}
