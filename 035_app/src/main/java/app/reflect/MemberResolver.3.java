/*
 * Resolves classes, fields and methods from pairs of long ids into reflective objects, keeping
 * each result in a shared slot array, and also decodes strings into a cache. decode turns an id
 * pair into an index shared by resolved and encodedStrings. A slot that still holds a String is
 * unresolved, and its text is read from encodedStrings at the same index. getField and getMethod
 * parse a spec of base-36 class ids, resolve each id through resolveClass, then search declared
 * members up the superclass chain and through interfaces, storing the hit back into the slot. The
 * pack helpers build Object[] argument arrays, and decodeString fills decodedCache from
 * encodedData on first use.
 */
package app.reflect;

import com.intellij.ide.U.q.ws;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * All members are static, so the caches belong to the class and persist for as long as it stays
 * loaded.
 */
public class MemberResolver {
  /**
   * Cache slots indexed by decode. An entry that is still a String marks an unresolved class,
   * field or method, and a successful lookup replaces it with the Class, Field or Method it found.
   */
  private static final Object[] resolved;
  /**
   * Text parallel to resolved: the entry at an index is either the class name used by resolveClass
   * or the \b-separated spec used by getField and getMethod.
   */
  private static final String[] encodedStrings;
  private static final long key = ws.a(4673885076209125857L, 2147111195729612802L, null).a(175791882617890L);

  /**
   * Returns the Class for the id pair, loading it with Class.forName on first use and writing it
   * over the String marker. A slot that already holds a non-String is cast and returned as it is.
   */
  private static Class resolveClass(long first, long second) {
    Object loaded = null;
    int index = decode(first, second);
    Object clazz = resolved[index];

    try {
      // Only the position of the String marker matters here; the class name itself is read from
      // encodedStrings at the same index.
      if (clazz instanceof String) {
        loaded = Class.forName(encodedStrings[index]);
        resolved[index] = loaded;
        return (Class) loaded;
      }
    } catch (Exception ex) {
      // Any loading failure is rethrown carrying only the exception's toString text, so the
      // original cause and its stack trace are not attached.
      throw new RuntimeException(ex.toString());
    }

    return (Class) clazz;
  }

  /**
   * Scans only the class's own declared fields, of any access level, for an equal name and a type
   * that is exactly type. Because of the == test, a subtype or a boxed counterpart does not match.
   * Returns null when nothing matches.
   */
  private static Field findDeclaredField(Class cls, String fieldName, Class type) {
    Field[] fields = cls.getDeclaredFields();

    for (int i = 0; i < fields.length; ++i) {
      Field f = fields[i];
      if (f.getName().equals(fieldName) && f.getType() == type) {
        return f;
      }
    }

    return null;
  }

  /**
   * Checks cls, then recurses depth-first into each interface in getInterfaces order and returns
   * the first match. It never follows getSuperclass, so getField drives the superclass walk
   * itself.
   */
  private static Field findField(Class cls, String fieldName, Class type) {
    Field f = findDeclaredField(cls, fieldName, type);
    if (f != null) {
      return f;
    }

    Class[] interfaces = cls.getInterfaces();
    if (interfaces != null) {
      for (int i = 0; i < interfaces.length; ++i) {
        Field f2 = findField(interfaces[i], fieldName, type);
        if (f2 != null) {
          return f2;
        }
      }
    }

    return null;
  }

