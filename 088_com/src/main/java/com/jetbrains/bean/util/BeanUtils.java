/*
 * Describes any JavaBean as a single line of text: its simple class name followed by each readable
 * property's name and value. Property lists come from the standard Introspector, minus a fixed set
 * of ignored names, and are cached per class. Each value is rendered in one of three ways: masked
 * by a fixed text when its getter carries LookupAnnotation, passed through a per-class formatter
 * method found by MethodHandle lookup, or turned into a string directly. All literal text,
 * including the ignored names, the formatter's method name and the separators, is produced by
 * decode from a table built in the static initializer, so that initializer must finish before any
 * other method runs.
 */
package com.jetbrains.bean.util;

import java.beans.BeanInfo;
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

public class BeanUtils {

  /**
   * Per-class cache of filtered property lists filled by getProperties. Entries are never removed,
   * so each distinct bean class stays referenced for the life of the class loader.
   */
  private static final ConcurrentHashMap<Class, List<PropertyDescriptor2>> propertyCache;
  /**
   * Per-class cache of formatter handles. Only successful lookups are stored, so a class without a
   * formatter is looked up again on every describe call.
   */
  private static final ConcurrentHashMap<Class, MethodHandle> handleCache;

  /**
   * Property names that collectProperties drops; filled once in the static initializer from six
   * decoded entries.
   */
  private static Set<String> ignoredNames;

  /**
   * Ten-slot table of encoded strings produced by the static initializer; decode reads a slot by
   * index and never writes it.
   */
  private final static String[] encodedStrings;

  /**
   * Lazily filled twin of encodedStrings: slot i holds the decoded form of encodedStrings[i] once
   * decode has run for that index.
   */
  private final static String[] decodedStrings;

  // Builds the string table and the set of property names skipped when collecting properties.
  static {
    long key = 99829788928435L;
    String[] strings = new String[10];
    int count = 0;
    String blob = "";
    int chunkLength = 22;
    int xorKey = 59;
    // Two passes over a blob; each pass splits it into chunks, where the first chunk length is
    // preset and each later length is the char that follows the previous chunk.
    for (int pass = 0; pass < 2; pass++) {
      int length = blob.length();
      int offset = -1;
      do {
        offset++;
        char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
        for (int index = 0; index < chars.length; index++) {
          int mask;
          // Masks cycle with period seven, so chars 0, 7, 14 and so on share mask 106, chars 1, 8,
          // 15 and so on share 48, and so on.
          switch (index % 7) {
            case 0:
              mask = 106;
              break;
            case 1:
              mask = 48;
              break;
            case 2:
              mask = 21;
              break;
            case 3:
              mask = 49;
              break;
            case 4:
              mask = 108;
              break;
            case 5:
              mask = 68;
              break;
            default:
              mask = 7;
              break;
          }
          // Each char is XORed with the pass key combined with the position mask; for example, in
          // the first pass a char at index 0 is XORed with 59 ^ 106 = 81.
          chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        }
        strings[count++] = new String(chars).intern();
        // Moves past the chunk; the char that now sits at offset supplies the next chunk length,
        // and the pre-increment at the loop top then steps over it.
        offset += chunkLength;
        if (offset < length) {
          chunkLength = blob.charAt(offset);
        }
      } while (offset < length);
      // Second pass uses a chunk length of 7 and pass key 101 in place of 22 and 59.
      blob = "";
      chunkLength = 7;
      xorKey = 101;
    }
    encodedStrings = strings;
    decodedStrings = new String[10];
    // Caches are created only after the string table exists, since building ignoredNames below
    // already calls decode.
    propertyCache = new ConcurrentHashMap<>();
    handleCache = new ConcurrentHashMap<>();
    ignoredNames = new HashSet<>(Arrays.asList(new String[]{
        decode(-1864077540 - -26283, 1864077540 - 15845, (int) key),
        decode(-1864077540 - -26282, 1864077540 - 20318, (int) key),
        decode(-1864077540 - -26281, -1864077540 - -31242, (int) key),
        decode(-1864077540 - -26280, 1864077540 - 6224, (int) key),
        decode(-1864077540 - -26287, 1864077540 - 17444, (int) key),
        decode(-1864077540 - -26286, 1864077540 - 14631, (int) key)}));
  }

  /**
   * The key argument is not read; membership is decided by the ignored-name set alone.
   */
  public static boolean containsName(long key, String name) {
    return ignoredNames.contains(name);
  }

