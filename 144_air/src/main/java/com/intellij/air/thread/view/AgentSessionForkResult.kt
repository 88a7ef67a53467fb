package com.intellij.air.thread.view

import org.jetbrains.annotations.ApiStatus

/**
 * Sealed, so a when over a result must cover Completed, Failed and Cancelled or use else.
 */
@ApiStatus.Internal
sealed interface AgentSessionForkResult {
  /**
   * The fork completed and produced a session identity.
   */
  data class Completed(val ref: AgentSessionForkRef) : AgentSessionForkResult

  /**
   * The fork failed.
   */
  data object Failed : AgentSessionForkResult

  /**
   * The fork was cancelled.
   */
  data object Cancelled : AgentSessionForkResult
}
