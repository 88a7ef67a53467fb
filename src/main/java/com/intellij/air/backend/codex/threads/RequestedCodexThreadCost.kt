/*
 * Records a thread's update time and its sub-agent ids, which default to empty.
 */
package com.intellij.air.backend.codex.threads

internal data class RequestedCodexThreadCost(
  val threadId: String,
  val updatedAt: Long,
  val subAgentIds: List<String> = emptyList(),
)
