/*
 * Describes an autonomous turn tied to a connection generation, with optional stop state made of a
 * deadline job and a cancellation source.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.runtime.statistics.AgentTurnCancellationSource
import kotlinx.coroutines.Job
import java.util.UUID

internal data class AcpAutonomousTurn(
  val source: AcpAutonomousTurnSource,
  val logicalTurnId: String,
  val connectionGeneration: ConnectionGeneration,
  val stopDeadline: Job? = null,
  val stopSource: AgentTurnCancellationSource? = null,
) {
  /**
   * A stop counts as requested only when a deadline job is set; a stopSource alone does not count.
   */
  val stopRequested: Boolean
    get() = stopDeadline != null

  companion object {
    /**
     * Each call builds a new turn with a random UUID-based logical id and no stop state.
     */
    fun open(source: AcpAutonomousTurnSource, connectionGeneration: ConnectionGeneration): AcpAutonomousTurn {
      return AcpAutonomousTurn(
        source = source,
        logicalTurnId = "autonomous-turn:${UUID.randomUUID()}",
        connectionGeneration = connectionGeneration,
      )
    }
  }
}
