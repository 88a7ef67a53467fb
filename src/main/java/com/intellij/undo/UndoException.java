/*
 * A checked exception for a failed undo step that keeps its own copy of the message, which may be
 * null.
 */
package com.intellij.undo;

public class UndoException extends Exception {
  protected String message;

  public UndoException() {
    this(null);
  }
  public UndoException(String message) {
    super(message);
    this.message = message;
  }
  public String getMessage() {
    return message;
  }
}
