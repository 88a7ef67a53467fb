/*
 * Builds a property_get command. The name is always sent, while depth, context id and page are
 * added only when they differ from their -1 sentinels.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.NotNull;

public class PropertyGetRequest extends DbgpRequest<PropertyGetResponse> {

  public PropertyGetRequest(@NotNull final String fullName,
                            final int stackDepth,
                            final int contextId,
                            final int page) {
    super(PROPERTY_GET_REQUEST);

    addParameter(PARAMETER_NAME, fullName);
    if (stackDepth != NO_STACK_DEPTH) {
      addParameter(PARAMETER_DEPTH, stackDepth);
    }
    if (contextId != NO_CONTEXT_ID) {
      addParameter(PARAMETER_CONTEXT_ID, contextId);
    }
    if (page != NO_PAGE) {
      addParameter(PARAMETER_PAGE, page);
    }
  }

  /**
   * Sends only name and depth, so ('$x', 0) serializes as 'property_get -i <id> -n $x -d 0'.
   */
  public PropertyGetRequest(@NotNull final String fullName,
                            final int depth) {
    this(fullName, depth, NO_CONTEXT_ID, NO_PAGE);
  }
}
