/*
 * Builds a one-line text for an object: its simple class name, then a name and value pair for each
 * bean property that has a getter, with per-class maps for property lists and MethodHandles. At
 * class load, a static block unpacks a small string table and stores a set of names built from it.
 * decode resolves table entries lazily by slot, and isExcluded checks a name against a set read
 * back through ReflectionHelper. describeObject drives the flow: it fetches the class's property
 * list, reads each getter, and formats each value in one of three ways: through a per-class
 * handle, with String.valueOf, or as a masked or empty text. Most steps call methods and fields
 * that ReflectionHelper finds by numeric id, each with a long key formed by XOR of the caller's
 * key with a fixed constant.
 */
package com.jetbrains.beans.describe;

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

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import org.jetbrains.annotations.Nullable;

/**
 * Builds textual descriptions of beans from their properties.
 */
public class BeanDescriber {
  /**
   * Table filled by the static block. decode reads an entry by slot and takes the low byte of its
   * first char, so every entry it reads must be non-empty.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings, also of length 9. A slot is decoded on its first
   * request and then returned as stored.
   */
  private static final String[] decodedStrings;
  /**
   * Per-class map created empty in the static block. Like any ConcurrentHashMap it rejects null
   * keys and values.
   */
  private static final ConcurrentHashMap<Class, List<FieldMapping>> propertyCache;
  /**
   * Per-class map of MethodHandle values, created empty in the static block.
   */
  private static final ConcurrentHashMap<Class, MethodHandle> handleCache;
  private static Set<String> excludedNames;

