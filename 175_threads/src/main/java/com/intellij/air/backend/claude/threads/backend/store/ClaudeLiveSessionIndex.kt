package com.intellij.air.backend.claude.threads.backend.store

import com.intellij.air.backend.claude.common.ClaudeLiveSessionKind
import com.intellij.air.backend.claude.common.ClaudeLiveSessionRecord
import com.intellij.air.backend.claude.common.ClaudeLiveSessionStatus
import com.intellij.air.backend.session.api.AgentSessionActivityAuthority
import com.intellij.air.backend.session.api.AgentSessionActivityEvidence
import com.intellij.air.backend.session.api.AgentSessionActivityUpdate
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import java.time.Instant
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Adapts registry records into the Agents-Window model.
 */

internal val LOG: Logger = logger<ClaudeLiveSessionIndex>()

/** A small clock tolerance so a registry `startedAt` a hair after the PID's process start is not mistaken for reuse. */
val CLAUDE_LIVE_SESSION_START_TOLERANCE: Duration = 5.toDuration(DurationUnit.MINUTES)

/** Semantic evidence for idle records; it may only lower a running signal. */
private val CLAUDE_IDLE_EVIDENCE: AgentSessionActivityEvidence =
  AgentSessionActivityEvidence(AgentSessionActivityAuthority.SEMANTIC, false, lowersRunningOnly = true)

/**
 * A null on either side means reuse can't be checked, so the PID is treated as not reused.
 */
fun isClaudeSessionPidReused(actualStart: Instant?, startedAt: Long?): Boolean {
  if (actualStart == null || startedAt == null) return false
  // startedAt is epoch milliseconds, and only a process start more than 300,000 ms later counts as
  // reuse: startedAt 1,000,000 with a start at 1,400,000 differs by 400,000 and reports reuse.
  return actualStart.toEpochMilli() - startedAt > CLAUDE_LIVE_SESSION_START_TOLERANCE.inWholeMilliseconds
}

fun ClaudeLiveSessionRecord.toAgentSessionActivityUpdateOrNull(): AgentSessionActivityUpdate? {
  // Daemon-kind records are background infrastructure, not selectable threads.
  if (kind == ClaudeLiveSessionKind.DAEMON || kind == ClaudeLiveSessionKind.DAEMON_WORKER) return null
  // A record with no status yields no update; this when must cover every status, so a new enum
  // value won't compile until mapped.
  val activity = when (status ?: return null) {
    ClaudeLiveSessionStatus.WAITING -> AgentSessionActivity.NEEDS_INPUT
    // BUSY and SHELL both count as running work.
    ClaudeLiveSessionStatus.BUSY,
    ClaudeLiveSessionStatus.SHELL -> AgentSessionActivity.PROCESSING
    // Idle maps to READY, but its evidence can only lower a running signal, never raise one.
    ClaudeLiveSessionStatus.IDLE -> AgentSessionActivity.READY
  }
  // Idle records carry evidence that may only lower a running signal; other statuses are plain semantic evidence.
  return AgentSessionActivityUpdate(
    activity,
    evidence = if (status == ClaudeLiveSessionStatus.IDLE) CLAUDE_IDLE_EVIDENCE else AgentSessionActivityEvidence.SEMANTIC,
    sourceUpdatedAt = statusUpdatedAt ?: updatedAt,
  )
}

/**
 * Whether a registry update may refresh the row: always when there is no update, otherwise only
 * when its evidence lowers a running signal only.
 */
fun claudeRegistryUpdateRefreshesRow(update: AgentSessionActivityUpdate?): Boolean =
  update == null || update.evidence.lowersRunningOnly

/** Fold the fields that determine the emitted activity into one comparable string. */
internal fun describeEmissionState(record: ClaudeLiveSessionRecord): String =
  "${record.status}|${record.statusUpdatedAt}|${record.waitingFor}"
