package com.jetbrains.R.R;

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

public class BeanReflector {

  private static final ConcurrentHashMap<Class, List<PropertyDescriptor2>> propertiesCache = new ConcurrentHashMap<>();
  private static final ConcurrentHashMap<Class, MethodHandle> handleCache = new ConcurrentHashMap<>();
  private static final String[] strings;
  private static final String[] stringCache;

  public static boolean isExcluded(String name, long key) {
    return excludedNames.contains(name);
  }

  private static Set<String> excludedNames;

  public static List<PropertyDescriptor2> getProperties(long key, Class aClass) {
    long buildKey = key ^ 0x5d899a3ebe86L;
    int buildKeyHigh = (int) (buildKey >>> 32);
    int buildKeyMid = (int) (buildKey << 32 >>> 48);
    int buildKeyLow = (int) (buildKey << 48 >>> 48);
    List<PropertyDescriptor2> res = propertiesCache.get(aClass);
    if (res != null) {
      return res;
    }
    res = buildProperties(aClass, buildKeyHigh, buildKeyMid, buildKeyLow);
    propertiesCache.put(aClass, res);
    return res;
  }

  private static List<PropertyDescriptor2> buildProperties(Class aClass, int keyHigh, int keyMid, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long excludedKey = key ^ 0x6c32b0eba98bL;
    long descriptorKey = key ^ 0x48f5977f229cL;
    int descriptorKeyHigh = (int) (descriptorKey >>> 32);
    int descriptorKeyMid = (int) (descriptorKey << 32 >>> 48);
    int descriptorKeyLow = (int) (descriptorKey << 48 >>> 48);
    try {
      ArrayList<PropertyDescriptor2> aRes = new ArrayList<>();
      for (PropertyDescriptor descriptor : Introspector.getBeanInfo(aClass).getPropertyDescriptors()) {
        String name = descriptor.getName();
        if (!isExcluded(name, excludedKey)) {
          aRes.add(new PropertyDescriptor2(descriptorKeyHigh, descriptorKeyMid, name, descriptor.getPropertyType(),
                                           descriptorKeyLow, descriptor.getReadMethod(), descriptor.getWriteMethod()));
        }
      }
      return aRes;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Nullable
  private static MethodHandle findHandle(int keyHigh, Class aClass, int keyMid, int keyLow)
    throws NoSuchMethodException, IllegalAccessException {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    if (handleCache.containsKey(aClass)) {
      return handleCache.get(aClass);
    }
    MethodHandles.Lookup lookup = MethodHandles.lookup();
    try {
      String name = decode(1692375840 - 25096, -1692375840 - -11503, (int) key);
      MethodType methodType = MethodType.methodType(String.class, String.class, new Class[]{Object.class});
      MethodHandle localvar = lookup.findVirtual(aClass, name, methodType);
      handleCache.put(aClass, localvar);
      return localvar;
    } catch (ReflectiveOperationException e) {
      // classes without such a method have no handle
      return null;
    }
  }

  public static String describe(Object aObject, int keyHigh, int keyMid, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long propertiesKey = key ^ 0x51aab0f700d5L;
    long nameKey = key ^ 0x5219f286a04fL;
    long readKey = key ^ 0x78e6af99a880L;
    int readKeyHigh = (int) (readKey >>> 32);
    int readKeyMid = (int) (readKey << 32 >>> 48);
    int readKeyLow = (int) (readKey << 48 >>> 48);
    long handleKey = key ^ 0x5f30202ace62L;
    int handleKeyHigh = (int) (handleKey >>> 32);
    int handleKeyMid = (int) (handleKey << 32 >>> 48);
    int handleKeyLow = (int) (handleKey << 48 >>> 48);
    StringBuilder builder = new StringBuilder();
    Class aClass = aObject.getClass();
    builder.append(aClass.getSimpleName());
    builder.append("");
    boolean first = true;
    for (PropertyDescriptor2 propertyDescriptor : getProperties(propertiesKey, aClass)) {
      try {
        String propertyName = propertyDescriptor.getName(nameKey);
        Method readMethod = propertyDescriptor.getReadMethod(readKeyHigh, readKeyMid, readKeyLow);
        if (readMethod == null) {
          continue;
        }
        Object o = readMethod.invoke(aObject);
        Annotation annotation = readMethod.getAnnotation(Flag.class);
        String fs;
        if (annotation != null) {
          // flagged properties show a fixed marker instead of their value
          if (o == null || o.toString().isEmpty()) {
            fs = "";
          }
          else {
            fs = decode(1156954890 + 15473, 1156954890 - 4399, (int) key);
          }
        }
        else {
          MethodHandle handle = findHandle(handleKeyHigh, aClass, handleKeyMid, handleKeyLow);
          if (handle != null) {
            fs = (String) handle.bindTo(aObject).invokeWithArguments(Arrays.asList(propertyName, o));
          }
          else {
            fs = String.valueOf(o);
          }
        }

        if (!first) {
          builder.append(decode(1156954890 + 15470, 1156954890 - 11352, (int) key));
        } else {
          first = false;
        }
        builder.append(propertyName).append(decode(1156954890 + 15471, 1156954890 - 8263, (int) key)).append(fs).append("");
      } catch (ReflectiveOperationException e) {
        e.printStackTrace();
      } catch (Throwable e) {
        throw new RuntimeException(e);
      }
    }

    builder.append("");
    return builder.toString();
  }


  static {
    try {
      final long loaderKey = 88271050710075L;
      String[] decoded = new String[10];
      int count = 0;
      // two packed strings; each chunk after the first is preceded by its length
      String packed = "";
      int packedLength = packed.length();
      int chunkLength = '\u0016';
      int position = -1;
      int xorKey = 114;
      boolean secondPart = false;
      while (true) {
        position++;
        char[] chars = packed.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0: mask = 99; break;
            case 1: mask = 1; break;
            case 2: mask = 42; break;
            case 3: mask = 77; break;
            case 4: mask = 99; break;
            case 5: mask = 86; break;
            default: mask = 114; break;
          }
          chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
          index++;
        } while (index < chars.length);
        decoded[count++] = new String(chars).intern();
        position += chunkLength;
        if (position < packedLength) {
          chunkLength = packed.charAt(position);
          continue;
        }
        if (secondPart) {
          break;
        }
        packed = "";
        packedLength = packed.length();
        chunkLength = '\u0007';
        position = -1;
        xorKey = 28;
        secondPart = true;
      }
      strings = decoded;
      stringCache = new String[10];
      BeanReflector.excludedNames = new HashSet<>(Arrays.asList(
        decode(-882887520 - -22345, -882887520 - -(char) -25855, (int) loaderKey),
        decode(-882887520 - -22344, -882887520 - -(char) -26480, (int) loaderKey),
        decode(-882887520 - -22347, -882887520 - -19745, (int) loaderKey),
        decode(-882887520 - -22346, 882887520 - (char) -28929, (int) loaderKey),
        decode(-882887520 - -22341, -882887520 - -22619, (int) loaderKey),
        decode(-882887520 - -22340, 882887520 - 26676, (int) loaderKey)));
    } catch (Throwable f) {throw rethrow(f);}
  }

