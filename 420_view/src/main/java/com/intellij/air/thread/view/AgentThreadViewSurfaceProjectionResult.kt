/*
 * Three possible outcomes of a projection step: a change was applied, the update was ignored, or a
 * full resync is needed.
 */
package com.intellij.air.thread.view

internal sealed interface AgentThreadViewSurfaceProjectionResult {
  data class Applied(val change: AgentThreadViewSurfaceProjectionChange) : AgentThreadViewSurfaceProjectionResult

  data object Ignored : AgentThreadViewSurfaceProjectionResult

  data object RequiresResync : AgentThreadViewSurfaceProjectionResult
}
