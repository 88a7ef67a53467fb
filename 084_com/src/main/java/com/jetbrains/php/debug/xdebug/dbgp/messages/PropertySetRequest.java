/*
 * Builds a property_set command that writes a new value to a named property, leaving out context
 * and depth when either is -1.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Xdebug property_set command: changes the value of a property.
 *
 */
@ApiStatus.Internal
public class PropertySetRequest extends DbgpRequest<SetResponse> {
  public PropertySetRequest(@NotNull String fullName, int contextId, int depth, @NotNull String value, @NotNull String encoding) {
    super("property_set");
    addParameter("n", fullName);
    if (contextId != -1) {
      addParameter("c", contextId);
    }
    if (depth != -1) {
      addParameter("d", depth);
    }
    // The "l" length counts characters of the unencoded value, so "abc" sends l=3, while the value
    // itself goes out as encoded data.
    addParameter("l", value.length());
    setData(value, encoding);
  }
}
