/*
 * Builds a DBGP "context_get" command for the variables of one context at a given stack depth. The
 * reply is parsed as a ContextGetResponse.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;

/**
 * For internal usage only.
 */
@ApiStatus.Internal
public class ContextGetRequest extends DbgpRequest<ContextGetResponse> {
  public ContextGetRequest(int stackDepth, int contextId) {
    super("context_get");

    addParameter("d", stackDepth);
    addParameter("c", contextId);
  }
}
