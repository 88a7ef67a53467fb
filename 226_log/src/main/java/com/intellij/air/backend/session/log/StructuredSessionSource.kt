/*
 * Adapts a per-project session event log into the agent-session inventory. It decides which
 * sessions belong to this source, turns log changes into inventory update events, and serves
 * analysis, search text, outlines, telemetry ids and renames for those sessions. Most entry points
 * resolve the log with SessionEventLog.forKey on the project directory key, then check ownership
 * (exact launch target id, plus runtime kind when one is configured). Surfacing additionally
 * requires a published session that is not an imported session without a transcript. Update events
 * depend on the shared attribution state, whose remembered refresh identity per thread decides
 * between a removal, a full row change and a presentation-only change.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.AgentSessionActivityEvidence
import com.intellij.air.backend.session.api.AgentSessionAnalysisCursor
import com.intellij.air.backend.session.api.AgentSessionAnalysisSource
import com.intellij.air.backend.session.api.AgentSessionClassifiedDiscoverySource
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionOutlineSource
import com.intellij.air.backend.session.api.AgentSessionPresentationUpdate
import com.intellij.air.backend.session.api.AgentSessionRenameSource
import com.intellij.air.backend.session.api.AgentSessionReplacementUpdate
import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.backend.session.api.AgentSessionTelemetryIdSource
import com.intellij.air.backend.session.api.AgentSessionUpdateSource
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.RetryingSessionAnalysisCursor
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.StructuredLocalSessionSummary
import com.intellij.air.backend.session.api.inventoryPlaceholderThreadId
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.MessageRole
import com.intellij.air.backend.session.log.models.RuntimeKind
import com.intellij.air.backend.session.log.models.SessionContextCompaction
import com.intellij.air.backend.session.log.models.SessionEventEnvelope
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionListProjection
import com.intellij.air.backend.session.log.models.SessionMessage
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.search.api.AgentSessionTextProjectionBuilder
import com.intellij.air.backend.session.search.api.AgentSessionTextProjectionSnapshot
import com.intellij.air.backend.session.search.api.AgentSessionTextRole
import com.intellij.air.backend.session.search.api.AgentSessionTextSearchSource
import com.intellij.air.backend.session.search.api.AgentSessionTextSourceFingerprint
import com.intellij.air.session.analysis.EngineSessionJsonlFormat
import com.intellij.air.session.analysis.SessionAnalysis
import com.intellij.air.session.analysis.SessionJsonlAnalyzer
import com.intellij.air.session.analysis.SessionParseContext
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.session.AgentThreadOutline

import java.nio.file.Path

import kotlin.io.path.invariantSeparatorsPathString

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

import org.jetbrains.annotations.ApiStatus

/**
 * Structured session source backed by the session event log store.
 *
 * A session is owned when its runtime binding carries exactly [launchTargetId]
 * and, when [runtimeKind] is set, that runtime kind.
 */
