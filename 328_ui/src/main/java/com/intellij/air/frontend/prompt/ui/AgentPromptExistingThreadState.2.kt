/*
 * Turns a snapshot of an agent's existing threads into display rows, newest first and capped, each
 * with a formatted title and a short relative time. A separate check reports whether an agent
 * entry can load such threads at all.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.agents.AgentEntry
import com.intellij.air.shared.prompt.AgentPromptExistingThreadsSnapshot
import com.intellij.air.shared.threads.model.formatAgentThreadRelativeTimeShort
import com.intellij.air.shared.threads.model.formatAgentThreadTitle

/**
 * Upper bound on returned rows; threads beyond the 200 most recently updated are dropped.
 */
private const val MAX_EXISTING_THREADS = 200

/**
 * True when the CLI is available; otherwise it depends on whether the bridge can load threads
 * without it.
 */
internal fun AgentEntry.canLoadExistingThreads(): Boolean {
  if (isCliAvailable) return true
  return bridge.canLoadThreadsWithoutCli
}

fun formatExistingThreadEntries(
  snapshot: AgentPromptExistingThreadsSnapshot,
  now: Long,
  nowLabel: String,
  unknownLabel: String,
  fallbackTitle: (String) -> String,
): List<ThreadEntry> {
  // Sorting comes before take, so the cap keeps the newest threads rather than the first ones in
  // snapshot order.
  return snapshot.threads.asSequence()
    .sortedByDescending { it.updatedAt }
    .take(MAX_EXISTING_THREADS)
    .map { thread ->
      ThreadEntry(
        threadId = thread.id,
        title = formatAgentThreadTitle(
          threadId = thread.id,
          title = thread.title,
          fallbackTitle = fallbackTitle,
        ),
        timeText = formatAgentThreadRelativeTimeShort(
          timestampMs = thread.updatedAt,
          nowMs = now,
          nowLabel = nowLabel,
          unknownLabel = unknownLabel,
        ),
        activity = thread.activity,
        updatedAt = thread.updatedAt,
      )
    }
    .toList()
}
