package com.jetbrains.codec;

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

import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import org.jetbrains.annotations.Nullable;

public class BeanDescriber {
  private static final ConcurrentHashMap<Class, List<FieldMapping>> propertyCache;

  private static final ConcurrentHashMap<Class, MethodHandle> handleCache;

  // Assigned reflectively from the static initializer
  private static Set<String> skipNames;

  private static final String[] encryptedStrings;

  private static final String[] decryptedStrings;

  static {
    try {
      long seed = 122596900292797L;

      // Decodes the packed string table, chunk by chunk
      String[] decoded = new String[10];
      int itemCount = 0;
      String serializedSource = "";
      int sourceLength = ""
          .length();
      char chunkLength = '\u0016';
      int offset = -1;
      int chunkKey = 43;
      boolean lastBlock = false;
      while (true) {
        offset++;
        char[] chars = serializedSource.substring(offset, offset + chunkLength).toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 50;
              break;
            case 1:
              mask = 77;
              break;
            case 2:
              mask = 22;
              break;
            case 3:
              mask = 84;
              break;
            case 4:
              mask = 2;
              break;
            case 5:
              mask = 120;
              break;
            default:
              mask = 5;
              break;
          }
          chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
          index++;
        } while (index < chars.length);
        decoded[itemCount++] = new String(chars).intern();
        if ((offset += chunkLength) < sourceLength) {
          chunkLength = serializedSource.charAt(offset);
          continue;
        }
        if (lastBlock) {
          break;
        }
        serializedSource = "";
        sourceLength = ""
            .length();
        chunkLength = '\u0007';
        offset = -1;
        chunkKey = 64;
        lastBlock = true;
      }
      encryptedStrings = decoded;
      decryptedStrings = new String[10];
      propertyCache = new ConcurrentHashMap<>();
      handleCache = new ConcurrentHashMap<>();
      HashSet set = new HashSet<>(Arrays.asList(new String[]{
          decrypt(1353822030 - (char) -22757, 1353822030 - 14855, (int) seed),
          decrypt(1353822030 - (char) -22756, 1353822030 - 24830, (int) seed),
          decrypt(1353822030 - (char) -22755, 1353822030 - 22372, (int) seed),
          decrypt(1353822030 - (char) -22754, 1353822030 - 15400, (int) seed),
          decrypt(1353822030 - (char) -22769, 1353822030 - 24747, (int) seed),
          decrypt(1353822030 - (char) -22768, -1353822030 - -30487, (int) seed)}));
      CodeWithMeReflection.resolveField(5414065971312948661L, seed).set(null, set);
    } catch (Throwable th100) {
      throw sneakyThrow(th100);
    }
  }

  public static boolean isExcludedName(long key, String str) {
    try {
      return ((Set) CodeWithMeReflection.resolveField(-6613082282471286098L, key).get(null)).contains(str);
    } catch (Throwable th41) {
      throw sneakyThrow(th41);
    }
  }

  public static List getPropertyList(Class cls, long key) {
    try {
      long listKey = key ^ 0x779dd9213d23L;
      boolean enabled = FeatureFlags.isEnabled();
      List arrayList = (List) ((ConcurrentHashMap) CodeWithMeReflection.resolveField(-4304180377540276943L, key)
          .get(null)).get(cls);
      if (!enabled) {
        return arrayList;
      }
      if (arrayList != null) {
        return arrayList;
      }
      Object[] args = CodeWithMeReflection.pack(listKey, cls);
      Method collector = CodeWithMeReflection.resolveMethod(-4304258478465212114L, key);
      List properties;
      try {
        properties = (List) collector.invoke(null, args);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      ((ConcurrentHashMap) CodeWithMeReflection.resolveField(-4304180377540276943L, key).get(null))
          .put(cls, properties);
      return properties;
    } catch (Throwable th91) {
      throw sneakyThrow(th91);
    }
  }

  private static List collectProperties(long key, Class cls) {
    try {
      long excludeKey = key ^ 0x45acfd0b5d61L;
      long mappingKey = key ^ 0x5ce6f6e463afL;
      boolean booleanStatic = FeatureFlags.isBypassed();
      try {
        ArrayList arrayList = new ArrayList<>();
        PropertyDescriptor[] propertyDescriptorArr = Introspector.getBeanInfo(cls).getPropertyDescriptors();
        int i = 0;
        while (i < propertyDescriptorArr.length) {
          PropertyDescriptor propertyDescriptor = propertyDescriptorArr[i];
          String name = propertyDescriptor.getName();
          Object[] args = CodeWithMeReflection.pack(excludeKey, name);
          Method exclusionCheck = CodeWithMeReflection.resolveMethod(-475228303696955914L, key);
          boolean excluded;
          try {
            excluded = (Boolean) exclusionCheck.invoke(null, args);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          if (!booleanStatic) {
            if (excluded) {
              if (key <= 0L) {
                // The same descriptor is checked again
                continue;
              }
            } else {
              FieldMapping fieldMapping = new FieldMapping(mappingKey, name, propertyDescriptor.getPropertyType(),
                  propertyDescriptor.getReadMethod(), propertyDescriptor.getWriteMethod());
              arrayList.add(fieldMapping);
            }
          }
          i++;
          if (booleanStatic) {
            break;
          }
        }
        return arrayList;
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable th) {
      throw sneakyThrow(th);
    }
  }

  @Nullable
  private static MethodHandle findMethodHandle(char keyHigh, Class cls, int keyMiddle, short keyLow)
      throws NoSuchMethodException, IllegalAccessException {
    try {
      long j = (long) keyHigh << 48 | ((long) keyMiddle << 32) >>> 16 | ((long) keyLow << 48) >>> 48;
      boolean booleanStatic = FeatureFlags.isBypassed();
      ConcurrentHashMap concurrenthashmap = (ConcurrentHashMap) CodeWithMeReflection.resolveField(8960002833165497405L, j)
          .get(null);
      if (booleanStatic) {
        return (MethodHandle) concurrenthashmap.get(cls);
      }
      if (concurrenthashmap.containsKey(cls)) {
        return (MethodHandle) ((ConcurrentHashMap) CodeWithMeReflection.resolveField(8960002833165497405L, j)
            .get(null)).get(cls);
      }
      Object[] lookupArgs = CodeWithMeReflection.noArgs();
      Method lookupFactory = CodeWithMeReflection.resolveMethod(8955600766883144731L, j);
      MethodHandles.Lookup lookup;
      try {
        lookup = (MethodHandles.Lookup) lookupFactory.invoke(null, lookupArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      try {
        String methodName = decrypt(1389473070 - 28130, -1389473070 - -(char) -26749, (int) j);
        Object[] typeArgs = CodeWithMeReflection.pack(String.class, String.class, new Class[]{Object.class});
        Method typeFactory = CodeWithMeReflection.resolveMethod(8959920933172445880L, j);
        Object methodType;
        try {
          methodType = typeFactory.invoke(null, typeArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        Object[] findArgs = CodeWithMeReflection.pack(cls, methodName, methodType);
        Method finder = CodeWithMeReflection.resolveMethod(8960166753368839875L, j);
        MethodHandle methodHandle;
        try {
          methodHandle = (MethodHandle) finder.invoke(lookup, findArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        ((ConcurrentHashMap) CodeWithMeReflection.resolveField(8960002833165497405L, j).get(null))
            .put(cls, methodHandle);
        return methodHandle;
      } catch (ReflectiveOperationException e) {
        return null;
      }
    } catch (Throwable th) {
      throw sneakyThrow(th);
    }
  }

  public static String describeObject(long key, Object obj) {
    try {
      long listKey = key ^ 0x59be541b33b3L;
      long nameKey = key ^ 0x6169c637af27L;
      int nameKeyHigh = (int) (nameKey >>> 48);
      int nameKeyMiddle = (int) (nameKey << 16 >>> 32);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long readerKey = key ^ 0x5d86a488c239L;
      long handleKey = key ^ 0x764e322c8b91L;
      int handleKeyHigh = (int) (handleKey >>> 48);
      int handleKeyMiddle = (int) (handleKey << 16 >>> 32);
      int handleKeyLow = (int) (handleKey << 48 >>> 48);
      StringBuilder sb = new StringBuilder();
      boolean booleanStatic = FeatureFlags.isBypassed();
      Class cls = obj.getClass();
      sb.append(cls.getSimpleName());
      sb.append("");
      Boolean first = true;
      Object[] listArgs = CodeWithMeReflection.pack(cls, listKey);
      Method listGetter = CodeWithMeReflection.resolveMethod(-679757224628666915L, key);
      List properties;
      try {
        properties = (List) listGetter.invoke(null, listArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Iterator it = properties.iterator();
      while (it.hasNext()) {
        FieldMapping fieldMapping = (FieldMapping) it.next();
        try {
          Object[] nameArgs = CodeWithMeReflection.pack((char) nameKeyHigh, nameKeyMiddle, (short) nameKeyLow);
          Method nameGetter = CodeWithMeReflection.resolveMethod(-679650698567387246L, key);
          String str;
          try {
            str = (String) nameGetter.invoke(fieldMapping, nameArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Object[] readerArgs = CodeWithMeReflection.pack(readerKey);
          Method readerGetter = CodeWithMeReflection.resolveMethod(-679557506353057508L, key);
          Method method;
          try {
            method = (Method) readerGetter.invoke(fieldMapping, readerArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          if (method == null) {
            continue;
          }
          Object[] readArgs = CodeWithMeReflection.pack(obj, new Object[0]);
          Method reader = CodeWithMeReflection.resolveMethod(-690538049074514572L, key);
          Object obj2;
          try {
            obj2 = (Object) reader.invoke(method, readArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          if (booleanStatic) {
            break;
          }
          Object[] annotationArgs = CodeWithMeReflection.pack(Masked.class);
          Method annotationGetter = CodeWithMeReflection.resolveMethod(-591722056007065177L, key);
          Annotation annotation;
          try {
            annotation = (Annotation) annotationGetter.invoke(method, annotationArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          String string;
          if (key > 0L) {
            if (annotation != null) {
              // Non-empty values of annotated properties are replaced by a fixed text
              if (obj2 == null) {
                string = "";
              } else {
                string = obj2.toString();
                if (!string.isEmpty()) {
                  string = decrypt(1627234050 + 5594, 1627234050 - 6093, (int) key);
                }
              }
            } else {
              Object[] handleArgs = CodeWithMeReflection.pack((char) handleKeyHigh, cls, handleKeyMiddle,
                  (short) handleKeyLow);
              Method handleFinder = CodeWithMeReflection.resolveMethod(-592172781566455281L, key);
              MethodHandle handle;
              try {
                handle = (MethodHandle) handleFinder.invoke(null, handleArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              if (handle != null) {
                Object[] bindArgs = CodeWithMeReflection.pack(obj);
                Method binder = CodeWithMeReflection.resolveMethod(-592152326973835128L, key);
                Object boundHandle;
                try {
                  boundHandle = binder.invoke(handle, bindArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                Object[] callArgs = CodeWithMeReflection.pack(Arrays.asList(str, obj2));
                Method caller = CodeWithMeReflection.resolveMethod(-592043713651541528L, key);
                Object objInvoke;
                try {
                  objInvoke = caller.invoke(boundHandle, callArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                string = (String) objInvoke;
              } else {
                string = String.valueOf(obj2);
              }
            }
          } else {
            string = "";
            if (annotation != null) {
              string = obj2.toString();
              if (!string.isEmpty()) {
                string = decrypt(1627234050 + 5594, 1627234050 - 6093, (int) key);
              }
            }
          }
          if (key > 0L) {
            // The separator goes before every entry but the first
            if (!first) {
              sb.append(decrypt(1627234050 + 5597, 1627234050 - 6841, (int) key));
            } else {
              first = false;
            }
          } else if (key < 0L) {
            sb.append(decrypt(1627234050 + 5597, 1627234050 - 6841, (int) key));
            continue;
          }
          sb.append(str).append(decrypt(1627234050 + 5596, 1627234050 - 1705, (int) key)).append(string)
              .append("");
        } catch (ReflectiveOperationException e) {
          e.printStackTrace();
        } catch (Throwable th) {
          throw new RuntimeException(th);
        }
      }
      sb.append("");
      return sb.toString();
    } catch (Throwable th) {
      throw sneakyThrow(th);
    }
  }

  private static Exception passThrough(Exception e) {
    return e;
  }

  // Lazily decodes the string at the slot derived from the arguments and caches it
  private static String decrypt(int slotSeed, int keySeed, int key) {
    int slot = (slotSeed ^ key ^ 16522) & 65535;
    if (decryptedStrings[slot] != null) {
      return decryptedStrings[slot];
    }
    char[] chars = encryptedStrings[slot].toCharArray();
    int shift;
    switch (chars[0] & 0xFF) {
      case 0: shift = 198; break;
      case 1: shift = 225; break;
      case 2: shift = 10; break;
      case 3: shift = 148; break;
      case 4: shift = 44; break;
      case 5: shift = 49; break;
      case 6: shift = 70; break;
      case 7: shift = 140; break;
      case 8: shift = 236; break;
      case 9: shift = 192; break;
      case 10: shift = 0; break;
      case 11: shift = 17; break;
      case 12: shift = 181; break;
      case 13: shift = 190; break;
      case 14: shift = 40; break;
      case 15: shift = 86; break;
      case 16: shift = 99; break;
      case 17: shift = 109; break;
      case 18: shift = 239; break;
      case 19: shift = 63; break;
      case 20: shift = 45; break;
      case 21: shift = 15; break;
      case 22: shift = 95; break;
      case 23: shift = 227; break;
      case 24: shift = 91; break;
      case 25: shift = 83; break;
      case 26: shift = 158; break;
      case 27: shift = 35; break;
      case 28: shift = 19; break;
      case 29: shift = 88; break;
      case 30: shift = 164; break;
      case 31: shift = 7; break;
      case 32: shift = 101; break;
      case 33: shift = 25; break;
      case 34: shift = 32; break;
      case 35: shift = 110; break;
      case 36: shift = 42; break;
      case 37: shift = 69; break;
      case 38: shift = 118; break;
      case 39: shift = 121; break;
      case 40: shift = 133; break;
      case 41: shift = 120; break;
      case 42: shift = 141; break;
      case 43: shift = 26; break;
      case 44: shift = 127; break;
      case 45: shift = 241; break;
      case 46: shift = 223; break;
      case 47: shift = 9; break;
      case 48: shift = 52; break;
      case 49: shift = 205; break;
      case 50: shift = 154; break;
      case 51: shift = 191; break;
      case 52: shift = 176; break;
      case 53: shift = 156; break;
      case 54: shift = 208; break;
      case 55: shift = 182; break;
      case 56: shift = 12; break;
      case 57: shift = 58; break;
      case 58: shift = 232; break;
      case 59: shift = 159; break;
      case 60: shift = 125; break;
      case 61: shift = 162; break;
      case 62: shift = 13; break;
      case 63: shift = 145; break;
      case 64: shift = 36; break;
      case 65: shift = 47; break;
      case 66: shift = 166; break;
      case 67: shift = 11; break;
      case 68: shift = 253; break;
      case 69: shift = 169; break;
      case 70: shift = 8; break;
      case 71: shift = 94; break;
      case 72: shift = 251; break;
      case 73: shift = 123; break;
      case 74: shift = 22; break;
      case 75: shift = 144; break;
      case 76: shift = 174; break;
      case 77: shift = 150; break;
      case 78: shift = 199; break;
      case 79: shift = 193; break;
      case 80: shift = 66; break;
      case 81: shift = 229; break;
      case 82: shift = 46; break;
      case 83: shift = 100; break;
      case 84: shift = 212; break;
      case 85: shift = 97; break;
      case 86: shift = 235; break;
      case 87: shift = 37; break;
      case 88: shift = 249; break;
      case 89: shift = 171; break;
      case 90: shift = 96; break;
      case 91: shift = 68; break;
      case 92: shift = 132; break;
      case 93: shift = 79; break;
      case 94: shift = 81; break;
      case 95: shift = 59; break;
      case 96: shift = 218; break;
      case 97: shift = 248; break;
      case 98: shift = 122; break;
      case 99: shift = 214; break;
      case 100: shift = 111; break;
      case 101: shift = 189; break;
      case 102: shift = 216; break;
      case 103: shift = 237; break;
      case 104: shift = 89; break;
      case 105: shift = 73; break;
      case 106: shift = 252; break;
      case 107: shift = 178; break;
      case 108: shift = 20; break;
      case 109: shift = 30; break;
      case 110: shift = 18; break;
      case 111: shift = 80; break;
      case 112: shift = 157; break;
      case 113: shift = 103; break;
      case 114: shift = 77; break;
      case 115: shift = 23; break;
      case 116: shift = 74; break;
      case 117: shift = 105; break;
      case 118: shift = 98; break;
      case 119: shift = 64; break;
      case 120: shift = 27; break;
      case 121: shift = 51; break;
      case 122: shift = 75; break;
      case 123: shift = 137; break;
      case 124: shift = 204; break;
      case 125: shift = 224; break;
      case 126: shift = 170; break;
      case 127: shift = 244; break;
      case 128: shift = 160; break;
      case 129: shift = 151; break;
      case 130: shift = 186; break;
      case 131: shift = 246; break;
      case 132: shift = 197; break;
      case 133: shift = 102; break;
      case 134: shift = 219; break;
      case 135: shift = 228; break;
      case 136: shift = 14; break;
      case 137: shift = 115; break;
      case 138: shift = 108; break;
      case 139: shift = 62; break;
      case 140: shift = 165; break;
      case 141: shift = 76; break;
      case 142: shift = 6; break;
      case 143: shift = 211; break;
      case 144: shift = 147; break;
      case 145: shift = 57; break;
      case 146: shift = 142; break;
      case 147: shift = 116; break;
      case 148: shift = 5; break;
      case 149: shift = 175; break;
      case 150: shift = 230; break;
      case 151: shift = 185; break;
      case 152: shift = 1; break;
      case 153: shift = 240; break;
      case 154: shift = 245; break;
      case 155: shift = 217; break;
      case 156: shift = 21; break;
      case 157: shift = 56; break;
      case 158: shift = 213; break;
      case 159: shift = 134; break;
      case 160: shift = 180; break;
      case 161: shift = 114; break;
      case 162: shift = 226; break;
      case 163: shift = 172; break;
      case 164: shift = 143; break;
      case 165: shift = 29; break;
      case 166: shift = 48; break;
      case 167: shift = 39; break;
      case 168: shift = 34; break;
      case 169: shift = 136; break;
      case 170: shift = 200; break;
      case 171: shift = 90; break;
      case 172: shift = 117; break;
      case 173: shift = 24; break;
      case 174: shift = 177; break;
      case 175: shift = 72; break;
      case 176: shift = 104; break;
      case 177: shift = 61; break;
      case 178: shift = 131; break;
      case 179: shift = 183; break;
      case 180: shift = 93; break;
      case 181: shift = 139; break;
      case 182: shift = 128; break;
      case 183: shift = 119; break;
      case 184: shift = 238; break;
      case 185: shift = 106; break;
      case 186: shift = 146; break;
      case 187: shift = 167; break;
      case 188: shift = 55; break;
      case 189: shift = 152; break;
      case 190: shift = 173; break;
      case 191: shift = 243; break;
      case 192: shift = 67; break;
      case 193: shift = 242; break;
      case 194: shift = 210; break;
      case 195: shift = 203; break;
      case 196: shift = 163; break;
      case 197: shift = 41; break;
      case 198: shift = 155; break;
      case 199: shift = 87; break;
      case 200: shift = 28; break;
      case 201: shift = 138; break;
      case 202: shift = 107; break;
      case 203: shift = 153; break;
      case 204: shift = 38; break;
      case 205: shift = 4; break;
      case 206: shift = 112; break;
      case 207: shift = 53; break;
      case 208: shift = 135; break;
      case 209: shift = 254; break;
      case 210: shift = 126; break;
      case 211: shift = 184; break;
      case 212: shift = 207; break;
      case 213: shift = 202; break;
      case 214: shift = 188; break;
      case 215: shift = 92; break;
      case 216: shift = 82; break;
      case 217: shift = 233; break;
      case 218: shift = 54; break;
      case 219: shift = 196; break;
      case 220: shift = 130; break;
      case 221: shift = 195; break;
      case 222: shift = 209; break;
      case 223: shift = 43; break;
      case 224: shift = 231; break;
      case 225: shift = 255; break;
      case 226: shift = 3; break;
      case 227: shift = 129; break;
      case 228: shift = 113; break;
      case 229: shift = 65; break;
      case 230: shift = 85; break;
      case 231: shift = 220; break;
      case 232: shift = 33; break;
      case 233: shift = 50; break;
      case 234: shift = 201; break;
      case 235: shift = 84; break;
      case 236: shift = 16; break;
      case 237: shift = 149; break;
      case 238: shift = 206; break;
      case 239: shift = 2; break;
      case 240: shift = 247; break;
      case 241: shift = 234; break;
      case 242: shift = 221; break;
      case 243: shift = 187; break;
      case 244: shift = 179; break;
      case 245: shift = 124; break;
      case 246: shift = 215; break;
      case 247: shift = 60; break;
      case 248: shift = 161; break;
      case 249: shift = 168; break;
      case 250: shift = 78; break;
      case 251: shift = 222; break;
      case 252: shift = 31; break;
      case 253: shift = 71; break;
      case 254: shift = 194; break;
      default: shift = 250; break;
    }
    int mixedKey = keySeed ^ key;
    int evenKey = (mixedKey & 255) - shift;
    if (evenKey < 0) {
      evenKey += 256;
    }
    int oddKey = ((mixedKey & 65535) >>> 8) - shift;
    if (oddKey < 0) {
      oddKey += 256;
    }
    int index = 0;
    while (index < chars.length) {
      if (index % 2 == 0) {
        chars[index] = (char) (chars[index] ^ evenKey);
        evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 255;
      } else {
        chars[index] = (char) (chars[index] ^ oddKey);
        oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 255;
      }
      index++;
    }

    String str = new String(chars).intern();
    decryptedStrings[slot] = str;
    return str;
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
    throw (T) th;
  }
}
