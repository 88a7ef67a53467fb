/*
 * Declares string conversion for UDT and tuple values plus init-condition lookup, with the
 * implementation loaded by name from a caller's class loader.
 */
package com.intellij.database.remote.jdbc.shim;

import java.util.Map;

public interface CassShim {
  String udtValueToString(Object udtValue);

  String tupleValueToString(Object tupleValue);

  Map<String, String> getInitConditions(Object dataGroup, String rowName) throws Exception;

  static CassShim getInstance(ClassLoader classLoader) {
    ClassLoader cl = classLoader;
    try {
      Class<?> shimClass = Class.forName("com.intellij.database.remote.jdbc.CassShimImpl", true, cl);
      return (CassShim) shimClass.getConstructor().newInstance();
    }
    catch (Exception e) {
      // Any load, construction or cast failure returns null, so callers must check.
      return null;
    }
  }
}