  static {
    // Any failure here is passed on by rethrow. Because this is a static initializer, a non-Error
    // failure reaches the first user of the class as ExceptionInInitializerError.
    try {
      // Only the low 32 bits of this key reach decode, through the int casts below. The full long
      // goes to ReflectionHelper.findField.
      long key = 22777774615814L;
      // Room for exactly 9 parts across both blocks; a tenth part would overflow the array.
      String[] strings = new String[9];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      // Length of the first part. Each later length is read from the char just before its part.
      char partLength = '\u0016';
      // Starts at -1 because the loop increments it before every read. For later parts, that
      // increment steps past the length char.
      int offset = -1;
      // Per-block seed. Each char is XORed with seed ^ mix, where mix cycles by position within
      // the part.
      int seed = 106;
      boolean lastBlock = false;
      // unpacks the length-prefixed string table
      while (true) {
        offset++;
        char[] chars = packed.substring(offset, offset + partLength).toCharArray();
        int index = 0;
        do {
          int mix;
          // The position modulo 7 picks mix, so the pattern repeats every seven chars and restarts
          // at index 0 for each part. For index 9, 9 % 7 = 2 gives mix 19, and with seed 106 the
          // XOR value is 106 ^ 19 = 121.
          switch (index % 7) {
            case 0:
              mix = 61;
              break;
            case 1:
              mix = 28;
              break;
            case 2:
              mix = 19;
              break;
            case 3:
              mix = 115;
              break;
            case 4:
              mix = 74;
              break;
            case 5:
              mix = 29;
              break;
            default:
              mix = 124;
              break;
          }
          chars[index] = (char) (chars[index] ^ (seed ^ mix));
          index++;
        } while (index < chars.length);
        strings[count++] = new String(chars).intern();
        offset += partLength;
        // Chars remain in this block, so the char at offset gives the next part's length and the
        // loop reads on.
        if (offset < packedLength) {
          partLength = packed.charAt(offset);
          continue;
        }
        // Block exhausted. After the second block the loop ends. After the first, every cursor is
        // reset for the second block, which has its own first length of 9 and seed 125.
        if (lastBlock) {
          break;
        }
        packed = "";
        packedLength = packed.length();
        partLength = '\t';
        offset = -1;
        seed = 125;
        lastBlock = true;
      }
      encodedStrings = strings;
      decodedStrings = new String[9];
      propertyCache = new ConcurrentHashMap<>();
      handleCache = new ConcurrentHashMap<>();
      // Five names from decode, each resolved with the low 32 bits of key. Any duplicates collapse
      // in the HashSet.
      HashSet set = new HashSet<>(Arrays.asList(new String[]{
          decode(-1563009750 + -(char) -19555, -1563009750 - 26514, (int) key),
          decode(-1563009750 + -(char) -19554, 1563009750 + 31641, (int) key),
          decode(-1563009750 + -(char) -19557, 1563009750 + (char) -12407, (int) key),
          decode(-1563009750 + -(char) -19556, -1563009750 + -(char) -25606, (int) key),
          decode(-1563009750 + -(char) -19543, -1563009750 + -(char) -20920, (int) key)}));
      // Stores the set into a field that ReflectionHelper.findField locates from this id and key,
      // writing with a null target.
      ReflectionHelper.findField(3321639375645052823L, key).set(null, set);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the property list for cls. A list already in the map is returned at once. On a miss
   * while the enabled flag holds, the list comes from a method that ReflectionHelper finds by id,
   * and it is then put under cls. With the flag off, it returns whatever the map holds, which is
   * null for a class never stored. Two threads that miss together both compute a list, and the
   * later put replaces the earlier one.
   */
  public static List getProperties(long l, Class cls) {
    try {
      // Key for the collecting call, passed on as its long argument.
      long collectKey = l ^ 0x46aedecc385eL;
      boolean enabled = CryptoException.isEnabled();
      // The map comes from a field located through ReflectionHelper.findField and read with
      // get(null). get(cls) yields null on a miss.
      List cached = (List) ((ConcurrentHashMap) ReflectionHelper.findField(-5126131012633264428L, l).get(null)).get(cls);
      if (!enabled) {
        return cached;
      }
      if (cached != null) {
        return cached;
      }
      Object[] collectArgs = ReflectionHelper.args(cls, collectKey);
      Method collectMethod = ReflectionHelper.findMethod(-5126171198636626610L, l);
      List properties;
      try {
        // Unwrapping InvocationTargetException throws the callee's own exception, which the outer
        // catch forwards unchanged.
        properties = (List) collectMethod.invoke(null, collectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((ConcurrentHashMap) ReflectionHelper.findField(-5126131012633264428L, l).get(null)).put(cls, properties);
      return properties;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds FieldMapping entries from the JavaBeans descriptors of cls, in the order Introspector
   * reports them, leaving out names the exclusion call marks. Each entry carries the name, the
   * type, and the read and write methods, and either method may be null.
   */
  private static List collectProperties(Class cls, long l) {
    try {
      // The derived key is split into the top 32 bits, bits 16 to 31 and the low 16 bits for the
      // exclusion call. For key 0x0000_1234_5678_9ABC this gives keyHigh 0x1234, keyMiddle 0x5678
      // and keyLow 0x9ABC, from which isExcluded rebuilds the same long.
      long key = l ^ 0x387cb8a411e5L;
      int keyHigh = (int) (key >>> 32);
      int keyMiddle = (int) (key << 32 >>> 48);
      int keyLow = (int) (key << 48 >>> 48);
      boolean enabled = CryptoException.isEnabled();
      try {
        ArrayList list = new ArrayList<>();
        // Introspector also reports inherited properties, such as the class property that comes
        // from Object.getClass.
        PropertyDescriptor[] descriptors = Introspector.getBeanInfo(cls).getPropertyDescriptors();
        int length = descriptors.length;
        int index = 0;
        boolean more;
        do {
          // Exits once every descriptor has been examined; an empty descriptor array returns the
          // empty list at once.
          if (index >= length) {
            return list;
          }
          PropertyDescriptor descriptor = descriptors[index];
          String name = descriptor.getName();
          // keyMiddle and keyLow are narrowed to char and short here. The shifts in isExcluded
          // mask them again, so the sign bit of the short does not spread into the rebuilt key.
          Object[] excludedArgs = ReflectionHelper.args(name, keyHigh, (char) keyMiddle, (short) keyLow);
          Method excludedMethod = ReflectionHelper.findMethod(-9186605632204556893L, l);
          boolean excluded;
          try {
            excluded = (Boolean) excludedMethod.invoke(null, excludedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With the flag off, nothing is added, more becomes false, and the loop ends after the
          // first descriptor, returning an empty list.
          if (enabled) {
            if (!excluded) {
              list.add(new FieldMapping(name, descriptor.getPropertyType(), descriptor.getReadMethod(),
                                        descriptor.getWriteMethod()));
            } else if (l <= 0L) {
              // checks the same property again
              more = true;
              continue;
            }
          }
          // Moves to the next descriptor. The loop goes on only while the enabled flag is true.
          index++;
          more = enabled;
        } while (more);
        return list;
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a MethodHandle for cls, looked up once and kept in a map keyed by class, or null when
   * the lookup throws a ReflectiveOperationException. A failure is not stored, so the next call
   * for the same class tries again. While the suspended flag is set, it only reads the map, which
   * gives null for a class never stored.
   */
  @Nullable
  private static MethodHandle getToStringHandle(Class cls, long l) throws NoSuchMethodException, IllegalAccessException {
    try {
      boolean suspended = CryptoException.isSuspended();
      Object cache = (ConcurrentHashMap) ReflectionHelper.findField(-2831333026578945190L, l).get(null);
      if (l < 0L) {
        return (MethodHandle) cache;
      }
      if (!suspended) {
        // A class already in the map falls through to the get at the end of the method.
        if (((ConcurrentHashMap) cache).containsKey(cls)) {
          cache = (ConcurrentHashMap) ReflectionHelper.findField(-2831333026578945190L, l).get(null);
        } else {
          // A MethodHandles.Lookup comes from a method with no arguments that ReflectionHelper
          // finds by id. The access that Lookup grants decides which methods the handle lookup
          // below can reach.
          Object[] lookupArgs = ReflectionHelper.noArgs();
          Method lookupMethod = ReflectionHelper.findMethod(-2697811702833146753L, l);
          MethodHandles.Lookup lookup;
          try {
            lookup = (MethodHandles.Lookup) lookupMethod.invoke(null, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          try {
            // The method name for the lookup comes from the string table, resolved with the low 32
            // bits of l.
            String methodName = decode(-1141750770 - -6934, 1141750770 + 3006, (int) l);
            // The type object is built from String.class, String.class and a one-element array
            // holding Object.class, passed to a method that ReflectionHelper finds by id.
            Object[] typeArgs = ReflectionHelper.args(String.class, String.class, new Class[]{Object.class});
            Method typeMethod = ReflectionHelper.findMethod(-2831241412647644622L, l);
            Object type;
            try {
              type = typeMethod.invoke(null, typeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] handleArgs = ReflectionHelper.args(cls, methodName, type);
            Method handleMethod = ReflectionHelper.findMethod(-2831211447883450736L, l);
            MethodHandle handle;
            try {
              // The lookup runs on the Lookup instance with the class, name and type. The handle
              // is then stored, so later calls for cls reuse it.
              handle = (MethodHandle) handleMethod.invoke(lookup, handleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ((ConcurrentHashMap) ReflectionHelper.findField(-2831333026578945190L, l).get(null)).put(cls, handle);
            return handle;
          } catch (ReflectiveOperationException e) {
            return null;
          }
        }
      }
      return (MethodHandle) ((ConcurrentHashMap) cache).get(cls);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Throws any Throwable without declaring it. The cast to T is erased, and T is inferred as
   * RuntimeException at each call site, so checked exceptions leave methods that do not declare
   * them. The return type only lets callers write throw rethrow(x), so the compiler treats that
   * path as ended; the method never returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Maps id and key to a slot, decodes that entry once and caches the interned result. The slot is
   * the low 16 bits of id ^ key ^ 0xffff848f and must fall between 0 and 8, or the array access
   * throws. seed and key together give the starting byte keys for even and odd positions.
   */
  private static String decode(int id, int seed, int key) {
    int slot = (id ^ key ^ 0xffff848f) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the entry's first char picks a value from a fixed table of 256 cases, with
      // the default covering 255.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 151;
          break;
        case 1:
          shift = 171;
          break;
        case 2:
          shift = 214;
          break;
        case 3:
          shift = 236;
          break;
        case 4:
          shift = 129;
          break;
        case 5:
          shift = 210;
          break;
        case 6:
          shift = 145;
          break;
        case 7:
          shift = 10;
          break;
        case 8:
          shift = 219;
          break;
        case 9:
          shift = 182;
          break;
        case 10:
          shift = 234;
          break;
        case 11:
          shift = 22;
          break;
        case 12:
          shift = 249;
          break;
        case 13:
          shift = 23;
          break;
        case 14:
          shift = 241;
          break;
        case 15:
          shift = 180;
          break;
        case 16:
          shift = 141;
          break;
        case 17:
          shift = 248;
          break;
        case 18:
          shift = 48;
          break;
        case 19:
          shift = 183;
          break;
        case 20:
          shift = 165;
          break;
        case 21:
          shift = 193;
          break;
        case 22:
          shift = 191;
          break;
        case 23:
          shift = 71;
          break;
        case 24:
          shift = 156;
          break;
        case 25:
          shift = 192;
          break;
        case 26:
          shift = 109;
          break;
        case 27:
          shift = 159;
          break;
        case 28:
          shift = 53;
          break;
        case 29:
          shift = 44;
          break;
        case 30:
          shift = 67;
          break;
        case 31:
          shift = 34;
          break;
        case 32:
          shift = 135;
          break;
        case 33:
          shift = 91;
          break;
        case 34:
          shift = 232;
          break;
        case 35:
          shift = 250;
          break;
        case 36:
          shift = 125;
          break;
        case 37:
          shift = 5;
          break;
        case 38:
          shift = 50;
          break;
        case 39:
          shift = 185;
          break;
        case 40:
          shift = 49;
          break;
        case 41:
          shift = 32;
          break;
        case 42:
          shift = 164;
          break;
        case 43:
          shift = 18;
          break;
        case 44:
          shift = 175;
          break;
        case 45:
          shift = 178;
          break;
        case 46:
          shift = 105;
          break;
        case 47:
          shift = 103;
          break;
        case 48:
          shift = 86;
          break;
        case 49:
          shift = 172;
          break;
        case 50:
          shift = 181;
          break;
        case 51:
          shift = 41;
          break;
        case 52:
          shift = 153;
          break;
        case 53:
          shift = 144;
          break;
        case 54:
          shift = 121;
          break;
        case 55:
          shift = 123;
          break;
        case 56:
          shift = 195;
          break;
        case 57:
          shift = 154;
          break;
        case 58:
          shift = 87;
          break;
        case 59:
          shift = 222;
          break;
        case 60:
          shift = 127;
          break;
        case 61:
          shift = 26;
          break;
        case 62:
          shift = 122;
          break;
        case 63:
          shift = 68;
          break;
        case 64:
          shift = 230;
          break;
        case 65:
          shift = 64;
          break;
        case 66:
          shift = 204;
          break;
        case 67:
          shift = 163;
          break;
        case 68:
          shift = 36;
          break;
        case 69:
          shift = 205;
          break;
        case 70:
          shift = 63;
          break;
        case 71:
          shift = 240;
          break;
        case 72:
          shift = 57;
          break;
        case 73:
          shift = 54;
          break;
        case 74:
          shift = 161;
          break;
        case 75:
          shift = 124;
          break;
        case 76:
          shift = 173;
          break;
        case 77:
          shift = 197;
          break;
        case 78:
          shift = 221;
          break;
        case 79:
          shift = 21;
          break;
        case 80:
          shift = 102;
          break;
        case 81:
          shift = 238;
          break;
        case 82:
          shift = 134;
          break;
        case 83:
          shift = 69;
          break;
        case 84:
          shift = 107;
          break;
        case 85:
          shift = 160;
          break;
        case 86:
          shift = 215;
          break;
        case 87:
          shift = 108;
          break;
        case 88:
          shift = 168;
          break;
        case 89:
          shift = 114;
          break;
        case 90:
          shift = 167;
          break;
        case 91:
          shift = 177;
          break;
        case 92:
          shift = 20;
          break;
        case 93:
          shift = 189;
          break;
        case 94:
          shift = 179;
          break;
        case 95:
          shift = 217;
          break;
        case 96:
          shift = 42;
          break;
        case 97:
          shift = 253;
          break;
        case 98:
          shift = 117;
          break;
        case 99:
          shift = 242;
          break;
        case 100:
          shift = 17;
          break;
        case 101:
          shift = 99;
          break;
        case 102:
          shift = 211;
          break;
        case 103:
          shift = 81;
          break;
        case 104:
          shift = 112;
          break;
        case 105:
          shift = 184;
          break;
        case 106:
          shift = 176;
          break;
        case 107:
          shift = 30;
          break;
        case 108:
          shift = 212;
          break;
        case 109:
          shift = 131;
          break;
        case 110:
          shift = 213;
          break;
        case 111:
          shift = 93;
          break;
        case 112:
          shift = 56;
          break;
        case 113:
          shift = 96;
          break;
        case 114:
          shift = 190;
          break;
        case 115:
          shift = 202;
          break;
        case 116:
          shift = 27;
          break;
        case 117:
          shift = 244;
          break;
        case 118:
          shift = 115;
          break;
        case 119:
          shift = 94;
          break;
        case 120:
          shift = 137;
          break;
        case 121:
          shift = 104;
          break;
        case 122:
          shift = 4;
          break;
        case 123:
          shift = 223;
          break;
        case 124:
          shift = 52;
          break;
        case 125:
          shift = 28;
          break;
        case 126:
          shift = 155;
          break;
        case 127:
          shift = 247;
          break;
        case 128:
          shift = 140;
          break;
        case 129:
          shift = 157;
          break;
        case 130:
          shift = 200;
          break;
        case 131:
          shift = 84;
          break;
        case 132:
          shift = 11;
          break;
        case 133:
          shift = 187;
          break;
        case 134:
          shift = 158;
          break;
        case 135:
          shift = 88;
          break;
        case 136:
          shift = 31;
          break;
        case 137:
          shift = 61;
          break;
        case 138:
          shift = 2;
          break;
        case 139:
          shift = 229;
          break;
        case 140:
          shift = 29;
          break;
        case 141:
          shift = 24;
          break;
        case 142:
          shift = 3;
          break;
        case 143:
          shift = 149;
          break;
        case 144:
          shift = 218;
          break;
        case 145:
          shift = 13;
          break;
        case 146:
          shift = 186;
          break;
        case 147:
          shift = 40;
          break;
        case 148:
          shift = 169;
          break;
        case 149:
          shift = 97;
          break;
        case 150:
          shift = 83;
          break;
        case 151:
          shift = 78;
          break;
        case 152:
          shift = 0;
          break;
        case 153:
          shift = 6;
          break;
        case 154:
          shift = 148;
          break;
        case 155:
          shift = 33;
          break;
        case 156:
          shift = 106;
          break;
        case 157:
          shift = 14;
          break;
        case 158:
          shift = 66;
          break;
        case 159:
          shift = 152;
          break;
        case 160:
          shift = 126;
          break;
        case 161:
          shift = 203;
          break;
        case 162:
          shift = 37;
          break;
        case 163:
          shift = 147;
          break;
        case 164:
          shift = 132;
          break;
        case 165:
          shift = 65;
          break;
        case 166:
          shift = 38;
          break;
        case 167:
          shift = 208;
          break;
        case 168:
          shift = 139;
          break;
        case 169:
          shift = 77;
          break;
        case 170:
          shift = 100;
          break;
        case 171:
          shift = 16;
          break;
        case 172:
          shift = 246;
          break;
        case 173:
          shift = 51;
          break;
        case 174:
          shift = 19;
          break;
        case 175:
          shift = 143;
          break;
        case 176:
          shift = 226;
          break;
        case 177:
          shift = 188;
          break;
        case 178:
          shift = 80;
          break;
        case 179:
          shift = 120;
          break;
        case 180:
          shift = 7;
          break;
        case 181:
          shift = 162;
          break;
        case 182:
          shift = 133;
          break;
        case 183:
          shift = 196;
          break;
        case 184:
          shift = 8;
          break;
        case 185:
          shift = 98;
          break;
        case 186:
          shift = 227;
          break;
        case 187:
          shift = 72;
          break;
        case 188:
          shift = 237;
          break;
        case 189:
          shift = 235;
          break;
        case 190:
          shift = 92;
          break;
        case 191:
          shift = 47;
          break;
        case 192:
          shift = 55;
          break;
        case 193:
          shift = 62;
          break;
        case 194:
          shift = 224;
          break;
        case 195:
          shift = 206;
          break;
        case 196:
          shift = 58;
          break;
        case 197:
          shift = 216;
          break;
        case 198:
          shift = 138;
          break;
        case 199:
          shift = 194;
          break;
        case 200:
          shift = 245;
          break;
        case 201:
          shift = 198;
          break;
        case 202:
          shift = 15;
          break;
        case 203:
          shift = 9;
          break;
        case 204:
          shift = 59;
          break;
        case 205:
          shift = 110;
          break;
        case 206:
          shift = 46;
          break;
        case 207:
          shift = 130;
          break;
        case 208:
          shift = 170;
          break;
        case 209:
          shift = 231;
          break;
        case 210:
          shift = 201;
          break;
        case 211:
          shift = 70;
          break;
        case 212:
          shift = 220;
          break;
        case 213:
          shift = 79;
          break;
        case 214:
          shift = 111;
          break;
        case 215:
          shift = 142;
          break;
        case 216:
          shift = 255;
          break;
        case 217:
          shift = 60;
          break;
        case 218:
          shift = 252;
          break;
        case 219:
          shift = 228;
          break;
        case 220:
          shift = 39;
          break;
        case 221:
          shift = 251;
          break;
        case 222:
          shift = 74;
          break;
        case 223:
          shift = 225;
          break;
        case 224:
          shift = 150;
          break;
        case 225:
          shift = 254;
          break;
        case 226:
          shift = 1;
          break;
        case 227:
          shift = 233;
          break;
        case 228:
          shift = 25;
          break;
        case 229:
          shift = 35;
          break;
        case 230:
          shift = 45;
          break;
        case 231:
          shift = 207;
          break;
        case 232:
          shift = 85;
          break;
        case 233:
          shift = 90;
          break;
        case 234:
          shift = 166;
          break;
        case 235:
          shift = 101;
          break;
        case 236:
          shift = 89;
          break;
        case 237:
          shift = 199;
          break;
        case 238:
          shift = 136;
          break;
        case 239:
          shift = 118;
          break;
        case 240:
          shift = 128;
          break;
        case 241:
          shift = 95;
          break;
        case 242:
          shift = 82;
          break;
        case 243:
          shift = 239;
          break;
        case 244:
          shift = 73;
          break;
        case 245:
          shift = 43;
          break;
        case 246:
          shift = 113;
          break;
        case 247:
          shift = 174;
          break;
        case 248:
          shift = 76;
          break;
        case 249:
          shift = 12;
          break;
        case 250:
          shift = 243;
          break;
        case 251:
          shift = 119;
          break;
        case 252:
          shift = 146;
          break;
        case 253:
          shift = 116;
          break;
        case 254:
          shift = 209;
          break;
        default:
          shift = 75;
          break;
      }
      // The low byte of seed ^ key starts the even-position key and the next byte starts the
      // odd-position key. Each is reduced by the table value modulo 256: for a low byte of 10 and
      // a table value of 20, 10 - 20 = -10, which becomes 246.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd positions use separate rolling keys fed by the decoded chars
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // After each char is decoded, the key is rotated right by three bits within eight and
          // XORed with that char; rotating 0x01 this way gives 0x20.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The result is cached by slot alone, so a later call with the same slot gets this string
      // back even if it passes a different seed or key.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * Returns whether str is in a set read from a field that ReflectionHelper.findField locates with
   * a fixed id and a long rebuilt from the arguments. i fills bits 32 to 63, c fills bits 16 to 31
   * and s fills bits 0 to 15. Shifting left by 48 and then right by 32 or 48 drops the sign
   * extension of s, so the split made in collectProperties round-trips.
   */
  public static boolean isExcluded(String str, int i, char c, short s) {
    try {
      return ((Set) ReflectionHelper.findField(-7969413973001260823L,
                                               (long) i << 32 | (long) c << 48 >>> 32 | (long) s << 48 >>> 48).get(null)).contains(str);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the simple class name of obj, then one pair per property with a getter. Each pair is
   * the name, a table string and the value text, and another table string goes between pairs. obj
   * must be non-null, because getClass is called on it directly.
   */
  public static String describeObject(long l, Object obj) {
    try {
      long propertiesKey = l ^ 0x199caaaad7c4L;
      long nameKey = l ^ 0x4f32be7c9d3dL;
      long getterKey = l ^ 0xb6d6d624dd4L;
      long handleKey = l ^ 0x4c611b9ab7acL;
      StringBuilder sb = new StringBuilder();
      // Read once. When it is set, the loop stops right after reading the first getter's value and
      // appends nothing for that property.
      boolean suspended = CryptoException.isSuspended();
      Class<?> cls = obj.getClass();
      sb.append(cls.getSimpleName());
      sb.append("");
      boolean first = true;
      // Arguments are given in the same order getProperties takes them, and each element of the
      // returned list is cast to FieldMapping.
      Object[] propertiesArgs = ReflectionHelper.args(propertiesKey, cls);
      Method propertiesMethod = ReflectionHelper.findMethod(7981343145451093091L, l);
      List properties;
      try {
        properties = (List) propertiesMethod.invoke(null, propertiesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Iterator it = properties.iterator();
      while (it.hasNext()) {
        FieldMapping mapping = (FieldMapping) it.next();
        try {
          Object[] nameArgs = ReflectionHelper.args(nameKey);
          Method nameMethod = ReflectionHelper.findMethod(7981233212647873101L, l);
          String name;
          try {
            name = (String) nameMethod.invoke(mapping, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] getterArgs = ReflectionHelper.args(getterKey);
          Method getterMethod = ReflectionHelper.findMethod(7981496085897986736L, l);
          Method getter;
          try {
            getter = (Method) getterMethod.invoke(mapping, getterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A mapping whose getter is null is skipped with nothing appended, and it bypasses the
          // suspended check at the end of the loop.
          if (getter == null) {
            continue;
          }
          Object[] valueArgs = ReflectionHelper.args(obj, new Object[0]);
          Method valueMethod = ReflectionHelper.findMethod(7930640545734603698L, l);
          Object value;
          try {
            // The value is read before the suspended check, so the getter still runs when its
            // result is then dropped.
            value = valueMethod.invoke(getter, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (suspended) {
            break;
          }
          Object[] annotationArgs = ReflectionHelper.args(ExcludeFromDescribe.class);
          Method annotationMethod = ReflectionHelper.findMethod(8005800635877729726L, l);
          Annotation annotation;
          try {
            // Asks the getter, through a method found by id, for an annotation given
            // ExcludeFromDescribe.class; a non-null result selects the masking branch below.
            annotation = (Annotation) annotationMethod.invoke(getter, annotationArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String text;
          boolean checkFirst;
          // A non-negative l with no annotation formats the value. No annotation under a negative
          // l, or a null value under a positive l, gives empty text. Any other case reaches the
          // masking branch.
          if (l >= 0L && annotation == null) {
            Object[] handleArgs = ReflectionHelper.args(cls, handleKey);
            Method handleMethod = ReflectionHelper.findMethod(8005748312385155799L, l);
            MethodHandle toStringHandle;
            try {
              toStringHandle = (MethodHandle) handleMethod.invoke(null, handleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (toStringHandle != null) {
              // A method found by id is applied to the handle with obj, and the result is then
              // called with a two-element list holding the name and value. That final result is
              // cast to String, so it must be a String or null.
              Object[] bindArgs = ReflectionHelper.args(obj);
              Method bindMethod = ReflectionHelper.findMethod(8005973624556539478L, l);
              Object bound;
              try {
                bound = bindMethod.invoke(toStringHandle, bindArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] callArgs = ReflectionHelper.args(Arrays.asList(name, value));
              Method callMethod = ReflectionHelper.findMethod(8005872570172061375L, l);
              Object result;
              try {
                result = callMethod.invoke(bound, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              text = (String) result;
              // For l of zero the first-pair check is off, so this pair gets a separator even when
              // it is the first.
              checkFirst = l > 0L;
            } else {
              // String.valueOf turns a null value into the text null instead of throwing.
              text = String.valueOf(value);
              checkFirst = true;
            }
          } else if (annotation == null || l > 0L && value == null) {
            text = "";
            checkFirst = l > 0L;
          } else {
            // annotated non-empty values are replaced by a placeholder
            text = value.toString();
            // Only a non-empty toString result is replaced; an empty one stays empty.
            if (!text.isEmpty()) {
              text = decode(-1603772520 - -(char) -30479, -1603772520 - -(char) -25222, (int) l);
            } else {
              text = "";
            }
            checkFirst = l > 0L;
          }
          // first is cleared only when checkFirst is true. A pair written with checkFirst false
          // therefore still leaves the next eligible pair without a leading separator.
          if (checkFirst && first) {
            first = false;
          } else {
            sb.append(decode(-1603772520 - -(char) -30478, 1603772520 - (char) -32382, (int) l));
            // With a negative l the separator is written, but this pair's name and text are not.
            if (l < 0L) {
              continue;
            }
          }
          sb.append(name).append(decode(-1603772520 - -(char) -30477, -1603772520 - -25213, (int) l)).append(text).append("");
        } catch (ReflectiveOperationException e) {
          e.printStackTrace();
        } catch (Throwable th) {
          throw new RuntimeException(th);
        }
        // Stops after the first property that reaches this point when the suspended flag is set.
        if (suspended) {
          break;
        }
      }
      sb.append("");
      return sb.toString();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
}
