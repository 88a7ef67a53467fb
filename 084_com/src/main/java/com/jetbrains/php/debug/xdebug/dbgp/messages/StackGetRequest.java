package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public class StackGetRequest extends DbgpRequest<StackGetResponse> {
  public StackGetRequest() {
    this(-1);
  }

  /**
   * @param depth Stack depth.
   * Depth 0 means current context.
   * -1 means get the whole stack (default).
   */
  public StackGetRequest(int depth) {
    super("stack_get");

    // Leaving out "d" asks for the whole stack; any other depth, including 0, is sent.
    if (depth != -1) {
      addParameter("d", depth);
    }
  }
}
