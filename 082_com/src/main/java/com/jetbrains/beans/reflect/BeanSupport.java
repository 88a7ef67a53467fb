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

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import org.jetbrains.annotations.Nullable;

// Fields and methods are reached through ReflectionBridge by numeric key.
@SuppressWarnings("unchecked")
public class BeanSupport {
  private static final ConcurrentHashMap<Class, List<PropertyEntry>> propertyCache;
  private static final ConcurrentHashMap<Class, MethodHandle> handleCache;
  private static Set<String> allowedNames;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    try {
      long key = 94829205497324L;
      String[] strings = new String[10];
      int count = 0;
      String blob = "";
      int blobLength = "".length();
      char segmentLength = '\u0016';
      int position = -1;
      int keyPart = 14;
      boolean lastBlob = false;
      // Two blobs of length-prefixed segments, each segment XOR-decoded.
      while (true) {
        position++;
        char[] chars = blob.substring(position, position + segmentLength).toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 56;
              break;
            case 1:
              mask = 38;
              break;
            case 2:
              mask = 124;
              break;
            case 3:
              mask = 112;
              break;
            case 4:
              mask = 118;
              break;
            case 5:
              mask = 70;
              break;
            default:
              mask = 92;
              break;
          }
          chars[index] = (char) (chars[index] ^ (keyPart ^ mask));
          index++;
        } while (index < chars.length);
        strings[count++] = new String(chars).intern();
        if ((position += segmentLength) < blobLength) {
          segmentLength = blob.charAt(position);
          continue;
        }
        if (lastBlob) {
          break;
        }
        blob = "";
        blobLength = "".length();
        segmentLength = '\u0007';
        position = -1;
        keyPart = 88;
        lastBlob = true;
      }
      encodedStrings = strings;
      decodedStrings = new String[10];
      propertyCache = new ConcurrentHashMap<>();
      handleCache = new ConcurrentHashMap<>();
      HashSet<String> names = new HashSet<>(Arrays.asList(new String[]{
              decryptString(-622582500 - -1339, 622582500 - 18142, (int) key),
              decryptString(-622582500 - -1338, 622582500 + 3940, (int) key),
              decryptString(-622582500 - -1337, 622582500 + 4372, (int) key),
              decryptString(-622582500 - -1336, -622582500 - -3605, (int) key),
              decryptString(-622582500 - -1343, 622582500 - 6871, (int) key),
              decryptString(-622582500 - -1342, 622582500 - 11033, (int) key)}));
      ReflectionBridge.field(-6472836035610543682L, key).set(null, names);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static boolean isNameAllowed(String s, final char c, final int n, final short signedShort) {
    try {
      return ((Set) ReflectionBridge.field(-6488613495724311962L,
              (long) c << 48 | (long) n << 32 >>> 16 | (long) signedShort << 48 >>> 48).get(null)).contains(s);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static List getProperties(final Class clazz, final long key) {
    try {
      long loadKey = key ^ 0x169f693df7c0L;
      boolean enabled = FeatureFlags.isEnabled();
      List cached = (List) ((ConcurrentHashMap) ReflectionBridge.field(-5006078044333229706L, key)
              .get(null)).get(clazz);
      if (!enabled) {
        return cached;
      }
      if (cached != null) {
        return cached;
      }
      Object[] args = ReflectionBridge.args(loadKey, clazz);
      Method loader = ReflectionBridge.method(-5005399644870717794L, key);
      List loaded;
      try {
        loaded = (List) loader.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((ConcurrentHashMap) ReflectionBridge.field(-5006078044333229706L, key).get(null)).put(clazz, loaded);
      return loaded;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static List loadProperties(final long key, final Class beanClass) {
    try {
      long nameKey = key ^ 0x57883b7fe8b5L;
      int nameKeyHigh = (int) (nameKey >>> 48);
      int nameKeyMiddle = (int) (nameKey << 16 >>> 32);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long entryKey = key ^ 0x43c1776d3f33L;
      int entryKeyHigh = (int) (entryKey >>> 48);
      int entryKeyMiddle = (int) (entryKey << 16 >>> 32);
      int entryKeyLow = (int) (entryKey << 48 >>> 48);
      boolean enabled = FeatureFlags.isEnabled();
      try {
        ArrayList list = new ArrayList<>();
        PropertyDescriptor[] descriptors = Introspector.getBeanInfo(beanClass).getPropertyDescriptors();
        int length = descriptors.length;
        for (int index = 0; index < length; ) {
          PropertyDescriptor descriptor = descriptors[index];
          String name = descriptor.getName();
          Object[] args = ReflectionBridge.args(name, (char) nameKeyHigh, nameKeyMiddle, (short) nameKeyLow);
          Method check = ReflectionBridge.method(5569109933633640098L, key);
          boolean allowed;
          try {
            allowed = (Boolean) check.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!enabled) {
            return list;
          }
          if (allowed) {
            if (key < 0L) {
              continue;
            }
          }
          else {
            list.add(new PropertyEntry(name, descriptor.getPropertyType(), descriptor.getReadMethod(),
                    (char) entryKeyHigh, entryKeyMiddle, descriptor.getWriteMethod(), (short) entryKeyLow));
          }
          index++;
        }
        return list;
      }
      catch (Exception cause) {
        throw new RuntimeException(cause);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  private static MethodHandle findHandle(final char c, final Class clazz, final int n, final short signedShort) throws NoSuchMethodException, IllegalAccessException {
    try {
      final long key = (long) c << 48 | (long) n << 32 >>> 16 | (long) signedShort << 48 >>> 48;
      final boolean cacheOnly = FeatureFlags.isCacheOnly();
      ConcurrentHashMap map = (ConcurrentHashMap) ReflectionBridge.field(-463951959184478669L, key).get(null);
      if (cacheOnly) {
        return (MethodHandle) map.get(clazz);
      }
      if (map.containsKey(clazz)) {
        map = (ConcurrentHashMap) ReflectionBridge.field(-463951959184478669L, key).get(null);
        return (MethodHandle) map.get(clazz);
      }
      Object[] lookupArgs = ReflectionBridge.noArgs();
      Method lookupMethod = ReflectionBridge.method(-435963608492173270L, key);
      MethodHandles.Lookup lookup;
      try {
        lookup = (MethodHandles.Lookup) lookupMethod.invoke(null, lookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        String methodName = decryptString(1272427560 + (char) -15923, -1272427560 + -(char) -26935, (int) key);
        Object[] typeArgs = ReflectionBridge.args(String.class, String.class, new Class[]{Object.class});
        Method typeMethod = ReflectionBridge.method(-464861658792536382L, key);
        Object methodType;
        try {
          methodType = typeMethod.invoke(null, typeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] findArgs = ReflectionBridge.args(clazz, methodName, methodType);
        Method findMethod = ReflectionBridge.method(-464951001540096492L, key);
        MethodHandle handle;
        try {
          handle = (MethodHandle) findMethod.invoke(lookup, findArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ((ConcurrentHashMap) ReflectionBridge.field(-463951959184478669L, key).get(null)).put(clazz, handle);
        return handle;
      }
      catch (ReflectiveOperationException e) {
        return null;
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static String describeObject(final Object obj, final char c, final int n, final short signedShort) {
    try {
      final long key = (long) c << 48 | (long) n << 32 >>> 16 | (long) signedShort << 48 >>> 48;
      final long propertiesKey = key ^ 0x480F905983A9L;
      final long nameKey = key ^ 0x39C20706EF8CL;
      final long getterKey = key ^ 0x744792974E97L;
      final long handleKey = key ^ 0xDDD9DB9C0A2L;
      final int handleKeyHigh = (int) (handleKey >>> 48);
      final int handleKeyMiddle = (int) (handleKey << 16 >>> 32);
      final int handleKeyLow = (int) (handleKey << 48 >>> 48);
      final StringBuilder sb = new StringBuilder();
      final boolean enabled = FeatureFlags.isEnabled();
      final Class<?> type = obj.getClass();
      sb.append(type.getSimpleName());
      sb.append("");
      boolean first = true;
      Object[] listArgs = ReflectionBridge.args(type, propertiesKey);
      Method listMethod = ReflectionBridge.method(4050843513650319664L, key);
      List properties;
      try {
        properties = (List) listMethod.invoke(null, listArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Iterator iterator = properties.iterator();
      while (true) {
        if (iterator.hasNext()) {
          final PropertyEntry propertyEntry = (PropertyEntry) iterator.next();
          try {
            Object[] nameArgs = ReflectionBridge.args(nameKey);
            Method nameMethod = ReflectionBridge.method(4050752665487456175L, key);
            String name;
            try {
              name = (String) nameMethod.invoke(propertyEntry, nameArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] getterArgs = ReflectionBridge.args(getterKey);
            Method getterMethod = ReflectionBridge.method(4050932401497459353L, key);
            Method getter;
            try {
              getter = (Method) getterMethod.invoke(propertyEntry, getterArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (getter == null) {
              continue;
            }
            Object[] invokeArgs = ReflectionBridge.args(obj, new Object[0]);
            Method invokeMethod = ReflectionBridge.method(4099705524915954326L, key);
            Object value;
            try {
              value = invokeMethod.invoke(getter, invokeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!enabled) {
              break;
            }
            Object[] annotationArgs = ReflectionBridge.args(Masked.class);
            Method annotationMethod = ReflectionBridge.method(4120453980421094031L, key);
            Annotation masked;
            try {
              masked = (Annotation) annotationMethod.invoke(getter, annotationArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String text;
            boolean checkFirst;
            if (n >= 0 && masked == null) {
              // Unmasked values are formatted by a handle looked up on the bean class, if any.
              Object[] handleArgs = ReflectionBridge.args((char) handleKeyHigh, type, handleKeyMiddle, (short) handleKeyLow);
              Method handleMethod = ReflectionBridge.method(4120439781493460601L, key);
              MethodHandle handle;
              try {
                handle = (MethodHandle) handleMethod.invoke(null, handleArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (handle != null) {
                Object[] bindArgs = ReflectionBridge.args(obj);
                Method bindMethod = ReflectionBridge.method(4120614804036855475L, key);
                Object bound;
                try {
                  bound = bindMethod.invoke(handle, bindArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] callArgs = ReflectionBridge.args(Arrays.asList(name, value));
                Method callMethod = ReflectionBridge.method(4120529885576159767L, key);
                Object result;
                try {
                  result = callMethod.invoke(bound, callArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                text = (String) result;
                checkFirst = signedShort > 0;
              }
              else {
                text = String.valueOf(value);
                checkFirst = true;
              }
            }
            else {
              // Non-empty masked values are replaced by a fixed string.
              Object shown = n >= 0 ? value : masked;
              if (shown == null) {
                text = "";
              }
              else {
                text = value.toString();
                if (!text.isEmpty()) {
                  text = decryptString(-698209890 - 29768, -698209890 - 25166, (int) key);
                }
              }
              checkFirst = n > 0;
            }
            if (checkFirst && !first) {
              sb.append(decryptString(-698209890 - 29769, 698209890 + 18887, (int) key));
              if (signedShort < 0) {
                continue;
              }
            }
            else {
              first = false;
            }
            sb.append(name).append(decryptString(-698209890 - 29770, 698209890 + 29895, (int) key)).append(text).append("");
          }
          catch (ReflectiveOperationException e) {
            e.printStackTrace();
          }
          catch (Throwable cause) {
            throw new RuntimeException(cause);
          }
          if (enabled) {
            continue;
          }
        }
        sb.append("");
        break;
      }
      return sb.toString();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String decryptString(final int i, final int j, final int k) {
    final int index = (i ^ k ^ 0xffff8fbf) & 0xffff;
    if (decodedStrings[index] == null) {
      final char[] charArray = encodedStrings[index].toCharArray();
      int seed;
      switch (charArray[0] & 0xff) {
        case 0: seed = 175; break;
        case 1: seed = 120; break;
        case 2: seed = 110; break;
        case 3: seed = 114; break;
        case 4: seed = 2; break;
        case 5: seed = 1; break;
        case 6: seed = 45; break;
        case 7: seed = 79; break;
        case 8: seed = 101; break;
        case 9: seed = 203; break;
        case 10: seed = 253; break;
        case 11: seed = 60; break;
        case 12: seed = 173; break;
        case 13: seed = 12; break;
        case 14: seed = 55; break;
        case 15: seed = 162; break;
        case 16: seed = 88; break;
        case 17: seed = 250; break;
        case 18: seed = 143; break;
        case 19: seed = 148; break;
        case 20: seed = 196; break;
        case 21: seed = 42; break;
        case 22: seed = 36; break;
        case 23: seed = 78; break;
        case 24: seed = 174; break;
        case 25: seed = 67; break;
        case 26: seed = 65; break;
        case 27: seed = 126; break;
        case 28: seed = 38; break;
        case 29: seed = 184; break;
        case 30: seed = 122; break;
        case 31: seed = 214; break;
        case 32: seed = 20; break;
        case 33: seed = 13; break;
        case 34: seed = 44; break;
        case 35: seed = 10; break;
        case 36: seed = 137; break;
        case 37: seed = 251; break;
        case 38: seed = 82; break;
        case 39: seed = 230; break;
        case 40: seed = 233; break;
        case 41: seed = 49; break;
        case 42: seed = 141; break;
        case 43: seed = 206; break;
        case 44: seed = 243; break;
        case 45: seed = 192; break;
        case 46: seed = 136; break;
        case 47: seed = 135; break;
        case 48: seed = 91; break;
        case 49: seed = 252; break;
        case 50: seed = 177; break;
        case 51: seed = 232; break;
        case 52: seed = 171; break;
        case 53: seed = 113; break;
        case 54: seed = 172; break;
        case 55: seed = 186; break;
        case 56: seed = 242; break;
        case 57: seed = 5; break;
        case 58: seed = 98; break;
        case 59: seed = 179; break;
        case 60: seed = 218; break;
        case 61: seed = 145; break;
        case 62: seed = 93; break;
        case 63: seed = 72; break;
        case 64: seed = 70; break;
        case 65: seed = 156; break;
        case 66: seed = 193; break;
        case 67: seed = 33; break;
        case 68: seed = 112; break;
        case 69: seed = 188; break;
        case 70: seed = 191; break;
        case 71: seed = 254; break;
        case 72: seed = 133; break;
        case 73: seed = 94; break;
        case 74: seed = 211; break;
        case 75: seed = 69; break;
        case 76: seed = 21; break;
        case 77: seed = 121; break;
        case 78: seed = 255; break;
        case 79: seed = 155; break;
        case 80: seed = 92; break;
        case 81: seed = 24; break;
        case 82: seed = 246; break;
        case 83: seed = 52; break;
        case 84: seed = 97; break;
        case 85: seed = 157; break;
        case 86: seed = 228; break;
        case 87: seed = 249; break;
        case 88: seed = 170; break;
        case 89: seed = 0; break;
        case 90: seed = 117; break;
        case 91: seed = 109; break;
        case 92: seed = 131; break;
        case 93: seed = 75; break;
        case 94: seed = 84; break;
        case 95: seed = 63; break;
        case 96: seed = 209; break;
        case 97: seed = 43; break;
        case 98: seed = 61; break;
        case 99: seed = 166; break;
        case 100: seed = 190; break;
        case 101: seed = 194; break;
        case 102: seed = 83; break;
        case 103: seed = 41; break;
        case 104: seed = 31; break;
        case 105: seed = 200; break;
        case 106: seed = 140; break;
        case 107: seed = 144; break;
        case 108: seed = 205; break;
        case 109: seed = 224; break;
        case 110: seed = 18; break;
        case 111: seed = 127; break;
        case 112: seed = 115; break;
        case 113: seed = 237; break;
        case 114: seed = 199; break;
        case 115: seed = 187; break;
        case 116: seed = 77; break;
        case 117: seed = 59; break;
        case 118: seed = 238; break;
        case 119: seed = 216; break;
        case 120: seed = 124; break;
        case 121: seed = 17; break;
        case 122: seed = 198; break;
        case 123: seed = 119; break;
        case 124: seed = 85; break;
        case 125: seed = 103; break;
        case 126: seed = 73; break;
        case 127: seed = 183; break;
        case 128: seed = 34; break;
        case 129: seed = 96; break;
        case 130: seed = 7; break;
        case 131: seed = 80; break;
        case 132: seed = 239; break;
        case 133: seed = 118; break;
        case 134: seed = 30; break;
        case 135: seed = 130; break;
        case 136: seed = 161; break;
        case 137: seed = 64; break;
        case 138: seed = 23; break;
        case 139: seed = 28; break;
        case 140: seed = 29; break;
        case 141: seed = 89; break;
        case 142: seed = 102; break;
        case 143: seed = 213; break;
        case 144: seed = 87; break;
        case 145: seed = 27; break;
        case 146: seed = 95; break;
        case 147: seed = 106; break;
        case 148: seed = 74; break;
        case 149: seed = 248; break;
        case 150: seed = 164; break;
        case 151: seed = 4; break;
        case 152: seed = 226; break;
        case 153: seed = 221; break;
        case 154: seed = 217; break;
        case 155: seed = 81; break;
        case 156: seed = 247; break;
        case 157: seed = 6; break;
        case 158: seed = 204; break;
        case 159: seed = 48; break;
        case 160: seed = 234; break;
        case 161: seed = 167; break;
        case 162: seed = 56; break;
        case 163: seed = 9; break;
        case 164: seed = 215; break;
        case 165: seed = 185; break;
        case 166: seed = 11; break;
        case 167: seed = 189; break;
        case 168: seed = 35; break;
        case 169: seed = 32; break;
        case 170: seed = 129; break;
        case 171: seed = 158; break;
        case 172: seed = 147; break;
        case 173: seed = 123; break;
        case 174: seed = 220; break;
        case 175: seed = 181; break;
        case 176: seed = 229; break;
        case 177: seed = 105; break;
        case 178: seed = 19; break;
        case 179: seed = 51; break;
        case 180: seed = 111; break;
        case 181: seed = 235; break;
        case 182: seed = 168; break;
        case 183: seed = 212; break;
        case 184: seed = 125; break;
        case 185: seed = 46; break;
        case 186: seed = 244; break;
        case 187: seed = 3; break;
        case 188: seed = 108; break;
        case 189: seed = 210; break;
        case 190: seed = 14; break;
        case 191: seed = 116; break;
        case 192: seed = 197; break;
        case 193: seed = 153; break;
        case 194: seed = 68; break;
        case 195: seed = 104; break;
        case 196: seed = 54; break;
        case 197: seed = 202; break;
        case 198: seed = 139; break;
        case 199: seed = 132; break;
        case 200: seed = 66; break;
        case 201: seed = 225; break;
        case 202: seed = 62; break;
        case 203: seed = 180; break;
        case 204: seed = 169; break;
        case 205: seed = 40; break;
        case 206: seed = 37; break;
        case 207: seed = 223; break;
        case 208: seed = 231; break;
        case 209: seed = 22; break;
        case 210: seed = 245; break;
        case 211: seed = 201; break;
        case 212: seed = 146; break;
        case 213: seed = 222; break;
        case 214: seed = 138; break;
        case 215: seed = 208; break;
        case 216: seed = 107; break;
        case 217: seed = 195; break;
        case 218: seed = 99; break;
        case 219: seed = 236; break;
        case 220: seed = 8; break;
        case 221: seed = 76; break;
        case 222: seed = 154; break;
        case 223: seed = 16; break;
        case 224: seed = 25; break;
        case 225: seed = 160; break;
        case 226: seed = 47; break;
        case 227: seed = 176; break;
        case 228: seed = 39; break;
        case 229: seed = 134; break;
        case 230: seed = 58; break;
        case 231: seed = 240; break;
        case 232: seed = 151; break;
        case 233: seed = 165; break;
        case 234: seed = 90; break;
        case 235: seed = 15; break;
        case 236: seed = 142; break;
        case 237: seed = 128; break;
        case 238: seed = 71; break;
        case 239: seed = 86; break;
        case 240: seed = 149; break;
        case 241: seed = 227; break;
        case 242: seed = 159; break;
        case 243: seed = 152; break;
        case 244: seed = 207; break;
        case 245: seed = 50; break;
        case 246: seed = 26; break;
        case 247: seed = 163; break;
        case 248: seed = 53; break;
        case 249: seed = 219; break;
        case 250: seed = 178; break;
        case 251: seed = 241; break;
        case 252: seed = 150; break;
        case 253: seed = 100; break;
        case 254: seed = 182; break;
        default: seed = 57; break;
      }
      int mixed = j ^ k;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < charArray.length; pos++) {
        if (pos % 2 == 0) {
          charArray[pos] = (char) (charArray[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[pos]) & 0xff;
        }
        else {
          charArray[pos] = (char) (charArray[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[pos]) & 0xff;
        }
      }
      decodedStrings[index] = new String(charArray).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
