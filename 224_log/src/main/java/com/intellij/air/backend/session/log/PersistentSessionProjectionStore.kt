/*
 * Declares a persistent projection store that extends SessionProjectionStore with per-session
 * summary reads, catalog and materialized-session lookups scoped by a SessionLogPathKey, retention
 * facts, and a provider-timestamp write. It also carries change notification:
 * fireProjectionChanged announces a changed read result, and addProjectionChangeObserver registers
 * the observers that the notification concerns.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.StructuredLocalSessionSummary
import com.intellij.air.backend.session.log.models.StructuredSessionCatalogEntry
import com.intellij.air.backend.session.log.models.StructuredUnboundSessionCatalogEntry
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionId
import com.intellij.air.shared.session.events.RuntimeKind
import com.intellij.air.shared.session.events.SessionEventType
import com.intellij.air.shared.session.events.SessionId

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface PersistentSessionProjectionStore : SessionProjectionStore {
  /**
   * Unlike the summary getters below, this returns a non-null id for any thread id passed in.
   */
  fun telemetrySessionId(threadId: SessionId): AgentTelemetrySessionId

  /**
   * Runtime kind, launch target and title are nullable, so callers must handle sessions with no
   * recorded value; archived and chained always yield a Boolean.
   */
  fun summaryRuntimeKind(sessionId: SessionId): RuntimeKind?

  fun summaryLaunchTargetId(sessionId: SessionId): String?

  fun summaryArchived(sessionId: SessionId): Boolean

  fun summaryTitle(sessionId: SessionId): String?

  fun summaryTitles(): Set<String>

  fun chainedSessionIdsToEvaluate(): List<SessionId>

  fun summaryChained(sessionId: SessionId): Boolean

  /**
   * Plural catalog queries return every entry under one path key; the singular forms return one
   * session's entry or null when none matches.
   */
  fun structuredSessionCatalogEntries(pathKey: SessionLogPathKey): List<StructuredSessionCatalogEntry>

  fun structuredSessionCatalogEntry(pathKey: SessionLogPathKey, sessionId: SessionId): StructuredSessionCatalogEntry?

  fun structuredUnboundSessionCatalogEntries(pathKey: SessionLogPathKey): List<StructuredUnboundSessionCatalogEntry>

  fun structuredUnboundSessionCatalogEntry(pathKey: SessionLogPathKey, sessionId: SessionId): StructuredUnboundSessionCatalogEntry?

  fun structuredLocalSessionSummary(pathKey: SessionLogPathKey, sessionId: SessionId): StructuredLocalSessionSummary?

  fun findMaterializedSession(pathKey: SessionLogPathKey, sessionId: SessionId): SessionRef?

  fun unpublishedSessionRefs(pathKey: SessionLogPathKey): List<SessionRef>

  fun sessionReplicaRetentionFacts(pathKey: SessionLogPathKey): List<SessionReplicaRetentionFacts>

  /**
   * Takes the session identity along with the id and reports its outcome as a Boolean.
   */
  fun updateProviderUpdatedAt(
    pathKey: SessionLogPathKey,
    sessionId: SessionId,
    identity: AgentSessionIdentity,
    providerUpdatedAt: Long,
  ): Boolean

  fun refreshEventListener(sessionId: SessionId)

  // Notifies subscribers that a projection's read result changed.
  fun fireProjectionChanged(pathKey: SessionLogPathKey, sessionId: SessionId, eventType: SessionEventType? = null)

  /**
   * The returned AutoCloseable is the handle the caller keeps for this observer's registration.
   */
  fun addProjectionChangeObserver(observer: SessionProjectionChangeObserver): AutoCloseable
}
