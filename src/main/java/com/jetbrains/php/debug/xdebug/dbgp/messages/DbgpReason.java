/*
 * Maps the four reason strings of a response to constants. deserialize scans the values in order
 * for an exact, case-sensitive match and throws IOException for anything else; e.g. "Error" fails
 * while "error" yields ERROR.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import java.io.IOException;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public enum DbgpReason {
  OK("ok"), ERROR("error"), ABORTED("aborted"), EXCEPTION("exception");

  private final String mySerialized;

  DbgpReason(final String serialized) {
    mySerialized = serialized;
  }

  public static DbgpReason deserialize(final @NotNull String serializedReason) throws IOException {
    for (final DbgpReason reason : values()) {
      if (reason.mySerialized.equals(serializedReason)) {
        return reason;
      }
    }

    throw new IOException("");
  }
}
