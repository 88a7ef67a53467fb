package com.jetbrains.codeWithMe.strings;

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

/**
 * Utility class for generating string representations of Java objects through reflection.
 * Provides methods to describe object properties.
 *
 * <p>Property descriptors and method handles are cached per class.
 */
public class ReflectiveStringifier {

  private static final ConcurrentHashMap<Class, List<ElementDescriptor>> propertyCache;
  private static final java.util.concurrent.ConcurrentHashMap<Class, MethodHandle> handleCache;
  private static Set<String> ignoredNames;

  final private static String[] strings;
  final private static String[] decodedCache;

  // Decodes the string table and sets up the caches
  static {
    long key = 119472837690550L;
    String[] decoded = new String[10];
    int count = 0;
    String blob = "";
    int blobLength = ""
        .length();
    char chunkLength = '\u0016';
    int index = -1;
    int xorKey = 50;
    boolean secondBlob = false;
    while (true) {
      index++;
      char[] chars = blob.substring(index, index + chunkLength).toCharArray();
      for (int j = 0; j < chars.length; j++) {
        int mix;
        switch (j % 7) {
          case 0: mix = 89; break;
          case 1: mix = 44; break;
          case 2: mix = 62; break;
          case 3: mix = 85; break;
          case 4: mix = 121; break;
          case 5: mix = 45; break;
          default: mix = 83; break;
        }
        chars[j] = (char) (chars[j] ^ (xorKey ^ mix));
      }
      decoded[count++] = new String(chars).intern();
      if ((index += chunkLength) < blobLength) {
        chunkLength = blob.charAt(index);
        continue;
      }
      if (secondBlob) {
        break;
      }
      blob = "";
      blobLength = ""
          .length();
      chunkLength = '\u0007';
      index = -1;
      xorKey = 34;
      secondBlob = true;
    }
    strings = decoded;
    decodedCache = new String[10];
    propertyCache = new ConcurrentHashMap<>();
    handleCache = new java.util.concurrent.ConcurrentHashMap<>();
    ignoredNames = new HashSet<>(Arrays.asList(
      decodeString(267513870 + (char) -3043, -267513870 + -(char) -20978, (int) key),
      decodeString(267513870 + (char) -3044, 267513870 + (char) -3707, (int) key),
      decodeString(267513870 + (char) -3045, 267513870 + (char) -22926, (int) key),
      decodeString(267513870 + (char) -3046, -267513870 + -(char) -23061, (int) key),
      decodeString(267513870 + (char) -3047, -267513870 + -(char) -10402, (int) key),
      decodeString(267513870 + (char) -3048, 267644940 - (char) -3062, (int) key)
    ));
  }

  public static boolean isIgnored(String propertyName, long k) {
    return ignoredNames.contains(propertyName);
  }


  /**
   * Gets the property descriptors for the specified class, using a cache.
   *
   * <p>propertyCache caches the collected properties per class.
   *
   * @param parentClass The class to get property descriptors for
   * @return List of ElementDescriptor objects for the class's properties
   * @see #collectProperties
   */
  public static List getProperties(long k, Class parentClass) {
    var k1 = k ^ 0x12025efe1049L;
    String flag = Settings.current();
    List cached = propertyCache.get(parentClass);
    if (flag == null) return cached;
    if (cached != null) return cached;

    List collected = collectProperties(parentClass, k1);
    propertyCache.put(parentClass, collected);
    return collected;
  }

