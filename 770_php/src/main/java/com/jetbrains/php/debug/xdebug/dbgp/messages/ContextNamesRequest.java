/*
 * Builds a context_names command that always carries the given stack depth as -d.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

public class ContextNamesRequest extends DbgpRequest<ContextNamesResponse> {

  public ContextNamesRequest(int stackDepth) {
    super(CONTEXT_NAMES_REQUEST);

    addParameter(PARAMETER_DEPTH, stackDepth);
  }
}
