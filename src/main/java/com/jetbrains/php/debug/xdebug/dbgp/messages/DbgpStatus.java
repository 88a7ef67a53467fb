/*
 * Maps the five session status strings to constants. deserialize compares each constant's text
 * exactly, in declaration order, so "break" yields BREAK, while an unknown or differently cased
 * string throws IOException.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import java.io.IOException;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public enum DbgpStatus {
  STARTING("starting"),
  STOPPING("stopping"),
  STOPPED("stopped"),
  RUNNING("running"),
  BREAK("break");

  private final String mySerialized;

  DbgpStatus(final String serialized) {
    mySerialized = serialized;
  }

  public static DbgpStatus deserialize(final @NotNull String serializedStatus) throws IOException {
    for (final DbgpStatus status : values()) {
      if (status.mySerialized.equals(serializedStatus)) {
        return status;
      }
    }

    throw new IOException("");
  }
}
