/*
 * Pairs a surface phase with a flag telling whether a new terminal start ticket was created for
 * it; callers pick between two factories.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.shared.session.AgentThreadViewSurfacePhase
import com.intellij.air.shared.session.AgentThreadViewTerminalStartTicket

/**
 * The private constructor means the flag is set only through reused or minted.
 */
internal class ResolvedSurfacePhase private constructor(
  @JvmField val phase: AgentThreadViewSurfacePhase,
  @JvmField val mintedStartTicket: Boolean,
) {
  companion object {
    /**
     * Keeps the given phase unchanged, flagged as not minted.
     */
    fun reused(phase: AgentThreadViewSurfacePhase): ResolvedSurfacePhase {
      return ResolvedSurfacePhase(phase, mintedStartTicket = false)
    }

    /**
     * Always produces a Ready phase that wraps the new ticket, flagged as minted.
     */
    fun minted(startTicket: AgentThreadViewTerminalStartTicket): ResolvedSurfacePhase {
      return ResolvedSurfacePhase(
        phase = AgentThreadViewSurfacePhase.Ready(startTicket),
        mintedStartTicket = true,
      )
    }
  }
}
