/*
 * Tests and parses string values by routing each step through static methods that
 * ReflectionUtil.findMethod finds from a constant and the caller's key. Each call gets its own
 * key, made by XOR-ing the caller's key with a fixed constant. Several paths branch on whether
 * BreakpointTypeHolder.getTypes() is null and on the sign of the key. Exceptions from reflected
 * calls are unwrapped and rethrown, but an AccessControlException makes check and resolveFlag
 * return false. isFalse and isTrue compare a string letter by letter against false and true.
 */
package com.jetbrains.bridge;

import com.jetbrains.codeWithMe.model.ReflectionUtil;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessControlException;
import java.util.Map;

public class ReflectiveChecks {
  private static final ThreadLocal<?> LOCAL_CACHE = new ThreadLocal<>();

  /**
   * Feeds name with k1 to the first looked-up method, then feeds its result with k2 to the second,
   * and returns that Boolean. The key comes second in the first call and first in the second. An
   * AccessControlException from either step gives false, and any other exception propagates.
   */
  public static boolean check(long key, String name) throws Throwable {
    long k1 = key ^ 0x65d3dbffaed6L;
    long k2 = key ^ 0x73852499321aL;
    try {
      Object[] trimArgs1 = ReflectionUtil.toArgs(name, k1);
      Method method1 = ReflectionUtil.findMethod(-2510504140751014199L, key);
      Object lookup;
      try {
        lookup = method1.invoke(null, trimArgs1);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      Object finalText = lookup;
      Object[] testArgs = ReflectionUtil.toArgs(k2, finalText);
      Method method2 = ReflectionUtil.findMethod(-2510591965910196557L, key);
      try {
        return (Boolean) method2.invoke(null, testArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
    } catch (AccessControlException e) {
      return false;
    }
  }

  /**
   * The first reflected call turns value into the String that both later branches receive.
   */
  public static boolean resolveFlag(String value, boolean flag, long key) throws Throwable {
    long trimKey = key ^ 0x1ba014c332f5L;
    long falseKey = key ^ 0xdf6eba5ae39L;
    long trueKey = key ^ 0x7066803ce1dL;
    ThinClientLineBreakpointType[] cache1 = BreakpointTypeHolder.getTypes();
    try {
      Object[] trimArgs2 = ReflectionUtil.toArgs(value, trimKey);
      Method method3 = ReflectionUtil.findMethod(4687011063804193514L, key);
      String key1;
      try {
        key1 = (String) method3.invoke(null, trimArgs2);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      String pre_val = key1;
      // With types unset, flag is returned as given and no further method is invoked.
      flagCheck: {
        try {
          if (cache1 != null) {
            if (!flag)
              break flagCheck;
          } else {
            return flag;
          }
        } catch (AccessControlException e) {
          throw wrapAccessError(e);
        }
        // This branch is taken when types are set and flag is true; it uses falseKey placed before
        // the string.
        Object[] falseArgs = ReflectionUtil.toArgs(falseKey, pre_val);
        Method method4 = ReflectionUtil.findMethod(4687098889516712592L, key);
        try {
          return (Boolean) method4.invoke(null, falseArgs);
        } catch (InvocationTargetException exc) {
          throw exc.getTargetException();
        }
      }
      // This branch is reached when types are set and flag is false; it uses trueKey placed after
      // the string.
      Object[] trueArgs = ReflectionUtil.toArgs(pre_val, trueKey);
      Method method5 = ReflectionUtil.findMethod(4686580520913026929L, key);
      try {
        return (Boolean) method5.invoke(null, trueArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
    } catch (AccessControlException e) {
      return false;
    }
  }

  /**
   * Builds the key with the same bit layout as ByteCodec.readLong, then parses the string that the
   * reflected call returns.
   */
  public static int parseIntValue(short k1, int k2, char k3, String str, int defaultValue) throws Throwable {
    // assemble the key from its three parts
    long key = (long) k1 << 48 | (long) k2 << 32 >>> 16 | (long) k3 << 48 >>> 48;
    long k5 = key ^ 0xb0e7fccd612L;
    ThinClientLineBreakpointType[] value = BreakpointTypeHolder.getTypes();
    Object[] trimArgs = ReflectionUtil.toArgs(str, k5);
    Method method1 = ReflectionUtil.findMethod(-6490660042125079027L, key);
    String trim;
    try {
      trim = (String) method1.invoke(null, trimArgs);
    } catch (InvocationTargetException exc) {
      throw exc.getTargetException();
    }
    String str2 = trim;
    try {
      // defaultValue applies only when types are set. Otherwise a null string reaches
      // Integer.parseInt, which throws NumberFormatException, as it does for any non-numeric text.
      if (value != null) {
        if (str2 == null)
          return defaultValue;
      }
    } catch (AccessControlException e) {
      throw wrapAccessError(e);
    }
    return Integer.parseInt(str2);
  }

  /**
   * For a positive flag, three sources are tried in turn: the reflected call with LookupKey, then
   * the map held in a thread-local, then the reflected call with FallbackKey. The first non-null
   * string wins, and the FallbackKey result is returned even when null.
   */
  public static String lookupString(String id, long flag) throws Throwable {
    Object[] lookupKeyArgs = ReflectionUtil.toArgs(new LookupKey(id));
    Method method2 = ReflectionUtil.findMethod(8358532676593639824L, flag);
    Object getVal;
    try {
      getVal = method2.invoke(null, lookupKeyArgs);
    } catch (InvocationTargetException exc) {
      throw exc.getTargetException();
    }
    String keyval = (String) getVal;
    Object value;
    cached: {
      try {
        value = keyval;
        if (flag < 0L)
          break cached;
        if (value != null)
          return keyval;
      } catch (AccessControlException e) {
        throw wrapAccessError(e);
      }
      // The field is static, since get(null) is used; its value for the current thread is read as
      // a map from id to string.
      value = ((ThreadLocal<?>) ReflectionUtil.findField(8358595279874517702L, flag).get(null)).get();
    }
    Map<?, ?> map = (Map<?, ?>) value;
    Object result = map;
    fallback: {
      if (flag > 0L) {
        if (result != null) {
          String local = (String) map.get(id);
          try {
            result = local;
            if (flag <= 0L)
              break fallback;
            if (result != null)
              return local;
          } catch (AccessControlException e) {
            throw wrapAccessError(e);
          }
        }
        // Reached when the thread-local map is absent or holds no entry for id.
        Object[] fallbackKeyArgs = ReflectionUtil.toArgs(new FallbackKey(id));
        Method method4 = ReflectionUtil.findMethod(8358532676593639824L, flag);
        try {
          result = method4.invoke(null, fallbackKeyArgs);
        } catch (InvocationTargetException exc) {
          throw exc.getTargetException();
        }
      }
    }
    return (String) result;
  }

  /**
   * With a positive key and types set, returns true only for a five-letter string spelling false
   * in any mix of cases, such as "FaLsE". A null string or any other length gives false.
   */
  private static boolean isFalse(String s, long key) {
    ThinClientLineBreakpointType[] cache1 = BreakpointTypeHolder.getTypes();
    try {
      if ((key > 0L) && (cache1 != null)) {
        if (s == null) {
          return false;
        }
      }
    } catch (AccessControlException e) {
      throw wrapAccessError(e);
    }
    int current = s.length();
    int expected = 5;
    if (key > 0L && cache1 != null) {
      if (current != expected)
        return false;
      current = s.charAt(0);
      expected = 'f';
    }
    // each position accepts the lower- or the upper-case letter
    if (cache1 != null) {
      if (current == expected) {
        current = s.charAt(1);
        expected = 'a';
      } else {
        current = s.charAt(0);
        expected = 'F';
        if (key > 0L) {
          if (current != expected)
            return false;
          current = s.charAt(1);
          expected = 'a';
        }
      }
      if (current == expected) {
        current = s.charAt(2);
        expected = 'l';
      } else {
        current = s.charAt(1);
        expected = 'A';
        if (key > 0L) {
          if (current != expected)
            return false;
          current = s.charAt(2);
          expected = 'l';
        }
      }
      if (current == expected) {
        current = s.charAt(3);
        expected = 's';
      } else {
        current = s.charAt(2);
        expected = 'L';
        if (key >= 0L) {
          if (current != expected)
            return false;
          current = s.charAt(3);
          expected = 's';
        }
      }
      if (current == expected) {
        current = s.charAt(4);
        expected = 'e';
      } else {
        current = s.charAt(3);
        expected = 'S';
        if (key > 0L) {
          if (current != expected)
            return false;
          current = s.charAt(4);
          expected = 'e';
        }
      }
    }
    // On the types-set path, current is now the fifth character; a mismatch with 'e' still passes
    // if it is 'E'.
    if (current == expected)
      return true;
    current = s.charAt(4);
    if (cache1 == null)
      return (current & 1) != 0;
    return current == 'E';
  }

  /**
   * With a positive key, returns true only for a four-letter string spelling true in any mix of
   * cases, such as "tRuE". A null string or any other length gives false.
   */
  private static boolean isTrue(long key, String s) {
    try {
      if ((key > 0L) && (s == null)) {
        return false;
      }
    } catch (AccessControlException e) {
      throw wrapAccessError(e);
    }
    int current = s.length();
    int expected = 4;
    if (key > 0L) {
      if (current != expected)
        return false;
      current = s.charAt(0);
      expected = 't';
    }
    // each position accepts the lower- or the upper-case letter
    if (key >= 0L) {
      if (current != expected && s.charAt(0) != 'T')
        return false;
      current = s.charAt(1);
      expected = 'r';
    }
    if (key > 0L) {
      if (current != expected && s.charAt(1) != 'R')
        return false;
      current = s.charAt(2);
      expected = 'u';
    }
    if (key > 0L) {
      if (current != expected && s.charAt(2) != 'U')
        return false;
      current = s.charAt(3);
      expected = 'e';
    }
    return current == expected || s.charAt(3) == 'E';
  }

  /**
   * Returns e unchanged, so the throw sites rethrow the original exception with its stack trace.
   */
  private static AccessControlException wrapAccessError(AccessControlException e) {
    return e;
  }
}