  /**
   * Collects property descriptors for a class using the Java Beans introspection API.
   * Creates ElementDescriptor objects for all properties that are not ignored.
   *
   * <p>Private helper method used by getProperties to populate the cache.
   *
   * @param type The class to collect properties from
   * @return List of collected property descriptors
   * @see #getProperties
   */
  private static List collectProperties(Class type, long k) {
    var k1 = k ^ 0x3e0629b8b050L;
    var k2 = k ^ 0x4d48ca5e877dL;
    String flag = Settings.current();
    try {
      List list = new ArrayList<>();

      // Use Introspector to get all property descriptors
      java.beans.PropertyDescriptor[] props = java.beans.Introspector.getBeanInfo(type).getPropertyDescriptors();

      // Iterate through all properties
      for (int i = 0; i < props.length; ) {
        java.beans.PropertyDescriptor prop = props[i];
        String propertyName = prop.getName();
        boolean ignored = isIgnored(propertyName, k1);
        if (flag == null) return list;
        if (ignored) {
          // Skip certain properties; the index is not advanced when k is not positive
          if (k <= 0L) continue;
        } else {
          list.add(new ElementDescriptor(k2, propertyName, prop.getPropertyType(), prop.getReadMethod(), prop.getWriteMethod()));
        }
        i++;
      }
      return list;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }


  @Nullable
  private static MethodHandle findHandle(Class parentClass, long k) throws NoSuchMethodException, IllegalAccessException {
    String flag = Settings.current();
    ConcurrentHashMap<Class, MethodHandle> cache = handleCache;

    if (k <= 0L) return (MethodHandle) (Object) cache;
    if (flag == null || cache.containsKey(parentClass)) return cache.get(parentClass);

    MethodHandles.Lookup lookup = MethodHandles.lookup();
    MethodHandle res;
    try {
      String methodName = decodeString(450356520 - 11755, -450356520 - -24520, (int) k);
      MethodType stringMethodType = MethodType.methodType(String.class, String.class, Object.class);

      // Look up the formatting method declared by the class
      res = lookup.findVirtual(parentClass, methodName, stringMethodType);
    } catch (ReflectiveOperationException e) {
      return null;
    }
    handleCache.put(parentClass, res);
    return res;
  }

  @SuppressWarnings("unchecked")
  public static String describe(Object object, long k) {
    StringBuilder s = new StringBuilder();

    var k1 = k ^ 0x45362aa73e35L;

    var k2 = k ^ 0x618cc0b1535bL;

    var k3 = k ^ 0x72d92daef9aL;
    {
      var k4 = k ^ 0x5e14b569d45bL;
      var v = object.getClass();
      s.append(v.getSimpleName()).append("");

      boolean isFirst = true;
      List<ElementDescriptor> propsList = getProperties(k1, v);
      String flag = Settings.current();
      for (ElementDescriptor f : propsList) {
        // Get the property value through its read method
        try {
          String fieldName = f.getName(k2);

          Method readMethod = f.readMethod(k3);
          if (readMethod == null) continue;
          Object fieldValue = readMethod.invoke(object);

          if (k < 0L) return flag;
          if (flag == null) break;

          String valueString;
          if (readMethod.getAnnotation(SkipMarker.class) != null) {
            // Annotated values are replaced by a fixed text unless they are empty
            if (k > 0L && fieldValue == null) {
              valueString = "";
            } else {
              valueString = fieldValue.toString();
              if (!valueString.isEmpty()) valueString = decodeString(-1346482110 - -4901, 1346482110 + 7799, (int) k);
            }
          } else {
            // Use the class's formatting handle if it has one, otherwise the value itself
            MethodHandle handle = findHandle(v, k4);
            if (handle != null) {
              valueString = (String) handle.bindTo(object).invokeWithArguments(Arrays.asList(fieldName, fieldValue));
            } else {
              valueString = String.valueOf(fieldValue);
            }
          }

          // Separate every property after the first one
          if (k > 0L) {
            if (!isFirst) s.append(decodeString(-1346482110 - -4898, -1346482110 - -1784, (int) k));
            isFirst = false;
          }

          // Add field name and value to the string builder
          s.append(fieldName).append(decodeString(-1346482110 - -4899, 1346482110 + 806, (int) k)).append(valueString).append("");
        } catch (ReflectiveOperationException e) {
          e.printStackTrace();
        } catch (Throwable e) {
          throw new RuntimeException(e);
        }
        if (flag == null) break;
      }
    }
    s.append("");

    return s.toString();
  }

  private static String decodeString(int seed, int offset, int k) {
    int indexToDecode = ((seed ^ k ^ 0xFFFFE099) & 0xFFFF);
    String cached = decodedCache[indexToDecode];
    if (cached == null) {
      char[] chars = strings[indexToDecode].toCharArray();
      int masterKey;
      switch (chars[0] & 0xFF) {
        case 0: masterKey = 6; break; case 1: masterKey = 34; break; case 2: masterKey = 47; break;
        case 3: masterKey = 9; break; case 4: masterKey = 178; break; case 5: masterKey = 120; break;
        case 6: masterKey = 239; break; case 7: masterKey = 209; break; case 8: masterKey = 213; break;
        case 9: masterKey = 28; break; case 10: masterKey = 227; break; case 11: masterKey = 66; break;
        case 12: masterKey = 161; break; case 13: masterKey = 71; break; case 14: masterKey = 172; break;
        case 15: masterKey = 106; break; case 16: masterKey = 207; break; case 17: masterKey = 3; break;
        case 18: masterKey = 43; break; case 19: masterKey = 26; break; case 20: masterKey = 131; break;
        case 21: masterKey = 23; break; case 22: masterKey = 39; break; case 23: masterKey = 49; break;
        case 24: masterKey = 11; break; case 25: masterKey = 51; break; case 26: masterKey = 102; break;
        case 27: masterKey = 249; break; case 28: masterKey = 137; break; case 29: masterKey = 83; break;
        case 30: masterKey = 145; break; case 31: masterKey = 212; break; case 32: masterKey = 142; break;
        case 33: masterKey = 57; break; case 34: masterKey = 14; break; case 35: masterKey = 70; break;
        case 36: masterKey = 221; break; case 37: masterKey = 82; break; case 38: masterKey = 100; break;
        case 39: masterKey = 141; break; case 40: masterKey = 19; break; case 41: masterKey = 124; break;
        case 42: masterKey = 84; break; case 43: masterKey = 231; break; case 44: masterKey = 53; break;
        case 45: masterKey = 148; break; case 46: masterKey = 185; break; case 47: masterKey = 245; break;
        case 48: masterKey = 169; break; case 49: masterKey = 64; break; case 50: masterKey = 220; break;
        case 51: masterKey = 251; break; case 52: masterKey = 123; break; case 53: masterKey = 67; break;
        case 54: masterKey = 140; break; case 55: masterKey = 240; break; case 56: masterKey = 75; break;
        case 57: masterKey = 164; break; case 58: masterKey = 40; break; case 59: masterKey = 254; break;
        case 60: masterKey = 237; break; case 61: masterKey = 218; break; case 62: masterKey = 79; break;
        case 63: masterKey = 24; break; case 64: masterKey = 115; break; case 65: masterKey = 170; break;
        case 66: masterKey = 189; break; case 67: masterKey = 247; break; case 68: masterKey = 183; break;
        case 69: masterKey = 143; break; case 70: masterKey = 22; break; case 71: masterKey = 132; break;
        case 72: masterKey = 121; break; case 73: masterKey = 50; break; case 74: masterKey = 181; break;
        case 75: masterKey = 155; break; case 76: masterKey = 217; break; case 77: masterKey = 226; break;
        case 78: masterKey = 194; break; case 79: masterKey = 150; break; case 80: masterKey = 228; break;
        case 81: masterKey = 206; break; case 82: masterKey = 15; break; case 83: masterKey = 119; break;
        case 84: masterKey = 184; break; case 85: masterKey = 204; break; case 86: masterKey = 250; break;
        case 87: masterKey = 27; break; case 88: masterKey = 20; break; case 89: masterKey = 146; break;
        case 90: masterKey = 126; break; case 91: masterKey = 248; break; case 92: masterKey = 69; break;
        case 93: masterKey = 103; break; case 94: masterKey = 236; break; case 95: masterKey = 166; break;
        case 96: masterKey = 190; break; case 97: masterKey = 62; break; case 98: masterKey = 230; break;
        case 99: masterKey = 195; break; case 100: masterKey = 158; break; case 101: masterKey = 232; break;
        case 102: masterKey = 112; break; case 103: masterKey = 88; break; case 104: masterKey = 87; break;
        case 105: masterKey = 138; break; case 106: masterKey = 65; break; case 107: masterKey = 125; break;
        case 108: masterKey = 37; break; case 109: masterKey = 108; break; case 110: masterKey = 174; break;
        case 111: masterKey = 91; break; case 112: masterKey = 165; break; case 113: masterKey = 29; break;
        case 114: masterKey = 173; break; case 115: masterKey = 44; break; case 116: masterKey = 162; break;
        case 117: masterKey = 205; break; case 118: masterKey = 252; break; case 119: masterKey = 109; break;
        case 120: masterKey = 129; break; case 121: masterKey = 156; break; case 122: masterKey = 167; break;
        case 123: masterKey = 94; break; case 124: masterKey = 222; break; case 125: masterKey = 163; break;
        case 126: masterKey = 198; break; case 127: masterKey = 255; break; case 128: masterKey = 77; break;
        case 129: masterKey = 223; break; case 130: masterKey = 98; break; case 131: masterKey = 30; break;
        case 132: masterKey = 149; break; case 133: masterKey = 171; break; case 134: masterKey = 176; break;
        case 135: masterKey = 224; break; case 136: masterKey = 159; break; case 137: masterKey = 215; break;
        case 138: masterKey = 110; break; case 139: masterKey = 111; break; case 140: masterKey = 196; break;
        case 141: masterKey = 128; break; case 142: masterKey = 0; break; case 143: masterKey = 179; break;
        case 144: masterKey = 242; break; case 145: masterKey = 2; break; case 146: masterKey = 76; break;
        case 147: masterKey = 86; break; case 148: masterKey = 187; break; case 149: masterKey = 59; break;
        case 150: masterKey = 61; break; case 151: masterKey = 92; break; case 152: masterKey = 135; break;
        case 153: masterKey = 21; break; case 154: masterKey = 122; break; case 155: masterKey = 117; break;
        case 156: masterKey = 12; break; case 157: masterKey = 56; break; case 158: masterKey = 241; break;
        case 159: masterKey = 85; break; case 160: masterKey = 191; break; case 161: masterKey = 238; break;
        case 162: masterKey = 10; break; case 163: masterKey = 116; break; case 164: masterKey = 17; break;
        case 165: masterKey = 55; break; case 166: masterKey = 211; break; case 167: masterKey = 97; break;
        case 168: masterKey = 35; break; case 169: masterKey = 192; break; case 170: masterKey = 1; break;
        case 171: masterKey = 203; break; case 172: masterKey = 244; break; case 173: masterKey = 16; break;
        case 174: masterKey = 188; break; case 175: masterKey = 214; break; case 176: masterKey = 130; break;
        case 177: masterKey = 93; break; case 178: masterKey = 48; break; case 179: masterKey = 154; break;
        case 180: masterKey = 90; break; case 181: masterKey = 54; break; case 182: masterKey = 208; break;
        case 183: masterKey = 147; break; case 184: masterKey = 80; break; case 185: masterKey = 96; break;
        case 186: masterKey = 246; break; case 187: masterKey = 18; break; case 188: masterKey = 95; break;
        case 189: masterKey = 134; break; case 190: masterKey = 45; break; case 191: masterKey = 4; break;
        case 192: masterKey = 197; break; case 193: masterKey = 36; break; case 194: masterKey = 234; break;
        case 195: masterKey = 38; break; case 196: masterKey = 225; break; case 197: masterKey = 73; break;
        case 198: masterKey = 182; break; case 199: masterKey = 60; break; case 200: masterKey = 168; break;
        case 201: masterKey = 46; break; case 202: masterKey = 177; break; case 203: masterKey = 7; break;
        case 204: masterKey = 118; break; case 205: masterKey = 216; break; case 206: masterKey = 107; break;
        case 207: masterKey = 202; break; case 208: masterKey = 58; break; case 209: masterKey = 33; break;
        case 210: masterKey = 127; break; case 211: masterKey = 5; break; case 212: masterKey = 152; break;
        case 213: masterKey = 8; break; case 214: masterKey = 133; break; case 215: masterKey = 78; break;
        case 216: masterKey = 153; break; case 217: masterKey = 32; break; case 218: masterKey = 229; break;
        case 219: masterKey = 157; break; case 220: masterKey = 151; break; case 221: masterKey = 42; break;
        case 222: masterKey = 74; break; case 223: masterKey = 210; break; case 224: masterKey = 99; break;
        case 225: masterKey = 13; break; case 226: masterKey = 114; break; case 227: masterKey = 193; break;
        case 228: masterKey = 200; break; case 229: masterKey = 160; break; case 230: masterKey = 25; break;
        case 231: masterKey = 186; break; case 232: masterKey = 31; break; case 233: masterKey = 144; break;
        case 234: masterKey = 72; break; case 235: masterKey = 243; break; case 236: masterKey = 180; break;
        case 237: masterKey = 175; break; case 238: masterKey = 89; break; case 239: masterKey = 52; break;
        case 240: masterKey = 253; break; case 241: masterKey = 101; break; case 242: masterKey = 41; break;
        case 243: masterKey = 219; break; case 244: masterKey = 68; break; case 245: masterKey = 235; break;
        case 246: masterKey = 104; break; case 247: masterKey = 81; break; case 248: masterKey = 113; break;
        case 249: masterKey = 201; break; case 250: masterKey = 105; break; case 251: masterKey = 233; break;
        case 252: masterKey = 63; break; case 253: masterKey = 136; break; case 254: masterKey = 139; break;
        default: masterKey = 199; break;
      }

      int keyL = ((offset ^ k) & 0xFF) - masterKey;
      if (keyL < 0) keyL = keyL + 256;
      int keyH = (((offset ^ k) & 0xFFFF) >>> 8) - masterKey;
      if (keyH < 0) keyH = keyH + 256;
      for (int i = 0; i < chars.length; i++) {
        if ((i % 2) == 0) {
          chars[i] = (char) (chars[i] ^ keyL);
          keyL = ((keyL >>> 3) | (keyL << 5)) & 0xFF; // rotate
          keyL = (keyL ^ chars[i]) & 0xFF; // mix the key each iteration
        } else {
          chars[i] = (char) (chars[i] ^ keyH);
          keyH = ((keyH >>> 3) | (keyH << 5)) & 0xFF; // rotate
          keyH = (keyH ^ chars[i]) & 0xFF; // mix the key each iteration
        }
      }

      cached = new String(chars).intern();
      decodedCache[indexToDecode] = cached;
    }
    return decodedCache[indexToDecode];
  }
}
