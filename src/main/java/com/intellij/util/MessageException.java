package com.intellij.util;

/**
 * Exception that keeps its message in an accessible field.
 */
public class MessageException extends Exception {
  protected String message;

  public MessageException() {
    this(null);
  }

  public MessageException(String message) {
    super(message);
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}
