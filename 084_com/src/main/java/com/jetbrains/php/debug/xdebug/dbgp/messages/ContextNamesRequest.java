/*
 * Builds a DBGP "context_names" command, answered by a ContextNamesResponse.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;

/**
 * For internal usage only.
 */
@ApiStatus.Internal
public class ContextNamesRequest extends DbgpRequest<ContextNamesResponse> {
  public ContextNamesRequest() {
    super("context_names");
  }
}
