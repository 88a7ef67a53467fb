package com.intellij.air.backend.claude.threads.backend.store

import com.intellij.air.backend.claude.threads.ClaudeBackendThread
import com.intellij.air.backend.json.filebacked.FileBackedSessionRescanPlan

/** Rescan plans and threads produced by a thread index refresh. */
internal data class ThreadIndexRefreshResult(
  @JvmField val threadRescanPlan: FileBackedSessionRescanPlan,
  @JvmField val subAgentRescanPlan: FileBackedSessionRescanPlan,
  @JvmField val usageRescanPlan: FileBackedSessionRescanPlan?,
  @JvmField val threads: List<ClaudeBackendThread>,
)
