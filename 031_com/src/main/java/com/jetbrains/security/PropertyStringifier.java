/*
 * Builds a text description of an object from its JavaBean properties: the class's simple name,
 * then name and value pairs read through each property's getter. The property list for each class
 * is gathered with java.beans.Introspector, filtered against a set of excluded names, and kept in
 * a concurrent map so later calls for the same class reuse it. Values whose getter carries the
 * Masked annotation are replaced by a fixed text unless empty. Other values are formatted through
 * a method handle found on the class, or through String.valueOf when none is found. Calls between
 * members go through ReflectionHelper lookups, with the key handed to each callee derived from the
 * caller's key by XOR, and literal texts come from decodeString, which relies on the static
 * initializer having filled the encoded table.
 */
package com.jetbrains.security;

import com.intellij.ide.activation.util.ReflectionHelper;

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

import org.jetbrains.annotations.Nullable;

public class PropertyStringifier {

  /**
   * Per-class lists of Candidate entries built by collectProperties. A ConcurrentHashMap lets
   * concurrent describe calls read and fill it without extra locking, and nothing in this class
   * removes entries.
   */
  private static final ConcurrentHashMap<Class, List<Candidate>> propertyCache;
  /**
   * Per-class method handles found by findMethodHandle. A class whose lookup fails gets no entry,
   * so the lookup is tried again on the next call for that class.
   */
  private static final ConcurrentHashMap<Class, MethodHandle> handleCache;
  private static Set<String> excludedNames;
  /**
   * Ten encoded texts filled once by the static initializer and indexed by the slot that
   * decodeString computes.
   */
  private static final String[] encodedStrings;
  /**
   * Decoded texts in the same slots as encodedStrings. An entry stays null until decodeString
   * first decodes that slot, and is then reused.
   */
  private static final String[] decodedStrings;

