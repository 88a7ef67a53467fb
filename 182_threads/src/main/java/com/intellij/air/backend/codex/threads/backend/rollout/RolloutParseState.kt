/*
 * Holds the mutable state gathered while parsing a rollout: thread identity, the window chain,
 * metadata, usage, file-change evidence and pending function calls. Every field starts empty or at
 * a default. Callers change the fields and mutate the collections in place.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import com.intellij.air.backend.codex.common.CodexThreadSourceKind
import com.intellij.air.backend.session.cost.AgentThreadUsageSnapshot

/**
 * The linked map and linked set keep insertion order, and the set ignores a repeated id.
 * projectFilesChangedAt starts at Long.MIN_VALUE, which is below any real timestamp, while
 * updatedAt starts at 0.
 */
internal data class RolloutParseState(
  @JvmField var threadId: String? = null,
  @JvmField var threadCwd: String? = null,
  @JvmField var sourceKind: CodexThreadSourceKind = CodexThreadSourceKind.UNKNOWN,
  @JvmField var parentThreadId: String? = null,
  @JvmField var windowId: String? = null,
  @JvmField var firstWindowId: String? = null,
  @JvmField var previousWindowId: String? = null,
  @JvmField var windowNumber: Long? = null,
  @JvmField var forkedFromThreadId: String? = null,
  @JvmField var gitBranch: String? = null,
  @JvmField var title: String? = null,
  @JvmField var modelId: String? = null,
  @JvmField var updatedAt: Long = 0L,
  @JvmField var usageSnapshot: AgentThreadUsageSnapshot? = null,
  @JvmField var projectFilesChangedAt: Long = Long.MIN_VALUE,
  @JvmField val projectFileChangeEvidence: MutableList<CodexProjectFileChangeEvidence> = mutableListOf(),
  @JvmField val pendingFunctionCallByCallId: LinkedHashMap<String, PendingFunctionCall> = linkedMapOf(),
  @JvmField val spawnedExecThreadIds: MutableSet<String> = linkedSetOf(),
  @JvmField var nextSyntheticPendingFunctionCallId: Int = 0,
)
