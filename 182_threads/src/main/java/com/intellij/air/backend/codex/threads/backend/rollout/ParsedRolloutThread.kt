/*
 * Bundles what parsing one rollout file yields: its path and window metadata, project file change
 * time and evidence, spawned exec thread ids, usage snapshots and the resulting backend thread.
 * All fields are immutable and exposed to Java as plain fields.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import com.intellij.air.backend.codex.threads.backend.CodexBackendThread
import java.nio.file.Path

internal data class ParsedRolloutThread(
  @JvmField val path: Path,
  @JvmField val normalizedCwd: String,
  @JvmField val parentThreadId: String?,
  @JvmField val window: CodexRolloutWindowMetadata,
  @JvmField val projectFilesChangedAt: Long,
  @JvmField val projectFileChangeEvidence: List<CodexProjectFileChangeEvidence>,
  @JvmField val hasExplicitTitle: Boolean,
  @JvmField val spawnedExecThreadIds: Set<String>,
  @JvmField val thread: CodexBackendThread,
  @JvmField val usageSnapshots: List<CodexRolloutUsageSnapshot>,
)
