/*
 * Builds a breakpoint_set request of type "return" that is always sent with state "enabled".
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public class ReturnBreakpointSetRequest extends BreakpointSetRequest {
  private static final String ARROW = "->";

  public ReturnBreakpointSetRequest(@NotNull String functionName) {
    super();
    addParameter("t", "return");
    // A name like "Foo->bar" is split at its first "->", sending "bar" under "m" and "Foo" under
    // "a"; otherwise the whole name goes under "m".
    if (functionName.contains(ARROW)) {
      addParameter("m", StringUtil.substringAfter(functionName, ARROW));
      addParameter("a", functionName.substring(0, functionName.indexOf(ARROW)));
    }
    else {
      addParameter("m", functionName);
    }
    addParameter("s", "enabled");
  }
}
