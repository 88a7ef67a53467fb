package com.jetbrains.codeWithMe.ticketing;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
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

@SuppressWarnings("unchecked")
public class ReflectionCache {
  private static final ConcurrentHashMap<Class, List<PropertyInfo>> propertiesCache =
    new ConcurrentHashMap<>();

  private static final ConcurrentHashMap<Class, MethodHandle> methodHandleCache =
    new ConcurrentHashMap<>();

  private static Set<String> names;

  public static boolean containsName(String fieldName, long key) {
      return names.contains(fieldName);
  }


  public static List<PropertyInfo> getProperties(Class clazz, long key) {
    long collectKey = key ^ 0x17e73fdc3fffL;
    List<PropertyInfo> result = propertiesCache.get(clazz);
    if (result != null) {
      return result;
    }
    result = collectProperties(clazz, collectKey);
    propertiesCache.put(clazz, result);
    return result;
  }

  private static List<PropertyInfo> collectProperties(Class clazz, long key) {
    long containsKey = key ^ 0x4255f81c5852L;
    long propertyKey = key ^ 0x54adfc40a84eL;
    try {
      ArrayList<PropertyInfo> result = new ArrayList<>();
      BeanInfo beanInfo = Introspector.getBeanInfo(clazz);
      for (PropertyDescriptor property: beanInfo.getPropertyDescriptors()) {
        // properties whose names are in the set are left out
        if (containsName(property.getName(), containsKey)) {
          continue;
        }
        result.add(new PropertyInfo(propertyKey, property.getName(), property.getPropertyType(), property.getReadMethod(), property.getWriteMethod()));

      }
      return result;
    } catch (Exception e) {
      throw new RuntimeException(e);

    }
  }

  @Nullable
  private static MethodHandle findMethodHandle(long key, Class clazz) throws NoSuchMethodException, IllegalAccessException {
    try {
      ConcurrentHashMap<Class, MethodHandle> cache = methodHandleCache;
      if (cache.containsKey(clazz)) {
        return methodHandleCache.get(clazz);
      }
      MethodHandles.Lookup lookup = MethodHandles.lookup();

      MethodHandle handle = lookup.findVirtual(clazz, decodeString(-393734280 + -(char) -13133, 393734280 + (char) -679, (int) key), MethodType.methodType(String.class, String.class, Object.class));
      methodHandleCache.put(clazz, handle);

      return handle;
    } catch (ReflectiveOperationException e) {
      return null;
    }
  }

  public static String describeObject(long key, Object obj) {
    long propertiesKey = key ^ 0x101606a23201L;
    long nameKey = key ^ 0x79f4fd1344c9L;
    long readMethodKey = key ^ 0x7654ca0cd576L;
    long handleKey = key ^ 0x599da8d5425dL;
    StringBuilder sb = new StringBuilder();
    sb.append(obj.getClass().getSimpleName()).append("");
    boolean first = true;

    List<PropertyInfo> properties = ReflectionCache.getProperties(obj.getClass(), propertiesKey);

    for (PropertyInfo property: properties) {
      try {
        String name = property.getName(nameKey);
        Method readMethod = property.getReadMethod(readMethodKey);
        if (readMethod == null) {
          continue;
        }
        Object value = readMethod.invoke(obj);
        String valueRepresentation;

        boolean isSensitive = readMethod.getAnnotation(Sensitive.class) != null;
        if (isSensitive) {
          // a non-empty value of an annotated getter is replaced by a fixed text
          valueRepresentation = value == null ? "" : value.toString();
          if (!valueRepresentation.isEmpty()) {
            valueRepresentation = decodeString(1079099310 + 18667, -1079099310 - 19005, (int) key);
          }
        } else {
          MethodHandle handle = findMethodHandle(handleKey, obj.getClass());
          if (handle != null) {
            valueRepresentation = (String) handle.bindTo(obj).invokeWithArguments(Arrays.asList(name, value));
          } else {
            valueRepresentation = String.valueOf(value);
          }
        }

        if (!first) {
          sb.append(decodeString(1079099310 + 18668, -1079099310 - 21757, (int) key));
        } else {
          first = false;
        }
        sb.append(name).append(decodeString(1079099310 + 18669, 1079099310 + 30940, (int) key)).append(valueRepresentation).append("");
      } catch (ReflectiveOperationException e) {
        e.printStackTrace();
      } catch (Throwable t) {
        throw new RuntimeException(t);
      }
    }

    sb.append("");

    return sb.toString();
  }