  // The spec is "<owner id>\b<field name>\b<type id>", ids in base 36.
  public static Field getField(long first, long second) {
    // As in resolveClass, a slot that is no longer a String already holds the Field found by an
    // earlier call.
    int index = decode(first, second);
    Object t = resolved[index];
    if (!(t instanceof String)) {
      return (Field) t;
    } else {
      // Example: a spec "k\bname\bm" splits at the first \b into owner id k, at the second \b into
      // the field name, and the rest into type id m. Each id is parsed in base 36 and resolved
      // with a zero second half. A spec with fewer than two \b makes indexOf return -1, and
      // substring then throws.
      String spec = encodedStrings[index];
      Field field = null;
      int i = spec.indexOf('\b');
      long raw_cls = Long.parseLong(spec.substring(0, i), 36);
      Class cls = resolveClass(raw_cls, 0L);
      int j = i + 1;
      i = spec.indexOf('\b', j);
      String fieldName = spec.substring(j, i);
      long raw_type = Long.parseLong(spec.substring(i + 1), 36);
      Class type = resolveClass(raw_type, 0L);
      // cl walks upward from the owner while cls stays fixed, so the error message names the class
      // that was asked for.
      Class cl = cls;

      while (true) {
        // At each level, the class's own fields are tried first, then fields reached through its
        // interfaces, before moving to the superclass. A match lower in the hierarchy therefore
        // wins over one higher up.
        field = findDeclaredField(cl, fieldName, type);
        if (field != null) {
          resolved[index] = field;
          return field;
        }

        Class[] interfaces = cl.getInterfaces();
        if (interfaces != null) {
          for (int i2 = 0; i2 < interfaces.length; ++i2) {
            Field inherited = findField(interfaces[i2], fieldName, type);
            if (inherited != null) {
              resolved[index] = inherited;
              return inherited;
            }
          }
        }

        // This test runs after java.lang.Object itself has been searched, so Object's fields are
        // still considered before the lookup fails with a message naming owner, type and field.
        if (cl.getName().equals("java.lang.Object")) {
          StringBuffer message = new StringBuffer();
          message.append("NoSuchFieldException in ").append(cls.getName()).append(' ').append(type.getName()).append(' ').append(fieldName);
          throw new RuntimeException(message.toString());
        }

        cl = cl.getSuperclass();
        // getSuperclass returns null for interfaces and primitive types. In that case the walk
        // continues from the class resolved for the fixed id instead of ending.
        if (cl == null) {
          cl = resolveClass(102180480162122L, 0L);
        }
      }
    }
  }

  /**
   * Returns the first declared method whose name, exact return type, parameter count and every
   * parameter type match. Because the return type is compared too, methods that differ only in
   * return type, such as bridge methods, are told apart. The labeled continue drops a candidate at
   * its first mismatching parameter. argTypes must hold at least numArgs entries.
   */
  private static Method findDeclaredMethod(Class cls, String methodName, Class returnType, int numArgs, Class[] argTypes) {
    Method[] methods = cls.getDeclaredMethods();

    methodLoop:
    for (int i = 0; i < methods.length; ++i) {
      Method m = methods[i];
      if (m.getName().equals(methodName)) {
        Class mReturnType = m.getReturnType();
        if (mReturnType == returnType) {
          Class[] mArgTypes = m.getParameterTypes();
          if (mArgTypes.length == numArgs) {
            for (int j = 0; j < numArgs; ++j) {
              if (mArgTypes[j] != argTypes[j]) {
                continue methodLoop;
              }
            }

            return m;
          }
        }
      }
    }

    return null;
  }

  /**
   * Applies the same depth-first interface search as findField to methods; superclasses are not
   * visited.
   */
  private static Method findMethod(Class cls, String methodName, Class returnType, int numArgs, Class[] argTypes) {
    Method found = findDeclaredMethod(cls, methodName, returnType, numArgs, argTypes);
    if (found != null) {
      return found;
    }

    Class[] interfaces = cls.getInterfaces();
    if (interfaces != null) {
      for (int i = 0; i < interfaces.length; ++i) {
        found = findMethod(interfaces[i], methodName, returnType, numArgs, argTypes);
        if (found != null) {
          return found;
        }
      }
    }

    return null;
  }

