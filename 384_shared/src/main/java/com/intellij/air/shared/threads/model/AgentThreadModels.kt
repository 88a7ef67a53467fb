/*
 * Translates each thread view mode into the matching session filter mode, and decides whether a
 * thread's archived flag lets it show in that mode.
 */
package com.intellij.air.shared.threads.model

import com.intellij.air.settings.SessionFilterMode

internal fun AgentThreadViewMode.toSessionFilterMode(): SessionFilterMode = when (this) {
  AgentThreadViewMode.ACTIVE -> SessionFilterMode.ACTIVE
  AgentThreadViewMode.ARCHIVED -> SessionFilterMode.COMPLETED
  AgentThreadViewMode.ALL -> SessionFilterMode.ALL
}

/**
 * ACTIVE shows only unarchived threads, ARCHIVED only archived ones, and ALL shows both.
 */
internal fun AgentThreadViewMode.includesArchived(archived: Boolean): Boolean = when (this) {
  AgentThreadViewMode.ACTIVE -> !archived
  AgentThreadViewMode.ARCHIVED -> archived
  AgentThreadViewMode.ALL -> true
}