  // string decryption

  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  private static String decodeString(final int encryptedStringNumber,
      final int deobfuscationKey0, final int deobfuscationKey1) {
    final int cacheIndex = (encryptedStringNumber ^ deobfuscationKey1 ^ 0xFFFFF7AA) & 0xFFFF;
    if (decryptedStrings[cacheIndex] == null) {
      final char[] encryptedChars = encryptedStrings[cacheIndex].toCharArray();
      final int keyA;
      switch ((int)encryptedChars[0] & 0xFF) {
        case 0x000:
          keyA = 0x9e;
          break;
        case 0x001:
          keyA = 0xfa;
          break;
        case 0x002:
          keyA = 0xb8;
          break;
        case 0x003:
          keyA = 0xe1;
          break;
        case 0x004:
          keyA = 0xee;
          break;
        case 0x005:
          keyA = 0xaf;
          break;
        case 0x006:
          keyA = 0xc5;
          break;
        case 0x007:
          keyA = 0x66;
          break;
        case 0x008:
          keyA = 0x31;
          break;
        case 0x009:
          keyA = 0x51;
          break;
        case 0x00a:
          keyA = 0x3e;
          break;
        case 0x00b:
          keyA = 0xc1;
          break;
        case 0x00c:
          keyA = 0xac;
          break;
        case 0x00d:
          keyA = 0x92;
          break;
        case 0x00e:
          keyA = 0x72;
          break;
        case 0x00f:
          keyA = 0x03;
          break;
        case 0x010:
          keyA = 0x3f;
          break;
        case 0x011:
          keyA = 0x4f;
          break;
        case 0x012:
          keyA = 0x68;
          break;
        case 0x013:
          keyA = 0xc6;
          break;
        case 0x014:
          keyA = 0xef;
          break;
        case 0x015:
          keyA = 0x04;
          break;
        case 0x016:
          keyA = 0xea;
          break;
        case 0x017:
          keyA = 0x15;
          break;
        case 0x018:
          keyA = 0xc8;
          break;
        case 0x019:
          keyA = 0x6d;
          break;
        case 0x01a:
          keyA = 0x44;
          break;
        case 0x01b:
          keyA = 0x91;
          break;
        case 0x01c:
          keyA = 0x54;
          break;
        case 0x01d:
          keyA = 0x27;
          break;
        case 0x01e:
          keyA = 0x76;
          break;
        case 0x01f:
          keyA = 0x49;
          break;
        case 0x020:
          keyA = 0x34;
          break;
        case 0x021:
          keyA = 0xc3;
          break;
        case 0x022:
          keyA = 0x10;
          break;
        case 0x023:
          keyA = 0xd8;
          break;
        case 0x024:
          keyA = 0x1d;
          break;
        case 0x025:
          keyA = 0x09;
          break;
        case 0x026:
          keyA = 0x5e;
          break;
        case 0x027:
          keyA = 0x4a;
          break;
        case 0x028:
          keyA = 0x13;
          break;
        case 0x029:
          keyA = 0x90;
          break;
        case 0x02a:
          keyA = 0x78;
          break;
        case 0x02b:
          keyA = 0xa1;
          break;
        case 0x02c:
          keyA = 0x21;
          break;
        case 0x02d:
          keyA = 0x85;
          break;
        case 0x02e:
          keyA = 0xb6;
          break;
        case 0x02f:
          keyA = 0xf8;
          break;
        case 0x030:
          keyA = 0x86;
          break;
        case 0x031:
          keyA = 0x17;
          break;
        case 0x032:
          keyA = 0x70;
          break;
        case 0x033:
          keyA = 0x87;
          break;
        case 0x034:
          keyA = 0xd4;
          break;
        case 0x035:
          keyA = 0x0c;
          break;
        case 0x036:
          keyA = 0x61;
          break;
        case 0x037:
          keyA = 0x99;
          break;
        case 0x038:
          keyA = 0xa9;
          break;
        case 0x039:
          keyA = 0x97;
          break;
        case 0x03a:
          keyA = 0xe6;
          break;
        case 0x03b:
          keyA = 0xc4;
          break;
        case 0x03c:
          keyA = 0x74;
          break;
        case 0x03d:
          keyA = 0x0b;
          break;
        case 0x03e:
          keyA = 0x93;
          break;
        case 0x03f:
          keyA = 0xf4;
          break;
        case 0x040:
          keyA = 0x3a;
          break;
        case 0x041:
          keyA = 0xe7;
          break;
        case 0x042:
          keyA = 0x83;
          break;
        case 0x043:
          keyA = 0xf5;
          break;
        case 0x044:
          keyA = 0xcf;
          break;
        case 0x045:
          keyA = 0xc0;
          break;
        case 0x046:
          keyA = 0x69;
          break;
        case 0x047:
          keyA = 0xe8;
          break;
        case 0x048:
          keyA = 0x42;
          break;
        case 0x049:
          keyA = 0x55;
          break;
        case 0x04a:
          keyA = 0xbb;
          break;
        case 0x04b:
          keyA = 0x12;
          break;
        case 0x04c:
          keyA = 0x56;
          break;
        case 0x04d:
          keyA = 0x29;
          break;
        case 0x04e:
          keyA = 0x45;
          break;
        case 0x04f:
          keyA = 0xe2;
          break;
        case 0x050:
          keyA = 0x2c;
          break;
        case 0x051:
          keyA = 0x63;
          break;
        case 0x052:
          keyA = 0x8b;
          break;
        case 0x053:
          keyA = 0xff;
          break;
        case 0x054:
          keyA = 0xae;
          break;
        case 0x055:
          keyA = 0xd6;
          break;
        case 0x056:
          keyA = 0x20;
          break;
        case 0x057:
          keyA = 0x7e;
          break;
        case 0x058:
          keyA = 0x59;
          break;
        case 0x059:
          keyA = 0x05;
          break;
        case 0x05a:
          keyA = 0x53;
          break;
        case 0x05b:
          keyA = 0xb9;
          break;
        case 0x05c:
          keyA = 0x57;
          break;
        case 0x05d:
          keyA = 0xd3;
          break;
        case 0x05e:
          keyA = 0xb7;
          break;
        case 0x05f:
          keyA = 0x32;
          break;
        case 0x060:
          keyA = 0x22;
          break;
        case 0x061:
          keyA = 0x1f;
          break;
        case 0x062:
          keyA = 0xd5;
          break;
        case 0x063:
          keyA = 0xd7;
          break;
        case 0x064:
          keyA = 0xce;
          break;
        case 0x065:
          keyA = 0xed;
          break;
        case 0x066:
          keyA = 0xcb;
          break;
        case 0x067:
          keyA = 0x75;
          break;
        case 0x068:
          keyA = 0x9a;
          break;
        case 0x069:
          keyA = 0x19;
          break;
        case 0x06a:
          keyA = 0xfb;
          break;
        case 0x06b:
          keyA = 0x07;
          break;
        case 0x06c:
          keyA = 0xdb;
          break;
        case 0x06d:
          keyA = 0x98;
          break;
        case 0x06e:
          keyA = 0xbe;
          break;
        case 0x06f:
          keyA = 0x11;
          break;
        case 0x070:
          keyA = 0xbd;
          break;
        case 0x071:
          keyA = 0xf1;
          break;
        case 0x072:
          keyA = 0xf3;
          break;
        case 0x073:
          keyA = 0x6f;
          break;
        case 0x074:
          keyA = 0x25;
          break;
        case 0x075:
          keyA = 0xe9;
          break;
        case 0x076:
          keyA = 0xeb;
          break;
        case 0x077:
          keyA = 0x35;
          break;
        case 0x078:
          keyA = 0x33;
          break;
        case 0x079:
          keyA = 0x94;
          break;
        case 0x07a:
          keyA = 0xa5;
          break;
        case 0x07b:
          keyA = 0xe0;
          break;
        case 0x07c:
          keyA = 0x0d;
          break;
        case 0x07d:
          keyA = 0x47;
          break;
        case 0x07e:
          keyA = 0xf2;
          break;
        case 0x07f:
          keyA = 0x96;
          break;
        case 0x080:
          keyA = 0xb4;
          break;
        case 0x081:
          keyA = 0xdf;
          break;
        case 0x082:
          keyA = 0xdd;
          break;
        case 0x083:
          keyA = 0x2b;
          break;
        case 0x084:
          keyA = 0x00;
          break;
        case 0x085:
          keyA = 0xaa;
          break;
        case 0x086:
          keyA = 0x1e;
          break;
        case 0x087:
          keyA = 0x48;
          break;
        case 0x088:
          keyA = 0x37;
          break;
        case 0x089:
          keyA = 0x8d;
          break;
        case 0x08a:
          keyA = 0xa3;
          break;
        case 0x08b:
          keyA = 0xfd;
          break;
        case 0x08c:
          keyA = 0xb3;
          break;
        case 0x08d:
          keyA = 0x95;
          break;
        case 0x08e:
          keyA = 0x1c;
          break;
        case 0x08f:
          keyA = 0x82;
          break;
        case 0x090:
          keyA = 0x0f;
          break;
        case 0x091:
          keyA = 0x67;
          break;
        case 0x092:
          keyA = 0x02;
          break;
        case 0x093:
          keyA = 0x1b;
          break;
        case 0x094:
          keyA = 0x4c;
          break;
        case 0x095:
          keyA = 0x18;
          break;
        case 0x096:
          keyA = 0x8e;
          break;
        case 0x097:
          keyA = 0xab;
          break;
        case 0x098:
          keyA = 0x84;
          break;
        case 0x099:
          keyA = 0x5a;
          break;
        case 0x09a:
          keyA = 0xc9;
          break;
        case 0x09b:
          keyA = 0x36;
          break;
        case 0x09c:
          keyA = 0x58;
          break;
        case 0x09d:
          keyA = 0x7a;
          break;
        case 0x09e:
          keyA = 0x5f;
          break;
        case 0x09f:
          keyA = 0x2f;
          break;
        case 0x0a0:
          keyA = 0xbc;
          break;
        case 0x0a1:
          keyA = 0x40;
          break;
        case 0x0a2:
          keyA = 0x3c;
          break;
        case 0x0a3:
          keyA = 0x26;
          break;
        case 0x0a4:
          keyA = 0x38;
          break;
        case 0x0a5:
          keyA = 0xc2;
          break;
        case 0x0a6:
          keyA = 0x01;
          break;
        case 0x0a7:
          keyA = 0x41;
          break;
        case 0x0a8:
          keyA = 0xbf;
          break;
        case 0x0a9:
          keyA = 0x52;
          break;
        case 0x0aa:
          keyA = 0x6c;
          break;
        case 0x0ab:
          keyA = 0x62;
          break;
        case 0x0ac:
          keyA = 0x39;
          break;
        case 0x0ad:
          keyA = 0x73;
          break;
        case 0x0ae:
          keyA = 0x64;
          break;
        case 0x0af:
          keyA = 0xfe;
          break;
        case 0x0b0:
          keyA = 0x2d;
          break;
        case 0x0b1:
          keyA = 0xa4;
          break;
        case 0x0b2:
          keyA = 0x43;
          break;
        case 0x0b3:
          keyA = 0x81;
          break;
        case 0x0b4:
          keyA = 0xfc;
          break;
        case 0x0b5:
          keyA = 0xf0;
          break;
        case 0x0b6:
          keyA = 0xa6;
          break;
        case 0x0b7:
          keyA = 0xcd;
          break;
        case 0x0b8:
          keyA = 0xa7;
          break;
        case 0x0b9:
          keyA = 0x4b;
          break;
        case 0x0ba:
          keyA = 0x08;
          break;
        case 0x0bb:
          keyA = 0x65;
          break;
        case 0x0bc:
          keyA = 0xe5;
          break;
        case 0x0bd:
          keyA = 0x79;
          break;
        case 0x0be:
          keyA = 0x88;
          break;
        case 0x0bf:
          keyA = 0x16;
          break;
        case 0x0c0:
          keyA = 0x06;
          break;
        case 0x0c1:
          keyA = 0xdc;
          break;
        case 0x0c2:
          keyA = 0x2e;
          break;
        case 0x0c3:
          keyA = 0xf9;
          break;
        case 0x0c4:
          keyA = 0xd1;
          break;
        case 0x0c5:
          keyA = 0xa0;
          break;
        case 0x0c6:
          keyA = 0x6b;
          break;
        case 0x0c7:
          keyA = 0xad;
          break;
        case 0x0c8:
          keyA = 0xe4;
          break;
        case 0x0c9:
          keyA = 0xd0;
          break;
        case 0x0ca:
          keyA = 0x9d;
          break;
        case 0x0cb:
          keyA = 0xb1;
          break;
        case 0x0cc:
          keyA = 0xec;
          break;
        case 0x0cd:
          keyA = 0xd9;
          break;
        case 0x0ce:
          keyA = 0x50;
          break;
        case 0x0cf:
          keyA = 0x0a;
          break;
        case 0x0d0:
          keyA = 0xd2;
          break;
        case 0x0d1:
          keyA = 0x8f;
          break;
        case 0x0d2:
          keyA = 0xa8;
          break;
        case 0x0d3:
          keyA = 0xe3;
          break;
        case 0x0d4:
          keyA = 0x77;
          break;
        case 0x0d5:
          keyA = 0xb2;
          break;
        case 0x0d6:
          keyA = 0xda;
          break;
        case 0x0d7:
          keyA = 0x5c;
          break;
        case 0x0d8:
          keyA = 0x3b;
          break;
        case 0x0d9:
          keyA = 0x9b;
          break;
        case 0x0da:
          keyA = 0x28;
          break;
        case 0x0db:
          keyA = 0x8a;
          break;
        case 0x0dc:
          keyA = 0x80;
          break;
        case 0x0dd:
          keyA = 0x23;
          break;
        case 0x0de:
          keyA = 0x7c;
          break;
        case 0x0df:
          keyA = 0xc7;
          break;
        case 0x0e0:
          keyA = 0x7d;
          break;
        case 0x0e1:
          keyA = 0x14;
          break;
        case 0x0e2:
          keyA = 0x3d;
          break;
        case 0x0e3:
          keyA = 0x1a;
          break;
        case 0x0e4:
          keyA = 0x6e;
          break;
        case 0x0e5:
          keyA = 0x2a;
          break;
        case 0x0e6:
          keyA = 0x9c;
          break;
        case 0x0e7:
          keyA = 0x4e;
          break;
        case 0x0e8:
          keyA = 0x60;
          break;
        case 0x0e9:
          keyA = 0xb5;
          break;
        case 0x0ea:
          keyA = 0xa2;
          break;
        case 0x0eb:
          keyA = 0x9f;
          break;
        case 0x0ec:
          keyA = 0x4d;
          break;
        case 0x0ed:
          keyA = 0x0e;
          break;
        case 0x0ee:
          keyA = 0x30;
          break;
        case 0x0ef:
          keyA = 0xba;
          break;
        case 0x0f0:
          keyA = 0x7f;
          break;
        case 0x0f1:
          keyA = 0xf6;
          break;
        case 0x0f2:
          keyA = 0x89;
          break;
        case 0x0f3:
          keyA = 0x8c;
          break;
        case 0x0f4:
          keyA = 0x7b;
          break;
        case 0x0f5:
          keyA = 0xb0;
          break;
        case 0x0f6:
          keyA = 0xf7;
          break;
        case 0x0f7:
          keyA = 0x71;
          break;
        case 0x0f8:
          keyA = 0x6a;
          break;
        case 0x0f9:
          keyA = 0x46;
          break;
        case 0x0fa:
          keyA = 0x5d;
          break;
        case 0x0fb:
          keyA = 0xcc;
          break;
        case 0x0fc:
          keyA = 0x24;
          break;
        case 0x0fd:
          keyA = 0x5b;
          break;
        case 0x0fe:
          keyA = 0xde;
          break;
        default:
          keyA = 0xca;
          break;
      }
      int keyB = deobfuscationKey0 ^ deobfuscationKey1;
      int keyC = (keyB & 255) - keyA;
      if (keyC < 0){
        keyC += 256;}
      int keyD = ((keyB & '\uffff') >>> 8) - keyA;
      if (keyD < 0){
        keyD += 256;}
      for (int i=0; i < encryptedChars.length; i++) {
        if (i % 2 == 0){
          encryptedChars[i] ^= keyC;
          keyC = ((keyC >>> 3) | (keyC << 5)) ^ encryptedChars[i];
          keyC &= 255;
        }
        else{
          encryptedChars[i] ^= keyD;
          keyD = ((keyD >>> 3) | (keyD << 5)) ^ encryptedChars[i];
          keyD &= 255;
        }
      }
      decryptedStrings[cacheIndex] = new String(encryptedChars).intern();
    }
    return decryptedStrings[cacheIndex];
  }

  // Unpacks the string table from two length-prefixed blocks, then fills the name set.
  static {
    long key = 29940660752117L;
    String[] strings = new String[10];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    int chunkLength = '\u0016';
    int position = -1;
    int xorKey = 8;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 11;
            break;
          case 1:
            mask = 2;
            break;
          case 2:
            mask = 11;
            break;
          case 3:
            mask = 24;
            break;
          case 4:
            mask = 19;
            break;
          case 5:
            mask = 36;
            break;
          default:
            mask = 63;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0007';
      position = -1;
      xorKey = 25;
      lastBlock = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[10];
    names = new HashSet<>(Arrays.asList(new String[]{
      decodeString(-443671950 + -(char) -7913, -443671950 + -(char) -24003, (int) key),
      decodeString(-443671950 + -(char) -7912, -443671950 + -(char) -15237, (int) key),
      decodeString(-443671950 + -(char) -7911, 443671950 + (char) -14577, (int) key),
      decodeString(-443671950 + -(char) -7910, 443671950 + (char) -15452, (int) key),
      decodeString(-443671950 + -(char) -7909, -443671950 + -(char) -2660, (int) key),
      decodeString(-443671950 + -(char) -7908, 443671950 + (char) -10415, (int) key)}));
  }
}
