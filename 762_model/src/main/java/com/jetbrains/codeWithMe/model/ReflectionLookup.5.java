/*
 * Resolves reflective Class, Field and Method objects from pairs of long keys, and packs argument
 * values into Object arrays. Each key pair goes through decodeEntry to an index into the shared
 * cache and names arrays. A cache slot that still holds a String is unresolved; the first lookup
 * replaces it with the loaded Class, Field or Method, and later calls return that object directly.
 * Field and method entries in names are descriptor strings split by char 8 that refer to other
 * classes by base-36 keys, so resolveField and resolveMethod call resolveClass for the owner and
 * each type before searching. The packArgs overloads box primitives and return a new array in
 * argument order.
 */
package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionLookup {
  /**
   * Per-index slot: a String while unresolved, then the Class, Field or Method that replaced it.
   * The three resolve methods read and write it without locking, so two threads may resolve the
   * same slot at once, and the last write stays.
   */
  private static final Object[] cache;
  /**
   * Source text for each index: a class name for class entries, or a char-8-separated descriptor
   * for field and method entries. It is read only while the matching cache slot is still a String.
   */
  private static final String[] names;
  private static final String[] classNames;
  private static final String[] decodedStrings;

  /**
   * Returns the Class for the key pair, loading it by name from names on the first call for that
   * index and answering from cache afterwards. A slot that is not a String is cast to Class, so
   * the index must belong to a class entry.
   */
  private static Class resolveClass(long index_hash1, long index_hash2) {
    Object unusedEntry = null;

    int index = decodeEntry(index_hash1, index_hash2);
    Object entry = cache[index];
    try {
      // Load the class on first use and cache it.
      if (entry instanceof String) {
        // Class.forName with one argument uses the caller's class loader and initializes the
        // class, so the target's static initializers run on first resolution.
        Class clz = Class.forName(names[index]);
        // Overwriting the String means names[index] is never read again for this slot.
        cache[index] = clz;
        return clz;
      }
    } catch (Exception e) {
      // A checked load failure such as ClassNotFoundException becomes an unchecked
      // RuntimeException whose message is the original's toString. The slot keeps its String, so a
      // later call tries the load again.
      throw new RuntimeException(e.toString());
    }
    return (Class)entry;
  }
  /**
   * Scans only the fields declared directly by clazz, at any access level and without inherited
   * ones. Returns the first field whose name equals fieldName and whose type is exactly fieldType,
   * or null if none fits; a subtype or supertype of fieldType does not match.
   */
  private static Field findDeclaredField(Class clazz,
                                              String fieldName,
                                              Class fieldType) {
    Field[] fields = clazz.getDeclaredFields();
    for (int i = 0; i < fields.length; i++) {
      Field field = fields[i];
      if (field.getName().equals(fieldName)) {
        // This is an identity comparison, so a class with the same name loaded by another loader
        // is treated as a different type.
        if (field.getType() == fieldType) {
          return field;
        }
      }
    }
    return null;
  }

  /** Searches for the requested field in a potentially inherited list
      of interfaces. */
  private static Field findField(Class baseClass,
                                 String fieldName,
                                 Class fieldType) {
    // Depth-first: the class's own declarations come first, then each interface in getInterfaces
    // order, with its superinterfaces searched before the next sibling.
    Field tmp = findDeclaredField(baseClass, fieldName, fieldType);
    if (tmp != null) {
      return tmp;
    }
    Class[] interfaces = baseClass.getInterfaces();
    if (interfaces != null) {
      for (int i = 0; i < interfaces.length; i++) {
        Field field = findField(interfaces[i], fieldName, fieldType);
        if (field != null) {
          return field;
        }
      }
    }
    return null;
  }

  /**
   * On first use, parses the descriptor, then climbs from the owner through its superclasses. At
   * each level it checks the declared fields, then every interface of that level through
   * findField, and caches the first match. A slot that is already resolved is returned cast to
   * Field.
   */
  public static Field resolveField(long index_hash1, long index_hash2) {

    int index = decodeEntry(index_hash1, index_hash2);
    Object entry = cache[index];

    if (entry instanceof String) {
      // Entry layout: owner class key, field name, field type key, separated by char 8.
      int curIdx = 0;
      String args = names[index];
      int nextTerminatorIndex = args.indexOf((char)8);
      // Keys are parsed in radix 36, so "z" gives 35 and "10" gives 36; resolveClass gets 0 as the
      // second half of the pair.
      Class curClass =
        resolveClass(Long.parseLong(args.substring(curIdx, nextTerminatorIndex), 36), 0);
      curIdx = nextTerminatorIndex + 1;
      nextTerminatorIndex = args.indexOf((char)8, curIdx);
      String fieldName = args.substring(curIdx, nextTerminatorIndex);
      curIdx = nextTerminatorIndex + 1;
      // The type key runs to the end of the string, so it must not be followed by a terminator.
      // For "k1<8>count<8>k2" the parts are k1, count and k2.
      Class fieldClass =
        resolveClass(Long.parseLong(args.substring(curIdx), 36), 0);
      Field field;
      // superClass keeps the starting owner for the failure message while curClass moves up the
      // chain.
      Class superClass = curClass;
      while (true) {
        field = findDeclaredField(curClass, fieldName, fieldClass);
        if (field != null) {
          // Cache the field we found.
          cache[index] = field;
          return field;
        }
        // Traverse the class's interfaces.
        Class[] interfaces = curClass.getInterfaces();
        if (interfaces != null) {
          for (int i = 0; i < interfaces.length; i++) {
            field = findField(interfaces[i], fieldName, fieldClass);
            if (field != null) {
              cache[index] = field;
              return field;
            }
          }
        }
        // Tested only after Object's own fields and interfaces have been searched, so Object is
        // covered once and the loop ends there.
        if (curClass.getName().equals("java.lang.Object")) {
          break;
        }
        curClass = curClass.getSuperclass();
        // getSuperclass returns null for interfaces and primitive types. The search then goes on
        // from the class stored under the constant key instead of stopping.
        if (curClass == null) {
          curClass = resolveClass(89109216256406L, 0L);
        }
      }
      // Lookup failed! Signal an error.
      StringBuffer msg = new StringBuffer();
      // Example message: "NoSuchFieldException in a.C int count", giving owner, field type and
      // field name separated by spaces.
      msg.append("NoSuchFieldException in ").append(superClass.getName()).
        append(' ').
        append(fieldClass.getName()).
        append(' ').
        append(fieldName);
      throw new RuntimeException(msg.toString());
    }
    return (Field)entry;
  }
  /**
   * Matches a method declared directly by clazz by exact name, exact return type and exact
   * parameter types in order; paramTypes must hold at least numParams entries. getDeclaredMethods
   * includes bridge methods, so a covariant override and its bridge differ only by return type,
   * and returnType picks between them.
   */
  private static Method findDeclaredMethod(Class clazz,
                                                String methodName,
                                                Class returnType,
                                                int numParams,
                                                Class[] paramTypes) {
    Method[] methods = clazz.getDeclaredMethods();
    for (int i = 0; i < methods.length; i++) {
      Method method = methods[i];
      if (method.getName().equals(methodName)) {
        if (method.getReturnType() == returnType) {
          Class[] candidateParamTypes = method.getParameterTypes();
          if (candidateParamTypes.length == numParams) {
            boolean good = true;
            for (int j = 0; j < numParams; j++) {
              // Identity check for each position; the first mismatch drops this candidate. With
              // numParams 0 the loop is skipped, so any same-name, same-return method with no
              // parameters matches.
              if (candidateParamTypes[j] != paramTypes[j]) {
                good = false;
                break;
              }
            }
            if (good) {
              return method;
            }
          }
        }
      }
    }
    return null;
  }

  /** Searches for the requested method in a potentially inherited
      list of interfaces. */
  private static Method findMethod(Class baseClass,
                                   String methodName,
                                   Class returnType,
                                   int numParams,
                                   Class[] paramTypes) {
    // Same order as findField: own declarations first, then each interface searched depth-first
    // through its superinterfaces.
    Method tmp = findDeclaredMethod(baseClass, methodName, returnType,
                                    numParams, paramTypes);
    if (tmp != null) {
      return tmp;
    }
    Class[] interfaces = baseClass.getInterfaces();
    if (interfaces != null) {
      for (int i = 0; i < interfaces.length; i++) {
        Method method = findMethod(interfaces[i], methodName, returnType,
                                   numParams, paramTypes);
        if (method != null) {
          return method;
        }
      }
    }
    return null;
  }

  /**
   * Parses owner, name, parameter types and return type from the descriptor. It searches the
   * declared methods of the whole superclass chain first, and only then the interfaces of each
   * class in that chain, caching the first match. A slot that is already resolved is returned cast
   * to Method.
   */
  public static Method resolveMethod(long index_hash1, long index_hash2) {
    int index = decodeEntry(index_hash1, index_hash2);
    Object entry = cache[index];

    if (entry instanceof String) {
      // Entry layout: owner class key, method name, parameter type keys and
      // finally the return type key, each ended by char 8.
      int curIdx = 0;
      String args = names[index];
      int nextTerminatorIndex = args.indexOf((char)8);
      Class curClass =
        resolveClass(Long.parseLong(args.substring(curIdx, nextTerminatorIndex), 36), 0);
      curIdx = nextTerminatorIndex + 1;
      nextTerminatorIndex = args.indexOf((char)8, curIdx);
      String methodName = args.substring(curIdx, nextTerminatorIndex);
      // nameEnd marks the terminator after the name; both the counting loop and the parsing loop
      // start just past it.
      int nameEnd = nextTerminatorIndex;

      // Counts the terminators after the name. Starting at -1 and incrementing before each search
      // leaves numParams equal to the number of type keys once indexOf returns -1. For
      // "k1<8>run<8>k2<8>k3<8>k4<8>" the loop runs four times and ends with 3.
      int numParams = -1;
      do {
        ++numParams;
        ++nextTerminatorIndex;
        nextTerminatorIndex = args.indexOf((char)8, nextTerminatorIndex);
      } while (nextTerminatorIndex > -1);
      // The last key is the return type, so the array gets one slot less than the key count: in
      // the example, length 2 and numParams 2. The descriptor needs at least the return type key;
      // with none, the size would be -1 and the allocation would throw.
      Class[] paramTypes = new Class[--numParams];
      Class fieldClass = null;
      curIdx = nameEnd + 1;
      // Runs numParams + 1 times and resolves every key, so each key, including the last, must be
      // followed by char 8. The final pass leaves the return type in fieldClass without storing
      // it.
      for (int i = 0; i <= numParams; i++) {
        nextTerminatorIndex = args.indexOf((char)8, curIdx);
        fieldClass = resolveClass(Long.parseLong(args.substring(curIdx, nextTerminatorIndex), 36), 0);
        if (i < numParams) {
          paramTypes[i] = fieldClass;
        }
        curIdx = nextTerminatorIndex + 1;
      }
      // Traverse the superclass chain.
      Method method = null;
      // superClass remembers the owner so the interface pass and the error message can start from
      // it again.
      Class superClass = curClass;
      // First pass checks declared methods only, from the owner up to and including
      // java.lang.Object, so a match in any class of the chain wins over every interface.
      while (true) {
        method = findDeclaredMethod(curClass, methodName, fieldClass, numParams, paramTypes);
        if (method != null) {
          // Cache the method we found.
          cache[index] = method;
          return method;
        }
        if (curClass.getName().equals("java.lang.Object")) {
          // The java.lang.Object class itself has been done, which means the
          // search for the requested method is over.
          break;
        }
        curClass = curClass.getSuperclass();
        if (curClass == null) {
          // Same fallback to the class under the constant key as in resolveField.
          curClass = resolveClass(89109216256406L, 0L);
        }
      }
      // At this point the superclasses have all been run through.
      // Reset curClass to the original class.
      curClass = superClass;

      // Traverse the superinterfaces.
      while (true) {
        // Second pass: for each class in the chain, its direct interfaces and their
        // superinterfaces are searched depth-first. Methods declared only in interfaces, abstract
        // or default, are found here.
        Class[] interfaces = curClass.getInterfaces();
        if (interfaces != null) {
          for (int i = 0; i < interfaces.length; i++) {
            method = findMethod(interfaces[i], methodName, fieldClass, numParams, paramTypes);
            if (method != null) {
              // Cache the method we found.
              cache[index] = method;
              return method;
            }
          }
        }
        if (curClass.getName().equals("java.lang.Object")) {
          // The java.lang.Object class itself has been done, which means the
          // search for the requested method is over.
          break;
        }
        curClass = curClass.getSuperclass();
        if (curClass == null) {
          curClass = resolveClass(89109216256406L, 0L);
        }
      }
      // Lookup failed! Signal an error.
      StringBuffer msg = new StringBuffer();
      // Example message: "NoSuchMethodException in a.C void run(int, java.lang.String)", giving
      // owner, return type, name and parameter type names.
      msg.append("NoSuchMethodException in ").append(superClass.getName()).
        append(' ').
        append(fieldClass.getName()).
        append(' ').
        append(methodName).
        append('(');
      for (int i = 0; i < numParams; i++) {
        msg.append(paramTypes[i].getName());
        // The separator goes only between parameters, so a method with no parameters prints "()".
        if (i+1 < numParams) {
          msg.append(", ");
        }
      }
      msg.append(')');
      throw new RuntimeException(msg.toString());
    }
    return (Method)entry;
  }
  /**
   * Wraps one reference in a new one-element array. A null argument becomes a null element, and an
   * Object[] argument stays a single element rather than being spread.
   */
  public static Object[] packArgs(Object o1) {
    return new Object[] { o1 };
  }

  /**
   * The long is autoboxed to a Long element.
   */
  public static Object[] packArgs(long l1) {
    return new Object[] { l1 };
  }

  public static Object[] packArgs(long l1, Object o2) {
    return new Object[] { l1, o2 };
  }

  /**
   * Returns a new zero-length array on every call.
   */
  public static Object[] emptyArgs() {
    return new Object[] { };
  }

  /**
   * Elements keep parameter order and primitive kind: slot 1 holds a Long and slot 2 an Integer.
   */
  public static Object[] packArgs(Object o1, long l2, int i3, Object o4, Object o5) {
    return new Object[] { o1, l2, i3, o4, o5 };
  }

  public static Object[] packArgs(long l1, int i2) {
    return new Object[] { l1, i2 };
  }

  /**
   * An int argument selects this overload over packArgs(long) and packArgs(Object), because an
   * exact primitive match beats widening and boxing. An Integer variable goes to packArgs(Object)
   * instead, and the element is an Integer either way.
   */
  public static Object[] packArgs(int i1) {
    return new Object[] { i1 };
  }

  public static Object[] packArgs(Object o1, Object o2, long l3, Object o4) {
    return new Object[] { o1, o2, l3, o4 };
  }

  public static Object[] packArgs(Object o1, long l2, int i3) {
    return new Object[] { o1, l2, i3 };
  }

  public static Object[] packArgs(Object o1, long l2, Object o3) {
    return new Object[] { o1, l2, o3 };
  }

  public static Object[] packArgs(Object o1, Object o2, long l3, boolean z4) {
    return new Object[] { o1, o2, l3, z4 };
  }

  public static Object[] packArgs(long l1, Object o2, Object o3) {
    return new Object[] { l1, o2, o3 };
  }

  public static Object[] packArgs(long l1, Object o2, int i3) {
    return new Object[] { l1, o2, i3 };
  }

  public static Object[] packArgs(Object o1, long l2) {
    return new Object[] { o1, l2 };
  }

  public static Object[] packArgs(Object o1, Object o2, Object o3, long l4) {
    return new Object[] { o1, o2, o3, l4 };
  }

  public static Object[] packArgs(Object o1, Object o2, long l3) {
    return new Object[] { o1, o2, l3 };
  }

  public static Object[] packArgs(long l1, Object o2, Object o3, int i4) {
    return new Object[] { l1, o2, o3, i4 };
  }

  public static Object[] packArgs(long l1, int i2, Object o3) {
    return new Object[] { l1, i2, o3 };
  }

  /**
   * Both booleans are boxed to Boolean elements at positions 0 and 1.
   */
  public static Object[] packArgs(boolean z1, boolean z2) {
    return new Object[] { z1, z2 };
  }

  public static Object[] packArgs(long l1, boolean z2, int i3) {
    return new Object[] { l1, z2, i3 };
  }

  public static Object[] packArgs(Object o1, long l2, boolean z3, int i4) {
    return new Object[] { o1, l2, z3, i4 };
  }

  public static Object[] packArgs(Object o1, long l2, Object o3, int i4) {
    return new Object[] { o1, l2, o3, i4 };
  }

  public static Object[] packArgs(boolean z1, long l2) {
    return new Object[] { z1, l2 };
  }

  public static Object[] packArgs(Object o1, long l2, Object o3, Object o4, Object o5) {
    return new Object[] { o1, l2, o3, o4, o5 };
  }

  public static Object[] packArgs(long l1, boolean z2) {
    return new Object[] { l1, z2 };
  }

  public static Object[] packArgs(Object o1, Object o2) {
    return new Object[] { o1, o2 };
  }

  public static Object[] packArgs(Object o1, long l2, int i3, Object o4, Object o5, Object o6) {
    return new Object[] { o1, l2, i3, o4, o5, o6 };
  }

  /**
   * Seven slots; the two long parameters become Long elements at positions 0 and 5.
   */
  public static Object[] packArgs(long l1, Object o2, Object o3, int i4, Object o5, long l6, boolean z7) {
    return new Object[] { l1, o2, o3, i4, o5, l6, z7 };
  }

  public static Object[] packArgs(long l1, Object o2, int i3, Object o4) {
    return new Object[] { l1, o2, i3, o4 };
  }

  public static Object[] packArgs(boolean z1) {
    return new Object[] { z1 };
  }

  public static Object[] packArgs(Object o1, Object o2, Object o3, long l4, Object o5) {
    return new Object[] { o1, o2, o3, l4, o5 };
  }

  public static Object[] packArgs(boolean z1, boolean z2, long l3) {
    return new Object[] { z1, z2, l3 };
  }

  public static Object[] packArgs(long l1, boolean z2, boolean z3) {
    return new Object[] { l1, z2, z3 };
  }

  public static Object[] packArgs(Object o1, boolean z2, long l3, Object o4) {
    return new Object[] { o1, z2, l3, o4 };
  }

  public static Object[] packArgs(long l1, Object o2, boolean z3) {
    return new Object[] { l1, o2, z3 };
  }

  public static Object[] packArgs(Object o1, long l2, Object o3, Object o4) {
    return new Object[] { o1, l2, o3, o4 };
  }

  public static Object[] packArgs(Object o1, Object o2, Object o3, Object o4, long l5, Object o6) {
    return new Object[] { o1, o2, o3, o4, l5, o6 };
  }

  /**
   * Returns two Long elements in order. No packArgs overload takes two longs, so callers use this
   * name for that shape.
   */
  public static Object[] packLongPair(long l1, long l2) {
    return new Object[] { l1, l2 };
  }

  public static Object[] packArgs(Object o1, boolean z2) {
    return new Object[] { o1, z2 };
  }

  public static Object[] packArgs(Object o1, int i2, Object o3) {
    return new Object[] { o1, i2, o3 };
  }

  public static Object[] packArgs(long l1, long l2, Object o3) {
    return new Object[] { l1, l2, o3 };
  }

  public static Object[] packArgs(Object o1, long l2, int i3, Object o4) {
    return new Object[] { o1, l2, i3, o4 };
  }

  public static Object[] packArgs(long l1, Object o2, boolean z3, boolean z4) {
    return new Object[] { l1, o2, z3, z4 };
  }

  public static Object[] packArgs(long l1, Object o2, Object o3, Object o4, Object o5) {
    return new Object[] { l1, o2, o3, o4, o5 };
  }

  public static Object[] packArgs(Object o1, long l2, boolean z3, boolean z4) {
    return new Object[] { o1, l2, z3, z4 };
  }

  public static Object[] packArgs(Object o1, Object o2, long l3, int i4) {
    return new Object[] { o1, o2, l3, i4 };
  }

  public static Object[] packArgs(Object o1, Object o2, Object o3, long l4, Object o5, Object o6) {
    return new Object[] { o1, o2, o3, l4, o5, o6 };
  }

  public static Object[] packArgs(boolean z1, Object o2, long l3) {
    return new Object[] { z1, o2, l3 };
  }

  public static Object[] packArgs(Object o1, boolean z2, long l3, int i4, boolean z5) {
    return new Object[] { o1, z2, l3, i4, z5 };
  }

  public static Object[] packArgs(Object o1, Object o2, Object o3, long l4, int i5) {
    return new Object[] { o1, o2, o3, l4, i5 };
  }

  public static Object[] packArgs(Object o1, int i2, long l3, Object o4, long l5) {
    return new Object[] { o1, i2, l3, o4, l5 };
  }

  public static Object[] packArgs(long l1, Object o2, Object o3, Object o4) {
    return new Object[] { l1, o2, o3, o4 };
  }

  /**
   * Ten slots: six references, Longs at positions 4 and 7, an Integer at 8 and a Boolean at 9.
   */
  public static Object[] packArgs(Object o1, Object o2, Object o3, Object o4, long l5, Object o6, Object o7, long l8, int i9,
                                  boolean z10) {
    return new Object[] { o1, o2, o3, o4, l5, o6, o7, l8, i9, z10 };
  }

  public static Object[] packArgs(Object o1, long l2, Object o3, int i4, Object o5, long l6, Object o7) {
    return new Object[] { o1, l2, o3, i4, o5, l6, o7 };
  }

  public static Object[] packArgs(Object o1, Object o2, int i3, Object o4, long l5, Object o6, long l7, Object o8) {
    return new Object[] { o1, o2, i3, o4, l5, o6, l7, o8 };
  }

  public static Object[] packArgs(Object o1, Object o2, long l3, Object o4, int i5) {
    return new Object[] { o1, o2, l3, o4, i5 };
  }

  public static Object[] packArgs(Object o1, long l2, Object o3, boolean z4, Object o5) {
    return new Object[] { o1, l2, o3, z4, o5 };
  }

  public static Object[] packArgs(Object o1, Object o2, Object o3, Object o4, Object o5, long l6, Object o7) {
    return new Object[] { o1, o2, o3, o4, o5, l6, o7 };
  }

  public static Object[] packArgs(Object o1, Object o2, int i3, long l4) {
    return new Object[] { o1, o2, i3, l4 };
  }

  public static Object[] packArgs(Object o1, Object o2, Object o3, Object o4, long l5, int i6) {
    return new Object[] { o1, o2, o3, o4, l5, i6 };
  }

  public static Object[] packArgs(Object o1, long l2, int i3, int i4) {
    return new Object[] { o1, l2, i3, i4 };
  }

  public static Object[] packArgs(long l1, Object o2, Object o3, Object o4, int i5, Object o6) {
    return new Object[] { l1, o2, o3, o4, i5, o6 };
  }

  public static Object[] packArgs(Object o1, Object o2, long l3, int i4, Object o5, long l6, int i7) {
    return new Object[] { o1, o2, l3, i4, o5, l6, i7 };
  }

  /**
   * A char, short or byte argument widens to int here, so both elements are Integer whatever the
   * narrower source type.
   */
  public static Object[] packArgs(int i1, int i2) {
    return new Object[] { i1, i2 };
  }

  public static Object[] packArgs(Object o1, Object o2, Object o3, Object o4, long l5, Object o6, int i7, Object o8) {
    return new Object[] { o1, o2, o3, o4, l5, o6, i7, o8 };
  }

  public static Object[] packArgs(boolean z1, boolean z2, boolean z3, int i4) {
    return new Object[] { z1, z2, z3, i4 };
  }

  public static Object[] packArgs(Object o1, Object o2, Object o3, Object o4) {
    return new Object[] { o1, o2, o3, o4 };
  }

  public static Object[] packArgs(Object o1, boolean z2, long l3) {
    return new Object[] { o1, z2, l3 };
  }

  public static Object[] packArgs(Object o1, long l2, Object o3, long l4, Object o5, Object o6) {
    return new Object[] { o1, l2, o3, l4, o5, o6 };
  }

  public static Object[] packArgs(Object o1, Object o2, long l3, long l4, long l5, Object o6, Object o7, Object o8) {
    return new Object[] { o1, o2, l3, l4, l5, o6, o7, o8 };
  }

  /**
   * Ten slots in parameter order, with Longs at positions 1 and 6 and Integers at 4 and 7.
   */
  public static Object[] packArgs(Object o1, long l2, Object o3, Object o4, int i5, Object o6, long l7, int i8, Object o9,
                                  Object o10) {
    return new Object[] { o1, l2, o3, o4, i5, o6, l7, i8, o9, o10 };
  }

  public static Object[] packArgs(Object o1, int i2) {
    return new Object[] { o1, i2 };
  }

  public static Object[] packArgs(Object o1, long l2, long l3, Object o4) {
    return new Object[] { o1, l2, l3, o4 };
  }

  public static Object[] packArgs(Object o1, long l2, long l3) {
    return new Object[] { o1, l2, l3 };
  }

  public static Object[] packArgs(Object o1, Object o2, long l3, int i4, Object o5, Object o6, Object o7) {
    return new Object[] { o1, o2, l3, i4, o5, o6, o7 };
  }

  public static Object[] packArgs(Object o1, Object o2, boolean z3, long l4, Object o5, Object o6, Object o7) {
    return new Object[] { o1, o2, z3, l4, o5, o6, o7 };
  }

  public static Object[] packArgs(boolean z1, long l2, Object o3) {
    return new Object[] { z1, l2, o3 };
  }

  public static Object[] packArgs(Object o1, long l2, boolean z3, Object o4, Object o5) {
    return new Object[] { o1, l2, z3, o4, o5 };
  }

  /**
   * The int and the long are boxed separately, giving an Integer followed by a Long.
   */
  public static Object[] packArgs(int i1, long l2) {
    return new Object[] { i1, l2 };
  }

  public static Object[] packArgs(long l1, Object o2, Object o3, int i4, boolean z5, boolean z6) {
    return new Object[] { l1, o2, o3, i4, z5, z6 };
  }

  public static Object[] packArgs(int i1, Object o2) {
    return new Object[] { i1, o2 };
  }

  public static Object[] packArgs(Object o1, long l2, int i3, boolean z4) {
    return new Object[] { o1, l2, i3, z4 };
  }

  public static Object[] packArgs(Object o1, Object o2, long l3, int i4, Object o5, boolean z6) {
    return new Object[] { o1, o2, l3, i4, o5, z6 };
  }

  public static Object[] packArgs(Object o1, Object o2, Object o3) {
    return new Object[] { o1, o2, o3 };
  }

  public static Object[] packArgs(long l1, Object o2, int i3, Object o4, Object o5) {
    return new Object[] { l1, o2, i3, o4, o5 };
  }

  public static Object[] packArgs(Object o1, Object o2, Object o3, long l4, int i5, Object o6) {
    return new Object[] { o1, o2, o3, l4, i5, o6 };
  }

  public static Object[] packArgs(Object o1, Object o2, long l3, Object o4, Object o5) {
    return new Object[] { o1, o2, l3, o4, o5 };
  }

  public static Object[] packArgs(long l1, int i2, Object o3, Object o4) {
    return new Object[] { l1, i2, o3, o4 };
  }

  public static Object[] packArgs(Object o1, long l2, Object o3, int i4, Object o5) {
    return new Object[] { o1, l2, o3, i4, o5 };
  }

  public static Object[] packArgs(Object o1, long l2, Object o3, int i4, Object o5, Object o6) {
    return new Object[] { o1, l2, o3, i4, o5, o6 };
  }

  /**
   * Nine slots, with Booleans at positions 4, 6 and 8 between references.
   */
  public static Object[] packArgs(long l1, Object o2, Object o3, Object o4, boolean z5, Object o6, boolean z7, Object o8,
                                  boolean z9) {
    return new Object[] { l1, o2, o3, o4, z5, o6, z7, o8, z9 };
  }

  public static Object[] packArgs(long l1, Object o2, int i3, boolean z4) {
    return new Object[] { l1, o2, i3, z4 };
  }

  public static Object[] packArgs(long l1, Object o2, long l3) {
    return new Object[] { l1, o2, l3 };
  }

  public static Object[] packArgs(long l1, Object o2, Object o3, Object o4, Object o5, int i6) {
    return new Object[] { l1, o2, o3, o4, o5, i6 };
  }

  /**
   * Three Long elements; a call with int values widens each to long and still gets Longs.
   */
  public static Object[] packArgs(long l1, long l2, long l3) {
    return new Object[] { l1, l2, l3 };
  }

  public static Object[] packArgs(Object o1, long l2, Object o3, Object o4, Object o5, Object o6, Object o7) {
    return new Object[] { o1, l2, o3, o4, o5, o6, o7 };
  }

  public static Object[] packArgs(long l1, Object o2, Object o3, Object o4, Object o5, int i6, Object o7, int i8, long l9) {
    return new Object[] { l1, o2, o3, o4, o5, i6, o7, i8, l9 };
  }

  public static Object[] packArgs(Object o1, Object o2, boolean z3) {
    return new Object[] { o1, o2, z3 };
  }

  public static Object[] packArgs(Object o1, Object o2, long l3, boolean z4, Object o5) {
    return new Object[] { o1, o2, l3, z4, o5 };
  }

  public static Object[] packArgs(long l1, Object o2, int i3, Object o4, boolean z5, Object o6) {
    return new Object[] { l1, o2, i3, o4, z5, o6 };
  }

  public static Object[] packArgs(long l1, Object o2, Object o3, Object o4, int i5, boolean z6) {
    return new Object[] { l1, o2, o3, o4, i5, z6 };
  }

  public static Object[] packArgs(Object o1, Object o2, boolean z3, long l4, Object o5, Object o6) {
    return new Object[] { o1, o2, z3, l4, o5, o6 };
  }

  public static Object[] packArgs(long l1, Object o2, boolean z3, Object o4, boolean z5, Object o6) {
    return new Object[] { l1, o2, z3, o4, z5, o6 };
  }

  public static Object[] packArgs(Object o1, boolean z2, Object o3, long l4) {
    return new Object[] { o1, z2, o3, l4 };
  }

  public static Object[] packArgs(Object o1, long l2, boolean z3, Object o4, Object o5, boolean z6, Object o7) {
    return new Object[] { o1, l2, z3, o4, o5, z6, o7 };
  }

  public static Object[] packArgs(boolean z1, boolean z2, long l3, Object o4, int i5) {
    return new Object[] { z1, z2, l3, o4, i5 };
  }

  public static Object[] packArgs(long l1, int i2, boolean z3) {
    return new Object[] { l1, i2, z3 };
  }

  public static Object[] packArgs(long l1, boolean z2, boolean z3, boolean z4) {
    return new Object[] { l1, z2, z3, z4 };
  }

  public static Object[] packArgs(long l1, boolean z2, Object o3) {
    return new Object[] { l1, z2, o3 };
  }

  public static Object[] packArgs(boolean z1, Object o2, long l3, Object o4, Object o5) {
    return new Object[] { z1, o2, l3, o4, o5 };
  }

  public static Object[] packArgs(long l1, int i2, boolean z3, Object o4) {
    return new Object[] { l1, i2, z3, o4 };
  }

  public static Object[] packArgs(Object o1, Object o2, long l3, Object o4, Object o5, boolean z6) {
    return new Object[] { o1, o2, l3, o4, o5, z6 };
  }

  public static Object[] packArgs(Object o1, Object o2, long l3, int i4, Object o5, int i6, Object o7, long l8) {
    return new Object[] { o1, o2, l3, i4, o5, i6, o7, l8 };
  }

  public static Object[] packArgs(Object o1, boolean z2, Object o3) {
    return new Object[] { o1, z2, o3 };
  }

  /**
   * Eleven slots, the longest packer here: four references, a Long, a Boolean, then five more
   * references.
   */
  public static Object[] packArgs(Object o1, Object o2, Object o3, Object o4, long l5, boolean z6, Object o7, Object o8,
                                  Object o9, Object o10, Object o11) {
    return new Object[] { o1, o2, o3, o4, l5, z6, o7, o8, o9, o10, o11 };
  }

  public static Object[] packArgs(long l1, Object o2, Object o3, Object o4, int i5) {
    return new Object[] { l1, o2, o3, o4, i5 };
  }

  public static Object[] packArgs(Object o1, long l2, boolean z3) {
    return new Object[] { o1, l2, z3 };
  }

  public static Object[] packArgs(Object o1, long l2, Object o3, boolean z4) {
    return new Object[] { o1, l2, o3, z4 };
  }

  public static Object[] packArgs(long l1, Object o2, Object o3, int i4, Object o5) {
    return new Object[] { l1, o2, o3, i4, o5 };
  }

  public static Object[] packArgs(Object o1, int i2, long l3) {
    return new Object[] { o1, i2, l3 };
  }

  public static Object[] packArgs(Object o1, int i2, int i3) {
    return new Object[] { o1, i2, i3 };
  }

  public static Object[] packArgs(Object o1, Object o2, Object o3, boolean z4) {
    return new Object[] { o1, o2, o3, z4 };
  }

  public static Object[] packArgs(Object o1, Object o2, Object o3, Object o4, Object o5, Object o6) {
    return new Object[] { o1, o2, o3, o4, o5, o6 };
  }

  public static Object[] packArgs(boolean z1, Object o2, long l3, Object o4, int i5) {
    return new Object[] { z1, o2, l3, o4, i5 };
  }

  /**
   * Order follows the parameters exactly: reference, Long, reference, Boolean, Integer, reference.
   */
  public static Object[] packArgs(Object o1, long l2, Object o3, boolean z4, int i5, Object o6) {
    return new Object[] { o1, l2, o3, z4, i5, o6 };
  }
}
