/*
 * Resolves table entries into Class, Field and Method objects by reflection and caches each
 * result, and offers many packArgs overloads that box mixed primitive and reference values into
 * Object arrays. Each lookup turns its (file, id) pair into a slot index with decodeEntry and
 * reads args at that slot. A String there means the slot is unresolved: the key in names at the
 * same index is parsed and resolved, and the result overwrites args so later calls return it at
 * once. resolveField and resolveMethod parse keys of base-36 class ids plus a member name, load
 * each id through loadClass, and search declared members up the superclass chain and through
 * interfaces, throwing RuntimeException when nothing matches. args and names must therefore hold
 * entries at matching indices before any lookup runs.
 */
package com.intellij.ide.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StringTable {
  /**
   * Per-slot cache shared by all three resolvers: a String marks an unresolved slot, and after the
   * first successful lookup the slot holds the resolved Class, Field or Method, which later calls
   * cast and return.
   */
  private static final Object[] args;
  /**
   * Lookup keys, indexed like args: a class name for loadClass, or a '\b'-separated key for
   * resolveField and resolveMethod.
   */
  private static final String[] names;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  /**
   * Returns the Class for a slot, loading it by the name in names at most once per slot as long as
   * loading succeeds, because the loaded Class replaces the String marker in args.
   */
  private static Class loadClass(long file, long id) {
    Class clazz = null;
    int i = decodeEntry(file, id);
    Object obj = args[i];
    // Only a String still in args means the slot has not been loaded; any other value is taken to
    // be a Class stored by an earlier call.
    if (obj instanceof String) {
      try {
        // Class.forName with only a name loads through the caller's class loader and initializes
        // the class, so static initializers of the named class run on the first lookup here.
        clazz = Class.forName(names[i]);
      } catch (Exception e) {
        // Only the exception's text is kept; the original exception is not attached as a cause, so
        // its stack trace is lost.
        throw new RuntimeException(e.toString());
      }
      // Caching the Class here is what lets resolveField and resolveMethod call loadClass for
      // every type id without repeating the forName call.
      args[i] = clazz;
    } else {
      clazz = (Class)obj;
    }
    return clazz;
  }

  /**
   * Scans only the members declared by this exact class, private ones included, and returns the
   * first field whose name and type both match, or null.
   */
  private static Field findDeclaredField(Class clazz, String name, Class fieldType) {
    Field[] fields = clazz.getDeclaredFields();
    for (int i = 0; i < fields.length; i++) {
      Field field = fields[i];
      // The type must be the very same Class object, not a subtype or supertype, so a field named
      // "count" of type long does not match a request for int.
      if (field.getName().equals(name) && field.getType() == fieldType) {
        return field;
      }
    }
    return null;
  }

  /**
   * Searches a class and then, depth first in getInterfaces order, all of its superinterfaces,
   * returning the first match or null; superclasses are not visited here.
   */
  private static Field findField(Class clazz, String name, Class fieldType) {
    Field field = findDeclaredField(clazz, name, fieldType);
    if (field != null) {
      return field;
    } else {
      Class[] interfaces = clazz.getInterfaces();
      // getInterfaces returns an empty array rather than null when there are none, so this check
      // only guards the loop.
      if (interfaces != null) {
        for (int i = 0; i < interfaces.length; i++) {
          field = findField(interfaces[i], name, fieldType);
          if (field != null) {
            return field;
          }
        }
      }
      return null;
    }
  }

  // Entry key: base-36 owner class id, field name and base-36 field type id, separated by '\b'.
  public static Field resolveField(long file, long id) {
    // Example key "1z\bsize\b2": owner id 71 (1*36+35), field name "size", type id 2. The first
    // two parts end at a '\b'; the type id runs to the end of the key.
    int i = decodeEntry(file, id);
    Object obj = args[i];
    // A cached Field skips the parsing and search below entirely.
    if (obj instanceof String) {
      String key = names[i];
      int start = 0;
      // If the key lacks a delimiter, indexOf returns -1 and substring throws
      // StringIndexOutOfBoundsException, so a malformed key fails here rather than resolving
      // wrongly.
      int end = key.indexOf((char)8, start);
      String className = key.substring(start, end);
      // The base-36 number is passed to loadClass as its first argument with 0 as the second, so
      // the type ids in a key are decoded by the same decodeEntry path as any other lookup.
      long n = Long.parseLong(className, 36);
      Class clazz = loadClass(n, 0);
      Class ownerClass = clazz;
      start = end + 1;
      end = key.indexOf((char)8, start);
      String fieldName = key.substring(start, end);
      start = end + 1;
      className = key.substring(start);
      n = Long.parseLong(className, 36);
      Class fieldType = loadClass(n, 0);
      Field field;
      // At each level of the superclass chain the fields declared there are tried first, then that
      // level's interfaces, so a declared field shadows an interface constant of the same name and
      // type.
      while (true) {
        field = findDeclaredField(ownerClass, fieldName, fieldType);
        if (field != null) {
          args[i] = field;
          return field;
        } else {
          Class[] interfaces = ownerClass.getInterfaces();
          if (interfaces != null) {
            for (int j = 0; j < interfaces.length; j++) {
              field = findField(interfaces[j], fieldName, fieldType);
              if (field != null) {
                args[i] = field;
                return field;
              }
            }
          }
          // The walk stops at Object by comparing names, and the error reports the class the
          // search started from, not the level where it ended.
          if (ownerClass.getName().equals("java.lang.Object")) {
            StringBuffer sb = new StringBuffer();
            sb.append("NoSuchFieldException in ").append(clazz.getName()).append(' ').append(fieldType.getName()).append(' ').append(fieldName);
            throw new RuntimeException(sb.toString());
          } else {
            ownerClass = ownerClass.getSuperclass();
            // getSuperclass returns null for interfaces and primitive types, so the walk continues
            // from the class that entry resolves to instead of failing on a null owner.
            if (ownerClass == null) {
              ownerClass = loadClass(852162343208484L, 0L);
            }
          }
        }
      }
    } else {
      return (Field)obj;
    }
  }

  /**
   * Returns the first method declared by this exact class whose name, return type and parameter
   * types all match by identity; only the first parameterCount entries of parameterTypes are read.
   */
  private static Method findDeclaredMethod(Class clazz, String name, Class returnType, int parameterCount, Class[] parameterTypes) {
    Method[] methods = clazz.getDeclaredMethods();
    for (int i = 0; i < methods.length; i++) {
      Method method = methods[i];
      // Requiring the same return type tells apart methods that share name and parameters but
      // differ in return type, as with compiler-generated bridge methods.
      if (method.getName().equals(name) && method.getReturnType() == returnType) {
        Class[] types = method.getParameterTypes();
        if (types.length == parameterCount) {
          // j is declared outside the loop so it can be checked afterwards: it reaches
          // parameterCount only if no parameter broke the match, and with zero parameters it is 0
          // and matches at once.
          int j = 0;
          for (; j < parameterCount; j++) {
            if (types[j] != parameterTypes[j]) {
              break;
            }
          }
          if (j == parameterCount) {
            return method;
          }
        }
      }
    }
    return null;
  }

  /**
   * Method counterpart of findField: the class's own declared methods first, then each
   * superinterface depth first, returning null if none match.
   */
  private static Method findMethod(Class clazz, String name, Class returnType, int parameterCount, Class[] parameterTypes) {
    Method method = findDeclaredMethod(clazz, name, returnType, parameterCount, parameterTypes);
    if (method != null) {
      return method;
    } else {
      Class[] interfaces = clazz.getInterfaces();
      if (interfaces != null) {
        for (int i = 0; i < interfaces.length; i++) {
          method = findMethod(interfaces[i], name, returnType, parameterCount, parameterTypes);
          if (method != null) {
            return method;
          }
        }
      }
      return null;
    }
  }

  // Entry key: base-36 owner class id, method name, then base-36 parameter type ids and the return type id last,
  // each followed by '\b'.
  public static Method resolveMethod(long file, long id) {
    // Example key "1z\bget\b2\b5\b" has owner id 71, name "get", one parameter of type id 2 and
    // return type id 5; every type id, the last included, is followed by '\b'.
    int i = decodeEntry(file, id);
    Object obj = args[i];
    if (obj instanceof String) {
      String key = names[i];
      int start = 0;
      int end = key.indexOf((char)8, start);
      String className = key.substring(start, end);
      long n = Long.parseLong(className, 36);
      Class clazz = loadClass(n, 0);
      Class ownerClass = clazz;
      start = end + 1;
      end = key.indexOf((char)8, start);
      String methodName = key.substring(start, end);
      // The loop counts the '\b' delimiters after the name, one per type id. For the example above
      // it finds two and stops when indexOf returns -1, leaving argCount at 2.
      int argCount = -1;
      int j = end;
      do {
        argCount++;
        j++;
        j = key.indexOf((char)8, j);
      } while (j > -1);
      // The last type id is the return type, so one is subtracted: 2 becomes 1 parameter. A key
      // with only a return id, such as "1z\bsize\b5\b", gives 0 parameters and an empty array.
      argCount--;
      Class[] parameterTypes = new Class[argCount];
      Class returnType = null;
      int k = end + 1;
      // Reads argCount + 1 ids in order; without the trailing '\b' after the last id, the counter
      // comes out one short and the last id is never read.
      for (int l = 0; l < argCount + 1; l++) {
        j = key.indexOf((char)8, k);
        className = key.substring(k, j);
        n = Long.parseLong(className, 36);
        Class type = loadClass(n, 0);
        if (l < argCount) {
          parameterTypes[l] = type;
        }
        else {
          returnType = type;
        }
        
        k = j + 1;
      }
      // First pass: only methods declared in the owner and its superclasses, nearest first, so an
      // override in a subclass is found before the method it overrides.
      while (true) {
        Method method = findDeclaredMethod(ownerClass, methodName, returnType, argCount, parameterTypes);
        if (method != null) {
          args[i] = method;
          return method;
        } else if (ownerClass.getName().equals("java.lang.Object")) {
          break;
        } else {
          ownerClass = ownerClass.getSuperclass();
          // For an interface owner the first pass ends here; the loadClass result is discarded and
          // only the slot for that entry is loaded and cached.
          if (ownerClass == null) {
            loadClass(852162343208484L, 0L);
            break;
          }
        }
      }
      // Second pass restarts at the original owner and checks the interfaces at each superclass
      // level, so interface methods are only returned when no class in the chain declares a match.
      ownerClass = clazz;
      while (true) {
        Class[] interfaces = ownerClass.getInterfaces();
        if (interfaces != null) {
          for (int ifc = 0; ifc < interfaces.length; ifc++) {
            Method method = findMethod(interfaces[ifc], methodName, returnType, argCount, parameterTypes);
            if (method != null) {
              args[i] = method;
              return method;
            }
          }
        }
        // The same name check against Object ends this pass; reaching it means neither pass found
        // the method.
        if (ownerClass.getName().equals("java.lang.Object")) {
          break;
        } else {
          ownerClass = ownerClass.getSuperclass();
          if (ownerClass == null) {
            // An interface owner continues from the class that entry resolves to, as in
            // resolveField, so interface owners are still searched up to Object.
            ownerClass = loadClass(852162343208484L, 0L);
          }
        }
      }
      StringBuffer sb = new StringBuffer();
      // The message lists the starting class, return type, name and parameter type names, giving a
      // signature such as "int get(java.lang.String)".
      sb.append("NoSuchMethodException in ").append(clazz.getName()).append(' ').append(returnType.getName()).append(' ').append(methodName).append('(');
      for (int p = 0; p < argCount; p++) {
        sb.append(parameterTypes[p].getName());
        if (p + 1 < argCount) {
          sb.append(", ");
        }
      }
      sb.append(')');
      throw new RuntimeException(sb.toString());
    } else {
      // A cached Method is returned without checking the key again.
      return (Method)obj;
    }
  }

  /**
   * Each packArgs overload builds a new Object[] holding its arguments in the given order;
   * primitives are autoboxed, here the int values become Integer and the byte becomes Byte.
   */
  public static Object[] packArgs(Object param, int param1, Object param2, int param3, byte param4) {
    return new Object[] {
        param, param1,
        param2, param3,
        param4
    };
  }

  /**
   * Reference arguments are stored as given, so null values stay null in the array.
   */
  public static Object[] packArgs(Object param, Object param1) {
    return new Object[] {
        param,
        param1
    };
  }

  /**
   * Returns a fresh zero-length array, the form for a call with no arguments.
   */
  public static Object[] packArgs() {
    return new Object[0];
  }

  public static Object[] packArgs(Object param) {
    return new Object[] {
        param
    };
  }

  /**
   * The long is boxed as Long, so the element is a Long even when its value would fit in an int.
   */
  public static Object[] packArgs(long param) {
    return new Object[] {
        param
    };
  }

  /**
   * The int is boxed as Integer; a consumer unboxing the element must expect Integer, not Long.
   */
  public static Object[] packArgs(int param) {
    return new Object[] {
        param
    };
  }

  public static Object[] packArgs(Object param, Object param1, boolean param2) {
    return new Object[] {
        param, param1, param2
    };
  }

  /**
   * Each overload has a distinct parameter list, so Java overload resolution picks the one whose
   * primitive types match the caller's values and boxes each with its own wrapper type.
   */
  public static Object[] packArgs(int param, int param1, byte param2) {
    return new Object[] {
        param,
        param1,
        param2
    };
  }

  public static Object[] packArgs(Object param, Object param1, int param2, long param3, Object param4, int param5) {
    return new Object[] {
        param, param1,
        param2, param3,
        param4, param5
    };
  }

  public static Object[] packArgs(long param, Object param1) {
    return new Object[] {
        param,
        param1
    };
  }

  public static Object[] packArgs(Object param, long param1, Object param2) {
    return new Object[] {
        param, param1, param2
    };
  }

  /**
   * The boolean is boxed as Boolean.
   */
  public static Object[] packArgs(boolean param) {
    return new Object[] {
        param
    };
  }

  /**
   * Eight values in, eight elements out, in the same order; the array length always equals the
   * parameter count.
   */
  public static Object[] packArgs(Object param, Object param1, Object param2, int param3, Object param4, int param5, int param6, Object param7) {
    return new Object[] {
        param, param1,
        param2, param3,
        param4, param5,
        param6,
        param7
    };
  }

  public static Object[] packArgs(Object param, long param1) {
    return new Object[] {
        param, param1
    };
  }

  public static Object[] packArgs(Object param, Object param1, Object param2) {
    return new Object[] { param, param1, param2 };
  }

  public static Object[] packArgs(long param, Object param1, Object param2) {
    return new Object[] {
        param,
        param1, param2
    };
  }

  public static Object[] packArgs(long param, Object param1, long param2) {
    return new Object[] {
        param,
        param1, param2
    };
  }

  /**
   * Byte arguments become Byte elements, so an element stays a Byte instead of widening to
   * Integer.
   */
  public static Object[] packArgs(int param, int param1, Object param2, byte param3) {
    return new Object[] {
        param,
        param1,
        param2, param3
    };
  }

  public static Object[] packArgs(Object param, int param1, int param2, byte param3) {
    return new Object[] {
        param, param1,
        param2, param3
    };
  }

  public static Object[] packArgs(long param, boolean param1, Object param2) {
    return new Object[] {
        param,
        param1,
        param2
    };
  }

  public static Object[] packArgs(long param, int param1, Object param2, int param3, byte param4) {
    return new Object[] {
        param,
        param1,
        param2, param3,
        param4
    };
  }

  public static Object[] packArgs(Object param, Object param1, long param2) {
    return new Object[] {
        param,
        param1,
        param2
    };
  }

  public static Object[] packArgs(int param, int param1, byte param2, Object param3, Object param4) {
    return new Object[] {
        param, param1, param2, param3, param4
    };
  }

  public static Object[] packArgs(Object param, Object param1, Object param2, long param3) {
    return new Object[] {
        param, param1, param2, param3
    };
  }

  public static Object[] packArgs(int param, int param1, boolean param2, byte param3) {
    return new Object[] {
        param, param1, param2, param3
    };
  }

  public static Object[] packArgs(Object param, int param1, int param2, Object param3, Object param4, byte param5) {
    return new Object[] {
        param, param1, param2, param3, param4, param5
    };
  }

  /**
   * Two-element array: a Long followed by a Boolean.
   */
  public static Object[] packArgs(long param, boolean param1) {
    return new Object[] { param, param1 };
  }

  public static Object[] packArgs(int param, int param1, Object param2, Object param3, byte param4) {
    return new Object[] { param, param1, param2, param3, param4 };
  }

  public static Object[] packArgs(Object param, boolean param1, long param2) {
    return new Object[] { param, param1, param2 };
  }

  public static Object[] packArgs(long param, Object param1, Object param2, Object param3, Object param4, Object param5) {
    return new Object[] { param, param1, param2, param3, param4, param5 };
  }

  public static Object[] packArgs(Object param, long param1, Object param2, Object param3) {
    return new Object[] { param, param1, param2, param3 };
  }

  public static Object[] packArgs(int param, int param1, Object param2, byte param3, Object param4) {
    return new Object[] { param, param1, param2, param3, param4 };
  }

  public static Object[] packArgs(long param, Object param1, boolean param2) {
    return new Object[] { param, param1, param2 };
  }

  public static Object[] packArgs(Object param, boolean param1, boolean param2, long param3) {
    return new Object[] { param, param1, param2, param3 };
  }

  public static Object[] packArgs(Object param, long param1, boolean param2) {
    return new Object[] { param, param1, param2 };
  }

  public static Object[] packArgs(int param, int param1, byte param2, Object param3) {
    return new Object[] { param, param1, param2, param3 };
  }

  public static Object[] packArgs(boolean param, long param1) {
    return new Object[] { param, param1 };
  }

  public static Object[] packArgs(Object param, int param1, int param2, Object param3, byte param4) {
    return new Object[] { param, param1, param2, param3, param4 };
  }

  public static Object[] packArgs(int param, Object param1, int param2, byte param3) {
    return new Object[] { param, param1, param2, param3 };
  }

  public static Object[] packArgs(long param, Object param1, Object param2, Object param3) {
    return new Object[] { param, param1, param2, param3 };
  }

  public static Object[] packArgs(long param, Object param1, Object param2, Object param3, Object param4) {
    return new Object[] { param, param1, param2, param3, param4 };
  }

  public static Object[] packArgs(Object param, Object param1, Object param2, long param3, Object param4, Object param5) {
    return new Object[] { param, param1, param2, param3, param4, param5 };
  }
  /**
   * The trailing long becomes a Long at index 6, after the six references.
   */
  public static Object[] packArgs(Object param,
                                  Object param1, Object param2,
                                  Object param3, Object param4,
                                  Object param5, long param6) {
    return new Object[] {
        param, param1, param2,
        param3, param4, param5,
        param6
    };
  }
  public static Object[] packArgs(Object param,
                                  int param1, int param2,
                                  byte param3, Object param4) {
    return new Object[] {
        param,
        param1, param2,
        param3,
        param4
    };
  }

  /**
   * Three Boolean elements followed by one Integer.
   */
  public static Object[] packArgs(boolean param, boolean param1,
                                  boolean param2, int param3) {
    return new Object[] {
        param,
        param1,
        param2,
        param3
    };
  }

  public static Object[] packArgs(long param, long param1, Object param2) {
    return new Object[] {
        param,
        param1,
        param2
    };
  }

  public static Object[] packArgs(Object param, boolean param1,
                                  long param2, boolean param3) {
    return new Object[] {
        param,
        param1,
        param2,
        param3
    };
  }

  public static Object[] packArgs(int param, Object param1, int param2, byte param3, Object param4) {
    return new Object[] { param, param1, param2, param3, param4 };
  }

  public static Object[] packArgs(Object param, long param1, long param2) {
    return new Object[] { param, param1, param2 };
  }

  public static Object[] packArgs(int param, int param1, Object param2, byte param3, Object param4, Object param5) {
    return new Object[] { param, param1, param2, param3, param4, param5 };
  }

  public static Object[] packArgs(int param, boolean param1, int param2, byte param3) {
    return new Object[] { param, param1, param2, param3 };
  }

  public static Object[] packArgs(int param, int param1) {
    return new Object[] { param, param1 };
  }

  public static Object[] packArgs(Object param, long param1, Object param2, Object param3, Object param4) {
    return new Object[] { param, param1, param2, param3, param4 };
  }

  public static Object[] packArgs(Object param, Object param1, long param2, Object param3, Object param4, Object param5) {
    return new Object[] { param, param1, param2, param3, param4, param5 };
  }

  public static Object[] packArgs(long param, long param1) {
    return new Object[] { param, param1 };
  }

  public static Object[] packArgs(Object param, boolean param1) {
    return new Object[] { param, param1 };
  }

  public static Object[] packArgs(Object param, int param1, Object param2) {
    return new Object[] { param, param1, param2 };
  }

  public static Object[] packArgs(int param, Object param1, Object param2, int param3, byte param4) {
    return new Object[] { param, param1, param2, param3, param4 };
  }

  public static Object[] packArgs(Object param, Object param1, int param2, int param3, byte param4) {
    return new Object[] { param, param1, param2, param3, param4 };
  }

  public static Object[] packArgs(Object param, int param1, int param2, boolean param3, boolean param4, byte param5) {
    return new Object[] { param, param1, param2, param3, param4, param5 };
  }

  /**
   * Nine values, mixing Integer, Long and Byte boxes with references, each at the index of its
   * parameter.
   */
  public static Object[] packArgs(Object param, int param1,
                                  Object param2, Object param3, int param4,
                                  int param5, Object param6,
                                  long param7, byte param8) {
    return new Object[] {
        param,
        param1,
        param2, param3,
        param4, param5,
        param6,
        param7,
        param8
    };
  }

  public static Object[] packArgs(Object param, int param1, Object param2,
                                  int param3, long param4, int param5,
                                  byte param6) {
    return new Object[] {
        param,
        param1,
        param2, param3,
        param4,
        param5,
        param6
    };
  }

  public static Object[] packArgs(Object param, long param1, Object param2,
                                  long param3, Object param4, Object param5) {
    return new Object[] {
        param, param1,
        param2, param3, param4, param5
    };
  }

  /**
   * Longs at indexes 2, 3 and 5 are boxed separately; the references around them keep their
   * positions.
   */
  public static Object[] packArgs(Object param, Object param1, long param2,
                                  long param3, Object param4, long param5,
                                  Object param6, Object param7) {
    return new Object[] {
        param, param1, param2,
        param3, param4, param5,
        param6, param7
    };
  }

  public static Object[] packArgs(Object param, long param1, Object param2,
                                  Object param3, int param4, long param5,
                                  Object param6, Object param7, Object param8) {
    return new Object[] {
        param, param1, param2, param3,
        param4, param5,
        param6, param7, param8
    };
  }

  public static Object[] packArgs(Object param, int param1) {
    return new Object[] {
        param,
        param1
    };
  }

  public static Object[] packArgs(Object param, long param1, long param2, Object param3) {
    return new Object[] {
        param,
        param1,
        param2,
        param3
    };
  }

  public static Object[] packArgs(int param, int param1, byte param2, long param3) {
    return new Object[] {
        param,
        param1,
        param2,
        param3
    };
  }

  public static Object[] packArgs(long param, long param1, long param2) {
    return new Object[] {
        param,
        param1,
        param2
    };
  }

  public static Object[] packArgs(Object param, Object param1, Object param2, Object param3, long param4, Object param5, Object param6) {
    return new Object[] {
        param, param1, param2, param3, param4, param5, param6
    };
  }

  public static Object[] packArgs(int param, int param1, Object param2, Object param3, Object param4, byte param5) {
    return new Object[] {
        param, param1,
        param2, param3, param4, param5
    };
  }

  public static Object[] packArgs(Object param, Object param1, long param2, Object param3) {
    return new Object[] {
        param, param1,
        param2, param3
    };
  }

  /**
   * The boolean at index 8 becomes a Boolean after the two Long elements at 3 and 7.
   */
  public static Object[] packArgs(Object param, Object param1, Object param2,
                                  long param3, Object param4, Object param5, Object param6, long param7, boolean param8) {
    return new Object[] {
        param, param1, param2,
        param3, param4, param5, param6,
        param7,
        param8
    };
  }

  public static Object[] packArgs(Object param, Object param1, int param2, Object param3, long param4, Object param5,
                                  int param6, int param7, byte param8) {
    return new Object[] {
        param, param1, param2, param3,
        param4, param5, param6,
        param7, param8
    };
  }

  /**
   * Ten elements, the most of any overload here: two Integers, references, an Integer, a Long, a
   * Byte and two more references.
   */
  public static Object[] packArgs(int param, int param1, Object param2, Object param3, int param4, Object param5, long param6, byte param7, Object param8, Object param9) {
    return new Object[] {
        param, param1, param2,
        param3, param4, param5, param6,
        param7, param8, param9
    };
  }

  public static Object[] packArgs(int param, int param1, Object param2, Object param3, Object param4, byte param5, int param6) {
    return new Object[] { param,
        param1, param2, param3,
        param4, param5, param6 };
  }

  /**
   * The long at index 1 is boxed as Long and the boolean at index 3 as Boolean; the three
   * references fill the remaining slots unchanged.
   */
  public static Object[] packArgs(Object param, long param1, Object param2, boolean param3, Object param4) {
    return new Object[] { param, param1, param2, param3, param4 };
  }

}
