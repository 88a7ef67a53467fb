/*
 * Builds a one-line text description of a bean object by listing its readable JavaBeans properties
 * as name and value pairs. Property lists come from java.beans introspection, are filtered against
 * a set of excluded names, and are cached per class. describe walks that list and reads each value
 * through its getter. It formats the value as fixed text for getters marked Exported, through a
 * per-class handler method found by a MethodHandle lookup, or with String.valueOf. Literal text
 * such as separators and the excluded names is held in masked form, unmasked in the static
 * initializer and decoded on demand by decode, while the long key parameters are XOR-ed with
 * constants as they pass from method to method.
 */
package com.jetbrains.beanutil;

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
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

public class ReflectiveBeans {
  /**
   * Maps each bean class to its filtered property list; getProperties hands the same list object
   * to every caller, so a caller that changes the list changes what later calls see.
   */
  private static final ConcurrentHashMap<Class, List<PropertyInfo>> propertiesCache = new ConcurrentHashMap<>();
  /**
   * Holds only successful handler lookups; a class with no handler method is never recorded here.
   */
  private static final ConcurrentHashMap<Class, MethodHandle> handleCache = new ConcurrentHashMap<>();
  /**
   * Filled once in the static initializer from five decoded strings and only read afterwards.
   */
  private static Set<String> names;
  /**
   * Nine masked strings produced by the unmasking loop below and read by decode.
   */
  private final static String encodedStrings[];
  /**
   * Lazy cache parallel to encodedStrings: a null slot means that string has not been decoded yet.
   */
  private final static String decodedStrings[];

