/*
 * An eval command whose expression, encoded with the given charset, is sent as the data section
 * after " -- ".
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public class EvalRequest extends DbgpRequest<EvalResponse> {
  public EvalRequest(final @NotNull String expression, final @NotNull String encoding) {
    super(EVAL_REQUEST);

    setData(expression, encoding);
  }
}
