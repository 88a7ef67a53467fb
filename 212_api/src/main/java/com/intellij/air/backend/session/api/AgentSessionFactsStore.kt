package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.air.shared.session.SessionIssueLink
import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision
import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus

/**
 * Persistent storage for agent-session facts: manual title, user color, read/unread state,
 * opened state, changed-file reads and issue links.
 */
@ApiStatus.Internal
interface AgentSessionFactsStore {
  /**
   * Each emission is a set of session identities, so one emission can cover several sessions.
   */
  val changes: Flow<Set<LocalSessionIdentity>>

  fun facts(session: LocalSessionIdentity): AgentSessionFacts

  suspend fun setManualTitle(session: LocalSessionIdentity, title: String?): Boolean

  /** Moves a legacy title to [session]. */
  suspend fun migrateManualTitle(session: LocalSessionIdentity, title: String): Boolean

  suspend fun setUserColor(session: LocalSessionIdentity, color: AgentThreadUserColor?): Boolean

  suspend fun markOpened(session: LocalSessionIdentity, atMillis: Long): Boolean

  /**
   * Takes a map so read facts for many sessions go through one call.
   */
  suspend fun putReadFacts(changes: Map<LocalSessionIdentity, AgentSessionReadFacts>): Boolean

  suspend fun markChangedFilesRead(session: LocalSessionIdentity, reads: Map<String, AgentSessionChangedFileRevision>): Boolean

  suspend fun markChangedFilesUnread(session: LocalSessionIdentity, paths: Set<String>): Boolean

  suspend fun putObservedReadFacts(changes: Map<LocalSessionIdentity, AgentSessionObservedReadFacts>): Boolean

  suspend fun addIssueLinks(session: LocalSessionIdentity, links: List<SessionIssueLink>): Boolean

  /**
   * 60 * 60 * 1000 = 3,600,000 ms, so opens are recorded in one-hour windows.
   */
  companion object {
    /** Resolution at which opens are recorded; opens within one window coalesce. */
    const val OPEN_RECORD_RESOLUTION_MILLIS: Long = 60 * 60 * 1000L

    /**
     * Resolved through the platform service container on every access rather than cached here.
     */
    val instance: AgentSessionFactsStore
      get() = service()
  }
}
