/*
 * Holds the connection stage that failed, together with the throwable that caused it.
 */
package com.intellij.air.acp

internal data class AcpConnectionFailure(
  val stage: AcpConnectionFailureStage,
  val cause: Throwable,
)
