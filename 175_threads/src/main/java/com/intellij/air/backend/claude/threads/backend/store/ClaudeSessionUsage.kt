package com.intellij.air.backend.claude.threads.backend.store

import com.intellij.air.backend.claude.threads.ClaudeCacheWrite
import com.intellij.air.backend.session.cost.AgentThreadUsageSnapshot

/**
 * Per-thread Claude usage: the usage snapshots and the last cache write.
 */
private class ClaudeSessionUsage(
  val snapshots: List<AgentThreadUsageSnapshot>,
  val lastCacheWrite: ClaudeCacheWrite?,
)
