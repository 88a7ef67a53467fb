package com.jetbrains.bean.reflect;

import com.intellij.ide.support.reflect.ReflectionHelper;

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

public class BeanToString {
  private static final ConcurrentHashMap<Class, List<PropertyAccessor>> propertyCache;
  private static final ConcurrentHashMap<Class, MethodHandle> handleCache;
  private static Set<String> ignoredNames;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    try {
      long key = 104869493344613L;
      String[] strings = new String[10];
      int count = 0;
      String blob = "";
      int blobLength = "".length();
      char segmentLength = '\u0016';
      int index = -1;
      int xorKey = 57;
      boolean lastBlob = false;
      while (true) {
        index++;
        char[] chars = blob.substring(index, index + segmentLength).toCharArray();
        int pos = 0;
        do {
          int mask;
          switch (pos % 7) {
            case 0:
              mask = 58;
              break;
            case 1:
              mask = 1;
              break;
            case 2:
              mask = 51;
              break;
            case 3:
              mask = 72;
              break;
            case 4:
              mask = 54;
              break;
            case 5:
              mask = 43;
              break;
            default:
              mask = 3;
              break;
          }
          chars[pos] = (char) (chars[pos] ^ (xorKey ^ mask));
          pos++;
        } while (pos < chars.length);
        strings[count++] = new String(chars).intern();
        if ((index += segmentLength) < blobLength) {
          segmentLength = blob.charAt(index);
          continue;
        }
        if (lastBlob) {
          break;
        }
        // the second table is decoded with its own key
        blob = "";
        blobLength = "".length();
        segmentLength = '\u0007';
        index = -1;
        xorKey = 50;
        lastBlob = true;
      }

      encodedStrings = strings;
      decodedStrings = new String[10];
      propertyCache = new ConcurrentHashMap<>();
      handleCache = new ConcurrentHashMap<>();
      HashSet<String> names = new HashSet<>(Arrays.asList(new String[]{
        decodeString(-723113190 - 2355, -723113190 - -2967, (int) key),
        decodeString(-723113190 - 2356, -723113190 - -5742, (int) key),
        decodeString(-723113190 - 2357, 723113190 - 7845, (int) key),
        decodeString(-723113190 - 2358, -723113190 - -4659, (int) key),
        decodeString(-723113190 - 2351, -723113190 - -16222, (int) key),
        decodeString(-723113190 - 2352, 723113190 - 4034, (int) key)}));
      ReflectionHelper.getField(994816827816736104L, key).set(null, names);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static boolean isIgnored(String name, long key, short suffix) {
    try {
      return ((Set) ReflectionHelper.getField(8172728713128806861L, key << 16 | (long) suffix << 48 >>> 48).get(null)).contains(name);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static List getProperties(long key, Class type) {
    try {
      long collectSeed = key ^ 0x3d5355f14a87L;
      long collectKey = collectSeed >>> 16;
      int collectSuffix = (int) (collectSeed << 48 >>> 48);
      int[] flags = Checks.state();
      List cached = (List) ((ConcurrentHashMap) ReflectionHelper.getField(-5070404423591878500L, key).get(null)).get(type);
      if (flags == null) {
        return cached;
      }

      if (cached != null) {
        return cached;
      }

      Object[] args = ReflectionHelper.wrapArgs(type, collectKey, (short) collectSuffix);
      Method method = ReflectionHelper.getMethod(-5070344484755719448L, key);

      List properties;
      try {
        properties = (List) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ((ConcurrentHashMap) ReflectionHelper.getField(-5070404423591878500L, key).get(null)).put(type, properties);
      return properties;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static List collectProperties(Class type, long key, short suffix) {
    try {
      long seed = key << 16 | (long) suffix << 48 >>> 48;
      long ignoreSeed = seed ^ 0x79fa151a824eL;
      long ignoreKey = ignoreSeed >>> 16;
      int ignoreSuffix = (int) (ignoreSeed << 48 >>> 48);
      long accessorKey = seed ^ 0x5d1c815c7bd1L;
      int[] flags = Checks.state();

      try {
        ArrayList list = new ArrayList<>();
        PropertyDescriptor[] descriptors = Introspector.getBeanInfo(type).getPropertyDescriptors();
        int length = descriptors.length;

        int index = 0;
        while (index < length) {
          PropertyDescriptor descriptor = descriptors[index];
          String name = descriptor.getName();
          Object[] args = ReflectionHelper.wrapArgs(name, ignoreKey, (short) ignoreSuffix);
          Method method = ReflectionHelper.getMethod(-926062166771257655L, seed);
          boolean ignored;
          try {
            ignored = (Boolean) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flags == null) {
            return list;
          }

          if (ignored) {
            // a non-negative suffix retries the same descriptor
            if (suffix >= 0) {
              continue;
            }
          } else {
            list.add(new PropertyAccessor(accessorKey, name, descriptor.getPropertyType(), descriptor.getReadMethod(), descriptor.getWriteMethod()));
          }
          index++;
        }

        return list;
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  private static MethodHandle findMethodHandle(long key, Class type) throws NoSuchMethodException, IllegalAccessException {
    try {
      int[] flags = Checks.state();
      ConcurrentHashMap handles = (ConcurrentHashMap) ReflectionHelper.getField(4818397802915855138L, key).get(null);
      if (key <= 0L) {
        // keys that are not positive fail here with a ClassCastException
        return (MethodHandle) (Object) handles;
      }

      if (flags == null) {
        return (MethodHandle) handles.get(type);
      }

      if (handles.containsKey(type)) {
        handles = (ConcurrentHashMap) ReflectionHelper.getField(4818397802915855138L, key).get(null);
        return (MethodHandle) handles.get(type);
      }

      Object[] lookupArgs = ReflectionHelper.emptyArgs();
      Method lookupMethod = ReflectionHelper.getMethod(5019382183524076108L, key);

      MethodHandles.Lookup lookup;
      try {
        lookup = (MethodHandles.Lookup) lookupMethod.invoke(null, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      try {
        String methodName = decodeString(-1389210930 + -(char) -7204, -1389342000 - -(char) -18078, (int) key);
        Object[] typeArgs = ReflectionHelper.wrapArgs(String.class, String.class, new Class[]{Object.class});
        Method typeMethod = ReflectionHelper.getMethod(4818489450276843685L, key);

        Object methodType;
        try {
          methodType = typeMethod.invoke(null, typeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] findArgs = ReflectionHelper.wrapArgs(type, methodName, methodType);
        Method findMethod = ReflectionHelper.getMethod(4818527943685505879L, key);

        MethodHandle handle;
        try {
          handle = (MethodHandle) findMethod.invoke(lookup, findArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        ((ConcurrentHashMap) ReflectionHelper.getField(4818397802915855138L, key).get(null)).put(type, handle);
        return handle;
      } catch (ReflectiveOperationException e) {
        return null;
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static String describe(Object bean, long key) {
    try {
      long propertiesKey = key ^ 0x238fe5a5a7b6L;
      long nameKey = key ^ 0x524e7f561c43L;
      long readerKey = key ^ 0x1f33c079a08eL;
      long handleKey = key ^ 0x119c25ac5ccbL;
      StringBuilder builder = new StringBuilder();
      Class type = bean.getClass();
      int[] flags = Checks.state();
      builder.append(type.getSimpleName());
      builder.append("");
      boolean first = true;
      Object[] args = ReflectionHelper.wrapArgs(propertiesKey, type);
      Method method = ReflectionHelper.getMethod(1806123895129937108L, key);

      List properties;
      try {
        properties = (List) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Iterator iterator = properties.iterator();
      while (iterator.hasNext()) {
        PropertyAccessor accessor = (PropertyAccessor) iterator.next();

        try {
          Object[] nameArgs = ReflectionHelper.wrapArgs(nameKey);
          Method nameMethod = ReflectionHelper.getMethod(1806162169732836558L, key);
          String name;
          try {
            name = (String) nameMethod.invoke(accessor, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] readerArgs = ReflectionHelper.wrapArgs(readerKey);
          Method readerMethod = ReflectionHelper.getMethod(1805696867516543154L, key);
          Method reader;
          try {
            reader = (Method) readerMethod.invoke(accessor, readerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (reader == null) {
            continue;
          }

          Object[] valueArgs = ReflectionHelper.wrapArgs(bean, new Object[0]);
          Method valueMethod = ReflectionHelper.getMethod(1794233204953634392L, key);
          Object value;
          try {
            value = valueMethod.invoke(reader, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object found = flags;
          if (key > 0L) {
            if (flags == null) {
              break;
            }

            Object[] annotationArgs = ReflectionHelper.wrapArgs(Masked.class);
            Method annotationMethod = ReflectionHelper.getMethod(2168020445517171347L, key);
            try {
              found = annotationMethod.invoke(reader, annotationArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          Annotation masked = (Annotation) found;
          String text;
          if (key <= 0L) {
            // keys that are not positive never get past this point
            text = masked.toString();
          } else if (masked != null) {
            // annotated properties only show a placeholder for non-empty values
            String shown = value == null ? "" : value.toString();
            text = shown.isEmpty() ? "" : decodeString(-2003011740 - -(char) -17708, -2003011740 - -(char) -26251, (int) key);
          } else {
            Object[] handleArgs = ReflectionHelper.wrapArgs(handleKey, type);
            Method handleMethod = ReflectionHelper.getMethod(2168082895938023752L, key);
            MethodHandle handle;
            try {
              handle = (MethodHandle) handleMethod.invoke(null, handleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            if (handle == null) {
              text = String.valueOf(value);
            } else {
              Object[] bindArgs = ReflectionHelper.wrapArgs(bean);
              Method bindMethod = ReflectionHelper.getMethod(2168136564712794541L, key);
              Object bound;
              try {
                bound = bindMethod.invoke(handle, bindArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              Object[] callArgs = ReflectionHelper.wrapArgs(Arrays.asList(name, value));
              Method callMethod = ReflectionHelper.getMethod(2167691016514770232L, key);
              Object result;
              try {
                result = callMethod.invoke(bound, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              text = (String) result;
            }
          }

          if (first) {
            first = false;
          } else {
            builder.append(decodeString(-2003011740 - -(char) -17705, 2002880670 + (char) -2075, (int) key));
          }

          builder.append(name)
            .append(decodeString(-2003011740 - -(char) -17706, -2003011740 - -(char) -16656, (int) key))
            .append(text).append("");
        } catch (ReflectiveOperationException e) {
          e.printStackTrace();
        } catch (Throwable e) {
          throw new RuntimeException(e);
        }

        if (flags == null) {
          break;
        }
      }

      builder.append("");
      return builder.toString();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static String decodeString(int id, int seed, int key) {
    int slot = (id ^ key ^ 0x2886) & 65535;
    if (decodedStrings[slot] != null) {
      return decodedStrings[slot];
    } else {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 255) {
        case 0:
          shift = 218;
          break;
        case 1:
          shift = 137;
          break;
        case 2:
          shift = 16;
          break;
        case 3:
          shift = 231;
          break;
        case 4:
          shift = 58;
          break;
        case 5:
          shift = 157;
          break;
        case 6:
          shift = 12;
          break;
        case 7:
          shift = 11;
          break;
        case 8:
          shift = 99;
          break;
        case 9:
          shift = 247;
          break;
        case 10:
          shift = 162;
          break;
        case 11:
          shift = 254;
          break;
        case 12:
          shift = 18;
          break;
        case 13:
          shift = 91;
          break;
        case 14:
          shift = 184;
          break;
        case 15:
          shift = 138;
          break;
        case 16:
          shift = 43;
          break;
        case 17:
          shift = 198;
          break;
        case 18:
          shift = 245;
          break;
        case 19:
          shift = 135;
          break;
        case 20:
          shift = 183;
          break;
        case 21:
          shift = 10;
          break;
        case 22:
          shift = 252;
          break;
        case 23:
          shift = 39;
          break;
        case 24:
          shift = 173;
          break;
        case 25:
          shift = 214;
          break;
        case 26:
          shift = 120;
          break;
        case 27:
          shift = 233;
          break;
        case 28:
          shift = 5;
          break;
        case 29:
          shift = 41;
          break;
        case 30:
          shift = 216;
          break;
        case 31:
          shift = 211;
          break;
        case 32:
          shift = 116;
          break;
        case 33:
          shift = 32;
          break;
        case 34:
          shift = 146;
          break;
        case 35:
          shift = 115;
          break;
        case 36:
          shift = 191;
          break;
        case 37:
          shift = 148;
          break;
        case 38:
          shift = 123;
          break;
        case 39:
          shift = 193;
          break;
        case 40:
          shift = 65;
          break;
        case 41:
          shift = 240;
          break;
        case 42:
          shift = 155;
          break;
        case 43:
          shift = 239;
          break;
        case 44:
          shift = 188;
          break;
        case 45:
          shift = 33;
          break;
        case 46:
          shift = 179;
          break;
        case 47:
          shift = 3;
          break;
        case 48:
          shift = 160;
          break;
        case 49:
          shift = 158;
          break;
        case 50:
          shift = 192;
          break;
        case 51:
          shift = 68;
          break;
        case 52:
          shift = 141;
          break;
        case 53:
          shift = 212;
          break;
        case 54:
          shift = 92;
          break;
        case 55:
          shift = 73;
          break;
        case 56:
          shift = 238;
          break;
        case 57:
          shift = 76;
          break;
        case 58:
          shift = 190;
          break;
        case 59:
          shift = 119;
          break;
        case 60:
          shift = 142;
          break;
        case 61:
          shift = 13;
          break;
        case 62:
          shift = 161;
          break;
        case 63:
          shift = 94;
          break;
        case 64:
          shift = 204;
          break;
        case 65:
          shift = 223;
          break;
        case 66:
          shift = 150;
          break;
        case 67:
          shift = 209;
          break;
        case 68:
          shift = 169;
          break;
        case 69:
          shift = 56;
          break;
        case 70:
          shift = 89;
          break;
        case 71:
          shift = 69;
          break;
        case 72:
          shift = 0;
          break;
        case 73:
          shift = 154;
          break;
        case 74:
          shift = 31;
          break;
        case 75:
          shift = 232;
          break;
        case 76:
          shift = 246;
          break;
        case 77:
          shift = 101;
          break;
        case 78:
          shift = 79;
          break;
        case 79:
          shift = 235;
          break;
        case 80:
          shift = 139;
          break;
        case 81:
          shift = 67;
          break;
        case 82:
          shift = 178;
          break;
        case 83:
          shift = 153;
          break;
        case 84:
          shift = 66;
          break;
        case 85:
          shift = 140;
          break;
        case 86:
          shift = 159;
          break;
        case 87:
          shift = 197;
          break;
        case 88:
          shift = 166;
          break;
        case 89:
          shift = 170;
          break;
        case 90:
          shift = 22;
          break;
        case 91:
          shift = 143;
          break;
        case 92:
          shift = 77;
          break;
        case 93:
          shift = 243;
          break;
        case 94:
          shift = 219;
          break;
        case 95:
          shift = 59;
          break;
        case 96:
          shift = 144;
          break;
        case 97:
          shift = 102;
          break;
        case 98:
          shift = 98;
          break;
        case 99:
          shift = 182;
          break;
        case 100:
          shift = 176;
          break;
        case 101:
          shift = 128;
          break;
        case 102:
          shift = 114;
          break;
        case 103:
          shift = 206;
          break;
        case 104:
          shift = 54;
          break;
        case 105:
          shift = 172;
          break;
        case 106:
          shift = 47;
          break;
        case 107:
          shift = 23;
          break;
        case 108:
          shift = 70;
          break;
        case 109:
          shift = 248;
          break;
        case 110:
          shift = 21;
          break;
        case 111:
          shift = 171;
          break;
        case 112:
          shift = 186;
          break;
        case 113:
          shift = 72;
          break;
        case 114:
          shift = 227;
          break;
        case 115:
          shift = 221;
          break;
        case 116:
          shift = 96;
          break;
        case 117:
          shift = 167;
          break;
        case 118:
          shift = 46;
          break;
        case 119:
          shift = 45;
          break;
        case 120:
          shift = 63;
          break;
        case 121:
          shift = 129;
          break;
        case 122:
          shift = 177;
          break;
        case 123:
          shift = 71;
          break;
        case 124:
          shift = 196;
          break;
        case 125:
          shift = 244;
          break;
        case 126:
          shift = 35;
          break;
        case 127:
          shift = 236;
          break;
        case 128:
          shift = 207;
          break;
        case 129:
          shift = 25;
          break;
        case 130:
          shift = 234;
          break;
        case 131:
          shift = 203;
          break;
        case 132:
          shift = 185;
          break;
        case 133:
          shift = 19;
          break;
        case 134:
          shift = 194;
          break;
        case 135:
          shift = 215;
          break;
        case 136:
          shift = 81;
          break;
        case 137:
          shift = 253;
          break;
        case 138:
          shift = 40;
          break;
        case 139:
          shift = 189;
          break;
        case 140:
          shift = 164;
          break;
        case 141:
          shift = 104;
          break;
        case 142:
          shift = 213;
          break;
        case 143:
          shift = 2;
          break;
        case 144:
          shift = 165;
          break;
        case 145:
          shift = 75;
          break;
        case 146:
          shift = 126;
          break;
        case 147:
          shift = 51;
          break;
        case 148:
          shift = 113;
          break;
        case 149:
          shift = 149;
          break;
        case 150:
          shift = 74;
          break;
        case 151:
          shift = 131;
          break;
        case 152:
          shift = 202;
          break;
        case 153:
          shift = 20;
          break;
        case 154:
          shift = 87;
          break;
        case 155:
          shift = 217;
          break;
        case 156:
          shift = 210;
          break;
        case 157:
          shift = 8;
          break;
        case 158:
          shift = 28;
          break;
        case 159:
          shift = 118;
          break;
        case 160:
          shift = 100;
          break;
        case 161:
          shift = 199;
          break;
        case 162:
          shift = 111;
          break;
        case 163:
          shift = 122;
          break;
        case 164:
          shift = 95;
          break;
        case 165:
          shift = 136;
          break;
        case 166:
          shift = 44;
          break;
        case 167:
          shift = 201;
          break;
        case 168:
          shift = 61;
          break;
        case 169:
          shift = 34;
          break;
        case 170:
          shift = 151;
          break;
        case 171:
          shift = 130;
          break;
        case 172:
          shift = 251;
          break;
        case 173:
          shift = 187;
          break;
        case 174:
          shift = 180;
          break;
        case 175:
          shift = 6;
          break;
        case 176:
          shift = 4;
          break;
        case 177:
          shift = 84;
          break;
        case 178:
          shift = 38;
          break;
        case 179:
          shift = 49;
          break;
        case 180:
          shift = 224;
          break;
        case 181:
          shift = 42;
          break;
        case 182:
          shift = 62;
          break;
        case 183:
          shift = 105;
          break;
        case 184:
          shift = 30;
          break;
        case 185:
          shift = 205;
          break;
        case 186:
          shift = 108;
          break;
        case 187:
          shift = 112;
          break;
        case 188:
          shift = 53;
          break;
        case 189:
          shift = 83;
          break;
        case 190:
          shift = 156;
          break;
        case 191:
          shift = 93;
          break;
        case 192:
          shift = 250;
          break;
        case 193:
          shift = 133;
          break;
        case 194:
          shift = 127;
          break;
        case 195:
          shift = 195;
          break;
        case 196:
          shift = 29;
          break;
        case 197:
          shift = 97;
          break;
        case 198:
          shift = 241;
          break;
        case 199:
          shift = 17;
          break;
        case 200:
          shift = 175;
          break;
        case 201:
          shift = 222;
          break;
        case 202:
          shift = 37;
          break;
        case 203:
          shift = 80;
          break;
        case 204:
          shift = 82;
          break;
        case 205:
          shift = 85;
          break;
        case 206:
          shift = 1;
          break;
        case 207:
          shift = 7;
          break;
        case 208:
          shift = 9;
          break;
        case 209:
          shift = 230;
          break;
        case 210:
          shift = 134;
          break;
        case 211:
          shift = 109;
          break;
        case 212:
          shift = 229;
          break;
        case 213:
          shift = 181;
          break;
        case 214:
          shift = 57;
          break;
        case 215:
          shift = 117;
          break;
        case 216:
          shift = 60;
          break;
        case 217:
          shift = 226;
          break;
        case 218:
          shift = 48;
          break;
        case 219:
          shift = 124;
          break;
        case 220:
          shift = 125;
          break;
        case 221:
          shift = 55;
          break;
        case 222:
          shift = 107;
          break;
        case 223:
          shift = 208;
          break;
        case 224:
          shift = 52;
          break;
        case 225:
          shift = 14;
          break;
        case 226:
          shift = 86;
          break;
        case 227:
          shift = 249;
          break;
        case 228:
          shift = 163;
          break;
        case 229:
          shift = 145;
          break;
        case 230:
          shift = 36;
          break;
        case 231:
          shift = 242;
          break;
        case 232:
          shift = 78;
          break;
        case 233:
          shift = 228;
          break;
        case 234:
          shift = 64;
          break;
        case 235:
          shift = 152;
          break;
        case 236:
          shift = 220;
          break;
        case 237:
          shift = 200;
          break;
        case 238:
          shift = 50;
          break;
        case 239:
          shift = 147;
          break;
        case 240:
          shift = 132;
          break;
        case 241:
          shift = 225;
          break;
        case 242:
          shift = 90;
          break;
        case 243:
          shift = 174;
          break;
        case 244:
          shift = 255;
          break;
        case 245:
          shift = 110;
          break;
        case 246:
          shift = 121;
          break;
        case 247:
          shift = 26;
          break;
        case 248:
          shift = 88;
          break;
        case 249:
          shift = 168;
          break;
        case 250:
          shift = 106;
          break;
        case 251:
          shift = 15;
          break;
        case 252:
          shift = 237;
          break;
        case 253:
          shift = 27;
          break;
        case 254:
          shift = 103;
          break;
        default:
          shift = 24;
      }

      int offset = shift;
      int mixed = seed ^ key;
      int evenKey = (mixed & 255) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & '\uffff') >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int pos = 0; pos < chars.length; ++pos) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 255;
        } else {
          chars[pos] = (char) (chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 255;
        }
      }

      decodedStrings[slot] = new String(chars).intern();
      return decodedStrings[slot];
    }
  }
}