  /**
   * Returns the cached list when present; otherwise it collects and stores one. The check and the
   * put are separate steps, so two threads may both collect the same class, and the later put
   * replaces the earlier, equivalent list.
   */
  public static List getProperties(long key, Class type) {
    long collectKey = key ^ 0x1c5c28569a6dL;
    List list = propertyCache.get(type);
    if (list != null) return list;
    List<PropertyDescriptor2> collectedProps = collectProperties(type, collectKey);
    propertyCache.put(type, collectedProps);
    return collectedProps;
  }

  /**
   * Wraps each Introspector descriptor whose name is not ignored into a PropertyDescriptor2,
   * keeping its name, type, read method and write method in that order. Any failure, such as an
   * IntrospectionException, is rethrown as an unchecked RuntimeException.
   */
  private static List collectProperties(Class type, long key) {
    long nameKey = key ^ 0x36ae18ba51daL;
    long propertyKey = key ^ 0x70f574eb4089L;
    try {
      ArrayList<PropertyDescriptor2> properties = new ArrayList<>();
      BeanInfo info = Introspector.getBeanInfo(type);
      PropertyDescriptor[] descriptors = info.getPropertyDescriptors();
      for (PropertyDescriptor descriptor : descriptors) {
        String name = descriptor.getName();
        if (!containsName(nameKey, name)) {
          properties.add(new PropertyDescriptor2(name, descriptor.getPropertyType(), descriptor.getReadMethod(), propertyKey, descriptor.getWriteMethod()));
        }
      }
      return properties;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  // Looks up a formatter method (String name, Object value) -> String declared by the bean class.
  @Nullable
  private static MethodHandle findHandle(Class type, long key) throws NoSuchMethodException, IllegalAccessException {
    // A null result here means either not cached or not yet looked up; ConcurrentHashMap cannot
    // hold null values, so a cached entry is always a usable handle.
    MethodHandle handle = handleCache.containsKey(type) ? handleCache.get(type) : null;
    if (handle == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        String methodName = decode(-1883738040 - -14703, 1883738040 - 12064, (int) key);
        // Builds the signature (String, Object) returning String; findVirtual then needs an
        // instance method of exactly that shape on the bean class, accessible from this class's
        // lookup.
        MethodType methodType = MethodType.methodType(String.class, String.class, new Class[]{Object.class});
        handle = lookup.findVirtual(type, methodName, methodType);

      } catch (ReflectiveOperationException ex) {
        // A missing or inaccessible method yields null without caching, which describe treats as
        // having no formatter.
        return null;
      }
      handleCache.put(type, handle);
    }
    return handle;
  }

  /**
   * Output is the class simple name followed by one name-separator-value entry per property with a
   * getter, with a decoded delimiter between entries. Properties without a read method are skipped
   * entirely. A property whose getter throws a reflective exception is printed to stderr and left
   * out, and it does not consume the first-entry flag, so no stray delimiter appears.
   */
  public static String describe(long key, Object bean){
    long propertiesKey = key ^ 0x55b256beee20L;
    long nameKey = key ^ 0x32cd4e58c865L;
    long readMethodKey = key ^ 0x41b8202bd16cL;
    long handleKey = key ^ 0x35423899bd31L;
    StringBuilder text = new StringBuilder();
    Class<?> cls = bean.getClass();
    text.append(cls.getSimpleName()).append("");
    boolean isFirst = true;
    // Properties come from the shared cache, so their order is the Introspector's order and is the
    // same on every call for a class.
    List<PropertyDescriptor2> properties = getProperties(propertiesKey, cls);
    for (PropertyDescriptor2 prop : properties) {
      try {
        String name = prop.getName(nameKey);
        Method getter = prop.getReadMethod(readMethodKey);
        if (getter == null) {
          continue;
        }
        // The getter runs on every call; values are never cached.
        Object value = getter.invoke(bean);
        String names;
        // Only the getter's own annotation is checked, not the field or the setter.
        Annotation design = getter.getAnnotation(LookupAnnotation.class);
        if (design != null) {
          // a non-empty value of an annotated getter is replaced by a fixed text
          names = value == null ? "" : value.toString();
          if (!names.isEmpty()) {
            names = decode(-1222620960 - -(char) -13401, 1222620960 - (char) -11531, (int) key);
          }
        } else {
          MethodHandle dproc = findHandle(cls, handleKey);
          if (dproc != null) {
            // The handle is bound to the bean, so the formatter runs as an instance call receiving
            // (property name, raw value) and its result is cast to String.
            names = (String) dproc.bindTo(bean).invokeWithArguments(Arrays.asList(name, value));
          } else {
            // String.valueOf turns a null value into the text "null" instead of failing.
            names = String.valueOf(value);
          }
        }

        // The delimiter goes before every entry except the first written one, so no trailing
        // delimiter is left.
        if (!isFirst) {
          text.append(decode(-1222620960 - -(char) -13404, 1222620960 - (char) -17531, (int) key));
        } else {
          isFirst = false;
        }
        text.append(name).append(decode(-1222620960 - -(char) -13403, 1222620960 - (char) -12273, (int) key)).append(names).append("");
      } catch (ReflectiveOperationException ex) {
        ex.printStackTrace();
      } catch (Throwable throwable) {
        throw new RuntimeException(throwable);
      }
    }
    text.append("");
    return text.toString();
  }

  /**
   * Returns the string for slot i of the table, decoding it on first use and reusing the cached
   * result afterwards. Only the low 16 bits of blockNo ^ key ^ 0xffffbc70 are used as the index,
   * so callers must pass values whose combination lands in 0 to 9.
   */
  private static String decode(int blockNo, int count, int key) {
    int i = (blockNo ^ key ^ 0xffffbc70) & 0xffff;
    if (decodedStrings[i] == null) {
      char[] chars = encodedStrings[i].toCharArray();
      // KEY #1:
      int st = seedFor(chars[0] & 0xff);
      // KEY #2:
      int num1 = ((count ^ key) & 0x0ff) - st;
      if (num1 < 0) {
        num1 = num1 + 256;
      }
      int num2 = (((count ^ key) & 0x0ffff) >>> 8) - st;
      if (num2 < 0) {
        num2 = num2 + 256;
      }
      // char decode:
      for (int index = 0; index < chars.length; ++index) {
        // Even positions use num1 and odd positions num2, so the two keys advance independently.
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ num1);
          // After each char, the key rotates right by 3 within eight bits and is mixed with the
          // decoded char; for example, a key of 1 becomes 32 before the XOR, so every output
          // depends on all earlier chars at that parity.
          num1 = ((num1 >>> 3 | num1 << 5) ^ chars[index]) & 0x00ff;
        } else {
          chars[index] = (char) (chars[index] ^ num2);
          num2 = ((num2 >>> 3 | num2 << 5) ^ chars[index]) & 0x00ff;
        }
      }
      // Writes to the shared cache are unsynchronized, but every thread derives the same interned
      // string for a slot.
      decodedStrings[i] = new String(chars).intern();
    }
    return decodedStrings[i];
  }

  /**
   * Maps a byte to a seed byte through a fixed table. Callers pass chars[0] & 0xff, so the input
   * is always 0 to 255, and the default branch is reached only for 255.
   */
  private static int seedFor(int index) {
    switch (index) {
      case 0: return 67;
      case 1: return 139;
      case 2: return 183;
      case 3: return 13;
      case 4: return 253;
      case 5: return 137;
      case 6: return 83;
      case 7: return 206;
      case 8: return 152;
      case 9: return 203;
      case 10: return 24;
      case 11: return 117;
      case 12: return 124;
      case 13: return 193;
      case 14: return 182;
      case 15: return 110;
      case 16: return 127;
      case 17: return 220;
      case 18: return 18;
      case 19: return 46;
      case 20: return 73;
      case 21: return 186;
      case 22: return 21;
      case 23: return 4;
      case 24: return 192;
      case 25: return 38;
      case 26: return 82;
      case 27: return 45;
      case 28: return 61;
      case 29: return 129;
      case 30: return 177;
      case 31: return 169;
      case 32: return 93;
      case 33: return 41;
      case 34: return 91;
      case 35: return 128;
      case 36: return 187;
      case 37: return 173;
      case 38: return 52;
      case 39: return 49;
      case 40: return 90;
      case 41: return 62;
      case 42: return 11;
      case 43: return 172;
      case 44: return 147;
      case 45: return 85;
      case 46: return 222;
      case 47: return 166;
      case 48: return 202;
      case 49: return 151;
      case 50: return 66;
      case 51: return 230;
      case 52: return 109;
      case 53: return 88;
      case 54: return 221;
      case 55: return 215;
      case 56: return 123;
      case 57: return 36;
      case 58: return 142;
      case 59: return 48;
      case 60: return 214;
      case 61: return 207;
      case 62: return 224;
      case 63: return 198;
      case 64: return 89;
      case 65: return 56;
      case 66: return 107;
      case 67: return 209;
      case 68: return 125;
      case 69: return 106;
      case 70: return 159;
      case 71: return 104;
      case 72: return 14;
      case 73: return 58;
      case 74: return 35;
      case 75: return 29;
      case 76: return 33;
      case 77: return 119;
      case 78: return 76;
      case 79: return 5;
      case 80: return 1;
      case 81: return 227;
      case 82: return 231;
      case 83: return 237;
      case 84: return 185;
      case 85: return 184;
      case 86: return 26;
      case 87: return 6;
      case 88: return 2;
      case 89: return 17;
      case 90: return 99;
      case 91: return 196;
      case 92: return 205;
      case 93: return 162;
      case 94: return 241;
      case 95: return 154;
      case 96: return 118;
      case 97: return 111;
      case 98: return 141;
      case 99: return 77;
      case 100: return 115;
      case 101: return 101;
      case 102: return 143;
      case 103: return 39;
      case 104: return 200;
      case 105: return 71;
      case 106: return 94;
      case 107: return 131;
      case 108: return 134;
      case 109: return 86;
      case 110: return 197;
      case 111: return 65;
      case 112: return 78;
      case 113: return 22;
      case 114: return 199;
      case 115: return 32;
      case 116: return 188;
      case 117: return 23;
      case 118: return 120;
      case 119: return 122;
      case 120: return 190;
      case 121: return 168;
      case 122: return 87;
      case 123: return 225;
      case 124: return 226;
      case 125: return 245;
      case 126: return 249;
      case 127: return 180;
      case 128: return 223;
      case 129: return 219;
      case 130: return 92;
      case 131: return 47;
      case 132: return 98;
      case 133: return 234;
      case 134: return 25;
      case 135: return 254;
      case 136: return 69;
      case 137: return 242;
      case 138: return 96;
      case 139: return 3;
      case 140: return 150;
      case 141: return 210;
      case 142: return 60;
      case 143: return 140;
      case 144: return 211;
      case 145: return 105;
      case 146: return 251;
      case 147: return 114;
      case 148: return 72;
      case 149: return 179;
      case 150: return 233;
      case 151: return 108;
      case 152: return 57;
      case 153: return 158;
      case 154: return 165;
      case 155: return 247;
      case 156: return 218;
      case 157: return 51;
      case 158: return 163;
      case 159: return 9;
      case 160: return 74;
      case 161: return 161;
      case 162: return 174;
      case 163: return 53;
      case 164: return 235;
      case 165: return 153;
      case 166: return 217;
      case 167: return 175;
      case 168: return 135;
      case 169: return 75;
      case 170: return 170;
      case 171: return 54;
      case 172: return 178;
      case 173: return 50;
      case 174: return 37;
      case 175: return 80;
      case 176: return 113;
      case 177: return 44;
      case 178: return 79;
      case 179: return 126;
      case 180: return 252;
      case 181: return 121;
      case 182: return 212;
      case 183: return 81;
      case 184: return 64;
      case 185: return 195;
      case 186: return 144;
      case 187: return 171;
      case 188: return 246;
      case 189: return 63;
      case 190: return 160;
      case 191: return 112;
      case 192: return 148;
      case 193: return 20;
      case 194: return 8;
      case 195: return 97;
      case 196: return 43;
      case 197: return 248;
      case 198: return 244;
      case 199: return 213;
      case 200: return 70;
      case 201: return 176;
      case 202: return 204;
      case 203: return 146;
      case 204: return 238;
      case 205: return 208;
      case 206: return 102;
      case 207: return 201;
      case 208: return 167;
      case 209: return 59;
      case 210: return 28;
      case 211: return 243;
      case 212: return 240;
      case 213: return 0;
      case 214: return 40;
      case 215: return 84;
      case 216: return 138;
      case 217: return 10;
      case 218: return 130;
      case 219: return 228;
      case 220: return 19;
      case 221: return 189;
      case 222: return 95;
      case 223: return 155;
      case 224: return 136;
      case 225: return 31;
      case 226: return 194;
      case 227: return 181;
      case 228: return 7;
      case 229: return 250;
      case 230: return 132;
      case 231: return 100;
      case 232: return 157;
      case 233: return 191;
      case 234: return 27;
      case 235: return 145;
      case 236: return 30;
      case 237: return 232;
      case 238: return 16;
      case 239: return 149;
      case 240: return 42;
      case 241: return 103;
      case 242: return 133;
      case 243: return 255;
      case 244: return 55;
      case 245: return 156;
      case 246: return 164;
      case 247: return 15;
      case 248: return 34;
      case 249: return 239;
      case 250: return 12;
      case 251: return 68;
      case 252: return 116;
      case 253: return 229;
      case 254: return 236;
      default: return 216;
    }
  }
}
