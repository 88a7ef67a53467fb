/*
 * Builds a breakpoint_set request of type "line" for a remote file URL; the second constructor
 * also attaches an encoded condition as data.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public class LineBreakpointSetRequest extends BreakpointSetRequest {

  public LineBreakpointSetRequest(@NotNull String remoteFileUrl, final int line) {
    super();
    addParameter("t", "line");
    addParameter("f", remoteFileUrl);
    // Adds one to the given line, so a line argument of 9 is sent as n=10.
    addParameter("n", line + 1);
  }

  public LineBreakpointSetRequest(@NotNull String remoteFileUrl, final int line, @NotNull String condition, @NotNull String conditionEncoding) {
    this(remoteFileUrl, line);
    setData(condition, conditionEncoding);
  }
}
