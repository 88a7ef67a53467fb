/*
 * Builds a one-line text description of any bean from its readable JavaBean properties: the
 * class's simple name followed by name/value pairs joined by decoded separator strings. describe
 * asks getProperties for the property list, which caches the result of collectProperties per
 * class, and asks getStringHandle for an optional per-class method handle that formats each value.
 * Values read through getters annotated with Masked are replaced by a fixed decoded string. Almost
 * every call goes through a long key derived from the caller's key with XOR, which
 * CodeWithMeReflection uses to resolve fields and methods, and through invoke, which unwraps
 * target exceptions. String constants are decoded lazily from a table that the static initializer
 * unpacks.
 */
package com.jetbrains.crypto;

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

public class BeanStringifier {
  /**
   * Maps a bean class to its property list; as a ConcurrentHashMap it accepts neither null keys
   * nor null values.
   */
  private static final ConcurrentHashMap<Class, List<FieldMeta>> propertiesCache = new ConcurrentHashMap<>();
  /**
   * Maps a bean class to the method handle found for it; a class whose lookup failed gets no
   * entry.
   */
  private static final ConcurrentHashMap<Class, MethodHandle> handleCache = new ConcurrentHashMap<>();
  // Filled reflectively by the static initializer
  private static Set<String> excludedNames;

  public BeanStringifier() { }

  /**
   * Reads a static Set through CodeWithMeReflection, using the id and gKey, and tests whether it
   * contains name; a null field value makes the contains call throw.
   */
  public static boolean isExcludedProperty(String name, long gKey) {
    try {
      return ((Set) CodeWithMeReflection.getField(-7079497391546512499L, gKey).get(null)).contains(name);
    } catch (Throwable ex) {
      // rethrow passes any Throwable, checked ones included, to the caller unchanged rather than
      // wrapping it.
      throw rethrow(ex);
    }
  }

