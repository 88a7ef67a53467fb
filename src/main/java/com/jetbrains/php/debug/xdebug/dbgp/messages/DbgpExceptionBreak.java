/*
 * Immutable value holding an exception's name, message and optional code. Only the code is marked
 * nullable.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

/**
 * For internal usage only.
 */
@ApiStatus.Internal
public class DbgpExceptionBreak {
  private final String myExceptionName;
  private final String myMessage;
  private final String myCode;

  public DbgpExceptionBreak(String exceptionName, String message, @Nullable String code) {
    myCode = code;
    myExceptionName = exceptionName;
    myMessage = message;
  }

  public String getExceptionName() {
    return myExceptionName;
  }

  public String getMessage() {
    return myMessage;
  }

  @Nullable
  public String getCode() {
    return myCode;
  }

  @Override
  public String toString() {
    // Null fields print as the text null inside the quotes, for example code='null'.
    return "Exception {" + "name='" + myExceptionName + '\'' + ", message='" + myMessage + '\'' + ", code='" + myCode + '\'' + '}';
  }
}
