/*
 * Result of a lifecycle step plus an optional failure category, null by default.
 */
package com.intellij.air.acp.pool

data class AcpClientLifecycleOutcome(
  val result: AcpClientLifecycleResult,
  val failure: AcpClientLifecycleFailure? = null,
)