  static {
    // Only its low 32 bits, through the (int) cast, reach decode as the seed for the name lookups
    // below.
    long key = 49533423242255L;
    // unmask the encoded strings, stored as length-prefixed chunks in two blobs
    String[] unmasked = new String[9];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // Length of the first chunk of the first blob; every later length is read from the blob
    // itself.
    char chunkLength = '\u0016';
    // Starts at -1 because the loop increments it before reading, so the first chunk starts at
    // index 0; after that the increment steps over the length character that precedes each chunk.
    int position = -1;
    int blobKey = 117;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        // The mask cycles through seven values by the character's position within the chunk and is
        // combined with the blob's key, so the same character is masked differently at different
        // offsets and in different blobs.
        switch (j % 7) {
          case 0: mask = 61; break;
          case 1: mask = 112; break;
          case 2: mask = 60; break;
          case 3: mask = 97; break;
          case 4: mask = 98; break;
          case 5: mask = 25; break;
          default: mask = 55; break;
        }
        chars[j] = (char) (chars[j] ^ (blobKey ^ mask));
        j++;
      } while (j < chars.length);
      // count grows by one per chunk, so the two blobs together must hold no more than nine chunks
      // or this store overflows the array.
      unmasked[count++] = new String(chars).intern();
      // position now points at the character right after the chunk; if the blob has more text,
      // that character is the length of the next chunk.
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      // When the first blob runs out, the loop restarts once on the second blob with its own key
      // and first chunk length; the second time a blob runs out the loop ends.
      lastBlob = true;
      blob = "";
      blobLength = "".length();
      chunkLength = '\t';
      position = -1;
      blobKey = 3;
    }
    encodedStrings = unmasked;
    decodedStrings = new String[9];

    // decode reads encodedStrings and decodedStrings, so this must stay after both are assigned;
    // each argument pair, together with the seed, selects which of the nine slots to decode.
    names = new HashSet<>(Arrays.asList(decode(-434628120 - -(char) -28725, 434628120 - (char) -22888, (int) key),
            decode(-434628120 - -(char) -28726, 434628120 - (char) -8181, (int) key),
            decode(-434628120 - -(char) -28727, 434628120 - (char) -23077, (int) key),
            decode(-434628120 - -(char) -28728, -434628120 - -(char) -17903, (int) key),
            decode(-434628120 - -(char) -28713, 434628120 - (char) -31706, (int) key)));
  }

  // names in this set are left out of the scanned properties
  public static boolean isAllowed(String name, long key){
    // Returns true for an excluded name, so scanProperties adds a property only when this is
    // false.
    return names.contains(name);
  }

  public static List getProperties(Class beanClass, long key) {
      // Two threads that miss the cache at the same time each scan the class, and the later put
      // replaces the earlier list; nothing is locked.
      long scanKey = key ^ 0x4d2d5ca10ce6L;
      List cached = propertiesCache.get(beanClass);
      if(cached == null){
        // The 64-bit scan key travels as three ints: its top 16 bits, the next 16 bits and the low
        // 32 bits. For example 0x0001000200000003 is passed as 1, 2 and 3, which scanProperties
        // joins back into the same long.
        cached = scanProperties(beanClass, (int)(scanKey >>> 48), (int)(scanKey << 16 >>> 48), (int)(scanKey << 32 >>> 32));
        propertiesCache.put(beanClass, cached);
      }
      return cached;
  }

  private static List scanProperties(Class beanClass, int keyHigh, int keyMiddle, int keyLow) {
    // Rebuilds the long split by getProperties; the shifts on keyMiddle and keyLow drop the sign
    // extension a negative int would bring, so each part lands only in its own bit range.
    long key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
    List properties = new ArrayList<>();

    try {
      // Introspector lists every property with a getter or a setter, including inherited ones; any
      // failure here is rethrown below as an unchecked RuntimeException.
      PropertyDescriptor[] pds = Introspector.getBeanInfo(beanClass).getPropertyDescriptors();

      for(PropertyDescriptor pd : pds) {
        String name = pd.getName();
        if (!isAllowed(name, key ^ 0x71ab33af1e6fL)) {
          // Write-only properties are kept with a null read method; describe skips them later.
          properties.add(new PropertyInfo(name, pd.getPropertyType(), pd.getReadMethod(), pd.getWriteMethod()));
        }
      }

      return properties;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Nullable
  private static MethodHandle getHandle(long timeModifier, Class descriptionHandlerClass) throws NoSuchMethodException, IllegalAccessException {
    // Because failed lookups are never stored, a class without a handler is looked up again on
    // every call.
    if(handleCache.containsKey(descriptionHandlerClass)) {
      return handleCache.get(descriptionHandlerClass);
    } else {
      MethodHandles.Lookup lookup = MethodHandles.lookup();
      try {
        // Looks for an instance method with the decoded name that takes a String and an Object and
        // returns a String; describe passes it the property name and the value.
        MethodHandle handle = lookup.findVirtual(descriptionHandlerClass,
                decode(-842911170 - 28199, 842911170 + 32528, (int) timeModifier),
                MethodType.methodType(String.class, String.class, new Class[]{Object.class}));
        handleCache.put(descriptionHandlerClass, handle);
        return handle;
      } catch (ReflectiveOperationException e) {
        // the class has no handler method; callers fall back to the value's own string
        return null;
      }
    }
  }

  public static String describe(Object instance, long timeModifier) {
    StringBuilder builder = new StringBuilder();

    // A null instance fails here with a NullPointerException before anything is built.
    Class c = instance.getClass();
    builder.append(c.getSimpleName()).append("");
    boolean first = true;
    // The key is XOR-ed with a constant here, and getProperties applies its own constant on top
    // before scanning.
    List<PropertyInfo> properties = getProperties(c, timeModifier ^ 0x14df811e2dbcL);
    Iterator iterator = properties.iterator();

    while(true) {
      if(!iterator.hasNext()) {
        builder.append("");
        return builder.toString();
      }

      PropertyInfo p = (PropertyInfo)iterator.next();

      try{
        String name = p.getName(timeModifier ^ 0x3040bedd884aL);
        Method readMethod = p.getReadMethod(timeModifier ^ 0x57e08b2aa225L);
        // Properties with only a setter have nothing to read, so they add no text and leave the
        // separator state unchanged.
        if (readMethod == null) {
          continue;
        }

        // Calls the getter with no arguments; a getter that throws raises
        // InvocationTargetException, which is caught below, printed, and the property is left out.
        Object value = readMethod.invoke(instance);
        String val;
        Annotation annotation = readMethod.getAnnotation(Exported.class);
        if (annotation != null) {
          // annotated values are replaced by a fixed text unless they are empty
          if (value == null || value.toString().isEmpty()) {
            val = "";
          } else {
            val = decode(38534580 - 12244, -38534580 - -18988, (int) timeModifier);
          }
        } else {
          // The handle is looked up on the runtime class of the instance, not on the class that
          // declares the getter.
          MethodHandle handle = getHandle(timeModifier ^ 0xc81cf8a09f6L, c);
          if (handle != null) {
            // bindTo fixes the receiver to the instance, so the remaining arguments are the
            // property name and the raw value.
            val = (String) handle.bindTo(instance).invokeWithArguments(Arrays.asList(name, value));
          } else {
            val = String.valueOf(value);
          }
        }

        // A separator goes before every property except the first one written, so skipped or
        // failed properties never leave a leading or doubled separator.
        if(first) {
          first = false;
        } else {
          builder.append(decode(38534580 - 12241, 38534580 - 23707, (int) timeModifier));
        }

        builder.append(name).append(decode(38534580 - 12242, -38534580 - -2858, (int) timeModifier)).append(val).append("");
      }catch (ReflectiveOperationException e){
        e.printStackTrace();
      } catch (Throwable throwable) {
        // Any other failure, such as an unchecked exception from the handler method, stops the
        // whole description as a RuntimeException.
        throw new RuntimeException(throwable);
      }
    }
  }

  private static String decode(int indexCode, int keyCode, int seed) {
    // The slot comes from XOR-ing the caller's code with the seed and a constant and keeping 16
    // bits; it must land in 0 to 8, the size of both arrays, or the lookup throws
    // ArrayIndexOutOfBoundsException.
    int decodedStringIndex = (indexCode ^ seed ^ 0x65b8) &0xFFFF;
    // Decoding runs only on the first request for a slot; later calls return the cached string.
    if(decodedStrings[decodedStringIndex] == null){
      char[] translated = encodedStrings[decodedStringIndex].toCharArray();
      int tableKey;
      // The low byte of the first masked character picks a value from this 256-entry table, which
      // offsets both starting keys below.
      switch(translated[0]&0xFF){
        case 0: tableKey = 119;break;case 1: tableKey = 227;break;case 2: tableKey = 186;break;case 3: tableKey = 164;break;case 4: tableKey = 49;break;case 5: tableKey = 43;break;case 6: tableKey = 201;break;case 7: tableKey = 30;break;
        case 8: tableKey = 101;break;case 9: tableKey = 103;break;case 10: tableKey = 171;break;case 11: tableKey = 44;break;case 12: tableKey = 131;break;case 13: tableKey = 185;break;case 14: tableKey = 205;break;case 15: tableKey = 145;break;
        case 16: tableKey = 128;break;case 17: tableKey = 37;break;case 18: tableKey = 135;break;case 19: tableKey = 36;break;case 20: tableKey = 18;break;case 21: tableKey = 85;break;case 22: tableKey = 70;break;case 23: tableKey = 204;break;
        case 24: tableKey = 203;break;case 25: tableKey = 225;break;case 26: tableKey = 162;break;case 27: tableKey = 226;break;case 28: tableKey = 69;break;case 29: tableKey = 193;break;case 30: tableKey = 163;break;case 31: tableKey = 243;break;
        case 32: tableKey = 0;break;case 33: tableKey = 5;break;case 34: tableKey = 9;break;case 35: tableKey = 19;break;case 36: tableKey = 191;break;case 37: tableKey = 59;break;case 38: tableKey = 143;break;case 39: tableKey = 13;break;
        case 40: tableKey = 147;break;case 41: tableKey = 110;break;case 42: tableKey = 32;break;case 43: tableKey = 233;break;case 44: tableKey = 237;break;case 45: tableKey = 182;break;case 46: tableKey = 228;break;case 47: tableKey = 161;break;
        case 48: tableKey = 140;break;case 49: tableKey = 165;break;case 50: tableKey = 3;break;case 51: tableKey = 74;break;case 52: tableKey = 55;break;case 53: tableKey = 20;break;case 54: tableKey = 77;break;case 55: tableKey = 12;break;
        case 56: tableKey = 192;break;case 57: tableKey = 180;break;case 58: tableKey = 236;break;case 59: tableKey = 248;break;case 60: tableKey = 64;break;case 61: tableKey = 38;break;case 62: tableKey = 80;break;case 63: tableKey = 1;break;
        case 64: tableKey = 179;break;case 65: tableKey = 150;break;case 66: tableKey = 230;break;case 67: tableKey = 127;break;case 68: tableKey = 252;break;case 69: tableKey = 21;break;case 70: tableKey = 53;break;case 71: tableKey = 222;break;
        case 72: tableKey = 253;break;case 73: tableKey = 17;break;case 74: tableKey = 31;break;case 75: tableKey = 42;break;case 76: tableKey = 109;break;case 77: tableKey = 211;break;case 78: tableKey = 151;break;case 79: tableKey = 241;break;
        case 80: tableKey = 62;break;case 81: tableKey = 133;break;case 82: tableKey = 159;break;case 83: tableKey = 238;break;case 84: tableKey = 229;break;case 85: tableKey = 97;break;case 86: tableKey = 94;break;case 87: tableKey = 153;break;
        case 88: tableKey = 188;break;case 89: tableKey = 125;break;case 90: tableKey = 75;break;case 91: tableKey = 92;break;case 92: tableKey = 240;break;case 93: tableKey = 251;break;case 94: tableKey = 14;break;case 95: tableKey = 68;break;
        case 96: tableKey = 33;break;case 97: tableKey = 214;break;case 98: tableKey = 51;break;case 99: tableKey = 118;break;case 100: tableKey = 242;break;case 101: tableKey = 86;break;case 102: tableKey = 83;break;case 103: tableKey = 168;break;
        case 104: tableKey = 102;break;case 105: tableKey = 167;break;case 106: tableKey = 249;break;case 107: tableKey = 88;break;case 108: tableKey = 23;break;case 109: tableKey = 206;break;case 110: tableKey = 155;break;case 111: tableKey = 22;break;
        case 112: tableKey = 104;break;case 113: tableKey = 95;break;case 114: tableKey = 105;break;case 115: tableKey = 2;break;case 116: tableKey = 184;break;case 117: tableKey = 50;break;case 118: tableKey = 172;break;case 119: tableKey = 57;break;
        case 120: tableKey = 221;break;case 121: tableKey = 48;break;case 122: tableKey = 181;break;case 123: tableKey = 212;break;case 124: tableKey = 220;break;case 125: tableKey = 114;break;case 126: tableKey = 108;break;case 127: tableKey = 11;break;
        case 128: tableKey = 4;break;case 129: tableKey = 117;break;case 130: tableKey = 72;break;case 131: tableKey = 183;break;case 132: tableKey = 152;break;case 133: tableKey = 16;break;case 134: tableKey = 79;break;case 135: tableKey = 15;break;
        case 136: tableKey = 116;break;case 137: tableKey = 246;break;case 138: tableKey = 115;break;case 139: tableKey = 187;break;case 140: tableKey = 93;break;case 141: tableKey = 202;break;case 142: tableKey = 56;break;case 143: tableKey = 41;break;
        case 144: tableKey = 189;break;case 145: tableKey = 200;break;case 146: tableKey = 156;break;case 147: tableKey = 46;break;case 148: tableKey = 63;break;case 149: tableKey = 239;break;case 150: tableKey = 58;break;case 151: tableKey = 146;break;
        case 152: tableKey = 91;break;case 153: tableKey = 67;break;case 154: tableKey = 138;break;case 155: tableKey = 149;break;case 156: tableKey = 250;break;case 157: tableKey = 89;break;case 158: tableKey = 82;break;case 159: tableKey = 245;break;
        case 160: tableKey = 154;break;case 161: tableKey = 137;break;case 162: tableKey = 78;break;case 163: tableKey = 25;break;case 164: tableKey = 47;break;case 165: tableKey = 129;break;case 166: tableKey = 207;break;case 167: tableKey = 170;break;
        case 168: tableKey = 61;break;case 169: tableKey = 126;break;case 170: tableKey = 122;break;case 171: tableKey = 209;break;case 172: tableKey = 99;break;case 173: tableKey = 87;break;case 174: tableKey = 123;break;case 175: tableKey = 144;break;
        case 176: tableKey = 174;break;case 177: tableKey = 175;break;case 178: tableKey = 113;break;case 179: tableKey = 35;break;case 180: tableKey = 71;break;case 181: tableKey = 196;break;case 182: tableKey = 98;break;case 183: tableKey = 235;break;
        case 184: tableKey = 39;break;case 185: tableKey = 28;break;case 186: tableKey = 166;break;case 187: tableKey = 169;break;case 188: tableKey = 148;break;case 189: tableKey = 29;break;case 190: tableKey = 73;break;case 191: tableKey = 27;break;
        case 192: tableKey = 234;break;case 193: tableKey = 194;break;case 194: tableKey = 215;break;case 195: tableKey = 96;break;case 196: tableKey = 198;break;case 197: tableKey = 60;break;case 198: tableKey = 216;break;case 199: tableKey = 106;break;
        case 200: tableKey = 244;break;case 201: tableKey = 54;break;case 202: tableKey = 112;break;case 203: tableKey = 208;break;case 204: tableKey = 40;break;case 205: tableKey = 132;break;case 206: tableKey = 6;break;case 207: tableKey = 120;break;
        case 208: tableKey = 124;break;case 209: tableKey = 66;break;case 210: tableKey = 7;break;case 211: tableKey = 217;break;case 212: tableKey = 255;break;case 213: tableKey = 136;break;case 214: tableKey = 197;break;case 215: tableKey = 224;break;
        case 216: tableKey = 134;break;case 217: tableKey = 178;break;case 218: tableKey = 130;break;case 219: tableKey = 210;break;case 220: tableKey = 141;break;case 221: tableKey = 190;break;case 222: tableKey = 195;break;case 223: tableKey = 223;break;
        case 224: tableKey = 157;break;case 225: tableKey = 107;break;case 226: tableKey = 81;break;case 227: tableKey = 199;break;case 228: tableKey = 34;break;case 229: tableKey = 247;break;case 230: tableKey = 232;break;case 231: tableKey = 100;break;
        case 232: tableKey = 218;break;case 233: tableKey = 121;break;case 234: tableKey = 10;break;case 235: tableKey = 26;break;case 236: tableKey = 45;break;case 237: tableKey = 213;break;case 238: tableKey = 52;break;case 239: tableKey = 139;break;
        case 240: tableKey = 254;break;case 241: tableKey = 176;break;case 242: tableKey = 8;break;case 243: tableKey = 231;break;case 244: tableKey = 177;break;case 245: tableKey = 158;break;case 246: tableKey = 65;break;case 247: tableKey = 160;break;
        case 248: tableKey = 76;break;case 249: tableKey = 173;break;case 250: tableKey = 142;break;case 251: tableKey = 111;break;case 252: tableKey = 24;break;case 253: tableKey = 84;break;case 254: tableKey = 219;break;default: tableKey = 90;
      }
      // Its low byte seeds the key for characters at even positions and its second byte the key
      // for odd positions.
      int combinedKey = keyCode ^ seed;
      int lowKeyStart = (combinedKey & 0xFF)-tableKey;
      // Subtraction wraps modulo 256: a low byte of 10 with a table value of 30 gives -20,
      // corrected to 236.
      if(lowKeyStart<0)lowKeyStart=256+lowKeyStart;
      int highKeyStart = ((combinedKey&0xFFFF)>>>8)-tableKey;
      if(highKeyStart<0)highKeyStart=256+highKeyStart;
      for(int i=0; i<translated.length; i++){
        switch(i%2){
          case 0:
            translated[i]^=lowKeyStart;
            // The next key rotates the current one right by three bits within a byte and XORs in
            // the character just decoded, so each character depends on the earlier ones at the
            // same parity; a key of 8 rotates to 1 before that XOR.
            lowKeyStart = (((lowKeyStart>>>3)|(lowKeyStart<<5))^translated[i])&0xFF;
          break;
          case 1:
            translated[i]^=highKeyStart;
            highKeyStart = (((highKeyStart>>>3)|(highKeyStart<<5))^translated[i])&0xFF;
          break;
        }
      }
      // Interned so every caller shares one instance per decoded string.
      decodedStrings[decodedStringIndex] = new String(translated).intern();
    }
    return decodedStrings[decodedStringIndex];
  }
}