  static {
    // Fills the encoded table, creates both caches and builds the excluded-name set. Any throwable
    // is rethrown unchanged through sneakyThrow, so a failure here makes class initialization
    // fail.
    try {
      long key = 129148787614051L;
      // The capacity of ten matches decodedStrings, and every slot decodeString computes must fall
      // inside it.
      String[] strings = new String[10];
      int count = 0;

      // The string table is stored in two blocks of length-prefixed chunks
      String data = "";
      int dataLength = data.length();
      int chunkLength = 22;
      // Starting at -1 lets the increment at the top of the loop land on the first chunk. Later
      // increments step past the one character that holds the next chunk's length.
      int position = -1;
      int cipherKey = 106;
      boolean secondBlock = false;

      // Each pass decodes one chunk. With a first length of 22, the chunk is characters 0 to 21;
      // position then becomes 22, the character there gives the next length n, and the next pass
      // reads characters 23 to 22 + n.
      while (true) {
        position++;
        char[] chars = data.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          int mix;
          // Each character is XORed with cipherKey combined with one of seven constants chosen by
          // its index modulo 7, so the pattern repeats every seven characters. Because XOR undoes
          // itself, the same pass restores the stored text.
          switch (index % 7) {
            case 0:
              mix = 3;
              break;
            case 1:
              mix = 55;
              break;
            case 2:
              mix = 103;
              break;
            case 3:
              mix = 43;
              break;
            case 4:
              mix = 4;
              break;
            case 5:
              mix = 98;
              break;
            default:
              mix = 31;
              break;
          }
          chars[index] = (char) (chars[index] ^ (cipherKey ^ mix));
          index++;
        } while (index < chars.length);

        // Interning makes equal texts share one String instance.
        strings[count++] = new String(chars).intern();

        position += chunkLength;
        if (position < dataLength) {
          chunkLength = data.charAt(position);
          continue;
        }
        // When the first block runs out, the loop switches to the second block with its own
        // first-chunk length and cipher key. Reaching the end of the second block ends the loop.
        if (secondBlock) {
          break;
        }
        data = "";
        dataLength = data.length();
        chunkLength = 7;
        position = -1;
        cipherKey = 112;
        secondBlock = true;
      }

      encodedStrings = strings;
      decodedStrings = new String[10];
      propertyCache = new ConcurrentHashMap<>();
      handleCache = new ConcurrentHashMap<>();
      // Six decoded names form the excluded set. A HashSet collapses any duplicates, and lookups
      // match exact strings only.
      Set<String> set = new HashSet<>(Arrays.asList(new String[]{
              decodeString(-878955420 - 32455, 878955420 + 15099, (int) key),
              decodeString(-878955420 - 32456, 878955420 + 16016, (int) key),
              decodeString(-878955420 - 32453, -878955420 - 24654, (int) key),
              decodeString(-878955420 - 32454, 878955420 + 25358, (int) key),
              decodeString(-878955420 - 32467, 878955420 + 30910, (int) key),
              decodeString(-878955420 - 32468, 878955420 + 22177, (int) key)}));
      // The set is stored into a static field reached through ReflectionHelper.getField, with a
      // null target because the field is static.
      ReflectionHelper.getField(-1888942370121248452L, key).set(null, set);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Tests whether a property name is in the excluded set, read from a static field fetched by
   * ReflectionHelper. Lookups on a HashSet are exact and case-sensitive.
   */
  public static boolean isExcluded(String s, long key) {
    try {
      return ((Set) ReflectionHelper.getField(6456203478200331628L, key).get(null)).contains(s);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the cached Candidate list for a class, or builds and caches it on first use. When
   * ControlState.current() is non-null, the cached value is returned even if it is null. Two
   * threads that miss at once may both build the list, and the later put replaces the earlier one.
   */
  public static List getProperties(long key, Class clazz) {
    try {
      // The derived key is the one the collecting method expects in place of the caller's key.
      long collectKey = key ^ 0x36e520807a2cL;
      String controlFlag = ControlState.current();
      List result = (List) ((ConcurrentHashMap) ReflectionHelper.getField(4343086253997082987L, key).get(null)).get(clazz);
      if (controlFlag != null || result != null) {
        return result;
      }

      Object[] args = ReflectionHelper.args(clazz, collectKey);
      Method method = ReflectionHelper.getMethod(4343124990868649839L, key);
      List collected;
      try {
        // Unwrapping InvocationTargetException lets callers see the exception that the invoked
        // method actually threw.
        collected = (List) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ((ConcurrentHashMap) ReflectionHelper.getField(4343086253997082987L, key).get(null)).put(clazz, collected);

      // The same list instance is handed to every caller for this class, so callers must not
      // modify it.
      return collected;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Turns the class's bean properties into Candidate entries, leaving out names the exclusion
   * check reports. Introspector.getBeanInfo includes inherited properties, such as the "class"
   * property from Object.getClass, so filtering happens here. An introspection failure is wrapped
   * in a RuntimeException.
   */
  private static List collectProperties(Class clazz, long key) {
    try {
      long nameKey = key ^ 0x4c2e40e71ff0L;
      long candidateKey = key ^ 0x538f93a3967bL;
      // The derived key is split into three parts: the top 32 bits, the next 24 bits and the low 8
      // bits. For 0x123456789ABC, keyHigh is 0x1234, keyMid is 0x56789A and keyLow is 0xBC.
      int keyHigh = (int) (candidateKey >>> 32);
      int keyMid = (int) (candidateKey << 32 >>> 40);
      int keyLow = (int) (candidateKey << 56 >>> 56);
      String controlFlag = ControlState.current();
      try {
        List<Candidate> result = new ArrayList<>();
        PropertyDescriptor[] descriptors = Introspector.getBeanInfo(clazz).getPropertyDescriptors();
        int index = 0;
        while (true) {
          if (index >= descriptors.length) {
            return result;
          }
          PropertyDescriptor descriptor = descriptors[index];
          String name = descriptor.getName();
          // The name check goes through a reflective call with its own derived key. Its Boolean
          // result is unboxed, so a null return would throw.
          Object[] args = ReflectionHelper.args(name, nameKey);
          Method method = ReflectionHelper.getMethod(5073334034082552334L, key);
          boolean isExcluded;
          try {
            isExcluded = (Boolean) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (controlFlag == null) {
            if (!isExcluded) {
              // Each entry keeps the property type and both accessors. getReadMethod or
              // getWriteMethod returns null for a write-only or read-only property, and describe
              // checks the read method for null.
              result.add(
                      (
                              new Candidate(
                                      keyHigh,
                                      keyMid,
                                      name,
                                      descriptor.getPropertyType(),
                                      (byte) keyLow,
                                      descriptor.getReadMethod(),
                                      descriptor.getWriteMethod()
                              )
                      )
              );
            } else if (key <= 0L) {
              // the same descriptor is checked again
              continue;
            }
          }
          index++;
          // With ControlState.current() non-null, nothing is added and the loop stops after the
          // first descriptor, so the result is empty.
          if (controlFlag != null) {
            return result;
          }
        }
      } catch (Exception ex) {
        throw new RuntimeException(ex);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Finds and caches a method handle on class c for a method with a decoded name and a type built
   * from the classes String, String and Object. The MethodHandles.Lookup used comes from a
   * reflective call. Returns null without caching when the search throws a
   * ReflectiveOperationException.
   */
  @Nullable
  private static MethodHandle findMethodHandle(Class c, long key) throws NoSuchMethodException, IllegalAccessException {
    try {
      String controlFlag = ControlState.current();
      ConcurrentHashMap cache = (ConcurrentHashMap) ReflectionHelper.getField(-8177550477302473352L, key).get(null);
      if (key < 0L) {
        return (MethodHandle) (Object) cache;
      }
      if (controlFlag == null) {
        if (!cache.containsKey(c)) {
          Object[] lookupArgs = ReflectionHelper.noArgs();
          Method method = ReflectionHelper.getMethod(-8506829569536291121L, key);
          MethodHandles.Lookup lookup;
          try {
            lookup = (MethodHandles.Lookup) method.invoke(null, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          try {
            // The method name depends on the int form of key, so the same key must reach every
            // call that decodes it.
            String name = decodeString(-621140730 - -(char) -17974, -621140730 - -(char) -24800, (int) key);
            Object[] typeArgs = ReflectionHelper.args(String.class, String.class, new Class[]{Object.class});
            Method method0 = ReflectionHelper.getMethod(-8177437430258296388L, key);
            Object type;
            try {
              type = method0.invoke(null, typeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] findArgs = ReflectionHelper.args(c, name, type);
            Method method1 = ReflectionHelper.getMethod(-8178474328435226711L, key);
            MethodHandle handle;
            try {
              handle = (MethodHandle) method1.invoke(lookup, findArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ((ConcurrentHashMap) ReflectionHelper.getField(-8177550477302473352L, key).get(null)).put(c, handle);
            return handle;
          } catch (ReflectiveOperationException ignored) {
            return null;
          }
        }
        cache = (ConcurrentHashMap) ReflectionHelper.getField(-8177550477302473352L, key).get(null);
      }
      // Reached when the handle is already cached, or when ControlState.current() is non-null. In
      // that case a class never looked up yields null.
      return (MethodHandle) cache.get(c);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds the description: the simple class name, then one entry per cached property that has a
   * getter, each made of the name, a decoded joiner and the formatted value. A null obj fails at
   * getClass with a NullPointerException.
   */
  public static String describe(Object obj, long key) {
    try {
      long propertiesKey = key ^ 0x6dbc52f4a2deL;
      long nameKey = key ^ 0x23bdb6c9b74aL;
      long readMethodKey = key ^ 0x7070c78d3f52L;
      int readKeyHigh = (int) (readMethodKey >>> 32);
      int readKeyMid = (int) (readMethodKey << 32 >>> 40);
      int readKeyLow = (int) (readMethodKey << 56 >>> 56);
      long handleKey = key ^ 0x6022638a101bL;
      StringBuilder sb = new StringBuilder();
      Class c = obj.getClass();

      // getSimpleName returns an empty string for an anonymous class, so such a description starts
      // directly with its properties.
      sb.append(c.getSimpleName());
      String controlFlag = ControlState.current();
      sb.append("");
      // Tracks whether a pair has been written yet, so the separator goes only between pairs.
      Boolean first = true;

      Object[] propertiesArgs = ReflectionHelper.args(propertiesKey, c);
      Method method = ReflectionHelper.getMethod(-7377033232069372497L, key);
      List properties;
      try {
        properties = (List) method.invoke(null, propertiesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Iterates the shared cached list without changing it.
      Iterator iterator = properties.iterator();
      while (true) {
        if (iterator.hasNext()) {
          Candidate candidate = (Candidate) iterator.next();
          try {
            Object[] nameArgs = ReflectionHelper.args(nameKey);
            Method method0 = ReflectionHelper.getMethod(-7377385788505887172L, key);
            String name;
            try {
              name = (String) method0.invoke(candidate, nameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object[] readArgs = ReflectionHelper.args(readKeyHigh, readKeyMid, (byte) readKeyLow);
            Method method1 = ReflectionHelper.getMethod(-7377429670939695596L, key);
            Method readMethod;
            try {
              readMethod = (Method) method1.invoke(candidate, readArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (readMethod == null) {
              // Properties without a getter are skipped and add nothing to the text.
              continue;
            }

            Object[] valueArgs = ReflectionHelper.args(obj, new Object[0]);
            Method method2 = ReflectionHelper.getMethod(-7464247759598924579L, key);
            Object value;
            try {
              // The getter runs on obj with no arguments. An exception it throws is unwrapped
              // below. If that exception is a ReflectiveOperationException, the inner catch prints
              // it and skips the property; any other exception is wrapped in a RuntimeException.
              value = method2.invoke(readMethod, valueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            if (key < 0L) {
              return controlFlag;
            }
            if (controlFlag != null) {
              break;
            }

            Object[] annotationArgs = ReflectionHelper.args(Masked.class);
            Method method3 = ReflectionHelper.getMethod(-7018328333083556849L, key);
            Annotation annotation;
            try {
              // Only an annotation present on the getter itself counts, not one on a field or
              // setter.
              annotation = (Annotation) method3.invoke(readMethod, annotationArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            String valueText;
            if (annotation != null) {
              // annotated values are replaced unless they are empty
              if (key > 0L && value == null) {
                valueText = "";
              } else {
                // A masked value with an empty toString stays empty, and any other masked value
                // becomes the same decoded replacement text, so the real value never reaches the
                // output.
                valueText = value.toString().isEmpty()
                        ? ""
                        : decodeString(-1183824240 - -(char) -30662, -1183824240 - -16492, (int) key);
              }
            } else {
              // The handle for the class is looked up for every property, but after the first
              // success it comes from handleCache.
              Object[] handleArgs = ReflectionHelper.args(c, handleKey);
              Method method4 = ReflectionHelper.getMethod(-7018431591764769880L, key);
              MethodHandle handle;
              try {
                handle = (MethodHandle) method4.invoke(null, handleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (handle != null) {
                Object[] bindArgs = ReflectionHelper.args(obj);
                Method method5 = ReflectionHelper.getMethod(-7018762340883028633L, key);
                Object bound;
                try {
                  // Binding obj as the first argument makes the handle act on this instance. The
                  // bound handle is then called with a two-element list holding the name and the
                  // value.
                  bound = method5.invoke(handle, bindArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Arrays.asList accepts a null element, so a null property value still reaches the
                // handle.
                Object[] callArgs = ReflectionHelper.args(Arrays.asList(name, value));
                Method method6 = ReflectionHelper.getMethod(-7018789781912655840L, key);
                Object formatted;
                try {
                  formatted = method6.invoke(bound, callArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                valueText = (String) formatted;
              } else {
                // String.valueOf turns a null value into the text "null" instead of throwing.
                valueText = String.valueOf(value);
              }
            }

            // The separator is decoded only when needed, and only when key is positive.
            if (key > 0L) {
              if (!first) {
                sb.append(decodeString(-1183824240 - -(char) -30663, 1183824240 - 30177, (int) key));
              } else {
                first = false;
              }
            }
            // The pair is appended only after every reflective step for the property has
            // succeeded, so a property that fails midway leaves no partial text.
            sb.append(name).append(decodeString(-1183824240 - -(char) -30664, -1183824240 - -27983, (int) key))
                    .append(valueText).append("");
          } catch (ReflectiveOperationException e) {
            // A reflective failure on one property is printed and that property is dropped, while
            // the remaining properties are still described.
            e.printStackTrace();
          } catch (Throwable t) {
            throw new RuntimeException(t);
          }
          // Moves on to the next candidate. With ControlState.current() non-null, the loop ends
          // after the first candidate that reaches this point.
          if (controlFlag == null) {
            continue;
          }
        }
        sb.append("");
        break;
      }

      return sb.toString();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the decoded text for the slot picked by index and key, decoding it only on first use.
   * The low byte of the stored first character selects a shift from a 256-case table. The shift is
   * subtracted from two bytes of seed XOR key, giving separate starting keys for even and odd
   * positions.
   */
  private static String decodeString(int index, int seed, int key) {
    // Only the low 16 bits survive the mask, so distinct index values can reach the same slot.
    // Callers must pick values that land within the ten table entries.
    int slot = (index ^ key ^ 0x54fa) & 0xffff;
    // Two threads that miss the same slot at once both decode it and store equal interned texts.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The shift is chosen from the stored first character before that character is itself
      // decoded by the loop below.
      switch (chars[0] & 0xff) {
        case 0: shift = 156; break;
        case 1: shift = 67; break;
        case 2: shift = 53; break;
        case 3: shift = 6; break;
        case 4: shift = 168; break;
        case 5: shift = 93; break;
        case 6: shift = 255; break;
        case 7: shift = 180; break;
        case 8: shift = 5; break;
        case 9: shift = 150; break;
        case 10: shift = 223; break;
        case 11: shift = 199; break;
        case 12: shift = 84; break;
        case 13: shift = 157; break;
        case 14: shift = 136; break;
        case 15: shift = 124; break;
        case 16: shift = 206; break;
        case 17: shift = 36; break;
        case 18: shift = 120; break;
        case 19: shift = 225; break;
        case 20: shift = 114; break;
        case 21: shift = 35; break;
        case 22: shift = 64; break;
        case 23: shift = 146; break;
        case 24: shift = 251; break;
        case 25: shift = 229; break;
        case 26: shift = 30; break;
        case 27: shift = 18; break;
        case 28: shift = 183; break;
        case 29: shift = 187; break;
        case 30: shift = 248; break;
        case 31: shift = 24; break;
        case 32: shift = 34; break;
        case 33: shift = 87; break;
        case 34: shift = 12; break;
        case 35: shift = 28; break;
        case 36: shift = 117; break;
        case 37: shift = 148; break;
        case 38: shift = 130; break;
        case 39: shift = 210; break;
        case 40: shift = 200; break;
        case 41: shift = 21; break;
        case 42: shift = 81; break;
        case 43: shift = 20; break;
        case 44: shift = 46; break;
        case 45: shift = 208; break;
        case 46: shift = 44; break;
        case 47: shift = 143; break;
        case 48: shift = 227; break;
        case 49: shift = 218; break;
        case 50: shift = 128; break;
        case 51: shift = 9; break;
        case 52: shift = 65; break;
        case 53: shift = 110; break;
        case 54: shift = 174; break;
        case 55: shift = 61; break;
        case 56: shift = 155; break;
        case 57: shift = 167; break;
        case 58: shift = 76; break;
        case 59: shift = 78; break;
        case 60: shift = 204; break;
        case 61: shift = 145; break;
        case 62: shift = 14; break;
        case 63: shift = 186; break;
        case 64: shift = 165; break;
        case 65: shift = 144; break;
        case 66: shift = 134; break;
        case 67: shift = 221; break;
        case 68: shift = 33; break;
        case 69: shift = 57; break;
        case 70: shift = 149; break;
        case 71: shift = 115; break;
        case 72: shift = 192; break;
        case 73: shift = 239; break;
        case 74: shift = 238; break;
        case 75: shift = 122; break;
        case 76: shift = 161; break;
        case 77: shift = 104; break;
        case 78: shift = 66; break;
        case 79: shift = 231; break;
        case 80: shift = 58; break;
        case 81: shift = 73; break;
        case 82: shift = 234; break;
        case 83: shift = 99; break;
        case 84: shift = 178; break;
        case 85: shift = 89; break;
        case 86: shift = 252; break;
        case 87: shift = 250; break;
        case 88: shift = 184; break;
        case 89: shift = 42; break;
        case 90: shift = 172; break;
        case 91: shift = 70; break;
        case 92: shift = 158; break;
        case 93: shift = 22; break;
        case 94: shift = 185; break;
        case 95: shift = 142; break;
        case 96: shift = 126; break;
        case 97: shift = 127; break;
        case 98: shift = 249; break;
        case 99: shift = 38; break;
        case 100: shift = 96; break;
        case 101: shift = 135; break;
        case 102: shift = 49; break;
        case 103: shift = 181; break;
        case 104: shift = 179; break;
        case 105: shift = 244; break;
        case 106: shift = 113; break;
        case 107: shift = 69; break;
        case 108: shift = 132; break;
        case 109: shift = 0; break;
        case 110: shift = 43; break;
        case 111: shift = 230; break;
        case 112: shift = 209; break;
        case 113: shift = 194; break;
        case 114: shift = 141; break;
        case 115: shift = 175; break;
        case 116: shift = 129; break;
        case 117: shift = 215; break;
        case 118: shift = 169; break;
        case 119: shift = 196; break;
        case 120: shift = 203; break;
        case 121: shift = 16; break;
        case 122: shift = 254; break;
        case 123: shift = 45; break;
        case 124: shift = 51; break;
        case 125: shift = 170; break;
        case 126: shift = 118; break;
        case 127: shift = 75; break;
        case 128: shift = 86; break;
        case 129: shift = 121; break;
        case 130: shift = 54; break;
        case 131: shift = 106; break;
        case 132: shift = 19; break;
        case 133: shift = 241; break;
        case 134: shift = 245; break;
        case 135: shift = 60; break;
        case 136: shift = 224; break;
        case 137: shift = 97; break;
        case 138: shift = 182; break;
        case 139: shift = 90; break;
        case 140: shift = 237; break;
        case 141: shift = 191; break;
        case 142: shift = 125; break;
        case 143: shift = 137; break;
        case 144: shift = 211; break;
        case 145: shift = 85; break;
        case 146: shift = 48; break;
        case 147: shift = 103; break;
        case 148: shift = 107; break;
        case 149: shift = 207; break;
        case 150: shift = 105; break;
        case 151: shift = 123; break;
        case 152: shift = 13; break;
        case 153: shift = 164; break;
        case 154: shift = 79; break;
        case 155: shift = 201; break;
        case 156: shift = 159; break;
        case 157: shift = 202; break;
        case 158: shift = 68; break;
        case 159: shift = 55; break;
        case 160: shift = 214; break;
        case 161: shift = 82; break;
        case 162: shift = 31; break;
        case 163: shift = 29; break;
        case 164: shift = 11; break;
        case 165: shift = 88; break;
        case 166: shift = 37; break;
        case 167: shift = 139; break;
        case 168: shift = 219; break;
        case 169: shift = 151; break;
        case 170: shift = 240; break;
        case 171: shift = 217; break;
        case 172: shift = 163; break;
        case 173: shift = 213; break;
        case 174: shift = 92; break;
        case 175: shift = 160; break;
        case 176: shift = 247; break;
        case 177: shift = 94; break;
        case 178: shift = 112; break;
        case 179: shift = 212; break;
        case 180: shift = 246; break;
        case 181: shift = 40; break;
        case 182: shift = 1; break;
        case 183: shift = 80; break;
        case 184: shift = 27; break;
        case 185: shift = 98; break;
        case 186: shift = 39; break;
        case 187: shift = 119; break;
        case 188: shift = 166; break;
        case 189: shift = 171; break;
        case 190: shift = 41; break;
        case 191: shift = 177; break;
        case 192: shift = 100; break;
        case 193: shift = 74; break;
        case 194: shift = 131; break;
        case 195: shift = 72; break;
        case 196: shift = 154; break;
        case 197: shift = 188; break;
        case 198: shift = 8; break;
        case 199: shift = 193; break;
        case 200: shift = 15; break;
        case 201: shift = 111; break;
        case 202: shift = 205; break;
        case 203: shift = 162; break;
        case 204: shift = 226; break;
        case 205: shift = 59; break;
        case 206: shift = 243; break;
        case 207: shift = 220; break;
        case 208: shift = 4; break;
        case 209: shift = 173; break;
        case 210: shift = 235; break;
        case 211: shift = 17; break;
        case 212: shift = 242; break;
        case 213: shift = 83; break;
        case 214: shift = 153; break;
        case 215: shift = 26; break;
        case 216: shift = 198; break;
        case 217: shift = 232; break;
        case 218: shift = 47; break;
        case 219: shift = 253; break;
        case 220: shift = 236; break;
        case 221: shift = 228; break;
        case 222: shift = 32; break;
        case 223: shift = 233; break;
        case 224: shift = 71; break;
        case 225: shift = 108; break;
        case 226: shift = 77; break;
        case 227: shift = 101; break;
        case 228: shift = 2; break;
        case 229: shift = 52; break;
        case 230: shift = 216; break;
        case 231: shift = 50; break;
        case 232: shift = 56; break;
        case 233: shift = 195; break;
        case 234: shift = 7; break;
        case 235: shift = 116; break;
        case 236: shift = 152; break;
        case 237: shift = 189; break;
        case 238: shift = 23; break;
        case 239: shift = 63; break;
        case 240: shift = 91; break;
        case 241: shift = 95; break;
        case 242: shift = 197; break;
        case 243: shift = 147; break;
        case 244: shift = 25; break;
        case 245: shift = 102; break;
        case 246: shift = 10; break;
        case 247: shift = 109; break;
        case 248: shift = 133; break;
        case 249: shift = 176; break;
        case 250: shift = 140; break;
        case 251: shift = 3; break;
        case 252: shift = 138; break;
        case 253: shift = 62; break;
        case 254: shift = 190; break;
        default: shift = 222; break;
      }
      int mask = seed ^ key;
      // Subtraction wraps into 0 to 255. A low byte of 0x10 with shift 0x30 gives 16 - 48 = -32,
      // which becomes 224.
      int evenKey = (mask & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key comes the same way from bits 8 to 15 of the mask.
      int oddKey = ((mask & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          // The key is a single byte, so only the low eight bits of a character change.
          chars[i] = (char) (chars[i] ^ evenKey);
          // After each character, its key is rotated right by three within eight bits, then XORed
          // with the decoded character. For example, 0x81 rotates to 0x30. Each key therefore
          // depends on every earlier decoded character in its half of the positions.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * The unchecked cast to T is erased, so any throwable, checked or not, is thrown unchanged
   * without being declared. The method never returns. Its RuntimeException return type lets
   * callers write throw sneakyThrow(t), so the compiler sees that path end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
