/*
 * Builds a property_get command for a property's full name. Stack depth, context id and page are
 * each sent only when they are not -1, so -1 means "leave this parameter out".
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Xdebug property_get command: retrieves the detailed information about a Property Node.
 *
 */
@ApiStatus.Internal
public class PropertyGetRequest extends DbgpRequest<PropertyGetResponse> {
  public PropertyGetRequest(@NotNull String fullName, int stackDepth, int contextId, int page) {
    super("property_get");
    addParameter("n", fullName);
    if (stackDepth != -1) {
      addParameter("d", stackDepth);
    }
    if (contextId != -1) {
      addParameter("c", contextId);
    }
    if (page != -1) {
      addParameter("p", page);
    }
  }
}
