/*
 * Pairs a client failure kind with its cause; blank cause messages become null.
 */
package com.intellij.air.acp.pool

internal class AcpClientFailureException(
  val failure: AcpClientFailure,
  cause: Throwable,
) : Exception(cause.message?.takeIf(String::isNotBlank), cause)