  // The spec is "<owner id>\b<method name>\b<arg id>\b...<return id>\b", ids in base 36.
  public static Method getMethod(long first, long second) {
    // A non-String slot holds the Method cached by an earlier call.
    int index = decode(first, second);
    Object cached = resolved[index];
    if (!(cached instanceof String)) {
      return (Method) cached;
    } else {
      // After the owner id and the method name come every argument type id, then the return type
      // id, each ended by \b. The trailing \b is required: each id is cut out with indexOf, and a
      // missing one yields -1 and an exception.
      String spec = encodedStrings[index];
      int i = spec.indexOf('\b');
      long clsRaw = Long.parseLong(spec.substring(0, i), 36);
      Class cls = resolveClass(clsRaw, 0L);
      int j = i + 1;
      i = spec.indexOf('\b', j);
      String methodName = spec.substring(j, i);
      // j starts at -1 so that the \b after the name brings it to zero. Each later \b adds one,
      // leaving j equal to the number of type ids.
      j = -1;

      // Count the type ids after the name: the argument types plus the return type.
      int pos;
      for (pos = i; pos > -1; pos = spec.indexOf('\b', pos + 1)) {
        ++j;
      }

      // Example: for ids x, y and z after the name, the loop passes four \b and leaves j = 3, so
      // argTypes gets two entries. A spec with no type id gives j = 0 and a negative array size,
      // so at least the return type must be present.
      Class[] argTypes = new Class[j - 1];
      Class returnType = null;
      pos = i + 1;

      // Each id is resolved into returnType in turn, and all but the last are also copied into
      // argTypes. In the x, y, z example this gives argTypes {x, y} and returnType z.
      for (int t = 0; t < j; ++t) {
        i = spec.indexOf('\b', pos);
        returnType = resolveClass(Long.parseLong(spec.substring(pos, i), 36), 0L);
        if (t < argTypes.length) {
          argTypes[t] = returnType;
        }

        pos = i + 1;
      }

      Class clQuery = cls;

      // The first pass looks only at declared methods, from the owner up through java.lang.Object.
      // An override in a subclass is therefore found before the method it overrides.
      while (true) {
        Method query = findDeclaredMethod(clQuery, methodName, returnType, j - 1, argTypes);
        if (query != null) {
          resolved[index] = query;
          return query;
        }

        if (clQuery.getName().equals("java.lang.Object")) {
          break;
        }

        clQuery = clQuery.getSuperclass();
        if (clQuery == null) {
          resolveClass(102180480162122L, 0L);
          break;
        }
      }

      // The second pass restarts at the owner and searches the interfaces of each class in the
      // chain. A method declared only in an interface is found only if no class in the chain
      // declared a match.
      clQuery = cls;

      while (true) {
        Class[] interfaces = clQuery.getInterfaces();
        if (interfaces != null) {
          for (int k = 0; k < interfaces.length; ++k) {
            Method method = findMethod(interfaces[k], methodName, returnType, j - 1, argTypes);
            if (method != null) {
              resolved[index] = method;
              return method;
            }
          }
        }

        if (clQuery.getName().equals("java.lang.Object")) {
          break;
        }

        clQuery = clQuery.getSuperclass();
        if (clQuery == null) {
          // Unlike the first pass, a null superclass here continues the walk from the class
          // resolved for the fixed id instead of stopping.
          clQuery = resolveClass(102180480162122L, 0L);
        }
      }

      // Reached only when both passes fail. The message holds the owner, the return type, the name
      // and the argument type names.
      StringBuffer buffer = new StringBuffer();
      buffer.append("NoSuchMethodException in ").append(cls.getName()).append(' ').append(returnType.getName()).append(' ').append(methodName).append('(');

      for (int k = 0; k < j - 1; ++k) {
        buffer.append(argTypes[k].getName());
        // The separator goes between names but not after the last one, so arguments x and y print
        // as "(x, y)".
        if (k + 1 < j - 1) {
          buffer.append(", ");
        }
      }

      buffer.append(')');
      throw new RuntimeException(buffer.toString());
    }
  }

