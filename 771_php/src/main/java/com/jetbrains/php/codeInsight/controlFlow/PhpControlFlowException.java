/*
 * Unchecked exception for control-flow building errors, with a shared logger and a flow-size
 * constant of one hundred thousand.
 */
package com.jetbrains.php.codeInsight.controlFlow;

import com.intellij.openapi.diagnostic.Logger;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public class PhpControlFlowException extends RuntimeException {
  public static final Logger LOG = Logger.getInstance(PhpControlFlowException.class);

  public static final int MAX_FLOW_SIZE = 100_000;

  public PhpControlFlowException(final String message) {
    super(message);
  }
}
