/*
 * Resolves classes, fields and methods lazily from table slots, and builds argument arrays out of
 * mixed primitive and object values. Each resolver turns its two long keys into a slot index
 * through decryptEntry and then reads values at that index. A String there means the slot is not
 * resolved yet, so the descriptor in names at the same index is parsed and looked up, and the
 * result is stored back into values for later calls to return directly. Field and method
 * descriptors give their owner and types as base-36 keys, and resolveClass turns those keys into
 * classes. The pack overloads box primitives and return a new Object array that keeps the
 * arguments in order.
 */
package com.intellij.ide.strings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ArgPacker {
  /**
   * Per-slot cache shared by all three resolvers: a slot holds a String until its first lookup,
   * then the resolved Class, Field or Method. It is indexed in step with names.
   */
  private final static Object[] values;
  /**
   * Descriptor text for each slot; it is read only while the matching values slot still holds a
   * String.
   */
  private final static String[] names;
  private final static String[] classNames;
  private final static String[] decodedStrings;

  /**
   * A slot that is already resolved is cast straight to Class. A given slot should therefore only
   * ever be resolved through this method, because a slot cached as a Field or Method would fail
   * that cast.
   */
  private static Class resolveClass(long fixedName, long dynamicName) {
    int index = decryptEntry(fixedName, dynamicName);
    Class cl;
    Object obj = values[index];
    try {
      if (obj instanceof String) {
        // class not loaded yet
        String className = names[index];
        cl = Class.forName(className);
        values[index] = cl;
        return cl;
      }
    }
    catch (Exception e) {
      // Only the exception's toString text is kept, so callers get an unchecked exception whose
      // original stack trace is lost.
      throw new RuntimeException(e.toString());
    }

    return (Class)obj;
  }

  /**
   * Matches on name and on the exact field type (identity, not assignability), looking only at
   * fields declared on cl itself. Returns the first match in getDeclaredFields order, or null.
   */
  private static Field findDeclaredField(Class cl, String name, Class ft) {
    Field[] fields = cl.getDeclaredFields();
    for (Field f : fields) {
      if (f.getName().equals(name) && f.getType() == ft)
        return f;
    }

    return null;
  }

  /**
   * Searches depth-first: fields declared on cl, then each superinterface in getInterfaces order,
   * recursing into that interface's own superinterfaces before moving to the next one.
   */
  private static Field findFieldInInterfaces(Class cl, String name, Class ft) {
    Field f = findDeclaredField(cl, name, ft);
    if (f != null) return f;

    Class[] interfaces = cl.getInterfaces();
    if (interfaces == null) return null;

    for (int i=0; i<interfaces.length; ++i) {
      Field ff = findFieldInInterfaces(interfaces[i], name, ft);
      if (ff != null) return ff;
    }

    return null;
  }

  /** Init field reflection. */
  public static Field resolveField(long v1, long v2) {
    // The index selects both the cache slot in values and the descriptor in names.
    int index = decryptEntry(v1, v2);
    String value;

    Object obj = values[index];
    if (!(obj instanceof String))
      return (Field)obj;

    // Field not loaded yet; entry is "<owner key>\b<field name>\b<type key>", keys in base 36
    value = names[index];
    int delim1, delim2;
    delim1 = value.indexOf('\b');
    // Everything before the first delimiter is the owner's class key.
    String className = value.substring(0, delim1);
    Class cl = resolveClass(Long.parseLong(className, 36), 0L);
    // The pre-increment steps past the delimiter, so the name starts one character later. For
    // "1a\bcount\b2b", delim1 is 2, the name is substring(3, 8) = "count", and the type key "2b"
    // parses in base 36 to 2*36+11 = 83.
    delim2 = value.indexOf('\b', ++delim1);
    String fieldName = value.substring(delim1, delim2);
    String fieldClass = value.substring(++delim2);
    long fc = Long.parseLong(fieldClass, 36);

    Class ft = resolveClass(fc, 0L);
    // Keeps the starting class for the error message, because cl moves up the hierarchy.
    Class osCl = cl;

    // Each level of the hierarchy is checked in this order: fields declared on the class, then its
    // interfaces, then the walk moves to the superclass.
    for (;;) {
      Field f = findDeclaredField(cl, fieldName, ft);
      if (f != null) {
        values[index] = f;
        return f;
      }

      Class[] interfaces = cl.getInterfaces();
      if (interfaces != null) {
        for (int i=0; i<interfaces.length; ++i) {
          Field ff = findFieldInInterfaces(interfaces[i], fieldName, ft);
          if (ff != null) {
            values[index] = ff;
            return ff;
          }
        }
      }

      // The walk ends only after java.lang.Object's own level has been searched.
      if (cl.getName().equals("java.lang.Object")) {
        break;
      }

      cl = cl.getSuperclass();
      // getSuperclass returns null for interfaces and primitive types. In that case the walk does
      // not stop; it continues from the class resolved through a fixed key.
      if (cl == null) {
        cl = resolveClass(704911013479674L, 0L);
      }
    }

    // report the missing field
    StringBuffer buf = new StringBuffer();

    // The message has the form "NoSuchFieldException in <owner> <type> <name>". It is thrown as an
    // unchecked RuntimeException, not as the checked reflection exception.
    buf.append("NoSuchFieldException").append(" in ").append(osCl.getName()).append(' ').append(ft.getName()).append(' ').append(fieldName);
    throw new RuntimeException(buf.toString());
  }

  /**
   * A method matches when its name, its exact return type, its parameter count and each parameter
   * type (compared by identity) all agree. pt must hold at least length entries.
   */
  private static Method findDeclaredMethod(Class cl, String name, Class rt, int length, Class[] pt) {
    Method[] methods = cl.getDeclaredMethods();
    for (Method m : methods) {
      if (m.getName().equals(name) && m.getReturnType() == rt) {
        Class[] parameterTypes = m.getParameterTypes();
        if (parameterTypes.length == length) {
          int i;
          for (i=0; i<length; ++i) {
            if (parameterTypes[i] != pt[i]) break;
          }
          // i reaches length only if no parameter broke the loop. With length 0 the first method
          // with the right name and return type matches straight away.
          if (i == length) return m;
        }
      }
    }

    return null;
  }

  /**
   * Uses the same depth-first recursion through superinterfaces as findFieldInInterfaces.
   */
  private static Method findMethodInInterfaces(Class cl, String name, Class rt, int length, Class[] pt) {
    Method m = findDeclaredMethod(cl, name, rt, length, pt);
    if (m != null) return m;

    Class[] interfaces = cl.getInterfaces();
    if (interfaces == null) return null;

    for (int i=0; i<interfaces.length; ++i) {
      Method mm = findMethodInInterfaces(interfaces[i], name, rt, length, pt);
      if (mm != null) return mm;
    }

    return null;
  }

  public static Method resolveMethod(long v1, long v2) {
    // Uses the same slot-index and cache scheme as resolveField.
    int index = decryptEntry(v1, v2);
    String value;

    Object obj = values[index];
    if (!(obj instanceof String))
      return (Method)obj;

    // method not found yet; entry is "<owner key>\b<method name>\b<parameter keys>\b...<return key>\b"
    value = names[index];
    int delim1, delim2, count;

    delim1 = value.indexOf('\b');
    String className = value.substring(0, delim1);
    Class cl = resolveClass(Long.parseLong(className, 36), 0L);
    delim2 = value.indexOf('\b', ++delim1);
    // count starts at -1 so that, after the loop, it equals the number of keys that follow the
    // name.
    count = -1;

    String methodName = value.substring(delim1, delim2);
    delim1 = delim2;

    // Counts the delimiters after the one that ends the name. For "1a\brun\b2b\b3c\bz\b" the count
    // is 3: two parameter keys and a return key. For "1a\brun\bz\b" the count is 1. Without the
    // trailing delimiter the last key would not be counted.
    do {
      ++count;
      ++delim1;
    }
    while ( (delim1 = value.indexOf('\b', delim1)) > -1);

    Class[] parameterTypes = new Class[count-1];
    // Every key except the last is a parameter, so a descriptor with a single key describes a
    // no-argument method.
    int pc = count-1; // actual parameter parameterTypes length

    delim1 = delim2+1;
    Class returnType = null;

    // Each key is resolved in order. The first pc keys are stored as parameters, and returnType
    // ends up holding the class from the last key.
    for (int i=0; i<count; ++i) {
      delim2 = value.indexOf('\b', delim1);
      String rt = value.substring(delim1, delim2);
      returnType = resolveClass(Long.parseLong(rt, 36), 0L);
      if (i < pc) parameterTypes[i] = returnType;
      delim1 = delim2+1;
    }

    Class osCl = cl;
    Method m;

    // First pass: walks the superclass chain looking only at declared methods, so a method
    // declared on a class or any of its superclasses wins over one declared in an interface.
    for (;;) {
      m = findDeclaredMethod(cl, methodName, returnType, pc, parameterTypes);
      if (m != null) {
        values[index] = m;
        return m;
      }

      if (cl.getName().equals("java.lang.Object")) {
        break;
      }

      cl = cl.getSuperclass();
      // A missing superclass resolves the class behind the fixed key, discards the result and ends
      // the first pass.
      if (cl == null) {
        resolveClass(704911013479674L, 0L);
        break;
      }
    }

    // Second pass: starts again from the original class and searches the interfaces of each class
    // in the chain, going depth-first through superinterfaces.
    cl = osCl;

    for (;;) {
      Class[] interfaces = cl.getInterfaces();
      if (interfaces != null) {
        for (int i=0; i<interfaces.length; ++i) {
          m = findMethodInInterfaces(interfaces[i], methodName, returnType, pc, parameterTypes);
          if (m != null) {
            values[index] = m;
            return m;
          }
        }
      }

      if (cl.getName().equals("java.lang.Object")) break;
      cl = cl.getSuperclass();
      if (cl == null) {
        cl = resolveClass(704911013479674L, 0L);
      }
    }

    // report the missing method
    StringBuffer buf = new StringBuffer();
    // Builds "NoSuchMethodException in <owner> <return> <name>(<p1>, <p2>)", joining parameter
    // names with a comma and a space and adding no separator after the last one.
    buf.append("NoSuchMethodException").append(" in ").append(osCl.getName()).append(' ').append(returnType.getName()).append(' ').append(methodName).append('(');
    for (int i=0;i<pc;) {
      buf.append(parameterTypes[i].getName());
      if (++i < pc) {
        buf.append(", ");
      }
    }

    buf.append(')');
    throw new RuntimeException(buf.toString());
  }

  /**
   * The long is boxed explicitly with Long.valueOf; the object arguments are stored as given.
   */
  public static Object[] pack(long v, Object v1, Object v2) {
    return new Object[] {
      Long.valueOf(v),
    v1, v2 };
  }

  public static Object[] pack(Object v, Object v1) {
    return new Object[] { v, v1 };
  }

  /**
   * Returns a new zero-length array on every call, so no two callers share the same instance.
   */
  public static Object[] emptyArgs() { return new Object[0]; }

  /**
   * Under Java overload rules a boxed Long or Integer argument picks this Object overload, while a
   * primitive long or int picks the matching primitive overload below.
   */
  public static Object[] pack(Object v) { return new Object[] { v }; }

  public static Object[] pack(long v) {
    return new Object[] { Long.valueOf(v) };
  }

  /**
   * The int is autoboxed through Integer.valueOf when the array is built.
   */
  public static Object[] pack(int v) { return new Object[] { v }; }

  public static Object[] pack(int v, int v1, int v2) {
    return new Object[] { v, v1, v2 };
  }

  /**
   * The boolean becomes a Boolean in the third position; the two objects stay in the order they
   * were given.
   */
  public static Object[] pack(Object v, Object v1, boolean v2) {
    return new Object[] {
    v, v1, Boolean.valueOf(v2) };
  }

  public static Object[] pack(Object v, Object v1, int v2, Object v3, int v4, long v5) {
    return new Object[] {
    v, v1, v2, v3, v4, Long.valueOf(v5) };
  }

  public static Object[] pack(Object v, long v1) {
    return new Object[] {
    v, Long.valueOf(v1) };
  }

  public static Object[] pack(Object v, long v1, Object v2) {
    return new Object[] {
    v, Long.valueOf(v1), v2 };
  }

  public static Object[] pack(boolean v) {
    return new Object[] { Boolean.valueOf(v) };
  }

  public static Object[] pack(Object v, Object v1, Object v2, int v3, Object v4, int v5, int v6, Object v7) {
    return new Object[] {
    v, v1, v2, v3, v4, v5, v6, v7 };
  }

  /**
   * With three object arguments this overload is chosen, not the long- or boolean-typed
   * three-argument versions.
   */
  public static Object[] pack(Object v, Object v1, Object v2) {
    return new Object[] { v, v1, v2 };
  }

  public static Object[] pack(Object v, Object v1, int v2, int v3, int v4) {
    return new Object[] { v, v1, v2, v3, v4 };
  }

  public static Object[] pack(long v, Object v1) {
    return new Object[] {
    Long.valueOf(v), v1 };
  }

  public static Object[] pack(int v, long v1, Object v2, int v3, int v4) {
    return new Object[] {
    v, Long.valueOf(v1), v2, v3, v4 };
  }

  public static Object[] pack(boolean v, Object v1, long v2) {
    return new Object[] {
    Boolean.valueOf(v), v1, Long.valueOf(v2) };
  }

  public static Object[] pack(int v, int v1, Object v2, int v3) {
    return new Object[] { v, v1, v2, v3 };
  }

  public static Object[] pack(long v, Object v1, long v2) {
    return new Object[] { Long.valueOf(v), v1, Long.valueOf(v2) };
  }

  public static Object[] pack(Object v, long v1, Object v2, Object v3) {
    return new Object[] {
    v, Long.valueOf(v1), v2, v3 };
  }

  public static Object[] pack(int v, int v1, int v2, Object v3) {
    return new Object[] { v, v1, v2, v3 };
  }

  public static Object[] pack(int v, boolean v1, int v2, int v3) {
    return new Object[] {
    v, Boolean.valueOf(v1), v2, v3 };
  }

  public static Object[] pack(int v, int v1, Object v2, Object v3, int v4, Object v5) {
    return new Object[] {
    v, v1, v2, v3, v4, v5 };
  }

  public static Object[] pack(boolean v, int v1, int v2, int v3) {
    return new Object[] {
    Boolean.valueOf(v), v1, v2, v3 };
  }

  public static Object[] pack(int v, Object v1, int v2, int v3) {
    return new Object[] { v, v1, v2, v3 };
  }

  public static Object[] pack(Object v, int v1, boolean v2, int v3, int v4) {
    return new Object[] {
    v, v1, Boolean.valueOf(v2), v3, v4 };
  }

  public static Object[] pack(long v, boolean v1) {
    return new Object[] {
    Long.valueOf(v), Boolean.valueOf(v1) };
  }

  public static Object[] pack(boolean v, long v1) {
    return new Object[] {
    Boolean.valueOf(v), Long.valueOf(v1) };
  }

  public static Object[] pack(Object v, Object v1, long v2) {
    return new Object[] {
    v, v1, Long.valueOf(v2) };
  }

  public static Object[] pack(Object v, int v1, int v2, int v3) {
    return new Object[] {
    v, v1, v2, v3 };
  }

  public static Object[] pack(Object v, Object v1, int v2, Object v3, Object v4, int v5, int v6, Object v7) {
    return new Object[] {
    v, v1, v2, v3, v4, v5, v6, v7 };
  }

  public static Object[] pack(Object v, Object v1, Object v2, long v3) {
    return new Object[] {
    v, v1, v2, Long.valueOf(v3) };
  }

  /**
   * Both ints are autoboxed to Integer, giving a two-element array.
   */
  public static Object[] pack(int v, int v1) {
    return new Object[] { v, v1 };
  }

  public static Object[] pack(Object v, boolean v1, long v2) {
    return new Object[] {
    v, Boolean.valueOf(v1), Long.valueOf(v2) };
  }

  public static Object[] pack(long v, Object v1, boolean v2, boolean v3) {
    return new Object[] {
    Long.valueOf(v), v1, Boolean.valueOf(v2), Boolean.valueOf(v3) };
  }

  public static Object[] pack(int v, Object v1, int v2, Object v3, int v4) {
    return new Object[] {
    v, v1, v2, v3, v4 };
  }

  public static Object[] pack(int v, int v1, int v2, Object v3, Object v4) {
    return new Object[] { v, v1, v2, v3, v4 };
  }

  public static Object[] pack(Object v, int v1, Object v2, int v3, int v4, Object v5) {
    return new Object[] {
    v, v1, v2, v3, v4, v5 };
  }

  public static Object[] pack(long v, Object v1, Object v2, Object v3, Object v4) {
    return new Object[] {
    Long.valueOf(v), v1, v2, v3, v4 };
  }

  public static Object[] pack(Object v, Object v1, Object v2, long v3, Object v4, Object v5) {
    return new Object[] {
    v, v1, v2, Long.valueOf(v3), v4, v5 };
  }

  public static Object[] pack(Object v, Object v1, Object v2, Object v3, long v4, Object v5, Object v6) {
    return new Object[] {
    v, v1, v2, v3, Long.valueOf(v4), v5, v6 };
  }

  public static Object[] pack(int v, int v1, Object v2, Object v3, int v4) {
    return new Object[] { v, v1, v2, v3, v4 };
  }

  public static Object[] pack(int v, int v1, boolean v2, int v3) {
    return new Object[] { v, v1, Boolean.valueOf(v2), v3 };
  }

  public static Object[] pack(boolean v, boolean v1, boolean v2, int v3) {
    return new Object[] { Boolean.valueOf(v), Boolean.valueOf(v1), Boolean.valueOf(v2), v3 };
  }

  public static Object[] pack(long v, long v1, Object v2) {
    return new Object[] { Long.valueOf(v), Long.valueOf(v1), v2 };
  }

  public static Object[] pack(Object v, int v1, int v2, int v3, boolean v4) {
    return new Object[] { v, v1, v2, v3, Boolean.valueOf(v4) };
  }

  public static Object[] pack(Object v, int v1, Object v2, int v3, int v4) {
    return new Object[] { v, v1, v2, v3, v4 };
  }

  public static Object[] pack(Object v, Object v1, long v2, Object v3) {
    return new Object[] {
    v, v1, Long.valueOf(v2), v3 };
  }

  public static Object[] pack(Object v, Object v1, Object v2, Object v3, long v4) {
    return new Object[] { v, v1, v2, v3, Long.valueOf(v4) };
  }

  public static Object[] pack(Object v, int v1, int v2, Object v3, int v4) {
    return new Object[] { v, v1, v2, v3, v4 };
  }

  public static Object[] pack(Object v, int v1, int v2, Object v3, int v4, Object v5) {
    return new Object[] { v, v1, v2, v3, v4, v5 };
  }

  /**
   * Both longs are boxed to Long, in argument order.
   */
  public static Object[] pack(long v1, long v2) {
    return new Object[] {
    Long.valueOf(v1), Long.valueOf(v2) };
  }

  public static Object[] pack(Object v, boolean v1) {
    return new Object[] { v, Boolean.valueOf(v1) };
  }

  public static Object[] pack(int v, Object v1, int v2, Object v3, int v4, Object v5) {
    return new Object[] { v, v1, v2, v3, v4, v5 };
  }

  public static Object[] pack(Object v, int v1, Object v2) {
    return new Object[] { v, v1, v2 };
  }

  public static Object[] pack(int v, Object v1, Object v2, int v3, int v4) {
    return new Object[] { v, v1, v2, v3, v4 };
  }

  public static Object[] pack(Object v, Object v1, int v2, Object v3, int v4, Object v5, int v6) {
    return new Object[] { v, v1, v2, v3, v4, v5, v6 };
  }

  public static Object[] pack(Object v, boolean v1, long v2, boolean v3) {
    return new Object[] { v, Boolean.valueOf(v1), Long.valueOf(v2), Boolean.valueOf(v3) };
  }

  public static Object[] pack(Object v, Object v1, Object v2, int v3, long v4, Object v5, long v6) {
    return new Object[] { v, v1, v2, v3, Long.valueOf(v4), v5, Long.valueOf(v6) };
  }

  public static Object[] pack(long v, Object v1, Object v2, Object v3) {
    return new Object[] { Long.valueOf(v), v1, v2, v3 };
  }

  public static Object[] pack(long v, Object v1, int v2, Object v3, long v4) {
    return new Object[] { Long.valueOf(v), v1, v2, v3, Long.valueOf(v4) };
  }

  public static Object[] pack(int v, Object v1, int v2, int v3, Object v4) {
    return new Object[] { v, v1, v2, v3, v4 };
  }

  public static Object[] pack(Object v, int v1, int v2, int v3, Object v4) {
    return new Object[] { v, v1, v2, v3, v4 };
  }

  public static Object[] pack(Object v, Object v1, long v2, Object v3, Object v4, long v5) {
    // The long in the third position is autoboxed to Long, which gives the same element as the
    // explicit Long.valueOf used for the last one.
    return new Object[] { v, v1, v2, v3, v4, Long.valueOf(v5) };
  }

  /**
   * Builds a ten-element array: the ints become Integer, the two longs become Long, and the
   * objects stay in order.
   */
  public static Object[] pack(int v, int v1, int v2, Object v3, Object v4, long v5, long v6, Object v7, Object v8, Object v9) {
    return new Object[] { v, v1, v2, v3, v4, Long.valueOf(v5), Long.valueOf(v6), v7, v8, v9 };
  }

  public static Object[] pack(Object v, long v1, Object v2, Object v3, int v4, Object v5, long v6, Object v7, Object v8) {
    return new Object[] { v, Long.valueOf(v1), v2, v3, v4, v5, Long.valueOf(v6), v7, v8 };
  }

  public static Object[] pack(Object v, int v1) {
    return new Object[] { v, v1 };
  }

  public static Object[] pack(Object v, long v1, long v2, Object v3) {
    return new Object[] {
    v, Long.valueOf(v1), Long.valueOf(v2), v3 };
  }

  public static Object[] pack(long v, int v1, int v2, int v3) {
    return new Object[] {
    Long.valueOf(v), v1, v2, v3 };
  }

  public static Object[] pack(long v, long v1, long v2) {
    return new Object[] {
    Long.valueOf(v), Long.valueOf(v1), Long.valueOf(v2) };
  }

  public static Object[] pack(int v, int v1, int v2, boolean v3) {
    return new Object[] { v, v1, v2, Boolean.valueOf(v3) };
  }

  public static Object[] pack(Object v, long v1, Object v2, Object v3, Object v4) {
    return new Object[] { v, Long.valueOf(v1), v2, v3, v4 };
  }

  public static Object[] pack(Object v, Object v1, Object v2, long v3, Object v4, Object v5, Object v6) {
    return new Object[] { v, v1, v2, Long.valueOf(v3), v4, v5, v6 };
  }

  public static Object[] pack(Object v, Object v1, int v2, int v3, int v4, Object v5) {
    return new Object[] { v, v1, v2, v3, v4, v5 };
  }

  public static Object[] pack(Object v, Object v1, Object v2, Object v3, Object v4, int v5, Object v6, int v7, int v8, long v9, boolean v10) {
    // Eleven elements: the ints at positions 5, 7 and 8 become Integer, v9 is autoboxed to Long
    // and v10 to Boolean.
    return new Object[] { v, v1, v2, v3, v4, v5, v6, v7, v8, v9, v10 };
  }
}