  private static Exception unwrap(Exception e) { return e; }

  private static String decode(int keyBig, int keySmall, int keyLoader) {
    final int index = (keyBig ^ keyLoader ^ 0xffff97d6) & 0xffff;
    if (stringCache[index] == null) {
      final char[] chars = strings[index].toCharArray();
      final int seed;
      switch (chars[0] & 0xff) {
        case 0: seed = 13; break;
        case 1: seed = 127; break;
        case 2: seed = 198; break;
        case 3: seed = 116; break;
        case 4: seed = 175; break;
        case 5: seed = 99; break;
        case 6: seed = 56; break;
        case 7: seed = 129; break;
        case 8: seed = 19; break;
        case 9: seed = 47; break;
        case 10: seed = 71; break;
        case 11: seed = 158; break;
        case 12: seed = 69; break;
        case 13: seed = 109; break;
        case 14: seed = 20; break;
        case 15: seed = 94; break;
        case 16: seed = 44; break;
        case 17: seed = 14; break;
        case 18: seed = 74; break;
        case 19: seed = 132; break;
        case 20: seed = 163; break;
        case 21: seed = 51; break;
        case 22: seed = 152; break;
        case 23: seed = 208; break;
        case 24: seed = 87; break;
        case 25: seed = 59; break;
        case 26: seed = 28; break;
        case 27: seed = 104; break;
        case 28: seed = 231; break;
        case 29: seed = 83; break;
        case 30: seed = 85; break;
        case 31: seed = 21; break;
        case 32: seed = 200; break;
        case 33: seed = 224; break;
        case 34: seed = 184; break;
        case 35: seed = 106; break;
        case 36: seed = 235; break;
        case 37: seed = 194; break;
        case 38: seed = 201; break;
        case 39: seed = 207; break;
        case 40: seed = 188; break;
        case 41: seed = 137; break;
        case 42: seed = 11; break;
        case 43: seed = 214; break;
        case 44: seed = 191; break;
        case 45: seed = 0; break;
        case 46: seed = 230; break;
        case 47: seed = 232; break;
        case 48: seed = 210; break;
        case 49: seed = 212; break;
        case 50: seed = 157; break;
        case 51: seed = 6; break;
        case 52: seed = 96; break;
        case 53: seed = 113; break;
        case 54: seed = 155; break;
        case 55: seed = 15; break;
        case 56: seed = 128; break;
        case 57: seed = 246; break;
        case 58: seed = 169; break;
        case 59: seed = 192; break;
        case 60: seed = 110; break;
        case 61: seed = 84; break;
        case 62: seed = 251; break;
        case 63: seed = 243; break;
        case 64: seed = 138; break;
        case 65: seed = 190; break;
        case 66: seed = 245; break;
        case 67: seed = 31; break;
        case 68: seed = 202; break;
        case 69: seed = 255; break;
        case 70: seed = 254; break;
        case 71: seed = 222; break;
        case 72: seed = 64; break;
        case 73: seed = 159; break;
        case 74: seed = 120; break;
        case 75: seed = 154; break;
        case 76: seed = 52; break;
        case 77: seed = 111; break;
        case 78: seed = 77; break;
        case 79: seed = 17; break;
        case 80: seed = 150; break;
        case 81: seed = 23; break;
        case 82: seed = 100; break;
        case 83: seed = 173; break;
        case 84: seed = 24; break;
        case 85: seed = 121; break;
        case 86: seed = 242; break;
        case 87: seed = 2; break;
        case 88: seed = 98; break;
        case 89: seed = 86; break;
        case 90: seed = 41; break;
        case 91: seed = 68; break;
        case 92: seed = 145; break;
        case 93: seed = 42; break;
        case 94: seed = 33; break;
        case 95: seed = 88; break;
        case 96: seed = 219; break;
        case 97: seed = 61; break;
        case 98: seed = 133; break;
        case 99: seed = 119; break;
        case 100: seed = 76; break;
        case 101: seed = 193; break;
        case 102: seed = 161; break;
        case 103: seed = 199; break;
        case 104: seed = 55; break;
        case 105: seed = 103; break;
        case 106: seed = 26; break;
        case 107: seed = 107; break;
        case 108: seed = 239; break;
        case 109: seed = 220; break;
        case 110: seed = 206; break;
        case 111: seed = 89; break;
        case 112: seed = 22; break;
        case 113: seed = 178; break;
        case 114: seed = 131; break;
        case 115: seed = 209; break;
        case 116: seed = 12; break;
        case 117: seed = 195; break;
        case 118: seed = 66; break;
        case 119: seed = 30; break;
        case 120: seed = 72; break;
        case 121: seed = 153; break;
        case 122: seed = 213; break;
        case 123: seed = 189; break;
        case 124: seed = 203; break;
        case 125: seed = 91; break;
        case 126: seed = 62; break;
        case 127: seed = 10; break;
        case 128: seed = 37; break;
        case 129: seed = 185; break;
        case 130: seed = 90; break;
        case 131: seed = 102; break;
        case 132: seed = 250; break;
        case 133: seed = 125; break;
        case 134: seed = 179; break;
        case 135: seed = 148; break;
        case 136: seed = 164; break;
        case 137: seed = 196; break;
        case 138: seed = 236; break;
        case 139: seed = 114; break;
        case 140: seed = 186; break;
        case 141: seed = 139; break;
        case 142: seed = 5; break;
        case 143: seed = 108; break;
        case 144: seed = 140; break;
        case 145: seed = 176; break;
        case 146: seed = 156; break;
        case 147: seed = 240; break;
        case 148: seed = 16; break;
        case 149: seed = 233; break;
        case 150: seed = 168; break;
        case 151: seed = 39; break;
        case 152: seed = 43; break;
        case 153: seed = 237; break;
        case 154: seed = 142; break;
        case 155: seed = 117; break;
        case 156: seed = 27; break;
        case 157: seed = 162; break;
        case 158: seed = 3; break;
        case 159: seed = 223; break;
        case 160: seed = 53; break;
        case 161: seed = 170; break;
        case 162: seed = 18; break;
        case 163: seed = 215; break;
        case 164: seed = 234; break;
        case 165: seed = 67; break;
        case 166: seed = 118; break;
        case 167: seed = 226; break;
        case 168: seed = 248; break;
        case 169: seed = 70; break;
        case 170: seed = 63; break;
        case 171: seed = 253; break;
        case 172: seed = 160; break;
        case 173: seed = 130; break;
        case 174: seed = 238; break;
        case 175: seed = 149; break;
        case 176: seed = 95; break;
        case 177: seed = 229; break;
        case 178: seed = 147; break;
        case 179: seed = 38; break;
        case 180: seed = 249; break;
        case 181: seed = 36; break;
        case 182: seed = 241; break;
        case 183: seed = 97; break;
        case 184: seed = 252; break;
        case 185: seed = 58; break;
        case 186: seed = 48; break;
        case 187: seed = 105; break;
        case 188: seed = 143; break;
        case 189: seed = 115; break;
        case 190: seed = 216; break;
        case 191: seed = 81; break;
        case 192: seed = 181; break;
        case 193: seed = 167; break;
        case 194: seed = 40; break;
        case 195: seed = 180; break;
        case 196: seed = 32; break;
        case 197: seed = 34; break;
        case 198: seed = 1; break;
        case 199: seed = 79; break;
        case 200: seed = 73; break;
        case 201: seed = 9; break;
        case 202: seed = 46; break;
        case 203: seed = 29; break;
        case 204: seed = 80; break;
        case 205: seed = 78; break;
        case 206: seed = 227; break;
        case 207: seed = 112; break;
        case 208: seed = 221; break;
        case 209: seed = 7; break;
        case 210: seed = 144; break;
        case 211: seed = 211; break;
        case 212: seed = 122; break;
        case 213: seed = 166; break;
        case 214: seed = 82; break;
        case 215: seed = 8; break;
        case 216: seed = 141; break;
        case 217: seed = 146; break;
        case 218: seed = 49; break;
        case 219: seed = 204; break;
        case 220: seed = 151; break;
        case 221: seed = 187; break;
        case 222: seed = 124; break;
        case 223: seed = 218; break;
        case 224: seed = 126; break;
        case 225: seed = 123; break;
        case 226: seed = 92; break;
        case 227: seed = 165; break;
        case 228: seed = 45; break;
        case 229: seed = 177; break;
        case 230: seed = 60; break;
        case 231: seed = 174; break;
        case 232: seed = 171; break;
        case 233: seed = 50; break;
        case 234: seed = 4; break;
        case 235: seed = 54; break;
        case 236: seed = 136; break;
        case 237: seed = 93; break;
        case 238: seed = 35; break;
        case 239: seed = 217; break;
        case 240: seed = 244; break;
        case 241: seed = 247; break;
        case 242: seed = 182; break;
        case 243: seed = 228; break;
        case 244: seed = 172; break;
        case 245: seed = 25; break;
        case 246: seed = 134; break;
        case 247: seed = 65; break;
        case 248: seed = 183; break;
        case 249: seed = 197; break;
        case 250: seed = 135; break;
        case 251: seed = 205; break;
        case 252: seed = 225; break;
        case 253: seed = 57; break;
        case 254: seed = 101; break;
        default: seed = 75; break;
      }

      final int mixedKey = keySmall ^ keyLoader;
      int keyA = (mixedKey & 0xff) - seed;
      if (keyA < 0) {
        keyA += 256;
      }
      int keyB = ((mixedKey & 0xffff) >>> 8) - seed;
      if (keyB < 0) {
        keyB += 256;
      }

      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ keyA);
          keyA = ((keyA >>> 3 | keyA << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ keyB);
          keyB = ((keyB >>> 3 | keyB << 5) ^ chars[i]) & 0xff;
        }
      }

      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  private static <E extends Throwable> RuntimeException rethrow(Throwable paramThrowable) throws E {
    throw (E)paramThrowable;
  }
}
