package com.jetbrains.beans;

import com.intellij.ide.w.H;
import com.intellij.ide.licensing.k5;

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

public class BeanAccessor {
  private static final ConcurrentHashMap<Class, List<Binding>> propertyCache;
  private static final ConcurrentHashMap<Class, MethodHandle> handleCache;
  private static Set<String> excludedNames;
  
  static {
    try {
      long key = 129998856431725L;
      String[] decoded = new String[10];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = '\u0016';
      int index = -1;
      int xorKey = 78;
      boolean lastPart = false;
      // each chunk is prefixed by its length; a second block follows with another key
      while (true) {
        index++;
        char[] chars = packed.substring(index, index + chunkLength).toCharArray();
        int j = 0;
        do {
          int salt;
          switch (j % 7) {
          case 0:
            salt = 14;
            break;
          case 1:
            salt = 61;
            break;
          case 2:
            salt = 11;
            break;
          case 3:
            salt = 62;
            break;
          case 4:
            salt = 2;
            break;
          case 5:
            salt = 62;
            break;
          default:
            salt = 64;
            break;
          }
          chars[j] = (char) (chars[j] ^ (xorKey ^ salt));
          j++;
        } while (j < chars.length);
        decoded[count++] = new String(chars).intern();
        if ((index += chunkLength) < packedLength) {
          chunkLength = packed.charAt(index);
          continue;
        }
        if (lastPart)
          break;
        packed = "";
        packedLength = packed.length();
        chunkLength = '\u0007';
        index = -1;
        xorKey = 63;
        lastPart = true;
      }
      encodedNames = decoded;
      decodedNames = new String[10];
      propertyCache = new ConcurrentHashMap<>();
      handleCache = new ConcurrentHashMap<>();
      k5.c(-5996994897019882293L, key).set(null, new HashSet<>(Arrays.asList(
        decodeString(1213708200 - 18794, -1213708200 - -(char) -19314, (int) key),
        decodeString(1213708200 - 18793, 1213708200 - 24754, (int) key),
        decodeString(1213708200 - 18796, 1213708200 - 19144, (int) key),
        decodeString(1213708200 - 18795, 1213708200 - (char) -29121, (int) key),
        decodeString(1213708200 - 18806, -1213708200 - -25422, (int) key),
        decodeString(1213708200 - 18805, -1213708200 - -23908, (int) key))));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  public static boolean isExcludedName(long key, String name) {
    try {
      Set<String> excludedNames = (Set<String>) k5.c(4502873489232242288L, key).get(null);
      return excludedNames.contains(name);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  public static List getProperties(long key, Class clazz) {
    try {
      long collectKey = key ^ 0x679caefcf4bfL;
      H[] scopes = DecodeException2.f();
      List val = (List)((ConcurrentHashMap<Class, List<Binding>>)k5.c(-7035464383753423123L, key).get(null)).get(clazz);
      if (scopes != null || val != null)
        return val;
      Object[] args = k5.a(collectKey, clazz);
      List properties;
      try {
        properties = (List)k5.d(-7035235784648419305L, key).invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((ConcurrentHashMap<Class, List<Binding>>)k5.c(-7035464383753423123L, key).get(null)).put(clazz, properties);
      return properties;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  private static List collectProperties(long key, Class clazz) {
    try {
      long excludeKey = key ^ 0x47aae603549fL;
      long bindingKey = key ^ 0x4d7184fed4caL;
      H[] scopes = DecodeException2.f();
      try {
        List list = new ArrayList();
        PropertyDescriptor[] propertyDescriptors = Introspector.getBeanInfo(clazz).getPropertyDescriptors();
        int i = 0;
        int n = propertyDescriptors.length;
        do {
          if (i >= n)
            return list;
          PropertyDescriptor propertyDescriptor = propertyDescriptors[i];
          String name = propertyDescriptor.getName();
          Object[] excludeArgs = k5.a(excludeKey, name);
          boolean excluded;
          try {
            excluded = (Boolean)k5.d(7701950224732989127L, key).invoke(null, excludeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (scopes == null) {
            if (!excluded) {
              list.add(new Binding(name, propertyDescriptor.getPropertyType(), bindingKey, propertyDescriptor.getReadMethod(), propertyDescriptor.getWriteMethod()));
            } else if (key <= 0L) {
              // retries the same descriptor
              continue;
            }
          }
          i++;
        } while (scopes == null);
        return list;
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  @Nullable
  private static MethodHandle findMethodHandle(Class clazz, long key) throws NoSuchMethodException, IllegalAccessException {
    try {
      H[] scopes = DecodeException2.f();
      ConcurrentHashMap<Class, MethodHandle> concurrentHashMap = (ConcurrentHashMap)k5.c(1934070794497553924L, key).get(null);
      if (key < 0L)
        return (MethodHandle)(Object)concurrentHashMap;
      if (scopes == null && !concurrentHashMap.containsKey(clazz)) {
        Object[] object = k5.d();
        MethodHandles.Lookup lookup;
        try {
          lookup = (MethodHandles.Lookup)k5.d(2135036764442171837L, key).invoke(null, object);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          String str = decodeString(-1297986210 - 30004, 1297986210 + (char) -22245, (int)key);
          Object[] obj = k5.a(String.class, String.class, new Class[] { Object.class });
          Object methodType;
          try {
            methodType = k5.d(1934294741132664728L, key).invoke(null, obj);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] findArgs = k5.a(clazz, str, methodType);
          MethodHandle mh;
          try {
            mh = (MethodHandle)k5.d(1934190097708439064L, key).invoke(lookup, findArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ((ConcurrentHashMap<Class, MethodHandle>)k5.c(1934070794497553924L, key).get(null)).put(clazz, mh);
          return mh;
        } catch (ReflectiveOperationException ignored) {
          return null;
        }
      }
      if (scopes == null)
        concurrentHashMap = (ConcurrentHashMap)k5.c(1934070794497553924L, key).get(null);
      return concurrentHashMap.get(clazz);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  public static String describe(Object object, long key) {
    try {
      long propertiesKey = key ^ 0x735ecb2b6bcdL;
      long nameKey = key ^ 0x3f0153770bd6L;
      int nameKeyHigh = (int)(nameKey >>> 32L);
      int nameKeyMid = (int)(nameKey << 32L >>> 48L);
      int nameKeyLow = (int)(nameKey << 48L >>> 48L);
      long getterKey = key ^ 0x6179f37b1aa4L;
      int getterKeyHigh = (int)(getterKey >>> 32L);
      int getterKeyMid = (int)(getterKey << 32L >>> 48L);
      int getterKeyLow = (int)(getterKey << 48L >>> 48L);
      long handleKey = key ^ 0x6b099058ef46L;
      StringBuilder sb = new StringBuilder();
      Class type = object.getClass();
      H[] scopes = DecodeException2.f();
      sb.append(type.getSimpleName());
      sb.append("");
      boolean first = true;
      Object[] propertiesArgs = k5.a(propertiesKey, type);
      List properties;
      try {
        properties = (List)k5.d(-966975134881852271L, key).invoke(null, propertiesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Iterator iterator = properties.iterator();
      while (iterator.hasNext()) {
        Binding binding = (Binding)iterator.next();
        try {
          Object[] nameArgs = k5.a(nameKeyHigh, (char) nameKeyMid, (short) nameKeyLow);
          String name;
          try {
            name = (String)k5.d(-966917641335941907L, key).invoke(binding, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] getterArgs = k5.a(getterKeyHigh, (char) getterKeyMid, (short) getterKeyLow);
          Method getter;
          try {
            getter = (Method)k5.d(-969672297346843117L, key).invoke(binding, getterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (getter == null)
            continue;
          Object[] getArgs = k5.a(object, new Object[0]);
          Object value;
          try {
            value = k5.d(-909034684965151062L, key).invoke(getter, getArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object found = scopes;
          if (key > 0L) {
            if (found != null)
              break;
            Object[] annotationArgs = k5.a(AnnotationTarget.class);
            try {
              found = k5.d(-751465449835940644L, key).invoke(getter, annotationArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Annotation annotation = (Annotation)found;
          String text;
          if (key > 0L && annotation == null) {
            // not annotated: the bean's own formatter, if it has one
            Object[] handleArgs = k5.a(type, handleKey);
            MethodHandle formatter;
            try {
              formatter = (MethodHandle)k5.d(-751375026835931617L, key).invoke(null, handleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (formatter != null) {
              Object[] bindArgs = k5.a(object);
              Object bound;
              try {
                bound = k5.d(-751281730544799872L, key).invoke(formatter, bindArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] callArgs = k5.a(Arrays.asList(name, value));
              Object result;
              try {
                result = k5.d(-751750943127826327L, key).invoke(bound, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              text = (String)result;
            } else {
              text = String.valueOf(value);
            }
          } else if (key > 0L && value != null && !value.toString().isEmpty()) {
            text = decodeString(586800390 - (char) -23143, -586800390 - -(char) -32135, (int)key);
          } else {
            text = "";
          }
          if (key >= 0L) {
            if (first) {
              first = false;
            } else {
              sb.append(decodeString(586800390 - (char) -23144, 586800390 - (char) -19084, (int)key));
              if (key == 0L)
                continue;
            }
          }
          sb.append(name).append(decodeString(586800390 - (char) -23145, -586800390 - -(char) -23563, (int)key)).append(text)
            .append(""); 
        } catch (ReflectiveOperationException e) {
          e.printStackTrace();
        } catch (Throwable throwable) {
          throw new RuntimeException(throwable);
        } 
        if (scopes != null)
          break;
      } 
      sb.append("");
      return sb.toString();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  private static String decodeString(int id, int seed, int key) {
    int slot = (id ^ key ^ 0xFFFFC657) & 0xFFFF;
    if (decodedNames[slot] == null) {
      char[] chars = encodedNames[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xFF) {
      case 0:
        offset = 78;
        break;
      case 1:
        offset = 77;
        break;
      case 2:
        offset = 215;
        break;
      case 3:
        offset = 190;
        break;
      case 4:
        offset = 198;
        break;
      case 5:
        offset = 109;
        break;
      case 6:
        offset = 231;
        break;
      case 7:
        offset = 92;
        break;
      case 8:
        offset = 206;
        break;
      case 9:
        offset = 67;
        break;
      case 10:
        offset = 19;
        break;
      case 11:
        offset = 124;
        break;
      case 12:
        offset = 214;
        break;
      case 13:
        offset = 250;
        break;
      case 14:
        offset = 226;
        break;
      case 15:
        offset = 143;
        break;
      case 16:
        offset = 186;
        break;
      case 17:
        offset = 42;
        break;
      case 18:
        offset = 44;
        break;
      case 19:
        offset = 23;
        break;
      case 20:
        offset = 147;
        break;
      case 21:
        offset = 58;
        break;
      case 22:
        offset = 233;
        break;
      case 23:
        offset = 170;
        break;
      case 24:
        offset = 97;
        break;
      case 25:
        offset = 1;
        break;
      case 26:
        offset = 245;
        break;
      case 27:
        offset = 238;
        break;
      case 28:
        offset = 107;
        break;
      case 29:
        offset = 150;
        break;
      case 30:
        offset = 24;
        break;
      case 31:
        offset = 54;
        break;
      case 32:
        offset = 128;
        break;
      case 33:
        offset = 28;
        break;
      case 34:
        offset = 105;
        break;
      case 35:
        offset = 204;
        break;
      case 36:
        offset = 126;
        break;
      case 37:
        offset = 106;
        break;
      case 38:
        offset = 70;
        break;
      case 39:
        offset = 237;
        break;
      case 40:
        offset = 148;
        break;
      case 41:
        offset = 251;
        break;
      case 42:
        offset = 173;
        break;
      case 43:
        offset = 119;
        break;
      case 44:
        offset = 139;
        break;
      case 45:
        offset = 218;
        break;
      case 46:
        offset = 165;
        break;
      case 47:
        offset = 50;
        break;
      case 48:
        offset = 184;
        break;
      case 49:
        offset = 207;
        break;
      case 50:
        offset = 161;
        break;
      case 51:
        offset = 43;
        break;
      case 52:
        offset = 21;
        break;
      case 53:
        offset = 253;
        break;
      case 54:
        offset = 252;
        break;
      case 55:
        offset = 154;
        break;
      case 56:
        offset = 10;
        break;
      case 57:
        offset = 234;
        break;
      case 58:
        offset = 241;
        break;
      case 59:
        offset = 181;
        break;
      case 60:
        offset = 117;
        break;
      case 61:
        offset = 13;
        break;
      case 62:
        offset = 232;
        break;
      case 63:
        offset = 194;
        break;
      case 64:
        offset = 90;
        break;
      case 65:
        offset = 228;
        break;
      case 66:
        offset = 202;
        break;
      case 67:
        offset = 94;
        break;
      case 68:
        offset = 51;
        break;
      case 69:
        offset = 7;
        break;
      case 70:
        offset = 118;
        break;
      case 71:
        offset = 53;
        break;
      case 72:
        offset = 49;
        break;
      case 73:
        offset = 68;
        break;
      case 74:
        offset = 114;
        break;
      case 75:
        offset = 121;
        break;
      case 76:
        offset = 116;
        break;
      case 77:
        offset = 75;
        break;
      case 78:
        offset = 35;
        break;
      case 79:
        offset = 144;
        break;
      case 80:
        offset = 199;
        break;
      case 81:
        offset = 17;
        break;
      case 82:
        offset = 140;
        break;
      case 83:
        offset = 182;
        break;
      case 84:
        offset = 18;
        break;
      case 85:
        offset = 52;
        break;
      case 86:
        offset = 72;
        break;
      case 87:
        offset = 157;
        break;
      case 88:
        offset = 27;
        break;
      case 89:
        offset = 200;
        break;
      case 90:
        offset = 249;
        break;
      case 91:
        offset = 158;
        break;
      case 92:
        offset = 113;
        break;
      case 93:
        offset = 39;
        break;
      case 94:
        offset = 34;
        break;
      case 95:
        offset = 16;
        break;
      case 96:
        offset = 195;
        break;
      case 97:
        offset = 47;
        break;
      case 98:
        offset = 83;
        break;
      case 99:
        offset = 187;
        break;
      case 100:
        offset = 132;
        break;
      case 101:
        offset = 100;
        break;
      case 102:
        offset = 56;
        break;
      case 103:
        offset = 152;
        break;
      case 104:
        offset = 55;
        break;
      case 105:
        offset = 171;
        break;
      case 106:
        offset = 137;
        break;
      case 107:
        offset = 99;
        break;
      case 108:
        offset = 57;
        break;
      case 109:
        offset = 255;
        break;
      case 110:
        offset = 103;
        break;
      case 111:
        offset = 79;
        break;
      case 112:
        offset = 86;
        break;
      case 113:
        offset = 248;
        break;
      case 114:
        offset = 65;
        break;
      case 115:
        offset = 130;
        break;
      case 116:
        offset = 31;
        break;
      case 117:
        offset = 129;
        break;
      case 118:
        offset = 80;
        break;
      case 119:
        offset = 8;
        break;
      case 120:
        offset = 164;
        break;
      case 121:
        offset = 15;
        break;
      case 122:
        offset = 36;
        break;
      case 123:
        offset = 96;
        break;
      case 124:
        offset = 25;
        break;
      case 125:
        offset = 32;
        break;
      case 126:
        offset = 76;
        break;
      case 127:
        offset = 220;
        break;
      case 128:
        offset = 177;
        break;
      case 129:
        offset = 45;
        break;
      case 130:
        offset = 175;
        break;
      case 131:
        offset = 81;
        break;
      case 132:
        offset = 156;
        break;
      case 133:
        offset = 166;
        break;
      case 134:
        offset = 174;
        break;
      case 135:
        offset = 242;
        break;
      case 136:
        offset = 172;
        break;
      case 137:
        offset = 59;
        break;
      case 138:
        offset = 3;
        break;
      case 139:
        offset = 227;
        break;
      case 140:
        offset = 11;
        break;
      case 141:
        offset = 4;
        break;
      case 142:
        offset = 185;
        break;
      case 143:
        offset = 104;
        break;
      case 144:
        offset = 145;
        break;
      case 145:
        offset = 222;
        break;
      case 146:
        offset = 131;
        break;
      case 147:
        offset = 176;
        break;
      case 148:
        offset = 112;
        break;
      case 149:
        offset = 183;
        break;
      case 150:
        offset = 169;
        break;
      case 151:
        offset = 123;
        break;
      case 152:
        offset = 162;
        break;
      case 153:
        offset = 134;
        break;
      case 154:
        offset = 12;
        break;
      case 155:
        offset = 98;
        break;
      case 156:
        offset = 239;
        break;
      case 157:
        offset = 141;
        break;
      case 158:
        offset = 69;
        break;
      case 159:
        offset = 219;
        break;
      case 160:
        offset = 74;
        break;
      case 161:
        offset = 197;
        break;
      case 162:
        offset = 0;
        break;
      case 163:
        offset = 40;
        break;
      case 164:
        offset = 216;
        break;
      case 165:
        offset = 93;
        break;
      case 166:
        offset = 85;
        break;
      case 167:
        offset = 254;
        break;
      case 168:
        offset = 167;
        break;
      case 169:
        offset = 230;
        break;
      case 170:
        offset = 136;
        break;
      case 171:
        offset = 138;
        break;
      case 172:
        offset = 2;
        break;
      case 173:
        offset = 133;
        break;
      case 174:
        offset = 160;
        break;
      case 175:
        offset = 62;
        break;
      case 176:
        offset = 188;
        break;
      case 177:
        offset = 88;
        break;
      case 178:
        offset = 46;
        break;
      case 179:
        offset = 244;
        break;
      case 180:
        offset = 26;
        break;
      case 181:
        offset = 168;
        break;
      case 182:
        offset = 180;
        break;
      case 183:
        offset = 236;
        break;
      case 184:
        offset = 125;
        break;
      case 185:
        offset = 208;
        break;
      case 186:
        offset = 146;
        break;
      case 187:
        offset = 205;
        break;
      case 188:
        offset = 201;
        break;
      case 189:
        offset = 87;
        break;
      case 190:
        offset = 153;
        break;
      case 191:
        offset = 101;
        break;
      case 192:
        offset = 71;
        break;
      case 193:
        offset = 41;
        break;
      case 194:
        offset = 193;
        break;
      case 195:
        offset = 66;
        break;
      case 196:
        offset = 217;
        break;
      case 197:
        offset = 110;
        break;
      case 198:
        offset = 246;
        break;
      case 199:
        offset = 64;
        break;
      case 200:
        offset = 213;
        break;
      case 201:
        offset = 38;
        break;
      case 202:
        offset = 115;
        break;
      case 203:
        offset = 196;
        break;
      case 204:
        offset = 163;
        break;
      case 205:
        offset = 95;
        break;
      case 206:
        offset = 33;
        break;
      case 207:
        offset = 189;
        break;
      case 208:
        offset = 9;
        break;
      case 209:
        offset = 149;
        break;
      case 210:
        offset = 29;
        break;
      case 211:
        offset = 60;
        break;
      case 212:
        offset = 179;
        break;
      case 213:
        offset = 22;
        break;
      case 214:
        offset = 240;
        break;
      case 215:
        offset = 63;
        break;
      case 216:
        offset = 111;
        break;
      case 217:
        offset = 192;
        break;
      case 218:
        offset = 142;
        break;
      case 219:
        offset = 82;
        break;
      case 220:
        offset = 203;
        break;
      case 221:
        offset = 211;
        break;
      case 222:
        offset = 91;
        break;
      case 223:
        offset = 30;
        break;
      case 224:
        offset = 84;
        break;
      case 225:
        offset = 247;
        break;
      case 226:
        offset = 155;
        break;
      case 227:
        offset = 225;
        break;
      case 228:
        offset = 127;
        break;
      case 229:
        offset = 73;
        break;
      case 230:
        offset = 135;
        break;
      case 231:
        offset = 48;
        break;
      case 232:
        offset = 209;
        break;
      case 233:
        offset = 14;
        break;
      case 234:
        offset = 102;
        break;
      case 235:
        offset = 151;
        break;
      case 236:
        offset = 178;
        break;
      case 237:
        offset = 229;
        break;
      case 238:
        offset = 243;
        break;
      case 239:
        offset = 223;
        break;
      case 240:
        offset = 89;
        break;
      case 241:
        offset = 210;
        break;
      case 242:
        offset = 221;
        break;
      case 243:
        offset = 235;
        break;
      case 244:
        offset = 37;
        break;
      case 245:
        offset = 159;
        break;
      case 246:
        offset = 122;
        break;
      case 247:
        offset = 120;
        break;
      case 248:
        offset = 224;
        break;
      case 249:
        offset = 191;
        break;
      case 250:
        offset = 6;
        break;
      case 251:
        offset = 20;
        break;
      case 252:
        offset = 212;
        break;
      case 253:
        offset = 108;
        break;
      case 254:
        offset = 5;
        break;
      default:
        offset = 61;
        break;
      } 
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xFF) - offset;
      if (evenKey < 0)
        evenKey += 256;
      int oddKey = ((mixed & 0xFFFF) >>> 8) - offset;
      if (oddKey < 0)
        oddKey += 256;
      // even and odd positions use separate rolling keys
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
        }
      }
      decodedNames[slot] = new String(chars).intern();
    } 
    return decodedNames[slot];
  }
  
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
  
  private static final String[] encodedNames;
  
  private static final String[] decodedNames;
}
