/*
 * Defines a closed set of action values, one per kind of change to a session's facts, so a
 * consumer can match on them exhaustively. Every variant exposes a Long timestamp through at,
 * either passed in or derived.
 */
package com.intellij.air.backend.session.sessionFacts

import com.intellij.air.backend.session.api.AgentSessionFacts
import com.intellij.air.backend.session.api.AgentSessionObservedReadFacts
import com.intellij.air.backend.session.api.AgentSessionReadFacts
import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.air.shared.session.SessionIssueLink
import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision

import org.jetbrains.annotations.ApiStatus

/**
 * User or migration mutations of one session's current product state.
 *
 * Timed actions carry their clock timestamp.
 */
@ApiStatus.Internal
sealed interface SessionFactsAction {
  val at: Long

  data class SetManualTitle(@JvmField val title: String?, override val at: Long) : SessionFactsAction
  data class SetUserColor(@JvmField val color: AgentThreadUserColor?, override val at: Long) : SessionFactsAction
  data class SetReadFacts(@JvmField val readFacts: AgentSessionReadFacts, override val at: Long) : SessionFactsAction
  data class ObserveReadFacts(@JvmField val observed: AgentSessionObservedReadFacts, override val at: Long) : SessionFactsAction
  /**
   * atMillis is a separate value from at, so the recorded opening time and the action's own
   * timestamp can differ.
   */
  data class MarkOpened(@JvmField val atMillis: Long, override val at: Long) : SessionFactsAction
  data class AddIssueLinks(@JvmField val links: List<SessionIssueLink>, override val at: Long) : SessionFactsAction
  data class MarkChangedFilesRead(@JvmField val reads: Map<String, AgentSessionChangedFileRevision>, override val at: Long) : SessionFactsAction
  data class MarkChangedFilesUnread(@JvmField val paths: Set<String>, override val at: Long) : SessionFactsAction
  data class Migrate(@JvmField val facts: AgentSessionFacts, override val at: Long) : SessionFactsAction
  data class Evict(override val at: Long) : SessionFactsAction
  data class Reload(@JvmField val record: SessionFactsRecord) : SessionFactsAction {
    /**
     * Takes its timestamp from the reloaded record's changedAt, so the action reports when that
     * record last changed rather than a fresh clock reading.
     */
    override val at: Long get() = record.changedAt
  }
  data object Delete : SessionFactsAction {
    /**
     * Delete carries no timestamp of its own and always reports 0.
     */
    override val at: Long get() = 0L
  }
}
