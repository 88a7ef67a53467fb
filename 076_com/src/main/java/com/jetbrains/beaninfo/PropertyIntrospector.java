/*
 * Builds a one-line text description of an object from its JavaBeans properties, with per-class
 * caches of property lists and method handles. getProperties returns a cached descriptor list for
 * a class or fills the cache from a static method reached through ReflectionHelper;
 * collectProperties builds such a list from Introspector, skipping names an exclusion check
 * reports. describe gets a class's list the same way, reads each property through its read method
 * and renders the value through an annotation probe, a per-class method handle or String.valueOf.
 * Every method takes a long l that is passed into each ReflectionHelper lookup and also compared
 * with zero to choose branches. String constants come from a packed table decoded lazily by
 * decodeString, and failures leave each method unchecked through rethrow.
 */
package com.jetbrains.beaninfo;

import com.intellij.ide.common.reflect.ReflectionHelper;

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
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

/**
 * Covers the raw Class keys and the casts applied to values that come back from reflective reads
 * and calls.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class PropertyIntrospector {
  // ConcurrentHashMap rejects null keys and values, so any list stored here must be non-null;
  // readers and writers may run on different threads.
  private static final ConcurrentHashMap<Class,List<FieldDescriptor>> propertiesCache;

  // Same null rule as the properties cache, which is why a failed handle lookup returns null
  // without storing anything.
  private static final ConcurrentHashMap<Class,MethodHandle> handleCache;

  // Not final, so it can be assigned after class initialization by a reflective set as well as
  // directly.
  private static Set<String> excludedNames;

  // Holds the packed strings in slot order as produced by the static block; decodeString picks a
  // slot by index.
  private static final String[] encodedStrings;
  // Filled lazily, one slot per encoded entry, so each string is decoded at most once per slot.
  private static final String[] decodedStrings;

  static {
    try {
      // Passed truncated to int as the third decodeString argument and whole to the field lookup
      // below, so the slots chosen depend on this value.
      long l = 59721923970956L;
      // Ten slots in total, so both packed parts together must yield at most ten strings or the
      // store at temp_i throws ArrayIndexOutOfBoundsException.
      String[] temp_a = new String[10];
      int temp_i = 0;
      String temp_s = "";
      int temp_l = temp_s.length();
      // Length of the first chunk; each later chunk's length is read from the character that
      // follows the previous chunk.
      char temp_ch = 22;
      // Starts at -1 because the loop increments before reading, so the first chunk begins at 0
      // and each later chunk begins just past its length character.
      int temp_j = -1;
      int temp_key = 94;
      boolean temp_last = false;
      while (true) {
        temp_j++;
        char[] temp_chars = temp_s.substring(temp_j, temp_j + temp_ch).toCharArray();
        int temp_k = 0;
        do {
          int mask;
          // Character k is XORed with temp_key ^ mask, the mask cycling through seven values; for
          // example k = 8 gives 8 % 7 = 1 and uses 30. XOR with the same value twice restores a
          // character, so this step both packs and unpacks.
          switch (temp_k % 7) {
            case 0:
              mask = 105;
              break;
            case 1:
              mask = 30;
              break;
            case 2:
              mask = 34;
              break;
            case 3:
              mask = 99;
              break;
            case 4:
              mask = 100;
              break;
            case 5:
              mask = 1;
              break;
            default:
              mask = 119;
              break;
          }
          temp_chars[temp_k] = (char) (temp_chars[temp_k] ^ (temp_key ^ mask));
          temp_k++;
        } while (temp_k < temp_chars.length);
        // Interning makes equal strings share one instance.
        temp_a[temp_i++] = new String(temp_chars).intern();
        // Moves past the chunk just read; if data remains, the character there gives the next
        // chunk length and the loop's increment then skips over it.
        if ((temp_j += temp_ch) < temp_l) {
          temp_ch = temp_s.charAt(temp_j);
          continue;
        }
        // temp_last is set only when the second part is loaded, so the loop ends after that part
        // runs out.
        if (temp_last) {
          break;
        }
        // second packed part, read with another key
        temp_s = "";
        temp_l = temp_s.length();
        temp_ch = 7;
        temp_j = -1;
        // The second part uses its own first-chunk length and key but the same seven-mask cycle.
        temp_key = 40;
        temp_last = true;
      }
      // Both arrays are assigned here, inside the try, so a failure above leaves the class
      // uninitialized rather than half set up.
      encodedStrings = temp_a;
      decodedStrings = new String[10];

      propertiesCache = new ConcurrentHashMap<Class,List<FieldDescriptor>>();

      handleCache = new ConcurrentHashMap<Class,MethodHandle>();

      // Each call selects a slot from its first and third arguments and a decoding key from its
      // second and third, so changing any constant here changes which string lands in the set.
      HashSet<String> names = new HashSet<>(Arrays.asList(
        decodeString(403695600 + 32656, 403695600 + 18208, (int) l),
        decodeString(403695600 + 32657, -403695600 - 10069, (int) l),
        decodeString(403695600 + 32658, 403695600 + 21653, (int) l),
        decodeString(403695600 + 32659, -403695600 + -(char) -28621, (int) l),
        decodeString(403695600 + 32668, -403695600 - 22246, (int) l),
        decodeString(403695600 + 32669, -403695600 - 19652, (int) l)
      ));
      // The set is written into a static field located by ReflectionHelper from the long constant
      // and l; the null target means a static field.
      ReflectionHelper.field(4838652044437044298L, l).set(null, names);
    } catch (Throwable t) {
      // rethrow always throws, and writing it as throw lets the compiler treat the block as ending
      // here; the same pattern closes every method below.
      throw rethrow(t);
    }
  }

  // Reads a static Set through a reflective field lookup and tests membership; the cast to
  // Set<String> is unchecked, so the field's contents decide the result.
  public static boolean isExcluded(String name, long l) {
    try {
      // The field is looked up again on every call rather than held in a local, so each check sees
      // the current value.
      return ((Set<String>) ReflectionHelper.field(-2399717076491263522L, l).get(null)).contains(name);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Returns the cached list for cl when present; otherwise calls a static method resolved by key
  // with arguments built from cl, stores its result and returns it. Two threads missing at the
  // same time both compute, and the later put replaces the earlier entry.
  public static java.util.List<FieldDescriptor> getProperties(long l, final Class cl) {
    try {
      // The argument key is l XORed with a constant, so argument preparation gets a value distinct
      // from l itself.
      long argsKey = l ^ 0x728e4b7e7f3L;
      String[] table = StringTable.entries();
      java.util.List<FieldDescriptor> list = ((ConcurrentHashMap<Class,java.util.List<FieldDescriptor>>) ReflectionHelper.field(7789179883162624599L, l).get(null)).get(cl);
      // With no string table the cached value is returned as is, which is null when cl was never
      // cached.
      if (table == null || list != null) {
        return list;
      }
      Object[] args = ReflectionHelper.args(cl, argsKey);
      Method method = ReflectionHelper.method(7789191338070001983L, l);
      try {
        list = (java.util.List<FieldDescriptor>) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwrapping makes the target's own exception surface instead of the reflection wrapper.
        throw e.getTargetException();
      }

      ((ConcurrentHashMap<Class,java.util.List<FieldDescriptor>>) ReflectionHelper.field(7789179883162624599L, l).get(null)).put(cl, list);
      // The returned list is the same instance that was put into the cache, so callers share it.
      return list;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Walks Introspector's property descriptors in order, asks a static method resolved by key
  // whether each name is excluded, and collects the rest as FieldDescriptor entries. Introspector
  // also reports inherited properties, including the one from Object.getClass.
  private static java.util.List<FieldDescriptor> collectProperties(Class propBeanClass, long l) {
    try {
      // argsKey feeds argument preparation for the exclusion call and descriptorKey goes into each
      // new FieldDescriptor; both are l XORed with fixed constants.
      long argsKey = l ^ 0x132ce7b45559L;
      long descriptorKey = l ^ 0x8eaf17f27d5L;
      String[] table = StringTable.entries();
      try {
        ArrayList<FieldDescriptor> descriptors = new ArrayList<FieldDescriptor>();
        // Introspector.getBeanInfo throws IntrospectionException for classes it cannot analyze;
        // that checked exception is wrapped below.
        PropertyDescriptor[] pds = Introspector.getBeanInfo(propBeanClass).getPropertyDescriptors();
        int index = 0;
        do {
          // The bound check runs at the top of each pass, so a class with no properties yields an
          // empty list.
          if (index >= pds.length) {
            return descriptors;
          }
          PropertyDescriptor pd = pds[index];
          String name = pd.getName();
          Object[] args = ReflectionHelper.args(name, argsKey);
          Method method = ReflectionHelper.method(-8364835420922952133L, l);
          boolean excluded;
          try {
            // The exclusion call receives only the property name, prepared together with argsKey.
            excluded = (Boolean) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (table != null) {
            if (!excluded) {
              // PropertyDescriptor gives a null read method for write-only properties and a null
              // write method for read-only ones; both are passed through unchanged.
              descriptors.add(new FieldDescriptor(
                name,
                pd.getPropertyType(),
                pd.getReadMethod(),
                pd.getWriteMethod(),
                descriptorKey
              ));
            } else if (l < 0L) {
              // a negative key stays on the same descriptor
              continue;
            }
          }
          // Advancing the index here is what moves the loop to the next descriptor after an add or
          // a non-excluded skip.
          index++;
        } while (table != null);
        // Reached only when the string table is null, after a single pass that adds nothing, so
        // the result is an empty list.
        return descriptors;
      } catch (Exception e) {
        // Checked exceptions, including those unwrapped from the exclusion call, become
        // RuntimeException here; Errors bypass this catch and reach rethrow unchanged.
        throw new RuntimeException(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }


  // Returns the cached handle for propBeanClass, creating and caching one on first request; null
  // means the lookup failed and nothing was stored, so the next call tries again.
  @Nullable
  private static MethodHandle findMethodHandle(Class propBeanClass, long l) throws NoSuchMethodException, IllegalAccessException {
    try {
      String[] table = StringTable.entries();
      // Held as Object because the same reference is later read either as a map or returned
      // directly.
      Object cache = (ConcurrentHashMap) ReflectionHelper.field(-8027787995682261744L, l).get(null);
      if (l <= 0L) {
        return (MethodHandle) cache;
      }
      // Without the string table the creation step is skipped and only an existing cache entry can
      // be returned.
      if (table != null) {
        if (!((ConcurrentHashMap) cache).containsKey(propBeanClass)) {
          // A lookup object is obtained from a no-argument static method resolved by key and then
          // used as the receiver of the find call below.
          Object[] lookupArgs = ReflectionHelper.noArgs();
          Method lookupMethod = ReflectionHelper.method(-7501383865294003993L, l);
          MethodHandles.Lookup lookup;
          try {
            lookup = (MethodHandles.Lookup) lookupMethod.invoke(null, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          try {
            // The method name to search for comes from a decoded table slot chosen by these
            // constants and l.
            String methodName = decodeString(1048428930 + (char) -3404, -1048428930 + -(char) -11656, (int) l);
            // These three arguments go to a static method resolved by key, whose result is passed
            // as the third argument of the find call.
            Object[] typeArgs = ReflectionHelper.args(String.class, String.class, new Class[]{Object.class});
            Method typeMethod = ReflectionHelper.method(-8027710864671949258L, l);
            Object methodType;
            try {
              methodType = typeMethod.invoke(null, typeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object[] findArgs = ReflectionHelper.args(propBeanClass, methodName, methodType);
            Method findMethod = ReflectionHelper.method(-8028766190014439032L, l);
            MethodHandle handle;
            try {
              // The find call is an instance call on the lookup object with the class, decoded
              // name and type built above.
              handle = (MethodHandle) findMethod.invoke(lookup, findArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            ((ConcurrentHashMap) ReflectionHelper.field(-8027787995682261744L, l).get(null)).put(propBeanClass, handle);
            return handle;
          } catch (ReflectiveOperationException e) {
            // A missing or inaccessible method, whether thrown directly or unwrapped from the
            // reflective calls, yields null instead of an exception.
            return null;
          }
        }
        // The map is fetched again so the final get reads the field's current value.
        cache = (ConcurrentHashMap) ReflectionHelper.field(-8027787995682261744L, l).get(null);
      }
      return (MethodHandle) ((ConcurrentHashMap) cache).get(propBeanClass);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Appends the object's simple class name and then, for each property with a read method, the
  // name, a decoded separator and a rendered value. Per-property reflective failures are printed
  // and that property is left out, while other failures abort the whole call.
  public static String describe(Object obj, long l) {
    try {
      long propertiesKey = l ^ 0x356b7c40fc1L;
      long nameSeed = l ^ 0x47d4048a7050L;
      // The seed is split into its upper 56 bits and its low byte; for seed 0x1234 the key becomes
      // 0x12 and the tag 0x34.
      long nameKey = nameSeed >>> 8;
      int nameTag = (int) (nameSeed << 56 >>> 56);
      long readMethodKey = l ^ 0xf5665ccaa96L;
      long handleKey = l ^ 0x20d40086f34dL;
      String[] table = StringTable.entries();
      StringBuilder stringBuilder = new StringBuilder();
      // A null obj throws NullPointerException here, before anything is appended.
      Class cl = obj.getClass();
      stringBuilder.append(cl.getSimpleName())
        .append("");
      // Stays true until the first property is written, so separators go only between entries.
      boolean noValue = true;
      Object[] propertiesArgs = ReflectionHelper.args(propertiesKey, cl);
      Method propertiesMethod = ReflectionHelper.method(7268218816223304533L, l);
      java.util.List<FieldDescriptor> properties;
      try {
        // The list comes from a static method resolved by key, called with propertiesKey and the
        // object's runtime class.
        properties = (java.util.List<FieldDescriptor>) propertiesMethod.invoke(null, propertiesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      for (FieldDescriptor descriptor : properties) {
        try {
          Object[] nameArgs = ReflectionHelper.args(nameKey, (byte) nameTag);
          Method nameMethod = ReflectionHelper.method(7267686824860664736L, l);
          String name;
          try {
            // The name is read by an instance call on the descriptor with the split key and the
            // tag cast to byte.
            name = (String) nameMethod.invoke(descriptor, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] readArgs = ReflectionHelper.args(readMethodKey);
          Method readMethodGetter = ReflectionHelper.method(7267811756594823202L, l);
          Method readMethod;
          try {
            readMethod = (Method) readMethodGetter.invoke(descriptor, readArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Properties without a getter are skipped before any separator is written.
          if (readMethod == null) {
            continue;
          }

          Object[] valueArgs = ReflectionHelper.args(obj, new Object[0]);
          Method invokeMethod = ReflectionHelper.method(7290190551750342759L, l);
          Object value;
          try {
            // The getter runs on obj with no arguments; an exception it throws is unwrapped and
            // then handled by the catch clauses at the end of the loop body.
            value = (Object) invokeMethod.invoke(readMethod, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object probe = table;
          if (l >= 0L) {
            // With a non-negative l and no string table, the text built so far is returned at
            // once, so at most the class name and earlier entries appear.
            if (table == null) {
              return stringBuilder.toString();
            }
            Object[] probeArgs = ReflectionHelper.args(StateProbe.class);
            Method probeMethod = ReflectionHelper.method(7195535647155717752L, l);
            try {
              // The probe result comes from an instance call on the getter's Method object with
              // StateProbe.class and is read as an Annotation; null means no match.
              probe = probeMethod.invoke(readMethod, probeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Annotation annotation = (Annotation) probe;

          String valueString;
          if (table == null) {
            // only a negative key gets here without the table
            valueString = annotation.toString();
          } else if (annotation != null) {
            if (value == null && l > 0L) {
              valueString = "";
            } else if (value.toString().isEmpty()) {
              valueString = "";
            } else {
              valueString = decodeString(1056424200 + (char) -31118, -1056424200 + -(char) -30568, (int) l);
            }
          } else if (l > 0L) {
            Object[] handleArgs = ReflectionHelper.args(cl, handleKey);
            Method handleMethod = ReflectionHelper.method(7195610157930605888L, l);
            MethodHandle handle;
            try {
              handle = (MethodHandle) handleMethod.invoke(null, handleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            if (handle != null) {
              Object[] bindArgs = ReflectionHelper.args(obj);
              Method bindMethod = ReflectionHelper.method(7195066941066513745L, l);
              Object opaqueHandle;
              try {
                opaqueHandle = bindMethod.invoke(handle, bindArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              Object[] callArgs = ReflectionHelper.args(Arrays.asList(name, value));
              Method callMethod = ReflectionHelper.method(7195151390457940220L, l);
              try {
                valueString = (String) callMethod.invoke(opaqueHandle, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } else {
              // String.valueOf renders a null value as the text "null" instead of failing.
              valueString = String.valueOf(value);
            }
          } else {
            // A zero l with no annotation renders the value as empty text.
            valueString = "";
          }

          // The first appended entry only clears the flag; every later entry is preceded by a
          // decoded separator.
          if (noValue) {
            noValue = false;
          } else {
            stringBuilder.append(decodeString(1056424200 + (char) -31119, -1056424200 + -(char) -31129, (int) l));
            if (l <= 0L) {
              continue;
            }
          }
          // Each entry is the property name, a decoded separator string, then the rendered value.
          stringBuilder.append(name)
            .append(decodeString(1056424200 + (char) -31120, -1056424200 - 32164, (int) l))
            .append(valueString)
            .append("");
        } catch (ReflectiveOperationException e) {
          // Reflective failures, including those thrown by the getter or handle, are printed and
          // the loop continues with the next descriptor, leaving noValue unchanged if nothing was
          // written yet.
          e.printStackTrace();
        } catch (Throwable e) {
          // Any other throwable, including runtime exceptions from a getter, ends the whole call
          // wrapped in RuntimeException.
          throw new RuntimeException(e);
        }
        // Without the string table only the first descriptor is processed.
        if (table == null) {
          break;
        }
      }
      stringBuilder.append("");
      return stringBuilder.toString();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Returns its argument unchanged.
  private static Exception passThrough(Exception sound) {
    return sound;
  }

  // Decodes and caches the string in slot (i ^ k ^ 0x2008) & 0xFFFF, which must be below ten. The
  // low byte of the first packed character chooses a byte p from the table, and j ^ k gives two
  // starting keys. Even and odd positions are then unpacked with two rolling keys. Concurrent
  // callers may both decode one slot, but decoding is deterministic, so each stores the same
  // interned value.
  private static String decodeString(int i, int j, int k) {
    int index = (i ^ k ^ 0x2008) & 0x0000FFFF;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int p;
      switch (chars[0] & 0x000000FF) {
        case 0:
          p = 112;
          break;
        case 1:
          p = 90;
          break;
        case 2:
          p = 238;
          break;
        case 3:
          p = 79;
          break;
        case 4:
          p = 95;
          break;
        case 5:
          p = 65;
          break;
        case 6:
          p = 77;
          break;
        case 7:
          p = 234;
          break;
        case 8:
          p = 218;
          break;
        case 9:
          p = 231;
          break;
        case 10:
          p = 251;
          break;
        case 11:
          p = 27;
          break;
        case 12:
          p = 201;
          break;
        case 13:
          p = 132;
          break;
        case 14:
          p = 250;
          break;
        case 15:
          p = 96;
          break;
        case 16:
          p = 72;
          break;
        case 17:
          p = 109;
          break;
        case 18:
          p = 241;
          break;
        case 19:
          p = 45;
          break;
        case 20:
          p = 205;
          break;
        case 21:
          p = 214;
          break;
        case 22:
          p = 145;
          break;
        case 23:
          p = 138;
          break;
        case 24:
          p = 253;
          break;
        case 25:
          p = 38;
          break;
        case 26:
          p = 154;
          break;
        case 27:
          p = 13;
          break;
        case 28:
          p = 35;
          break;
        case 29:
          p = 42;
          break;
        case 30:
          p = 31;
          break;
        case 31:
          p = 180;
          break;
        case 32:
          p = 66;
          break;
        case 33:
          p = 246;
          break;
        case 34:
          p = 212;
          break;
        case 35:
          p = 24;
          break;
        case 36:
          p = 63;
          break;
        case 37:
          p = 166;
          break;
        case 38:
          p = 162;
          break;
        case 39:
          p = 195;
          break;
        case 40:
          p = 14;
          break;
        case 41:
          p = 30;
          break;
        case 42:
          p = 136;
          break;
        case 43:
          p = 56;
          break;
        case 44:
          p = 55;
          break;
        case 45:
          p = 22;
          break;
        case 46:
          p = 97;
          break;
        case 47:
          p = 11;
          break;
        case 48:
          p = 155;
          break;
        case 49:
          p = 254;
          break;
        case 50:
          p = 48;
          break;
        case 51:
          p = 62;
          break;
        case 52:
          p = 176;
          break;
        case 53:
          p = 0;
          break;
        case 54:
          p = 141;
          break;
        case 55:
          p = 199;
          break;
        case 56:
          p = 114;
          break;
        case 57:
          p = 139;
          break;
        case 58:
          p = 163;
          break;
        case 59:
          p = 115;
          break;
        case 60:
          p = 125;
          break;
        case 61:
          p = 216;
          break;
        case 62:
          p = 175;
          break;
        case 63:
          p = 104;
          break;
        case 64:
          p = 124;
          break;
        case 65:
          p = 81;
          break;
        case 66:
          p = 168;
          break;
        case 67:
          p = 210;
          break;
        case 68:
          p = 101;
          break;
        case 69:
          p = 161;
          break;
        case 70:
          p = 117;
          break;
        case 71:
          p = 148;
          break;
        case 72:
          p = 64;
          break;
        case 73:
          p = 59;
          break;
        case 74:
          p = 204;
          break;
        case 75:
          p = 71;
          break;
        case 76:
          p = 18;
          break;
        case 77:
          p = 183;
          break;
        case 78:
          p = 100;
          break;
        case 79:
          p = 58;
          break;
        case 80:
          p = 80;
          break;
        case 81:
          p = 4;
          break;
        case 82:
          p = 167;
          break;
        case 83:
          p = 33;
          break;
        case 84:
          p = 57;
          break;
        case 85:
          p = 196;
          break;
        case 86:
          p = 232;
          break;
        case 87:
          p = 146;
          break;
        case 88:
          p = 94;
          break;
        case 89:
          p = 99;
          break;
        case 90:
          p = 229;
          break;
        case 91:
          p = 54;
          break;
        case 92:
          p = 120;
          break;
        case 93:
          p = 51;
          break;
        case 94:
          p = 50;
          break;
        case 95:
          p = 110;
          break;
        case 96:
          p = 19;
          break;
        case 97:
          p = 89;
          break;
        case 98:
          p = 197;
          break;
        case 99:
          p = 137;
          break;
        case 100:
          p = 74;
          break;
        case 101:
          p = 2;
          break;
        case 102:
          p = 129;
          break;
        case 103:
          p = 28;
          break;
        case 104:
          p = 103;
          break;
        case 105:
          p = 84;
          break;
        case 106:
          p = 87;
          break;
        case 107:
          p = 202;
          break;
        case 108:
          p = 118;
          break;
        case 109:
          p = 49;
          break;
        case 110:
          p = 1;
          break;
        case 111:
          p = 215;
          break;
        case 112:
          p = 78;
          break;
        case 113:
          p = 225;
          break;
        case 114:
          p = 26;
          break;
        case 115:
          p = 235;
          break;
        case 116:
          p = 217;
          break;
        case 117:
          p = 189;
          break;
        case 118:
          p = 185;
          break;
        case 119:
          p = 20;
          break;
        case 120:
          p = 244;
          break;
        case 121:
          p = 255;
          break;
        case 122:
          p = 191;
          break;
        case 123:
          p = 200;
          break;
        case 124:
          p = 207;
          break;
        case 125:
          p = 32;
          break;
        case 126:
          p = 126;
          break;
        case 127:
          p = 121;
          break;
        case 128:
          p = 3;
          break;
        case 129:
          p = 182;
          break;
        case 130:
          p = 177;
          break;
        case 131:
          p = 67;
          break;
        case 132:
          p = 219;
          break;
        case 133:
          p = 179;
          break;
        case 134:
          p = 92;
          break;
        case 135:
          p = 245;
          break;
        case 136:
          p = 113;
          break;
        case 137:
          p = 111;
          break;
        case 138:
          p = 153;
          break;
        case 139:
          p = 194;
          break;
        case 140:
          p = 83;
          break;
        case 141:
          p = 134;
          break;
        case 142:
          p = 209;
          break;
        case 143:
          p = 69;
          break;
        case 144:
          p = 147;
          break;
        case 145:
          p = 181;
          break;
        case 146:
          p = 226;
          break;
        case 147:
          p = 211;
          break;
        case 148:
          p = 170;
          break;
        case 149:
          p = 142;
          break;
        case 150:
          p = 152;
          break;
        case 151:
          p = 160;
          break;
        case 152:
          p = 53;
          break;
        case 153:
          p = 6;
          break;
        case 154:
          p = 123;
          break;
        case 155:
          p = 221;
          break;
        case 156:
          p = 91;
          break;
        case 157:
          p = 16;
          break;
        case 158:
          p = 130;
          break;
        case 159:
          p = 169;
          break;
        case 160:
          p = 157;
          break;
        case 161:
          p = 12;
          break;
        case 162:
          p = 140;
          break;
        case 163:
          p = 60;
          break;
        case 164:
          p = 242;
          break;
        case 165:
          p = 9;
          break;
        case 166:
          p = 68;
          break;
        case 167:
          p = 151;
          break;
        case 168:
          p = 230;
          break;
        case 169:
          p = 220;
          break;
        case 170:
          p = 203;
          break;
        case 171:
          p = 73;
          break;
        case 172:
          p = 41;
          break;
        case 173:
          p = 61;
          break;
        case 174:
          p = 86;
          break;
        case 175:
          p = 122;
          break;
        case 176:
          p = 135;
          break;
        case 177:
          p = 239;
          break;
        case 178:
          p = 158;
          break;
        case 179:
          p = 106;
          break;
        case 180:
          p = 247;
          break;
        case 181:
          p = 36;
          break;
        case 182:
          p = 252;
          break;
        case 183:
          p = 149;
          break;
        case 184:
          p = 249;
          break;
        case 185:
          p = 52;
          break;
        case 186:
          p = 39;
          break;
        case 187:
          p = 10;
          break;
        case 188:
          p = 93;
          break;
        case 189:
          p = 228;
          break;
        case 190:
          p = 224;
          break;
        case 191:
          p = 165;
          break;
        case 192:
          p = 173;
          break;
        case 193:
          p = 116;
          break;
        case 194:
          p = 248;
          break;
        case 195:
          p = 127;
          break;
        case 196:
          p = 76;
          break;
        case 197:
          p = 233;
          break;
        case 198:
          p = 243;
          break;
        case 199:
          p = 105;
          break;
        case 200:
          p = 198;
          break;
        case 201:
          p = 171;
          break;
        case 202:
          p = 208;
          break;
        case 203:
          p = 188;
          break;
        case 204:
          p = 85;
          break;
        case 205:
          p = 192;
          break;
        case 206:
          p = 144;
          break;
        case 207:
          p = 184;
          break;
        case 208:
          p = 178;
          break;
        case 209:
          p = 108;
          break;
        case 210:
          p = 17;
          break;
        case 211:
          p = 40;
          break;
        case 212:
          p = 150;
          break;
        case 213:
          p = 227;
          break;
        case 214:
          p = 82;
          break;
        case 215:
          p = 47;
          break;
        case 216:
          p = 222;
          break;
        case 217:
          p = 206;
          break;
        case 218:
          p = 107;
          break;
        case 219:
          p = 213;
          break;
        case 220:
          p = 172;
          break;
        case 221:
          p = 29;
          break;
        case 222:
          p = 46;
          break;
        case 223:
          p = 193;
          break;
        case 224:
          p = 156;
          break;
        case 225:
          p = 102;
          break;
        case 226:
          p = 5;
          break;
        case 227:
          p = 43;
          break;
        case 228:
          p = 236;
          break;
        case 229:
          p = 128;
          break;
        case 230:
          p = 240;
          break;
        case 231:
          p = 37;
          break;
        case 232:
          p = 88;
          break;
        case 233:
          p = 164;
          break;
        case 234:
          p = 44;
          break;
        case 235:
          p = 143;
          break;
        case 236:
          p = 119;
          break;
        case 237:
          p = 21;
          break;
        case 238:
          p = 131;
          break;
        case 239:
          p = 237;
          break;
        case 240:
          p = 75;
          break;
        case 241:
          p = 15;
          break;
        case 242:
          p = 186;
          break;
        case 243:
          p = 133;
          break;
        case 244:
          p = 70;
          break;
        case 245:
          p = 223;
          break;
        case 246:
          p = 8;
          break;
        case 247:
          p = 98;
          break;
        case 248:
          p = 23;
          break;
        case 249:
          p = 187;
          break;
        case 250:
          p = 34;
          break;
        case 251:
          p = 159;
          break;
        case 252:
          p = 7;
          break;
        case 253:
          p = 25;
          break;
        case 254:
          p = 174;
          break;
        default:
          p = 190;
      }
      // Key for even positions: the low byte of j ^ k minus p, wrapped into 0 to 255; for a low
      // byte of 10 and p = 20, 10 - 20 = -10 becomes 246.
      int key1 = ((j ^ k) & 0x000000FF) - p;
      if (key1 < 0) {
        key1 += 256;
      }
      // Key for odd positions is built the same way from bits 8 to 15 of j ^ k.
      int key2 = (((j ^ k) & 0x0000FFFF) >>> 8) - p;
      if (key2 < 0) {
        key2 += 256;
      }
      // After each character is unpacked, its key is rotated left by five within eight bits and
      // XORed with that unpacked character; for key 0x81, (0x81 << 5 | 0x81 >>> 3) masked to a
      // byte is 0x30, which is then XORed with the character.
      for (int ii = 0; ii < chars.length; ii++) {
        int z = ii % 2;
        if (z == 0) {
          chars[ii] ^= key1;
          key1 = (key1 << 5 | key1 >>> 3) ^ chars[ii];
          key1 = 0x000000FF & key1;
        } else {
          chars[ii] ^= key2;
          key2 = (key2 << 5 | key2 >>> 3) ^ chars[ii];
          key2 = 0x000000FF & key2;
        }
      }
      // Interned so repeated lookups of one slot return one shared instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // T is inferred as an unchecked exception at each call site and the cast is erased, so t itself
  // is thrown without being wrapped or declared. The RuntimeException return type lets callers
  // write throw rethrow(t) so the compiler sees control end there.
  private static <T extends java.lang.Throwable> java.lang.RuntimeException rethrow(java.lang.Throwable t) throws T {
    throw (T) t;
  }
}
