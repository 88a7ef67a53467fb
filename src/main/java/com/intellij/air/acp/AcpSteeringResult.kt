package com.intellij.air.acp

/**
 * Result of a steering attempt.
 */
sealed interface AcpSteeringResult {
  /** A new turn was started instead of steering the active one. */
  data object StartedNewTurn : AcpSteeringResult

  /** The steering was accepted into the active turn. */
  data object Injected : AcpSteeringResult

  /** The steering acknowledgement was invalid. */
  data object InvalidAcknowledgement : AcpSteeringResult
}
