/*
 * A checked exception with a message and an optional cause. Instances skip stack trace capture, so
 * they report no stack frames.
 */
package com.jetbrains.codeWithMe.certificates;

public class CodeWithMeException extends Exception {
  public CodeWithMeException(String message) {
    super(message);
  }

  public CodeWithMeException(String message, Throwable cause) {
    super(message, cause);
  }

  @Override
  public synchronized Throwable fillInStackTrace() {
    return this; // no stacktrace
  }
}
