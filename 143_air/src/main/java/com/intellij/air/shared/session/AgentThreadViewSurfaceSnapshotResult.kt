/*
 * Serializable sealed result of a surface snapshot request, which callers can match exhaustively
 * on its variants.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
sealed interface AgentThreadViewSurfaceSnapshotResult {
  /**
   * Carries the project's surface state when a snapshot could be produced.
   */
  @Serializable
  data class Available(
    val snapshot: AgentThreadViewProjectSurfaceState,
  ) : AgentThreadViewSurfaceSnapshotResult

  /**
   * Singleton variant that carries no data.
   */
  @Serializable
  data object ProjectUnavailable : AgentThreadViewSurfaceSnapshotResult
}
