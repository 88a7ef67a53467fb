/*
 * Builds a property_value command for a property's full name. Stack depth and context id are
 * dropped when -1, but page "p" and length "m" are always sent, even when -1.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Xdebug property_value command: get the value of a property node.
 *
 */
@ApiStatus.Internal
public class PropertyValueRequest extends DbgpRequest<PropertyValueResponse> {
  public PropertyValueRequest(@NotNull String fullName, int stackDepth, int contextId, final int page, final int length) {
    super("property_value");
    if (stackDepth != -1) {
      addParameter("d", stackDepth);
    }
    if (contextId != -1) {
      addParameter("c", contextId);
    }
    addParameter("n", fullName);
    addParameter("p", page);
    addParameter("m", length);
  }
}
