package com.intellij.air.backend.claude.common

import java.util.ArrayList

internal data class JsonlUsageScanState(
  @JvmField var sessionId: String? = null,
  @JvmField var projectPath: String? = null,
  // Set when a compaction boundary has been seen and no usage has claimed it yet.
  // The next non-sidechain, non-ignorable usage gets `afterCompaction = true`,
  // and the flag is reset as soon as it is attached to that one message.
  @JvmField var compactionPending: Boolean = false,
) {
  private val usages: ArrayList<ClaudeUsageSnapshot> = arrayListOf()

  /**
   * The list is copied so the resumed state can record more usages without touching this one; the
   * snapshots themselves are shared.
   */
  fun copyForResume(): JsonlUsageScanState {
    return JsonlUsageScanState(
      sessionId = sessionId,
      projectPath = projectPath,
      compactionPending = compactionPending,
    ).also {
      it.usages.addAll(usages)
    }
  }

  fun recordUsage(usage: ClaudeUsageSnapshot) {
    // Sidechain usage and ignorable zero-token usage do not consume the compaction
    // slot — only the first non-sidechain row after the boundary gets the flag.
    val applyCompactionFlag = compactionPending && !usage.isSidechain && !isIgnorableZeroTokenUsage(usage)
    if (applyCompactionFlag) {
      compactionPending = false
    }
    usages += if (applyCompactionFlag) usage.copy(afterCompaction = true) else usage
  }

  /**
   * Ignorable zero-token rows are dropped only here, so they stay in the list and carry over
   * through copyForResume.
   */
  fun buildUsageSnapshots(): List<ClaudeUsageSnapshot> {
    if (usages.isEmpty()) {
      return emptyList()
    }
    return buildList(usages.size) {
      for (usage in usages) {
        usage.takeIf { !isIgnorableZeroTokenUsage(it) }?.let { add(it) }
      }
    }
  }
}
