package com.jetbrains.beans.reflect;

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

import com.jetbrains.codeWithMe.model.CallDispatcher;
import org.jetbrains.annotations.Nullable;

public class BeanReflector {
  private static final ConcurrentHashMap<Class, List<PropertyInfo>> propertiesCache;
  private static final ConcurrentHashMap<Class, MethodHandle> handleCache;
  private static Set<String> names;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    try {
      long key = 11820401189651L;
      String[] strings = new String[10];
      int count = 0;
      String packed = "";
      int length = "".length();
      char partLength = '\u0016';
      int position = -1;
      int partKey = 34;
      boolean lastBlock = false;
      // Unpacks the string table: each part is prefixed by its length and XOR-masked
      while (true) {
        position++;
        char[] chars = packed.substring(position, position + partLength).toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 95;
              break;
            case 1:
              mask = 53;
              break;
            case 2:
              mask = 85;
              break;
            case 3:
              mask = 85;
              break;
            case 4:
              mask = 121;
              break;
            case 5:
              mask = 42;
              break;
            default:
              mask = 49;
              break;
          }
          chars[index] = (char) (chars[index] ^ (partKey ^ mask));
          index++;
        } while (index < chars.length);
        strings[count++] = new String(chars).intern();
        if ((position += partLength) < length) {
          partLength = packed.charAt(position);
          continue;
        }
        if (lastBlock) {
          break;
        }
        packed = "";
        length = "".length();
        partLength = '\u0007';
        position = -1;
        partKey = 113;
        lastBlock = true;
      }
      encodedStrings = strings;
      decodedStrings = new String[10];
      propertiesCache = new ConcurrentHashMap<>();
      handleCache = new ConcurrentHashMap<>();
      Set<String> set = new HashSet<>(Arrays.asList(new String[] {
              decodeString(651155760 + 30512, 651155760 + (char) -26250, (int) key),
              decodeString(651155760 + 30513, -651155760 + -(char) -23387, (int) key),
              decodeString(651155760 + 30514, -651155760 - 19716, (int) key),
              decodeString(651155760 + 30515, 651155760 + 10152, (int) key),
              decodeString(651155760 + 30524, 651155760 + 21616, (int) key),
              decodeString(651155760 + 30525, 651155760 + 23050, (int) key)}));
      CallDispatcher.getField(6976272571663577210L, key).set(null, set);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static boolean containsName(long l, int i, String name) {
    try {
      return ((Set) CallDispatcher.getField(395986539721430484L, l << 32 | (long) i << 32 >>> 32)
              .get(null)).contains(name);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static List getProperties(long l, Class clazz) {
    try {
      long mixed = l ^ 0x716e30705133L;
      long l2 = mixed >>> 32;
      int i = (int) (mixed << 32 >>> 32);
      boolean b = AgreementException.isBypassed();
      List props = (List) ((ConcurrentHashMap) CallDispatcher.getField(-4302673871403210413L, l).get(null)).get(clazz);
      try {
        if (b) {
          return props;
        }
        if (props != null) {
          return props;
        }
      } catch (RuntimeException runtimeException) {
        throw runtimeException;
      }
      Object[] args = CallDispatcher.args(l2, i, clazz);
      Method method = CallDispatcher.getMethod(-4301457636259857530L, l);
      try {
        props = (List) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((ConcurrentHashMap) CallDispatcher.getField(-4302673871403210413L, l).get(null)).put(clazz, props);
      return props;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private static List collectProperties(long l, int i, Class clazz) {
    try {
      long key = l << 32 | (long) i << 32 >>> 32;
      long l2 = key ^ 0x1abf8ad99004L;
      long l3 = l2 >>> 32;
      int i2 = (int) (l2 << 32 >>> 32);
      long l4 = key ^ 0x2e89de97dbb0L;
      boolean b = AgreementException.isBypassed();
      try {
        List<PropertyInfo> propertiesList = new ArrayList<>();
        PropertyDescriptor[] descriptors = Introspector.getBeanInfo(clazz).getPropertyDescriptors();
        int n = descriptors.length;
        int i3 = 0;
        boolean stop;
        do {
          if (i3 >= n) {
            return propertiesList;
          }
          PropertyDescriptor pd = descriptors[i3];
          String propertyName = pd.getName();
          Object[] args = CallDispatcher.args(l3, i2, propertyName);
          Method method = CallDispatcher.getMethod(-7674925995427715058L, key);
          boolean excludeByName;
          try {
            excludeByName = (Boolean) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!b) {
            if (excludeByName) {
              if (i <= 0) {
                // re-examines the same descriptor
                stop = b;
                continue;
              }
            } else {
              propertiesList.add(new PropertyInfo(l4, propertyName, pd.getPropertyType(), pd.getReadMethod(),
                                                  pd.getWriteMethod()));
            }
          }
          i3++;
          stop = b;
        } while (!stop);
        return propertiesList;
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Nullable
  private static MethodHandle getMethodHandle(Class clazz, long l) throws NoSuchMethodException, IllegalAccessException {
    try {
      boolean b = AgreementException.isEnabled();
      Object cache = (ConcurrentHashMap) CallDispatcher.getField(2581659167259023875L, l).get(null);
      if (l < 0L) {
        return (MethodHandle) cache;
      }
      if (!b) {
        return (MethodHandle) ((ConcurrentHashMap) cache).get(clazz);
      }
      if (((ConcurrentHashMap) cache).containsKey(clazz)) {
        return (MethodHandle) ((ConcurrentHashMap) CallDispatcher.getField(2581659167259023875L, l).get(null))
                .get(clazz);
      }
      Object[] lookupArgs = CallDispatcher.noArgs();
      Method lookupMethod = CallDispatcher.getMethod(2567724986986071983L, l);
      MethodHandles.Lookup lkp;
      try {
        lkp = (MethodHandles.Lookup) lookupMethod.invoke(null, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        String methodName = decodeString(-1244902860 - 14031, 1244902860 + 4023, (int) l);
        Object[] typeArgs = CallDispatcher.args(String.class, String.class, new Class[] {Object.class});
        Method typeMethod = CallDispatcher.getMethod(2580583894933229361L, l);
        Object type;
        try {
          type = typeMethod.invoke(null, typeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] findArgs = CallDispatcher.args(clazz, methodName, type);
        Method findMethod = CallDispatcher.getMethod(2580642608378742122L, l);
        MethodHandle mh;
        try {
          mh = (MethodHandle) findMethod.invoke(lkp, findArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ((ConcurrentHashMap) CallDispatcher.getField(2581659167259023875L, l).get(null)).put(clazz, mh);
        return mh;
      } catch (ReflectiveOperationException reflectiveOperationException) {
        return null;
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static String describeObject(Object obj, long l) {
    try {
      long propertiesKey = l ^ 0x6ae9abad4f2cL;
      long nameKey = l ^ 0x21cfe3297aa5L;
      long nameKeyHigh = nameKey >>> 32;
      int nameKeyLow = (int) (nameKey << 32 >>> 32);
      long getterKey = l ^ 0x1724aa9a7ffL;
      long getterKeyHigh = getterKey >>> 32;
      int getterKeyLow = (int) (getterKey << 32 >>> 32);
      long handleKey = l ^ 0x644f43b8a8b4L;
      boolean b = AgreementException.isEnabled();
      StringBuilder sb = new StringBuilder();
      Class clazz = obj.getClass();
      sb.append(clazz.getSimpleName());
      sb.append("");
      boolean first = true;
      Object[] listArgs = CallDispatcher.args(propertiesKey, clazz);
      Method listMethod = CallDispatcher.getMethod(-8482924990905507912L, l);
      List properties;
      try {
        properties = (List) listMethod.invoke(null, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Iterator iterator = properties.iterator();
      while (true) {
        if (iterator.hasNext()) {
          PropertyInfo prop = (PropertyInfo) iterator.next();
          try {
            Object[] nameArgs = CallDispatcher.args(nameKeyHigh, nameKeyLow);
            Method nameMethod = CallDispatcher.getMethod(-8482702110774593081L, l);
            String name;
            try {
              name = (String) nameMethod.invoke(prop, nameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] getterArgs = CallDispatcher.args(getterKeyHigh, getterKeyLow);
            Method getterMethod = CallDispatcher.getMethod(-8482780405384668930L, l);
            Method getter;
            try {
              getter = (Method) getterMethod.invoke(prop, getterArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (getter == null) {
              continue;
            }
            Object[] valueArgs = CallDispatcher.args(obj, new Object[0]);
            Method valueMethod = CallDispatcher.getMethod(-8435512617013693809L, l);
            Object value;
            try {
              value = valueMethod.invoke(getter, valueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!b) {
              break;
            }
            Object[] hiddenArgs = CallDispatcher.args(Hidden.class);
            Method hiddenMethod = CallDispatcher.getMethod(-8402310720776372681L, l);
            Annotation hidden;
            try {
              hidden = (Annotation) hiddenMethod.invoke(getter, hiddenArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String valueStr;
            if (l > 0L && hidden == null) {
              // a class-specific formatter is used when the class provides one
              Object[] handleArgs = CallDispatcher.args(clazz, handleKey);
              Method handleMethod = CallDispatcher.getMethod(-8402398605764645274L, l);
              MethodHandle handle;
              try {
                handle = (MethodHandle) handleMethod.invoke(null, handleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (handle != null) {
                Object[] bindArgs = CallDispatcher.args(obj);
                Method bindMethod = CallDispatcher.getMethod(-8402200377057874239L, l);
                Object bound;
                try {
                  bound = bindMethod.invoke(handle, bindArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] callArgs = CallDispatcher.args(Arrays.asList(name, value));
                Method callMethod = CallDispatcher.getMethod(-8402261812268181722L, l);
                Object result;
                try {
                  result = callMethod.invoke(bound, callArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                valueStr = (String) result;
              } else {
                valueStr = String.valueOf(value);
              }
            } else if ((l > 0L ? value : hidden) == null) {
              valueStr = "";
            } else {
              // hidden values are masked unless empty
              String text = value.toString();
              valueStr = text.isEmpty() ? "" : decodeString(-160167540 - -(char) -19900, 160167540 - (char) -17610, (int) l);
            }
            if (l > 0L) {
              if (!first) {
                sb.append(decodeString(-160167540 - -(char) -19897, 160167540 - (char) -4731, (int) l));
              } else {
                first = false;
              }
            }
            sb.append(name)
              .append(decodeString(-160167540 - -(char) -19898, 160167540 - (char) -20396, (int) l))
              .append(valueStr).append("");
          } catch (ReflectiveOperationException reflectiveOperationException) {
            reflectiveOperationException.printStackTrace();
          } catch (Throwable throwable) {
            throw new RuntimeException(throwable);
          }
          if (b) {
            continue;
          }
        }
        sb.append("");
        break;
      }
      return sb.toString();
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private static String decodeString(int id, int salt, int key) {
    int index = (id ^ key ^ 0x3377) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0:
          offset = 56;
          break;
        case 1:
          offset = 128;
          break;
        case 2:
          offset = 30;
          break;
        case 3:
          offset = 48;
          break;
        case 4:
          offset = 62;
          break;
        case 5:
          offset = 235;
          break;
        case 6:
          offset = 150;
          break;
        case 7:
          offset = 88;
          break;
        case 8:
          offset = 176;
          break;
        case 9:
          offset = 85;
          break;
        case 10:
          offset = 19;
          break;
        case 11:
          offset = 103;
          break;
        case 12:
          offset = 175;
          break;
        case 13:
          offset = 205;
          break;
        case 14:
          offset = 21;
          break;
        case 15:
          offset = 185;
          break;
        case 16:
          offset = 117;
          break;
        case 17:
          offset = 113;
          break;
        case 18:
          offset = 81;
          break;
        case 19:
          offset = 39;
          break;
        case 20:
          offset = 187;
          break;
        case 21:
          offset = 210;
          break;
        case 22:
          offset = 240;
          break;
        case 23:
          offset = 236;
          break;
        case 24:
          offset = 18;
          break;
        case 25:
          offset = 243;
          break;
        case 26:
          offset = 114;
          break;
        case 27:
          offset = 192;
          break;
        case 28:
          offset = 183;
          break;
        case 29:
          offset = 127;
          break;
        case 30:
          offset = 181;
          break;
        case 31:
          offset = 54;
          break;
        case 32:
          offset = 238;
          break;
        case 33:
          offset = 73;
          break;
        case 34:
          offset = 34;
          break;
        case 35:
          offset = 121;
          break;
        case 36:
          offset = 227;
          break;
        case 37:
          offset = 208;
          break;
        case 38:
          offset = 231;
          break;
        case 39:
          offset = 97;
          break;
        case 40:
          offset = 147;
          break;
        case 41:
          offset = 87;
          break;
        case 42:
          offset = 186;
          break;
        case 43:
          offset = 251;
          break;
        case 44:
          offset = 28;
          break;
        case 45:
          offset = 245;
          break;
        case 46:
          offset = 83;
          break;
        case 47:
          offset = 46;
          break;
        case 48:
          offset = 38;
          break;
        case 49:
          offset = 221;
          break;
        case 50:
          offset = 100;
          break;
        case 51:
          offset = 120;
          break;
        case 52:
          offset = 50;
          break;
        case 53:
          offset = 216;
          break;
        case 54:
          offset = 177;
          break;
        case 55:
          offset = 72;
          break;
        case 56:
          offset = 229;
          break;
        case 57:
          offset = 162;
          break;
        case 58:
          offset = 17;
          break;
        case 59:
          offset = 53;
          break;
        case 60:
          offset = 195;
          break;
        case 61:
          offset = 132;
          break;
        case 62:
          offset = 233;
          break;
        case 63:
          offset = 41;
          break;
        case 64:
          offset = 203;
          break;
        case 65:
          offset = 33;
          break;
        case 66:
          offset = 182;
          break;
        case 67:
          offset = 5;
          break;
        case 68:
          offset = 13;
          break;
        case 69:
          offset = 197;
          break;
        case 70:
          offset = 20;
          break;
        case 71:
          offset = 109;
          break;
        case 72:
          offset = 32;
          break;
        case 73:
          offset = 133;
          break;
        case 74:
          offset = 234;
          break;
        case 75:
          offset = 3;
          break;
        case 76:
          offset = 237;
          break;
        case 77:
          offset = 204;
          break;
        case 78:
          offset = 14;
          break;
        case 79:
          offset = 161;
          break;
        case 80:
          offset = 90;
          break;
        case 81:
          offset = 27;
          break;
        case 82:
          offset = 253;
          break;
        case 83:
          offset = 163;
          break;
        case 84:
          offset = 16;
          break;
        case 85:
          offset = 106;
          break;
        case 86:
          offset = 193;
          break;
        case 87:
          offset = 89;
          break;
        case 88:
          offset = 10;
          break;
        case 89:
          offset = 230;
          break;
        case 90:
          offset = 143;
          break;
        case 91:
          offset = 68;
          break;
        case 92:
          offset = 44;
          break;
        case 93:
          offset = 59;
          break;
        case 94:
          offset = 92;
          break;
        case 95:
          offset = 42;
          break;
        case 96:
          offset = 116;
          break;
        case 97:
          offset = 122;
          break;
        case 98:
          offset = 58;
          break;
        case 99:
          offset = 228;
          break;
        case 100:
          offset = 118;
          break;
        case 101:
          offset = 75;
          break;
        case 102:
          offset = 165;
          break;
        case 103:
          offset = 112;
          break;
        case 104:
          offset = 223;
          break;
        case 105:
          offset = 6;
          break;
        case 106:
          offset = 136;
          break;
        case 107:
          offset = 57;
          break;
        case 108:
          offset = 71;
          break;
        case 109:
          offset = 15;
          break;
        case 110:
          offset = 124;
          break;
        case 111:
          offset = 167;
          break;
        case 112:
          offset = 169;
          break;
        case 113:
          offset = 246;
          break;
        case 114:
          offset = 247;
          break;
        case 115:
          offset = 164;
          break;
        case 116:
          offset = 67;
          break;
        case 117:
          offset = 220;
          break;
        case 118:
          offset = 35;
          break;
        case 119:
          offset = 215;
          break;
        case 120:
          offset = 24;
          break;
        case 121:
          offset = 64;
          break;
        case 122:
          offset = 160;
          break;
        case 123:
          offset = 159;
          break;
        case 124:
          offset = 52;
          break;
        case 125:
          offset = 111;
          break;
        case 126:
          offset = 154;
          break;
        case 127:
          offset = 4;
          break;
        case 128:
          offset = 141;
          break;
        case 129:
          offset = 206;
          break;
        case 130:
          offset = 218;
          break;
        case 131:
          offset = 69;
          break;
        case 132:
          offset = 224;
          break;
        case 133:
          offset = 129;
          break;
        case 134:
          offset = 179;
          break;
        case 135:
          offset = 107;
          break;
        case 136:
          offset = 190;
          break;
        case 137:
          offset = 142;
          break;
        case 138:
          offset = 155;
          break;
        case 139:
          offset = 135;
          break;
        case 140:
          offset = 225;
          break;
        case 141:
          offset = 78;
          break;
        case 142:
          offset = 207;
          break;
        case 143:
          offset = 82;
          break;
        case 144:
          offset = 137;
          break;
        case 145:
          offset = 36;
          break;
        case 146:
          offset = 202;
          break;
        case 147:
          offset = 76;
          break;
        case 148:
          offset = 214;
          break;
        case 149:
          offset = 146;
          break;
        case 150:
          offset = 22;
          break;
        case 151:
          offset = 211;
          break;
        case 152:
          offset = 138;
          break;
        case 153:
          offset = 105;
          break;
        case 154:
          offset = 79;
          break;
        case 155:
          offset = 196;
          break;
        case 156:
          offset = 191;
          break;
        case 157:
          offset = 65;
          break;
        case 158:
          offset = 1;
          break;
        case 159:
          offset = 77;
          break;
        case 160:
          offset = 222;
          break;
        case 161:
          offset = 174;
          break;
        case 162:
          offset = 213;
          break;
        case 163:
          offset = 110;
          break;
        case 164:
          offset = 126;
          break;
        case 165:
          offset = 61;
          break;
        case 166:
          offset = 43;
          break;
        case 167:
          offset = 108;
          break;
        case 168:
          offset = 86;
          break;
        case 169:
          offset = 199;
          break;
        case 170:
          offset = 158;
          break;
        case 171:
          offset = 40;
          break;
        case 172:
          offset = 170;
          break;
        case 173:
          offset = 60;
          break;
        case 174:
          offset = 26;
          break;
        case 175:
          offset = 151;
          break;
        case 176:
          offset = 0;
          break;
        case 177:
          offset = 51;
          break;
        case 178:
          offset = 171;
          break;
        case 179:
          offset = 123;
          break;
        case 180:
          offset = 232;
          break;
        case 181:
          offset = 255;
          break;
        case 182:
          offset = 25;
          break;
        case 183:
          offset = 144;
          break;
        case 184:
          offset = 125;
          break;
        case 185:
          offset = 98;
          break;
        case 186:
          offset = 172;
          break;
        case 187:
          offset = 102;
          break;
        case 188:
          offset = 239;
          break;
        case 189:
          offset = 63;
          break;
        case 190:
          offset = 209;
          break;
        case 191:
          offset = 91;
          break;
        case 192:
          offset = 140;
          break;
        case 193:
          offset = 173;
          break;
        case 194:
          offset = 168;
          break;
        case 195:
          offset = 23;
          break;
        case 196:
          offset = 139;
          break;
        case 197:
          offset = 200;
          break;
        case 198:
          offset = 37;
          break;
        case 199:
          offset = 104;
          break;
        case 200:
          offset = 11;
          break;
        case 201:
          offset = 2;
          break;
        case 202:
          offset = 152;
          break;
        case 203:
          offset = 201;
          break;
        case 204:
          offset = 184;
          break;
        case 205:
          offset = 7;
          break;
        case 206:
          offset = 212;
          break;
        case 207:
          offset = 70;
          break;
        case 208:
          offset = 157;
          break;
        case 209:
          offset = 219;
          break;
        case 210:
          offset = 166;
          break;
        case 211:
          offset = 145;
          break;
        case 212:
          offset = 49;
          break;
        case 213:
          offset = 8;
          break;
        case 214:
          offset = 254;
          break;
        case 215:
          offset = 80;
          break;
        case 216:
          offset = 226;
          break;
        case 217:
          offset = 45;
          break;
        case 218:
          offset = 94;
          break;
        case 219:
          offset = 95;
          break;
        case 220:
          offset = 96;
          break;
        case 221:
          offset = 74;
          break;
        case 222:
          offset = 131;
          break;
        case 223:
          offset = 99;
          break;
        case 224:
          offset = 242;
          break;
        case 225:
          offset = 12;
          break;
        case 226:
          offset = 134;
          break;
        case 227:
          offset = 29;
          break;
        case 228:
          offset = 9;
          break;
        case 229:
          offset = 180;
          break;
        case 230:
          offset = 149;
          break;
        case 231:
          offset = 148;
          break;
        case 232:
          offset = 241;
          break;
        case 233:
          offset = 66;
          break;
        case 234:
          offset = 248;
          break;
        case 235:
          offset = 250;
          break;
        case 236:
          offset = 119;
          break;
        case 237:
          offset = 115;
          break;
        case 238:
          offset = 55;
          break;
        case 239:
          offset = 93;
          break;
        case 240:
          offset = 156;
          break;
        case 241:
          offset = 188;
          break;
        case 242:
          offset = 217;
          break;
        case 243:
          offset = 198;
          break;
        case 244:
          offset = 189;
          break;
        case 245:
          offset = 244;
          break;
        case 246:
          offset = 178;
          break;
        case 247:
          offset = 252;
          break;
        case 248:
          offset = 101;
          break;
        case 249:
          offset = 249;
          break;
        case 250:
          offset = 153;
          break;
        case 251:
          offset = 130;
          break;
        case 252:
          offset = 31;
          break;
        case 253:
          offset = 47;
          break;
        case 254:
          offset = 194;
          break;
        default:
          offset = 84;
          break;
      }
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