  // pack methods

  public static Object[] packPair(Object a, Object b) {
    // Each pack helper returns a new array in the Object[] form that Method.invoke takes for
    // arguments, with elements in parameter order.
    return new Object[]{a, b};
  }

  public static Object[] packNone() {
    // Returns a new zero-length array on every call.
    return new Object[0];
  }

  public static Object[] packOne(Object a) {
    return new Object[]{a};
  }

  public static Object[] packIntPair(int a, int b) {
    // Primitives are boxed with the wrapper constructors, so each call creates new wrapper objects
    // instead of reusing cached ones. Compare such elements with equals, not ==.
    return new Object[]{new Integer(a), new Integer(b)};
  }

  public static Object[] packTriple(Object a, Object b, Object c) {
    return new Object[]{a, b, c};
  }

  public static Object[] packObjectInt(Object a, int b) {
    return new Object[]{a, new Integer(b)};
  }

  public static Object[] packBoolean(boolean b) {
    return new Object[]{new Boolean(b)};
  }

  public static Object[] packLong(long l) {
    return new Object[]{new Long(l)};
  }

  public static Object[] packObjectLongObject(Object a, long b, Object c) {
    return new Object[]{a, new Long(b), c};
  }

  public static Object[] packInt(int a) {
    return new Object[]{new Integer(a)};
  }

  public static Object[] packThreeBooleansInt(boolean a, boolean b, boolean c, int d) {
    // Three Booleans at indexes 0 to 2, then an Integer at index 3.
    return new Object[]{new Boolean(a), new Boolean(b), new Boolean(c), new Integer(d)};
  }

  public static Object[] packObjectTwoLongsObject(Object a, long b, long c, Object d) {
    // The two Longs sit at indexes 1 and 2, between the two objects.
    return new Object[]{a, new Long(b), new Long(c), d};
  }

  public static Object[] packIntObject(int a, Object b) {
    return new Object[]{new Integer(a), b};
  }

  public static Object[] packTwoBooleans(boolean a, boolean b) {
    return new Object[]{new Boolean(a), new Boolean(b)};
  }

  public static Object[] packLongObject(long a, Object b) {
    return new Object[]{new Long(a), b};
  }

  public static Object[] packFour(Object a, Object b, Object c, Object d) {
    return new Object[]{a, b, c, d};
  }

  public static Object[] packTwoShortsInt(short a, short b, int c) {
    // Shorts stay boxed as Short rather than being widened, so the elements' runtime classes are
    // Short, Short, Integer.
    return new Object[]{new Short(a), new Short(b), new Integer(c)};
  }

  public static Object[] packTwoShortsObjectInt(short a, short b, Object c, int d) {
    return new Object[]{new Short(a), new Short(b), c, new Integer(d)};
  }

  public static Object[] packObjectIntObject(Object a, int b, Object c) {
    return new Object[]{a, new Integer(b), c};
  }

  public static Object[] packSix(Object a, Object b, Object c, Object d, Object e, Object f) {
    return new Object[]{a, b, c, d, e, f};
  }

  public static Object[] packObjectBoolean(Object a, boolean b) {
    return new Object[]{a, new Boolean(b)};
  }

  public static Object[] packObjectLong(Object a, long b) {
    return new Object[]{a, new Long(b)};
  }

  /**
   * Encoded text indexed by the slot that decodeString computes. Each entry is decoded on the
   * first request for its slot.
   */
  private static final String[] encodedData;
  /**
   * Decoded strings by slot; null means the slot has not been decoded yet.
   */
  private static final String[] decodedCache;

