/*
 * Internal contract for a persistent session event store that extends SessionProjectionStore.
 * Sessions are keyed by SessionId. Beyond reading and deleting events, it offers per-session
 * summary getters, retained projection handles, listener creation and refresh, and raw event file
 * access. Catalog and summary queries are scoped by a pathKey string.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.StructuredLocalSessionSummary
import com.intellij.air.backend.session.log.models.RuntimeKind
import com.intellij.air.backend.session.log.models.SessionBundleManifest
import com.intellij.air.backend.session.log.models.SessionEvent
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.StructuredSessionCatalogEntry
import com.intellij.air.backend.session.log.models.StructuredUnboundSessionCatalogEntry
import com.intellij.air.shared.core.identity.AgentSessionIdentity

import java.nio.file.Path

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface PersistentSessionEventStore : SessionProjectionStore {
  /**
   * Redeclared with the same signature as in SessionProjectionStore, so one implementation serves
   * both interfaces.
   */
  override fun readEvents(threadId: SessionId): List<SessionEvent>

  fun deleteSession(threadId: SessionId)

  fun summaryRuntimeKind(sessionId: SessionId): RuntimeKind?

  fun summaryLaunchTargetId(sessionId: SessionId): String?

  fun summaryArchived(sessionId: SessionId): Boolean

  fun summaryTitle(sessionId: SessionId): String?

  fun summaryTitles(): Set<String>

  fun waitingChainedSessionIds(): List<SessionId>

  /**
   * Returns a handle tied to one session; purpose is a caller-supplied label string.
   */
  fun retainProjection(threadId: SessionId, purpose: String): SessionProjectionHandle

  /**
   * The store, not the caller, supplies the CoroutineScope passed to create, so the listener's
   * coroutines run in a scope the implementation chooses.
   */
  fun eventListener(
    session: SessionRef,
    create: (CoroutineScope) -> SessionEventListener
  ): SessionEventListener

  fun refreshEventListener(threadId: SessionId)

  fun eventsFile(threadId: SessionId): Path

  /**
   * Yields bytes or null, while eventsFile only gives a Path, which callers should not assume
   * exists.
   */
  fun eventsFileContent(threadId: SessionId): ByteArray?

  fun sessionBundleContent(
    threadId: SessionId,
    manifest: SessionBundleManifest,
  ): ByteArray?

  fun structuredSessionCatalogEntries(pathKey: String): List<StructuredSessionCatalogEntry>

  fun structuredUnboundSessionCatalogEntries(
    pathKey: String,
  ): List<StructuredUnboundSessionCatalogEntry>

  fun structuredLocalSessionSummary(
    pathKey: String,
    threadId: SessionId
  ): StructuredLocalSessionSummary?

  fun findMaterializedSession(
    pathKey: String,
    threadId: SessionId
  ): SessionRef?

  fun unpublishedSessionRefs(pathKey: String): List<SessionRef>

  fun updateProviderUpdatedAt(
    threadId: SessionId,
    identity: AgentSessionIdentity,
    providerUpdatedAt: Long
  ): Boolean
}
