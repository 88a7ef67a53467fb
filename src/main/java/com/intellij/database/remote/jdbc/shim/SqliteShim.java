/*
 * Declares a regexp-registration hook for a JDBC connection, with its implementation loaded
 * reflectively from a supplied class loader.
 */
package com.intellij.database.remote.jdbc.shim;

import java.sql.Connection;

public interface SqliteShim {
  void registerRegexp(Connection conn) throws Throwable;

  static SqliteShim getInstance(ClassLoader classLoader) {
    ClassLoader cl = classLoader;
    try {
      Class<?> shimClass = Class.forName("com.intellij.database.remote.jdbc.CassShimImpl", true, cl);
      return (SqliteShim)shimClass.getConstructor().newInstance();
    }
    catch (Exception e) {
      // Failures, including the cast, return null instead of throwing.
      return null;
    }
  }
}