  // Decodes the string at the slot picked by the arguments once and caches the result.
  private static String decodeString(int first, int second, int third) {
    // Only first and third choose the slot, and masking keeps it in 0..65535, so both arrays must
    // reach the highest slot used. Example: first = 0 and third = 0 give slot 8365.
    int slot = (first ^ third ^ 8365) & '\uffff';
    if (decodedCache[slot] == null) {
      // toCharArray returns a new array, so decoding in place leaves encodedData unchanged. An
      // empty entry would fail at decoded[0].
      char[] decoded = encodedData[slot].toCharArray();
      int key0;
      // The low byte of the first, still-encoded char picks key0 from the fixed table, and 255
      // falls to the default. That first char is then decoded in the loop like every other char.
      switch (decoded[0] & 255) {
        case 0: key0 = 126; break;
        case 1: key0 = 153; break;
        case 2: key0 = 236; break;
        case 3: key0 = 249; break;
        case 4: key0 = 198; break;
        case 5: key0 = 180; break;
        case 6: key0 = 135; break;
        case 7: key0 = 235; break;
        case 8: key0 = 21; break;
        case 9: key0 = 172; break;
        case 10: key0 = 224; break;
        case 11: key0 = 87; break;
        case 12: key0 = 20; break;
        case 13: key0 = 2; break;
        case 14: key0 = 157; break;
        case 15: key0 = 173; break;
        case 16: key0 = 127; break;
        case 17: key0 = 116; break;
        case 18: key0 = 46; break;
        case 19: key0 = 45; break;
        case 20: key0 = 98; break;
        case 21: key0 = 184; break;
        case 22: key0 = 66; break;
        case 23: key0 = 10; break;
        case 24: key0 = 222; break;
        case 25: key0 = 93; break;
        case 26: key0 = 193; break;
        case 27: key0 = 44; break;
        case 28: key0 = 129; break;
        case 29: key0 = 4; break;
        case 30: key0 = 36; break;
        case 31: key0 = 112; break;
        case 32: key0 = 251; break;
        case 33: key0 = 100; break;
        case 34: key0 = 76; break;
        case 35: key0 = 143; break;
        case 36: key0 = 254; break;
        case 37: key0 = 37; break;
        case 38: key0 = 200; break;
        case 39: key0 = 152; break;
        case 40: key0 = 27; break;
        case 41: key0 = 108; break;
        case 42: key0 = 0; break;
        case 43: key0 = 163; break;
        case 44: key0 = 83; break;
        case 45: key0 = 51; break;
        case 46: key0 = 72; break;
        case 47: key0 = 50; break;
        case 48: key0 = 117; break;
        case 49: key0 = 239; break;
        case 50: key0 = 175; break;
        case 51: key0 = 212; break;
        case 52: key0 = 86; break;
        case 53: key0 = 123; break;
        case 54: key0 = 48; break;
        case 55: key0 = 231; break;
        case 56: key0 = 240; break;
        case 57: key0 = 74; break;
        case 58: key0 = 195; break;
        case 59: key0 = 99; break;
        case 60: key0 = 225; break;
        case 61: key0 = 33; break;
        case 62: key0 = 134; break;
        case 63: key0 = 71; break;
        case 64: key0 = 244; break;
        case 65: key0 = 203; break;
        case 66: key0 = 64; break;
        case 67: key0 = 110; break;
        case 68: key0 = 166; break;
        case 69: key0 = 217; break;
        case 70: key0 = 161; break;
        case 71: key0 = 24; break;
        case 72: key0 = 147; break;
        case 73: key0 = 160; break;
        case 74: key0 = 97; break;
        case 75: key0 = 139; break;
        case 76: key0 = 15; break;
        case 77: key0 = 29; break;
        case 78: key0 = 189; break;
        case 79: key0 = 13; break;
        case 80: key0 = 75; break;
        case 81: key0 = 89; break;
        case 82: key0 = 208; break;
        case 83: key0 = 30; break;
        case 84: key0 = 234; break;
        case 85: key0 = 128; break;
        case 86: key0 = 186; break;
        case 87: key0 = 205; break;
        case 88: key0 = 111; break;
        case 89: key0 = 214; break;
        case 90: key0 = 219; break;
        case 91: key0 = 12; break;
        case 92: key0 = 242; break;
        case 93: key0 = 223; break;
        case 94: key0 = 38; break;
        case 95: key0 = 190; break;
        case 96: key0 = 43; break;
        case 97: key0 = 5; break;
        case 98: key0 = 215; break;
        case 99: key0 = 115; break;
        case 100: key0 = 138; break;
        case 101: key0 = 185; break;
        case 102: key0 = 119; break;
        case 103: key0 = 40; break;
        case 104: key0 = 82; break;
        case 105: key0 = 165; break;
        case 106: key0 = 120; break;
        case 107: key0 = 53; break;
        case 108: key0 = 133; break;
        case 109: key0 = 35; break;
        case 110: key0 = 220; break;
        case 111: key0 = 250; break;
        case 112: key0 = 142; break;
        case 113: key0 = 25; break;
        case 114: key0 = 106; break;
        case 115: key0 = 61; break;
        case 116: key0 = 69; break;
        case 117: key0 = 232; break;
        case 118: key0 = 39; break;
        case 119: key0 = 183; break;
        case 120: key0 = 23; break;
        case 121: key0 = 245; break;
        case 122: key0 = 122; break;
        case 123: key0 = 16; break;
        case 124: key0 = 197; break;
        case 125: key0 = 187; break;
        case 126: key0 = 226; break;
        case 127: key0 = 60; break;
        case 128: key0 = 1; break;
        case 129: key0 = 246; break;
        case 130: key0 = 28; break;
        case 131: key0 = 188; break;
        case 132: key0 = 221; break;
        case 133: key0 = 150; break;
        case 134: key0 = 14; break;
        case 135: key0 = 9; break;
        case 136: key0 = 22; break;
        case 137: key0 = 26; break;
        case 138: key0 = 209; break;
        case 139: key0 = 17; break;
        case 140: key0 = 149; break;
        case 141: key0 = 131; break;
        case 142: key0 = 56; break;
        case 143: key0 = 168; break;
        case 144: key0 = 77; break;
        case 145: key0 = 238; break;
        case 146: key0 = 178; break;
        case 147: key0 = 164; break;
        case 148: key0 = 90; break;
        case 149: key0 = 171; break;
        case 150: key0 = 158; break;
        case 151: key0 = 169; break;
        case 152: key0 = 237; break;
        case 153: key0 = 58; break;
        case 154: key0 = 19; break;
        case 155: key0 = 94; break;
        case 156: key0 = 32; break;
        case 157: key0 = 121; break;
        case 158: key0 = 49; break;
        case 159: key0 = 255; break;
        case 160: key0 = 63; break;
        case 161: key0 = 199; break;
        case 162: key0 = 105; break;
        case 163: key0 = 132; break;
        case 164: key0 = 3; break;
        case 165: key0 = 136; break;
        case 166: key0 = 34; break;
        case 167: key0 = 70; break;
        case 168: key0 = 96; break;
        case 169: key0 = 229; break;
        case 170: key0 = 181; break;
        case 171: key0 = 248; break;
        case 172: key0 = 68; break;
        case 173: key0 = 47; break;
        case 174: key0 = 247; break;
        case 175: key0 = 52; break;
        case 176: key0 = 167; break;
        case 177: key0 = 59; break;
        case 178: key0 = 118; break;
        case 179: key0 = 182; break;
        case 180: key0 = 65; break;
        case 181: key0 = 102; break;
        case 182: key0 = 196; break;
        case 183: key0 = 243; break;
        case 184: key0 = 18; break;
        case 185: key0 = 210; break;
        case 186: key0 = 162; break;
        case 187: key0 = 252; break;
        case 188: key0 = 92; break;
        case 189: key0 = 73; break;
        case 190: key0 = 145; break;
        case 191: key0 = 113; break;
        case 192: key0 = 216; break;
        case 193: key0 = 85; break;
        case 194: key0 = 42; break;
        case 195: key0 = 156; break;
        case 196: key0 = 107; break;
        case 197: key0 = 227; break;
        case 198: key0 = 80; break;
        case 199: key0 = 230; break;
        case 200: key0 = 78; break;
        case 201: key0 = 176; break;
        case 202: key0 = 218; break;
        case 203: key0 = 228; break;
        case 204: key0 = 6; break;
        case 205: key0 = 206; break;
        case 206: key0 = 154; break;
        case 207: key0 = 192; break;
        case 208: key0 = 191; break;
        case 209: key0 = 201; break;
        case 210: key0 = 95; break;
        case 211: key0 = 170; break;
        case 212: key0 = 81; break;
        case 213: key0 = 8; break;
        case 214: key0 = 177; break;
        case 215: key0 = 179; break;
        case 216: key0 = 233; break;
        case 217: key0 = 144; break;
        case 218: key0 = 101; break;
        case 219: key0 = 79; break;
        case 220: key0 = 55; break;
        case 221: key0 = 104; break;
        case 222: key0 = 54; break;
        case 223: key0 = 202; break;
        case 224: key0 = 204; break;
        case 225: key0 = 159; break;
        case 226: key0 = 207; break;
        case 227: key0 = 137; break;
        case 228: key0 = 155; break;
        case 229: key0 = 67; break;
        case 230: key0 = 146; break;
        case 231: key0 = 11; break;
        case 232: key0 = 88; break;
        case 233: key0 = 41; break;
        case 234: key0 = 130; break;
        case 235: key0 = 213; break;
        case 236: key0 = 140; break;
        case 237: key0 = 151; break;
        case 238: key0 = 211; break;
        case 239: key0 = 62; break;
        case 240: key0 = 91; break;
        case 241: key0 = 174; break;
        case 242: key0 = 103; break;
        case 243: key0 = 84; break;
        case 244: key0 = 141; break;
        case 245: key0 = 253; break;
        case 246: key0 = 148; break;
        case 247: key0 = 125; break;
        case 248: key0 = 124; break;
        case 249: key0 = 109; break;
        case 250: key0 = 7; break;
        case 251: key0 = 57; break;
        case 252: key0 = 114; break;
        case 253: key0 = 194; break;
        case 254: key0 = 31; break;
        default: key0 = 241; break;
      }

      // second and third give a 16-bit value: its low byte seeds the even-position key and its
      // high byte the odd one, each reduced by key0 modulo 256. Example: a low byte of 10 with
      // key0 30 gives -20, then -20 + 256 = 236.
      int mixed = (second ^ third) & '\uffff';
      int evenKey = (mixed & 255) - key0;
      if (evenKey < 0) {
        evenKey += 256;
      }

      // mixed >>> 8 & 255 parses as (mixed >>> 8) & 255, which is the high byte.
      int oddKey = (mixed >>> 8 & 255) - key0;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions use separate rolling keys fed by the decoded chars.
      for (int i = 0; i < decoded.length; ++i) {
        if (i % 2 == 0) {
          // The compound XOR narrows the result back to char. The key is below 256, so only the
          // low eight bits of each char change.
          decoded[i] ^= evenKey;
          // The key is rotated right by three within eight bits, XORed with the char just decoded,
          // then masked to a byte. Example: key 1 rotates to 32 before the XOR. Because each
          // decoded char feeds the next key, one wrong char spoils every later char of the same
          // parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ decoded[i]) & 255;
        } else {
          decoded[i] ^= oddKey;
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ decoded[i]) & 255;
        }
      }

      // intern makes equal decoded strings share one instance, even when they come from different
      // slots.
      decodedCache[slot] = new String(decoded).intern();
    }

    return decodedCache[slot];
  }
}