@ApiStatus.Internal
class StructuredSessionSource(
  override val agentId: AgentType,
  override val launchTargetId: AgentLaunchTargetId,
  predecessorResolver: ChainedSessionPredecessorResolver = UnresolvedChainedSessionPredecessorResolver,
  private val runtimeKind: RuntimeKind? = null,
  private val inventoryThreadIdPrefix: String? = null,
  private val nanoTime: () -> Long = { System.nanoTime() },
) : AgentSessionClassifiedDiscoverySource,
    AgentSessionUpdateSource,
    AgentSessionAnalysisSource,
    AgentSessionTextSearchSource,
    AgentSessionOutlineSource,
    AgentSessionRenameSource,
    AgentSessionTelemetryIdSource {
  // Builds full inventory rows in toThread and also computes the activity value used by
  // presentation updates.
  private val rows = StructuredSessionRowMapper(predecessorResolver)
  private val outlines = StructuredSessionOutlineMapper()
  // encodeDefaults makes re-encoded envelopes carry properties that equal their defaults, so the
  // JSONL handed to the analyzer contains every field.
  private val eventJson = Json { encodeDefaults = true }
  private val interactionSurfaceId = AgentThreadInteractionSurfaces.NATIVE
  // Shared by every update event this instance converts, so the order in which changes arrive
  // affects which event kind is produced for a thread.
  private val attribution = SessionRowAttributionState()

  override val requiresCliAvailability: Boolean
    get() = false

  override val discoverySourceKind: AgentSessionDiscoverySourceKind
    get() = AgentSessionDiscoverySourceKind.MATERIALIZED_REPLICA

  // Rich projections are checked through their list form, so both overloads apply one ownership
  // rule.
  private fun ownsProjection(projection: SessionProjection): Boolean {
    return ownsProjection(projection.toSessionListProjection())
  }

  // A missing binding yields null, which never equals the non-null launchTargetId, so unbound
  // sessions are never owned. When runtimeKind is null the let is skipped and the elvis yields
  // true; when it is set, the binding's kind must match exactly.
  private fun ownsProjection(projection: SessionListProjection): Boolean {
    val binding = projection.runtimeBinding
    return binding?.launchTargetId == launchTargetId &&
           runtimeKind?.let { binding?.runtimeKind == it } ?: true
  }

  // The two surfacesProjection overloads repeat the same predicate and must be changed together.
  private fun surfacesProjection(projection: SessionProjection): Boolean {
    return ownsProjection(projection) && projection.published &&
           !projection.isImportedExistingSessionWithoutTranscript
  }

  private fun surfacesProjection(projection: SessionListProjection): Boolean {
    return ownsProjection(projection) && projection.published &&
           !projection.isImportedExistingSessionWithoutTranscript
  }

  // Each collector maps the shared change stream; changes that convert to null (foreign,
  // unsurfaced and never shown, or overflow) are dropped.
  override val updateEvents: Flow<AgentSessionSourceUpdateEvent>
    get() = SessionLogChangeBus.instance.changes.mapNotNull { toSourceUpdateEvent(it) }

  // Dispatches on the change kind: thread changes become removal, row or presentation events;
  // project file changes become hint events; an overflow yields nothing.
  internal fun toSourceUpdateEvent(change: SessionLogChange): AgentSessionSourceUpdateEvent? {
    return when (change) {
      is SessionLogThreadChanged -> {
        toThreadSourceUpdateEvent(
          projection = change.threadSnapshot.projection,
          pathKey = change.pathKey,
          threadId = change.threadId,
          unread = change.unread,
          eventType = change.eventType,
          requiresRowUpdate = change.requiresRowUpdate,
        )
      }
      is SessionLogRescan -> {
        // No rescan event is produced here, so rows stay as they were until later changes arrive.
        LOG.error("Session-log update delivery overflowed for ${change.pathKey ?: "all stores"}. Agent Sessions rows can be stale.")
        null
      }
      is SessionLogProjectFilesChanged -> toProjectFilesChangedUpdate(change)
    }
  }

  override suspend fun loadSessionAnalysis(
    path: String,
    threadId: String,
  ): SessionAnalysis? {
    // Ownership for analysis is judged from the local session summary, not from a projection.
    val log = SessionEventLog.forKey(SessionLogPathKey.ofProjectDirectory(path))
    val store = log.eventStore
    val id = SessionId(threadId)
    // Only expose analysis for a session this source would surface in the inventory.
    if (!log.surfacesAnalysisSummary(id)) return null
    // The analyzer consumes JSONL lines, so each envelope is re-encoded as one.
    val records = store.read(id).asSequence().map { envelope ->
      eventJson.encodeToString(SessionEventEnvelope.serializer(), envelope)
    }
    // The parse context labels the session with an "engine:" prefixed id and the queried path.
    val analysis =
      SessionJsonlAnalyzer().analyze(
        format = EngineSessionJsonlFormat,
        records = records,
        parseContext = SessionParseContext("engine:$threadId", path),
      )
    // Fail closed when the analysis's own session id disagrees with the query.
    return analysis.takeIf { it.metadata.sessionId == threadId }
  }

  /**
   * Derives search identity from the materialized read model.
   */
  override suspend fun sessionTextSourceFingerprint(path: String, threadId: String): AgentSessionTextSourceFingerprint? {
    // The purpose string only labels the projection request; ownership and surfacing are applied
    // by ownedProjection.
    val projection = ownedProjection(path, threadId, purpose = "structured-search-fingerprint-rich-projection")
    return projection?.searchFingerprint(path)
  }

  override suspend fun loadSessionTextProjection(path: String, threadId: String): AgentSessionTextProjectionSnapshot? {
    // The fingerprint built at the end comes from this same projection, so text and version
    // describe one snapshot.
    val projection = ownedProjection(path, threadId, purpose = "structured-search-text-rich-projection") ?: return null
    val builder = AgentSessionTextProjectionBuilder()
    projection.transcript.forEach { entry ->
      // Only conversational entries are search content.
      when (entry) {
        is SessionMessage -> when (entry.role) {
          // System and other roles fall to the else branch and are not indexed.
          MessageRole.User -> builder.upsertMessage(entry.id, AgentSessionTextRole.USER, entry.text)
          MessageRole.Agent -> builder.upsertMessage(entry.id, AgentSessionTextRole.ASSISTANT, entry.text)
          else -> {}
        }
        is SessionContextCompaction -> entry.summary?.let { summary ->
          builder.upsertMessage(entry.id, AgentSessionTextRole.COMPACT_SUMMARY, summary)
        }
        else -> {}
      }
    }
    return AgentSessionTextProjectionSnapshot(projection.searchFingerprint(path), builder.build())
  }

  // Returns null when the session exists but is not surfaced by this source.
  private fun ownedProjection(path: String, threadId: String, purpose: String): SessionProjection? {
    val store = SessionEventLog.forKey(SessionLogPathKey.ofProjectDirectory(path)).eventStore
    val projection = store.projection(SessionId(threadId), purpose = purpose)
    return projection.takeIf(::surfacesProjection)
  }

  // The version follows the projection's lastSeq shifted by one, so lastSeq 41 gives version 42;
  // the size is always reported as zero.
  private fun SessionProjection.searchFingerprint(path: String): AgentSessionTextSourceFingerprint =
    AgentSessionTextSourceFingerprint(
      stableId = "structured:$path:${thread.id}",
      version = lastSeq + 1,
      modifiedAtMs = thread.updatedAt,
      sizeBytes = 0,
    )

  override suspend fun openSessionAnalysisCursor(
    path: String,
    sessionId: String,
  ): AgentSessionAnalysisCursor? {
    // The cursor is opened through the retrying wrapper, which receives an owner label and the
    // injected clock; the lambda performs the actual open.
    return RetryingSessionAnalysisCursor.openOrRetry(
      owner = "session log $sessionId under $path",
      nanoTime = nanoTime,
    ) {
      openSessionEventsAnalysisCursor(path, sessionId)
    }
  }

  private fun openSessionEventsAnalysisCursor(path: String, sessionId: String): AgentSessionAnalysisCursor? {
    val log = SessionEventLog.forKey(SessionLogPathKey.ofProjectDirectory(path))
    val id = SessionId(sessionId)
    // Only sessions this source surfaces get a cursor.
    if (!log.surfacesAnalysisSummary(id)) return null
    // A session without an events file gets no cursor even when it is surfaced.
    val eventsFile = log.sessionEventsFile(id) ?: return null
    // Content is supplied through a lambda, so the events file is read from the log when the cache
    // store asks for it, not when the cursor is opened.
    val store =
      StructuredChangedFilesAnalysisCacheStore(
        sessionId = id,
        eventsFile = eventsFile,
        transcriptPath = path,
        contentProvider = { log.sessionEventsFileContent(id) },
        scopeBytesIncluded = true,
      )
    return StructuredChangedFilesAnalysisCacheCursor(store)
  }

  override fun telemetryId(
    path: String,
    threadId: String,
  ): String? {
    val id = SessionId(threadId)
    val store = SessionEventLog.forKey(SessionLogPathKey.ofProjectDirectory(path)).eventStore
    // Surfacing is checked on the list projection first; only then is the rich projection loaded
    // for its telemetry id.
    if (!store.ownsProjectionIn(id, purpose = "structured-telemetry-ownership-list-projection")) return null
    return store.projection(id, purpose = "structured-telemetry-rich-projection").telemetryId
  }

  override suspend fun renameThread(
    path: String,
    threadId: String,
    normalizedName: String,
  ): Boolean {
    val id = SessionId(threadId)
    val pathKey = SessionLogPathKey.ofProjectDirectory(path)
    val sessionLog = SessionEventLog.forKey(pathKey)
    // Sessions this source does not surface cannot be renamed and report false without writing
    // anything.
    if (!sessionLog.eventStore.ownsProjectionIn(id, purpose = "structured-rename-ownership-list-projection")) return false
    // The title change is appended as a user-sourced ThreadUpdated event; when it arrives back as
    // a thread change, that type makes the presentation update carry the title.
    sessionLog.recordEvent(
      sessionId = id,
      source = EventSource.User,
      type = SessionEventType.ThreadUpdated,
      payload = buildJsonObject { put("title", normalizedName) },
    )
    return true
  }

  private fun SessionProjectionStore.ownsProjectionIn(sessionId: SessionId, purpose: String): Boolean {
    return ownedListProjectionIn(sessionId, purpose) != null
  }

  // Null both when the store has no list projection for the id and when it is not surfaced.
  private fun SessionProjectionStore.ownedListProjectionIn(sessionId: SessionId, purpose: String): SessionListProjection? {
    return listProjection(sessionId, purpose)?.takeIf(::surfacesProjection)
  }

  // Sessions without a local summary are treated as not surfaced.
  private fun SessionEventLog.surfacesAnalysisSummary(sessionId: SessionId): Boolean {
    val summary = structuredLocalSessionSummary(sessionId) ?: return false
    return ownsAnalysisSummary(this, sessionId, summary)
  }

  private fun ownsAnalysisSummary(
    log: SessionEventLog,
    sessionId: SessionId,
    summary: StructuredLocalSessionSummary,
  ): Boolean {
    // Mirrors the projection ownership rule, but reads the launch target from the summary and the
    // runtime kind from the log; published and transcript state are not checked here.
    return summary.launchTargetId == launchTargetId &&
           runtimeKind?.let { log.summaryRuntimeKind(sessionId) == it } ?: true
  }

  private fun toThreadSourceUpdateEvent(
    projection: SessionListProjection?,
    pathKey: String,
    threadId: String,
    unread: Boolean?,
    eventType: SessionEventType,
    requiresRowUpdate: Boolean,
  ): AgentSessionSourceUpdateEvent? {
    val projectPath = pathKey
    // A vanished or no longer surfaced session is removed only when attribution still held it;
    // when forget reports false no event is emitted.
    if (projection == null || !surfacesProjection(projection)) {
      if (!attribution.forget(pathKey, threadId)) return null
      // The removal is still sent when the path does not parse, just without project directory
      // paths.
      val projectDirectoryPath = structuredProjectDirectoryPath(projectPath)
      return AgentSessionSourceUpdateEvent.sessionRemoved(
        projectDirectoryPaths = projectDirectoryPath?.let { setOf(it) },
        activatedThreadId = threadId,
      )
    }

    // Fields whose change forces a full row refresh rather than a presentation-only update.
    val refreshIdentity = SessionRowRefreshIdentity(
      projection.runtimeBinding?.agentSessionId,
      projection.thread.displayOrderAt,
      projection.thread.lastUserPromptAt,
      projection.thread.lastUserPromptOriginAutomationId,
      projection.importedExistingSession,
    )
    // The returned value is treated as the previously recorded identity for this thread; null
    // means none was recorded before.
    val previousRefreshIdentity = attribution.remember(pathKey, projection)
    // An imported session seen for the first time with transcript content needs a row, since it
    // was hidden while it had none.
    val importedShellBecameSurfaced = previousRefreshIdentity == null &&
                                      projection.importedExistingSession &&
                                      projection.hasTranscriptContent
    // The first sighting never counts as an identity change.
    val refreshIdentityChanged = previousRefreshIdentity != null &&
                                 previousRefreshIdentity != refreshIdentity
    // On first sighting the previous id is null, so this is true whenever the current agent
    // session id is non-null.
    val agentSessionIdentityChanged = previousRefreshIdentity?.agentSessionId != refreshIdentity.agentSessionId
    val importedExistingSessionStarted = projection.importedExistingSession &&
                                         previousRefreshIdentity?.importedExistingSession != true
    // Requires a configured prefix, an imported session, a new or changed agent session id, and a
    // non-blank id. For example, the first event of an imported session with id "a1" requests a
    // replacement; a later event with "a1" unchanged does not.
    val replacementRequested = inventoryThreadIdPrefix != null &&
                               projection.importedExistingSession &&
                               (importedExistingSessionStarted || agentSessionIdentityChanged) &&
                               !refreshIdentity.agentSessionId.isNullOrBlank()
    // Any one of the four triggers upgrades the event to a full row change.
    val rowUpdateRequired = requiresRowUpdate ||
                            importedShellBecameSurfaced ||
                            refreshIdentityChanged ||
                            replacementRequested
    // Without a row update the title is only sent for ThreadUpdated events, otherwise it is left
    // null.
    val presentationUpdate = projection.toPresentationUpdate(
      threadId = threadId,
      unread = unread,
      includeTitle = rowUpdateRequired || eventType == SessionEventType.ThreadUpdated,
    )

    return if (rowUpdateRequired) {
      // A row change whose project path does not parse produces no event at all.
      val projectDirectoryPath = structuredProjectDirectoryPath(projectPath) ?: return null
      val row = projection.toThread(
        store = SessionEventLog.forKey(pathKey).eventStore,
        pathKey = pathKey,
        unread = unread == true,
      )
      // Re-key the inventory placeholder row of an imported session to this thread.
      val replacement = if (replacementRequested) {
        // checkNotNull cannot fail here because replacementRequested already required a non-blank
        // agent session id.
        val predecessorThreadId = inventoryPlaceholderThreadId(inventoryThreadIdPrefix, checkNotNull(refreshIdentity.agentSessionId))
        mapOf(
          predecessorThreadId to AgentSessionReplacementUpdate(
            projectPath = projectPath,
            worktreePath = projectPath,
            replacementThreadId = threadId,
            replacementTitle = row.title,
            replacementUpdatedAt = row.updatedAt,
            replacementActivity = row.activity,
            isImportedExistingSession = true,
          )
        )
      } else {
        emptyMap()
      }
      // Carries both the rebuilt row and the presentation update, plus any placeholder
      // replacement.
      AgentSessionSourceUpdateEvent.sessionRowChanged(
        projectDirectoryPaths = setOf(projectDirectoryPath),
        thread = row,
        presentationUpdate = presentationUpdate,
        threadReplacements = replacement,
      )
    }
    else {
      // Presentation-only changes may carry null project paths when the path does not parse.
      AgentSessionSourceUpdateEvent.presentationChanged(
        projectDirectoryPaths = structuredProjectDirectoryPath(projectPath)?.let { setOf(it) },
        presentationUpdates = mapOf(threadId to presentationUpdate),
      )
    }
  }

  private fun toProjectFilesChangedUpdate(change: SessionLogProjectFilesChanged): AgentSessionSourceUpdateEvent? {
    val projection = if (change.threadId != null) {
      // A change naming a thread must carry a snapshot; otherwise checkNotNull throws
      // IllegalStateException. Only ownership is checked here, not surfacing, and an unowned
      // thread yields no event.
      val threadProjection = checkNotNull(change.threadSnapshot).projection
      if (threadProjection == null || !ownsProjection(threadProjection)) return null
      threadProjection
    }
    else {
      null
    }
    // Unread state is looked up only when both the path and the thread are known; otherwise it
    // stays null.
    val unread = if (change.threadId != null && change.pathKey != null) {
      SessionUnreadTracker.instance.isUnread(change.pathKey, change.threadId)
    }
    else {
      null
    }
    // A full row is rebuilt only when the owned projection, path and thread id are all present.
    val thread = if (projection != null && change.pathKey != null && change.threadId != null) {
      projection.toThread(
        store = SessionEventLog.forKey(change.pathKey).eventStore,
        pathKey = change.pathKey,
        unread = unread == true,
      )
    }
    else {
      null
    }

    // Path-level changes without a thread still produce a hint event with empty presentation and
    // thread updates.
    return AgentSessionSourceUpdateEvent.hintsChanged(
      projectDirectoryPaths = change.pathKey?.let(::structuredProjectDirectoryPath)?.let { setOf(it) },
      threadIds = change.threadId?.let { setOf(it) },
      presentationUpdates = if (projection != null && change.threadId != null) {
        mapOf(change.threadId to projection.toPresentationUpdate(change.threadId, unread))
      }
      else {
        emptyMap()
      },
      threadUpdates = thread?.let { mapOf(it.id to it) }.orEmpty(),
      projectFileHintsReliable = true,
      changedFilePaths = change.changedProjectFilePaths,
    )
  }

  private fun SessionListProjection.toPresentationUpdate(
    threadId: String,
    unread: Boolean?,
    includeTitle: Boolean = true,
  ): AgentSessionPresentationUpdate {
    // A blank title falls back to the thread id, so a title of "  " on thread "t7" is presented as
    // "t7".
    val presentationTitle = if (includeTitle) thread.title.ifBlank { threadId } else null
    return AgentSessionPresentationUpdate(
      title = presentationTitle,
      activity = unread?.let { rows.activity(this, it) },
      activityEvidence = AgentSessionActivityEvidence.SEMANTIC,
    )
  }

  override suspend fun loadThreadOutline(path: String, threadId: String, subAgentId: String?): AgentThreadOutline? {
    val store = SessionEventLog.forKey(SessionLogPathKey.ofProjectDirectory(path)).eventStore
    val id = SessionId(threadId)
    // Unknown ids return null before any projection is requested.
    if (id !in store.threadIds()) return null
    val projection = store.projection(id, purpose = "structured-outline-rich-projection")
    if (!surfacesProjection(projection)) return null
    // The outline is mapped only for sessions this source surfaces.
    return outlines.map(agentId, threadId, projection)
  }

  private fun SessionListProjection.toThread(
    store: SessionProjectionStore,
    pathKey: String,
    unread: Boolean,
  ): AgentThread {
    return rows.map(store, pathKey, this, agentId, launchTargetId, interactionSurfaceId, unread)
  }

  private fun structuredProjectDirectoryPath(projectPath: String): Path? {
    // Unparsable paths, and paths that normalize to a blank string, yield null.
    return parseAirPathOrNull(projectPath)?.normalize()?.takeIf { it.invariantSeparatorsPathString.isNotBlank() }
  }
}