  /**
   * Returns the property list for pojoClazz from a map reached through reflection, computing and
   * storing it on a miss; the three key parts are reassembled into one 64-bit key.
   */
  public static List<FieldMeta> getProperties(char keyHigh, Class pojoClazz, int keyMid, int keyLow) {
    try {
      // The char fills bits 48 to 63, all 32 bits of keyMid fill bits 16 to 47 and the low 16 bits
      // of keyLow fill bits 0 to 15; for example keyHigh 1, keyMid 2, keyLow 3 give
      // 0x0001000000020003.
      long gKey = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long collectKey = gKey ^ 0x31118546332cL;
      // Splits the derived key back into the same three parts, so the reflected method rebuilds
      // exactly collectKey: high 16 bits, middle 32 bits, low 16 bits.
      int collectHigh = (int) (collectKey >>> 48);
      int collectMid = (int) (collectKey << 16 >>> 32);
      int collectLow = (int) (collectKey << 48 >>> 48);
      List<FieldMeta> oldValue = ((ConcurrentHashMap<Class, List<FieldMeta>>) CodeWithMeReflection.getField(-2418165522021025303L, gKey).get(null)).get(pojoClazz);
      // Only when the flag is null may a missing list be computed; otherwise whatever the map
      // already holds is returned.
      if (ConfigConstants.getFlag() == null) {
        if (oldValue == null) {
          // On a miss the list is built by the reflected method and then put into the map, so a
          // later call for the same class returns the stored list without introspecting again.
          Object collected = invoke(CodeWithMeReflection.getMethod(-2416435394099097459L, gKey), null, CodeWithMeReflection.args((char) collectHigh, collectMid, collectLow, pojoClazz));
          ((ConcurrentHashMap<Class, List<FieldMeta>>) CodeWithMeReflection.getField(-2418165522021025303L, gKey).get(null)).put(pojoClazz, (List<FieldMeta>) collected);
          return (List<FieldMeta>) collected;
        }

        return oldValue;
      } else {
        // Returns the stored list as is, which is null for a class that has not been stored yet.
        return oldValue;
      }
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Introspects pojoClazz and wraps each property that a reflected predicate does not reject in a
   * FieldMeta holding its name, type, getter and setter.
   */
  private static List<FieldMeta> collectProperties(char keyHigh, int keyMid, int keyLow, Class<?> pojoClazz) {
    try {
      long gKey = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long fKey = gKey ^ 0xd811af709cL;
      long mKey = gKey ^ 0x76113d0cfa69L;
      List<FieldMeta> arrayList = new ArrayList<>();

      try {
        // getBeanInfo without a stop class also reports properties inherited from Object, such as
        // the one for getClass, so exclusion is the only filter applied here.
        for (PropertyDescriptor pd : Introspector.getBeanInfo(pojoClazz).getPropertyDescriptors()) {
          String name = pd.getName();
          // Properties whose name is in the excluded set are skipped
          if (!(Boolean) invoke(CodeWithMeReflection.getMethod(-1343393601950104147L, gKey), null, CodeWithMeReflection.args(name, fKey))) {
            // The getter or the setter may be null for write-only or read-only properties;
            // describe skips entries whose getter is null.
            arrayList.add(new FieldMeta(name, mKey, pd.getPropertyType(), pd.getReadMethod(), pd.getWriteMethod()));
          }
        }

        return arrayList;
      } catch (Exception ex) {
        // Checked introspection failures are wrapped; the outer catch then passes this
        // RuntimeException on unchanged.
        throw new RuntimeException(ex);
      }
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Returns the method handle for beanClazz from a reflected map, looking it up and caching it on
   * a miss; returns null when the lookup fails.
   */
  @Nullable
  private static MethodHandle getStringHandle(Class beanClazz, long gKey) throws NoSuchMethodException, IllegalAccessException {
    try {
      if (ConfigConstants.getFlag() == null) {
        // containsKey is enough to decide a hit because a ConcurrentHashMap never stores null
        // values, so a present entry is always a usable handle.
        if (((ConcurrentHashMap<Class, MethodHandle>) CodeWithMeReflection.getField(8826766469252264165L, gKey).get(null)).containsKey(beanClazz)) {
          return (MethodHandle) ((ConcurrentHashMap<Class, MethodHandle>) CodeWithMeReflection.getField(8826766469252264165L, gKey).get(null)).get(beanClazz);
        } else {
          // The lookup object comes from a reflected static method invoked with no arguments; its
          // access rights decide which methods of beanClazz can be found.
          MethodHandles.Lookup lookup = (MethodHandles.Lookup) invoke(CodeWithMeReflection.getMethod(8795356554846454483L, gKey), null, CodeWithMeReflection.emptyArgs());

          MethodHandle result;
          try {
            // The method name is a decoded constant; the type built next uses String, String and
            // Object as its argument classes.
            String name = decodeString(-1835504280 - 4891, 1835504280 + 13890, (int) gKey);
            Object methodType = invoke(CodeWithMeReflection.getMethod(8826240005202360658L, gKey), null, CodeWithMeReflection.args(String.class, String.class, new Class[]{Object.class}));
            MethodHandle handle = (MethodHandle) invoke(CodeWithMeReflection.getMethod(8826287345693259090L, gKey), lookup, CodeWithMeReflection.args(beanClazz, name, methodType));
            ((ConcurrentHashMap<Class, MethodHandle>) CodeWithMeReflection.getField(8826766469252264165L, gKey).get(null)).put(beanClazz, handle);
            result = handle;
          } catch (ReflectiveOperationException ex) {
            // A failed lookup is not stored, so each later call for the same class repeats the
            // lookup and returns null again.
            return null;
          }

          return result;
        }
      } else {
        // With the flag set, no lookup happens and the cached handle or null is returned.
        return (MethodHandle) ((ConcurrentHashMap<Class, MethodHandle>) CodeWithMeReflection.getField(8826766469252264165L, gKey).get(null)).get(beanClazz);
      }
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Produces the bean's simple class name followed by each readable property as name, separator
   * and value, with separators only between properties; bean must not be null because getClass is
   * called on it.
   */
  public static String describe(Object bean, long gKey) {
    // Each helper gets its own key made by XORing gKey with a fixed constant; the properties key
    // is split into 16, 32 and 16 bit parts to match getProperties' parameters.
    long propertiesKey = gKey ^ 0x63230889488cL;
    int propertiesHigh = (int) (propertiesKey >>> 48);
    int propertiesMid = (int) (propertiesKey << 16 >>> 32);
    int propertiesLow = (int) (propertiesKey << 48 >>> 48);
    long nameKey = gKey ^ 0x5276411de576L;
    long readKey = gKey ^ 0x1005ba277066L;
    long handleKey = gKey ^ 0x5f3e5f1dec80L;
    StringBuilder sb = new StringBuilder();
    Class<?> clazz = bean.getClass();
    sb.append(clazz.getSimpleName()).append("");
    Boolean firstField = true;
    // Properties appear in the order of the returned list; if getProperties returns null, the
    // iterator call throws.
    List<FieldMeta> meta = getProperties((char) propertiesHigh, clazz, propertiesMid, propertiesLow);
    Iterator iterator = meta.iterator();

    while (iterator.hasNext()) {
      FieldMeta fm = (FieldMeta) iterator.next();

      try {
        String fieldName = (String) invoke(CodeWithMeReflection.getMethod(-7503463198892582820L, gKey), fm, CodeWithMeReflection.args(nameKey));
        Method read = (Method) invoke(CodeWithMeReflection.getMethod(-7503544996016147700L, gKey), fm, CodeWithMeReflection.args(readKey));
        // A property without a getter adds nothing, not even a separator, because firstField is
        // updated only further down.
        if (read == null)
          continue;
        Object value = invoke(CodeWithMeReflection.getMethod(-7532829252659758704L, gKey), read, CodeWithMeReflection.args(bean, new Object[0]));
        // The annotation is looked up on the getter, not on a field, so only a Masked getter
        // triggers replacement.
        Annotation masked = (Annotation) invoke(CodeWithMeReflection.getMethod(-7566664869184701053L, gKey), read, CodeWithMeReflection.args(Masked.class));
        String valueStr;
        if (masked != null) {
          // Annotated values are replaced unless they are null or empty
          valueStr = "";
          // A null value becomes "", a value whose toString is "" stays "", and any other value,
          // for example "secret", becomes the decoded replacement string, so an empty result shows
          // the value was null or empty.
          if (value != null) {
            valueStr = value.toString();
            if (!valueStr.isEmpty())
              valueStr = decodeString(-846843270 - 31662, 846843270 + 25980, (int) gKey);
          }
        } else {
          MethodHandle handle = getStringHandle(clazz, handleKey);
          // With a handle, the handle is applied to the bean and the result is invoked with a list
          // of field name and value to give the text; without one, String.valueOf prints a null
          // value as "null".
          if (handle != null)
            valueStr = (String) invoke(CodeWithMeReflection.getMethod(-7567133627315549941L, gKey), invoke(CodeWithMeReflection.getMethod(-7567094608583356211L, gKey), handle, CodeWithMeReflection.args(bean)), CodeWithMeReflection.args(Arrays.asList(fieldName, value)));
          else
            valueStr = String.valueOf(value);
        }

        // The separator is appended before every property except the first one printed, so skipped
        // or failed properties leave no extra separator.
        if (firstField)
          firstField = false;
        else
          sb.append(decodeString(-846843270 - 31659, 846843270 + 15155, (int) gKey));

        sb.append(fieldName).append(decodeString(-846843270 - 31660, 846843270 + 29260, (int) gKey)).append(valueStr).append("");
      } catch (ReflectiveOperationException ex) {
        // A reflective failure for one property prints its stack trace and drops only that
        // property; the loop goes on with the next.
        ex.printStackTrace();
      } catch (Throwable ex) {
        // Since invoke unwraps target exceptions, an unchecked exception thrown by a getter
        // reaches this catch and ends the whole description.
        throw new RuntimeException(ex);
      }
    }

    sb.append("");
    return sb.toString();
  }

  // Invokes the method and rethrows the exception thrown by the invoked code itself
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException ex) {
      // Unwrapping lets callers catch the invoked code's own exception type, for example a
      // getter's exception, instead of InvocationTargetException.
      throw ex.getTargetException();
    }
  }

  // Decodes a packed string constant on first use and caches it
  private static String decodeString(int initialState, int deviation, int key) {
    // The table index is the low 16 bits of initialState XOR key XOR 0x23F2; it must fall inside
    // the ten-entry tables, or the array access throws.
    initialState ^= key ^ 0x23F2;
    initialState &= 0xffff;
    // Each index is decoded once; later calls return the cached String. Concurrent first calls
    // compute the same characters, so whichever store lands last gives an equal value.
    if (decodedStrings[initialState] == null) {
      char[] value = encodedStrings[initialState].toCharArray();
      int hash1;
      // The low byte of the first encoded character selects a seed value from a fixed 256-entry
      // table, with 0xFF falling to the default.
      switch (value[0] & 0xFF) {
        case 0x0:
          hash1 = 119;
          break;
        case 0x1:
          hash1 = 170;
          break;
        case 0x2:
          hash1 = 115;
          break;
        case 0x3:
          hash1 = 106;
          break;
        case 0x4:
          hash1 = 121;
          break;
        case 0x5:
          hash1 = 214;
          break;
        case 0x6:
          hash1 = 192;
          break;
        case 0x7:
          hash1 = 55;
          break;
        case 0x8:
          hash1 = 181;
          break;
        case 0x9:
          hash1 = 132;
          break;
        case 0xA:
          hash1 = 252;
          break;
        case 0xB:
          hash1 = 185;
          break;
        case 0xC:
          hash1 = 161;
          break;
        case 0xD:
          hash1 = 188;
          break;
        case 0xE:
          hash1 = 140;
          break;
        case 0xF:
          hash1 = 52;
          break;
        case 0x10:
          hash1 = 146;
          break;
        case 0x11:
          hash1 = 22;
          break;
        case 0x12:
          hash1 = 251;
          break;
        case 0x13:
          hash1 = 38;
          break;
        case 0x14:
          hash1 = 242;
          break;
        case 0x15:
          hash1 = 69;
          break;
        case 0x16:
          hash1 = 29;
          break;
        case 0x17:
          hash1 = 27;
          break;
        case 0x18:
          hash1 = 91;
          break;
        case 0x19:
          hash1 = 40;
          break;
        case 0x1A:
          hash1 = 210;
          break;
        case 0x1B:
          hash1 = 128;
          break;
        case 0x1C:
          hash1 = 114;
          break;
        case 0x1D:
          hash1 = 125;
          break;
        case 0x1E:
          hash1 = 230;
          break;
        case 0x1F:
          hash1 = 203;
          break;
        case 0x20:
          hash1 = 109;
          break;
        case 0x21:
          hash1 = 169;
          break;
        case 0x22:
          hash1 = 179;
          break;
        case 0x23:
          hash1 = 236;
          break;
        case 0x24:
          hash1 = 35;
          break;
        case 0x25:
          hash1 = 1;
          break;
        case 0x26:
          hash1 = 213;
          break;
        case 0x27:
          hash1 = 15;
          break;
        case 0x28:
          hash1 = 14;
          break;
        case 0x29:
          hash1 = 21;
          break;
        case 0x2A:
          hash1 = 139;
          break;
        case 0x2B:
          hash1 = 173;
          break;
        case 0x2C:
          hash1 = 32;
          break;
        case 0x2D:
          hash1 = 234;
          break;
        case 0x2E:
          hash1 = 254;
          break;
        case 0x2F:
          hash1 = 108;
          break;
        case 0x30:
          hash1 = 4;
          break;
        case 0x31:
          hash1 = 80;
          break;
        case 0x32:
          hash1 = 180;
          break;
        case 0x33:
          hash1 = 162;
          break;
        case 0x34:
          hash1 = 101;
          break;
        case 0x35:
          hash1 = 47;
          break;
        case 0x36:
          hash1 = 86;
          break;
        case 0x37:
          hash1 = 84;
          break;
        case 0x38:
          hash1 = 124;
          break;
        case 0x39:
          hash1 = 126;
          break;
        case 0x3A:
          hash1 = 218;
          break;
        case 0x3B:
          hash1 = 111;
          break;
        case 0x3C:
          hash1 = 172;
          break;
        case 0x3D:
          hash1 = 105;
          break;
        case 0x3E:
          hash1 = 145;
          break;
        case 0x3F:
          hash1 = 138;
          break;
        case 0x40:
          hash1 = 148;
          break;
        case 0x41:
          hash1 = 190;
          break;
        case 0x42:
          hash1 = 158;
          break;
        case 0x43:
          hash1 = 177;
          break;
        case 0x44:
          hash1 = 216;
          break;
        case 0x45:
          hash1 = 65;
          break;
        case 0x46:
          hash1 = 74;
          break;
        case 0x47:
          hash1 = 50;
          break;
        case 0x48:
          hash1 = 10;
          break;
        case 0x49:
          hash1 = 92;
          break;
        case 0x4A:
          hash1 = 165;
          break;
        case 0x4B:
          hash1 = 36;
          break;
        case 0x4C:
          hash1 = 154;
          break;
        case 0x4D:
          hash1 = 244;
          break;
        case 0x4E:
          hash1 = 28;
          break;
        case 0x4F:
          hash1 = 72;
          break;
        case 0x50:
          hash1 = 66;
          break;
        case 0x51:
          hash1 = 51;
          break;
        case 0x52:
          hash1 = 117;
          break;
        case 0x53:
          hash1 = 43;
          break;
        case 0x54:
          hash1 = 200;
          break;
        case 0x55:
          hash1 = 34;
          break;
        case 0x56:
          hash1 = 205;
          break;
        case 0x57:
          hash1 = 39;
          break;
        case 0x58:
          hash1 = 90;
          break;
        case 0x59:
          hash1 = 183;
          break;
        case 0x5A:
          hash1 = 7;
          break;
        case 0x5B:
          hash1 = 175;
          break;
        case 0x5C:
          hash1 = 23;
          break;
        case 0x5D:
          hash1 = 151;
          break;
        case 0x5E:
          hash1 = 87;
          break;
        case 0x5F:
          hash1 = 5;
          break;
        case 0x60:
          hash1 = 209;
          break;
        case 0x61:
          hash1 = 182;
          break;
        case 0x62:
          hash1 = 255;
          break;
        case 0x63:
          hash1 = 201;
          break;
        case 0x64:
          hash1 = 245;
          break;
        case 0x65:
          hash1 = 195;
          break;
        case 0x66:
          hash1 = 155;
          break;
        case 0x67:
          hash1 = 17;
          break;
        case 0x68:
          hash1 = 202;
          break;
        case 0x69:
          hash1 = 123;
          break;
        case 0x6A:
          hash1 = 8;
          break;
        case 0x6B:
          hash1 = 33;
          break;
        case 0x6C:
          hash1 = 83;
          break;
        case 0x6D:
          hash1 = 73;
          break;
        case 0x6E:
          hash1 = 41;
          break;
        case 0x6F:
          hash1 = 232;
          break;
        case 0x70:
          hash1 = 149;
          break;
        case 0x71:
          hash1 = 3;
          break;
        case 0x72:
          hash1 = 85;
          break;
        case 0x73:
          hash1 = 176;
          break;
        case 0x74:
          hash1 = 19;
          break;
        case 0x75:
          hash1 = 237;
          break;
        case 0x76:
          hash1 = 160;
          break;
        case 0x77:
          hash1 = 137;
          break;
        case 0x78:
          hash1 = 70;
          break;
        case 0x79:
          hash1 = 98;
          break;
        case 0x7A:
          hash1 = 219;
          break;
        case 0x7B:
          hash1 = 131;
          break;
        case 0x7C:
          hash1 = 229;
          break;
        case 0x7D:
          hash1 = 58;
          break;
        case 0x7E:
          hash1 = 24;
          break;
        case 0x7F:
          hash1 = 104;
          break;
        case 0x80:
          hash1 = 26;
          break;
        case 0x81:
          hash1 = 77;
          break;
        case 0x82:
          hash1 = 49;
          break;
        case 0x83:
          hash1 = 157;
          break;
        case 0x84:
          hash1 = 239;
          break;
        case 0x85:
          hash1 = 178;
          break;
        case 0x86:
          hash1 = 143;
          break;
        case 0x87:
          hash1 = 241;
          break;
        case 0x88:
          hash1 = 227;
          break;
        case 0x89:
          hash1 = 197;
          break;
        case 0x8A:
          hash1 = 186;
          break;
        case 0x8B:
          hash1 = 167;
          break;
        case 0x8C:
          hash1 = 82;
          break;
        case 0x8D:
          hash1 = 189;
          break;
        case 0x8E:
          hash1 = 127;
          break;
        case 0x8F:
          hash1 = 45;
          break;
        case 0x90:
          hash1 = 93;
          break;
        case 0x91:
          hash1 = 168;
          break;
        case 0x92:
          hash1 = 144;
          break;
        case 0x93:
          hash1 = 130;
          break;
        case 0x94:
          hash1 = 31;
          break;
        case 0x95:
          hash1 = 221;
          break;
        case 0x96:
          hash1 = 133;
          break;
        case 0x97:
          hash1 = 67;
          break;
        case 0x98:
          hash1 = 249;
          break;
        case 0x99:
          hash1 = 37;
          break;
        case 0x9A:
          hash1 = 103;
          break;
        case 0x9B:
          hash1 = 30;
          break;
        case 0x9C:
          hash1 = 81;
          break;
        case 0x9D:
          hash1 = 141;
          break;
        case 0x9E:
          hash1 = 136;
          break;
        case 0x9F:
          hash1 = 25;
          break;
        case 0xA0:
          hash1 = 118;
          break;
        case 0xA1:
          hash1 = 150;
          break;
        case 0xA2:
          hash1 = 113;
          break;
        case 0xA3:
          hash1 = 238;
          break;
        case 0xA4:
          hash1 = 60;
          break;
        case 0xA5:
          hash1 = 212;
          break;
        case 0xA6:
          hash1 = 79;
          break;
        case 0xA7:
          hash1 = 95;
          break;
        case 0xA8:
          hash1 = 250;
          break;
        case 0xA9:
          hash1 = 107;
          break;
        case 0xAA:
          hash1 = 61;
          break;
        case 0xAB:
          hash1 = 100;
          break;
        case 0xAC:
          hash1 = 54;
          break;
        case 0xAD:
          hash1 = 120;
          break;
        case 0xAE:
          hash1 = 64;
          break;
        case 0xAF:
          hash1 = 247;
          break;
        case 0xB0:
          hash1 = 194;
          break;
        case 0xB1:
          hash1 = 59;
          break;
        case 0xB2:
          hash1 = 134;
          break;
        case 0xB3:
          hash1 = 122;
          break;
        case 0xB4:
          hash1 = 102;
          break;
        case 0xB5:
          hash1 = 56;
          break;
        case 0xB6:
          hash1 = 153;
          break;
        case 0xB7:
          hash1 = 174;
          break;
        case 0xB8:
          hash1 = 226;
          break;
        case 0xB9:
          hash1 = 42;
          break;
        case 0xBA:
          hash1 = 152;
          break;
        case 0xBB:
          hash1 = 12;
          break;
        case 0xBC:
          hash1 = 116;
          break;
        case 0xBD:
          hash1 = 44;
          break;
        case 0xBE:
          hash1 = 6;
          break;
        case 0xBF:
          hash1 = 57;
          break;
        case 0xC0:
          hash1 = 223;
          break;
        case 0xC1:
          hash1 = 94;
          break;
        case 0xC2:
          hash1 = 142;
          break;
        case 0xC3:
          hash1 = 231;
          break;
        case 0xC4:
          hash1 = 68;
          break;
        case 0xC5:
          hash1 = 135;
          break;
        case 0xC6:
          hash1 = 129;
          break;
        case 0xC7:
          hash1 = 156;
          break;
        case 0xC8:
          hash1 = 184;
          break;
        case 0xC9:
          hash1 = 76;
          break;
        case 0xCA:
          hash1 = 187;
          break;
        case 0xCB:
          hash1 = 159;
          break;
        case 0xCC:
          hash1 = 211;
          break;
        case 0xCD:
          hash1 = 46;
          break;
        case 0xCE:
          hash1 = 13;
          break;
        case 0xCF:
          hash1 = 96;
          break;
        case 0xD0:
          hash1 = 253;
          break;
        case 0xD1:
          hash1 = 62;
          break;
        case 0xD2:
          hash1 = 89;
          break;
        case 0xD3:
          hash1 = 2;
          break;
        case 0xD4:
          hash1 = 166;
          break;
        case 0xD5:
          hash1 = 228;
          break;
        case 0xD6:
          hash1 = 75;
          break;
        case 0xD7:
          hash1 = 97;
          break;
        case 0xD8:
          hash1 = 217;
          break;
        case 0xD9:
          hash1 = 48;
          break;
        case 0xDA:
          hash1 = 88;
          break;
        case 0xDB:
          hash1 = 246;
          break;
        case 0xDC:
          hash1 = 147;
          break;
        case 0xDD:
          hash1 = 243;
          break;
        case 0xDE:
          hash1 = 207;
          break;
        case 0xDF:
          hash1 = 163;
          break;
        case 0xE0:
          hash1 = 235;
          break;
        case 0xE1:
          hash1 = 225;
          break;
        case 0xE2:
          hash1 = 193;
          break;
        case 0xE3:
          hash1 = 112;
          break;
        case 0xE4:
          hash1 = 215;
          break;
        case 0xE5:
          hash1 = 16;
          break;
        case 0xE6:
          hash1 = 99;
          break;
        case 0xE7:
          hash1 = 110;
          break;
        case 0xE8:
          hash1 = 171;
          break;
        case 0xE9:
          hash1 = 199;
          break;
        case 0xEA:
          hash1 = 18;
          break;
        case 0xEB:
          hash1 = 233;
          break;
        case 0xEC:
          hash1 = 53;
          break;
        case 0xED:
          hash1 = 63;
          break;
        case 0xEE:
          hash1 = 164;
          break;
        case 0xEF:
          hash1 = 20;
          break;
        case 0xF0:
          hash1 = 0;
          break;
        case 0xF1:
          hash1 = 248;
          break;
        case 0xF2:
          hash1 = 191;
          break;
        case 0xF3:
          hash1 = 240;
          break;
        case 0xF4:
          hash1 = 198;
          break;
        case 0xF5:
          hash1 = 11;
          break;
        case 0xF6:
          hash1 = 220;
          break;
        case 0xF7:
          hash1 = 206;
          break;
        case 0xF8:
          hash1 = 204;
          break;
        case 0xF9:
          hash1 = 196;
          break;
        case 0xFA:
          hash1 = 224;
          break;
        case 0xFB:
          hash1 = 78;
          break;
        case 0xFC:
          hash1 = 208;
          break;
        case 0xFD:
          hash1 = 71;
          break;
        case 0xFE:
          hash1 = 222;
          break;
        default:
          hash1 = 9;
      }
      int hash4;
      // Two 8-bit states come from deviation XOR key: its low byte and its second byte, each minus
      // the seed, wrapped into 0 to 255; for example a low byte of 10 with seed 20 gives 10 - 20 =
      // -10, then 246.
      int hash3 = (hash4 = deviation ^ key) & 255;
      if ((hash3 -= hash1) < 0) {
        hash3 += 256;
      }
      hash4 = (hash4 & 0xFFFF) >>> 8;
      if ((hash4 -= hash1) < 0) {
        hash4 += 256;
      }
      // Even positions use the first state and odd positions the second, and each decoded
      // character feeds back into the state that decoded it.
      for (deviation = 0; deviation < value.length; ++deviation) {
        int i = deviation % 2;

        if (i == 0) {
          value[deviation] = (char) (value[deviation] ^ hash3);
          // The shift pair rotates the 8-bit state right by 3 once masked; for example state 1
          // gives 0 | 32 = 32, which is then XORed with the decoded character.
          hash3 = (hash3 >>> 3 | hash3 << 5) ^ value[deviation];
          hash3 &= 255;
        } else {
          value[deviation] = (char) (value[deviation] ^ hash4);
          hash4 = (hash4 >>> 3 | hash4 << 5) ^ value[deviation];
          hash4 &= 255;
        }
      }
      // Interning makes equal decoded strings share one instance.
      decodedStrings[initialState] = new String(value).intern();
    }
    return decodedStrings[initialState];
  }

  /**
   * The unchecked cast to T, inferred as RuntimeException at call sites, throws the original
   * Throwable without wrapping; the RuntimeException return type lets callers write throw
   * rethrow(ex) where the compiler needs a throw.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Holds the ten encoded constants produced by the static initializer; decodeString reads them by
   * index.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled per index by decodeString; null marks a constant not decoded yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table in two parts, then fills the excluded property names
  static {
    try {
      // key is passed to decodeString for the excluded names and to CodeWithMeReflection to find
      // the field that receives them.
      long key = 43096844415412L;
      String[] strTmp = new String[10];
      int strPointer = 0;
      String packed = "";
      int len = packed.length();
      char chunkSize = 22;
      int position = -1;
      int salt = 66;
      boolean lastPart = false;
      while (true) {
        position++;
        // Reads a chunk of chunkSize characters starting just after the current position; after
        // the first chunk, position points at a length character, which the increment skips.
        char[] value = packed.substring(position, position + chunkSize).toCharArray();
        int index = 0;
        do {
          int mask;
          // Each character is XORed with salt XOR a mask that repeats every seven positions, so
          // position 7 reuses the mask of position 0.
          switch (index % 7) {
            case 0:
              mask = 71;
              break;
            case 1:
              mask = 84;
              break;
            case 2:
              mask = 118;
              break;
            case 3:
              mask = 120;
              break;
            case 4:
              mask = 60;
              break;
            case 5:
              mask = 55;
              break;
            default:
              mask = 76;
              break;
          }
          value[index] = (char) (value[index] ^ (salt ^ mask));
          index++;
        } while (index < value.length);

        strTmp[strPointer++] = new String(value).intern();
        // If text remains, the character at the new position gives the next chunk's length; each
        // chunk yields one entry of strTmp.
        if ((position += chunkSize) < len) {
          chunkSize = packed.charAt(position);
          continue;
        }
        if (lastPart) {
          break;
        }
        // The second part is read the same way with a first chunk length of 7 and salt 40;
        // lastPart ends the loop once it is used up.
        packed = "";
        len = packed.length();
        chunkSize = 7;
        position = -1;
        salt = 40;
        lastPart = true;
      }
      encodedStrings = strTmp;
      // decodedStrings must be as long as encodedStrings so each index has a cache slot.
      decodedStrings = new String[10];
      // These six decodeString calls need encodedStrings and decodedStrings set, which is why they
      // come after the two assignments above.
      HashSet<String> names = new HashSet<>(Arrays.asList(new String[]{
          decodeString(1142537190 + 22108, -1142537190 + -(char) -21754, (int) key),
          decodeString(1142537190 + 22109, -1142537190 - 25566, (int) key),
          decodeString(1142537190 + 22106, 1142537190 + (char) -19811, (int) key),
          decodeString(1142537190 + 22107, -1142537190 - 21060, (int) key),
          decodeString(1142537190 + 22120, -1142537190 - 28338, (int) key),
          decodeString(1142537190 + 22121, -1142537190 - 21318, (int) key)}));
      // The name set is stored in a static field that CodeWithMeReflection resolves from an id and
      // key, using a null target because the field is static.
      CodeWithMeReflection.getField(3636581440561308730L, key).set(null, names);
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

}
