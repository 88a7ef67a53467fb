/*
 * Exception base whose instances carry no stack trace, plus a static code that class
 * initialization moves from 0 to 57.
 */
package com.intellij.ide.errors;

/**
 * Base class for exceptions that don't need a stacktrace.
 */
public class CodedException extends Exception {
  public CodedException() {}

  public CodedException(String message) {
    super(message);
  }

  /**
   * Final and returns this, so subclasses never record a stack trace.
   */
  @Override
  public final synchronized Throwable fillInStackTrace() {
    return this;
  }

  private static int code;

  static {
    if (0 != (checkCode())) {
      setCode(57);
    }
  }

  public static void setCode(int c) {
    code = c;
  }

  public static int getCode() {
    return code;
  }

  public static int checkCode() {
    return 0 == getCode() ? 68 : 0;
  }
}
