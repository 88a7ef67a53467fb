/*
 * Wraps the persistent event store for one session log path key, and announces every append and
 * projection change to listeners. Writes go through recordEvent or recordEvents, which append to
 * the store and then hand the stored envelopes to publishAppended. publishAppended sends them on
 * the application message bus topic, marks the projection updated, and notifies
 * SessionLogChangeBus with the current unread flag. Most other methods pass straight to the store,
 * scoped to this path key. Helpers such as publishIfPrepared read a projection first and then may
 * record an event.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.AgentSessionAnalysisInvalidationStore
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionPromptContextItem
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.StructuredLocalSessionSummary
import com.intellij.air.backend.session.log.models.ActiveSessionPromptTurn
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.EventVisibility
import com.intellij.air.backend.session.log.models.RuntimeKind
import com.intellij.air.backend.session.log.models.SessionBundleManifest
import com.intellij.air.backend.session.log.models.SessionEventDraft
import com.intellij.air.backend.session.log.models.SessionEventEnvelope
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionOutputPage
import com.intellij.air.backend.session.log.models.SessionOutputReadRequest
import com.intellij.air.backend.session.log.models.SessionOutputRef
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.StructuredSessionCatalogEntry
import com.intellij.air.backend.session.log.models.StructuredUnboundSessionCatalogEntry
import com.intellij.air.backend.session.log.models.toSessionEvent
import com.intellij.air.session.analysis.engineSessionAnalysisId
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.isControlFlowException
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * Only forKey can create instances, and each call builds a new wrapper; the store it uses is
 * whatever the store service returns for the key.
 */
class SessionEventLog private constructor(
  private val pathKey: SessionLogPathKey,
) {
  private val storeService: SessionEventStoreService = SessionEventStoreService.getInstance()
  /**
   * Resolved once at construction; eventStore and every delegating method use this same object.
   */
  private val persistentEventStore: PersistentSessionEventStore = storeService.forPathKey(pathKey)

  val eventStore: PersistentSessionEventStore
    get() = persistentEventStore

  fun recordEvent(
    threadId: String,
    source: EventSource,
    type: SessionEventType,
    payload: JsonObject = SessionEventStore.EMPTY_PAYLOAD,
    visibility: EventVisibility = EventVisibility.User,
    correlationId: String? = null,
    causationId: String? = null,
    turnId: String? = null,
  ): SessionEventEnvelope {
    // The returned tracker is discarded here; publishAppended queries the same tracker later for
    // the unread flag.
    SessionUnreadTracker.getInstance()
    // The single envelope is published as a one-element list, so listeners receive eventAppended
    // rather than eventsAppended.
    val envelope = eventStore.append(threadId, source, type, payload, visibility, correlationId, causationId, turnId = turnId)
    publishAppended(listOf(envelope))
    return envelope
  }

  fun recordEvents(threadId: String, drafts: List<SessionEventDraft>): List<SessionEventEnvelope> {
    // An empty batch returns before touching the store or any bus, so no notification is sent.
    if (drafts.isEmpty()) return emptyList()

    SessionUnreadTracker.getInstance()
    // A failed append may still have written some leading drafts. Those stored envelopes come from
    // a SessionEventBatchAppendException that is either the thrown exception or the only such
    // exception among its suppressed ones. With zero or several suppressed candidates, nothing is
    // published.
    val envelopes = try {
      eventStore.append(threadId, drafts)
    }
    catch (appendException: Throwable) {
      // Publish the already appended prefix before propagating the failure.
      try {
        (appendException as? SessionEventBatchAppendException
         ?: appendException.suppressed.filterIsInstance<SessionEventBatchAppendException>().singleOrNull())
          ?.prefix
          ?.let(::publishAppended)
      }
      catch (notificationFailure: Throwable) {
        // A publication failure while handling the append failure is attached to the original,
        // which is always the one rethrown.
        appendException.addSuppressed(notificationFailure)
      }
      throw appendException
    }
    try {
      publishAppended(envelopes)
    }
    catch (publicationException: Throwable) {
      // The append succeeded but notifying failed, so the batch exception carries all stored
      // envelopes to tell callers they were persisted. For an ordinary failure it becomes the
      // cause and the batch exception is thrown. A control-flow exception such as cancellation is
      // not wrapped. It receives the batch exception as suppressed and is rethrown by
      // rethrowControlFlowException.
      throw SessionEventBatchAppendException(
        envelopes,
        cause = publicationException.takeIf { !it.isControlFlowException() },
      ).also { batchException ->
        if (publicationException.isControlFlowException()) publicationException.addSuppressed(batchException)
        publicationException.rethrowControlFlowException()
      }
    }
    return envelopes
  }

  /**
   * One envelope goes out as eventAppended and two or more as eventsAppended. The thread id and
   * event type for the follow-up notifications come from the last envelope. For example, three
   * drafts produce one eventsAppended and then one projectionUpdated.
   */
  private fun publishAppended(envelopes: List<SessionEventEnvelope>) {
    if (envelopes.isEmpty()) return
    val publisher = ApplicationManager.getApplication().messageBus.syncPublisher(SessionLogEvents.TOPIC)
    val events = envelopes.map { it.toSessionEvent() }
    if (events.size == 1) publisher.eventAppended(pathKey, events.single()) else publisher.eventsAppended(pathKey, events)
    val threadId = envelopes.last().threadId
    publisher.projectionUpdated(threadId)
    // The unread flag is read from the tracker at publication time, after the events are stored.
    SessionLogChangeBus.getInstance().fireChanged(
      pathKey,
      threadId,
      unread = SessionUnreadTracker.getInstance().isUnread(pathKey, threadId),
      eventType = envelopes.last().type,
    )
  }

  /**
   * The purpose string labels the projection request; each caller in this class passes its own
   * label.
   */
  fun projection(threadId: String, purpose: String = "rich-projection"): SessionProjection =
    eventStore.projection(threadId, purpose)

  @ApiStatus.Internal
  fun summaryRuntimeKind(sessionId: String): RuntimeKind? =
    persistentEventStore.summaryRuntimeKind(sessionId)

  @ApiStatus.Internal
  fun summaryLaunchTargetId(sessionId: String): String? =
    persistentEventStore.summaryLaunchTargetId(sessionId)

  @ApiStatus.Internal
  fun summaryArchived(sessionId: String): Boolean =
    persistentEventStore.summaryArchived(sessionId)

  @ApiStatus.Internal
  fun summaryTitle(sessionId: String): String? =
    persistentEventStore.summaryTitle(sessionId)

  @ApiStatus.Internal
  fun summaryTitles(): Set<String> =
    persistentEventStore.summaryTitles()

  @ApiStatus.Internal
  fun waitingChainedSessionIds(): List<SessionId> =
    persistentEventStore.waitingChainedSessionIds()

  @ApiStatus.Internal
  fun retainProjection(
    threadId: String,
    purpose: String = "rich-projection-retained",
  ): SessionProjectionHandle =
    persistentEventStore.retainProjection(threadId, purpose)

  @ApiStatus.Internal
  fun eventListener(session: SessionRef, create: (CoroutineScope) -> SessionEventListener): SessionEventListener {
    // Listeners are created only for sessions under this log's path key; any other key throws
    // IllegalArgumentException.
    require(session.pathKey == pathKey) { "The session must belong to this event log" }
    return persistentEventStore.eventListener(session, create)
  }

  @ApiStatus.Internal
  fun activePromptTurnId(threadId: String): String? =
    activePromptTurns(threadId).lastOrNull()?.turnId

  @ApiStatus.Internal
  fun activePromptTurns(threadId: String): List<ActiveSessionPromptTurn> =
    projection(threadId, "active-prompt-turns-rich-projection").activePromptTurns

  @ApiStatus.Internal
  fun publishIfPrepared(threadId: String): Boolean {
    // Returns false when the thread is already published. Otherwise it records a user-sourced
    // ThreadPublished event, which also triggers the usual notifications.
    val projection = projection(threadId, "publish-if-prepared-rich-projection")
    if (projection.published) return false
    recordEvent(threadId, EventSource.User, SessionEventType.ThreadPublished)
    return true
  }

  @ApiStatus.Internal
  fun deleteSession(threadId: String) {
    persistentEventStore.deleteSession(threadId)
  }

  @ApiStatus.Internal
  fun readOutput(threadId: String, outputRef: SessionOutputRef, request: SessionOutputReadRequest): SessionOutputPage? =
    eventStore.readOutput(threadId, outputRef, request)

  /** Persists prompt context files into the session's attachments directory. */
  @ApiStatus.Internal
  fun persistPromptContextFiles(
    threadId: String,
    contextItems: List<SessionPromptContextItem>,
  ): List<SessionPromptContextItem> {
    // An empty list is returned as is, without touching disk. Attachments go in an attachments
    // folder beside the thread's events file.
    if (contextItems.isEmpty()) return contextItems
    val sessionDirectory = persistentEventStore.eventsFile(threadId).parent
    return PromptContextAttachmentStore(sessionDirectory.resolve("attachments")).persist(contextItems)
  }

  @ApiStatus.Internal
  fun sessionEventsFile(threadId: String): Path? {
    // Null while the events file does not yet exist on disk.
    val eventsFile = persistentEventStore.eventsFile(threadId)
    return eventsFile.takeIf { Files.exists(eventsFile) }
  }

  @ApiStatus.Internal
  fun sessionEventsFileContent(threadId: String): ByteArray? =
    persistentEventStore.eventsFileContent(threadId)

  /**
   * The bundle manifest carries format value 1, the thread title taken from a fresh projection,
   * and this log's path key.
   */
  @ApiStatus.Internal
  fun sessionBundleContent(threadId: String): ByteArray? =
    persistentEventStore.sessionBundleContent(
      threadId,
      SessionBundleManifest(
        1,
        projection(threadId, "session-bundle-title-rich-projection").thread.title,
        pathKey,
      ),
    )

  @ApiStatus.Internal
  fun structuredSessionCatalogEntries(): List<StructuredSessionCatalogEntry> =
    persistentEventStore.structuredSessionCatalogEntries(pathKey)

  @ApiStatus.Internal
  fun structuredUnboundSessionCatalogEntries(): List<StructuredUnboundSessionCatalogEntry> =
    persistentEventStore.structuredUnboundSessionCatalogEntries(pathKey)

  @ApiStatus.Internal
  fun structuredLocalSessionSummary(threadId: String): StructuredLocalSessionSummary? =
    persistentEventStore.structuredLocalSessionSummary(pathKey, threadId)

  @ApiStatus.Internal
  fun findMaterializedSession(threadId: String): SessionRef? =
    persistentEventStore.findMaterializedSession(pathKey, threadId)

  @ApiStatus.Internal
  fun unpublishedSessionRefs(): List<SessionRef> =
    persistentEventStore.unpublishedSessionRefs(pathKey)

  /**
   * Updates the provider timestamp; [identity] must use this store's project directory.
   * Fires a projection change when the store reports an update.
   */
  internal fun updateProviderUpdatedAt(threadId: String, identity: AgentSessionIdentity, providerUpdatedAt: Long) {
    // Rejects identities whose project directory differs from this store's project path.
    require(identity.projectDirectory == pathKey.projectPath) {
      "The provider identity must use the session store's project directory"
    }
    // Listeners are notified only when the store reports that the timestamp actually changed.
    if (persistentEventStore.updateProviderUpdatedAt(threadId, identity, providerUpdatedAt))
      fireProjectionChanged(threadId)
  }

  /**
   * Same as the two-argument form, but with no event type attached.
   */
  fun fireProjectionChanged(threadId: String) {
    fireProjectionChanged(threadId, eventType = null)
  }

  @ApiStatus.Internal
  fun fireProjectionChanged(threadId: String, eventType: SessionEventType?) {
    // The store's event listener is refreshed before the message bus and the change bus are
    // notified.
    persistentEventStore.refreshEventListener(threadId)
    ApplicationManager.getApplication().messageBus.syncPublisher(SessionLogEvents.TOPIC).projectionUpdated(threadId)
    SessionLogChangeBus.getInstance().fireChanged(
      pathKey,
      threadId,
      unread = SessionUnreadTracker.getInstance().isUnread(pathKey, threadId),
      eventType = eventType,
    )
  }

  /** Publishes changed project file paths; a non-null set must not be empty. */
  @ApiStatus.Internal
  fun fireProjectFilesChanged(threadId: String, changedProjectFilePaths: Set<String>?) {
    // A null set passes through unchanged; an empty set throws IllegalArgumentException.
    require(changedProjectFilePaths == null || changedProjectFilePaths.isNotEmpty()) {
      "An exact project-file change set must not be empty"
    }
    SessionLogChangeBus.getInstance().fireProjectFilesChanged(pathKey, threadId, changedProjectFilePaths)
  }

  /**
   * Uses the thread id as the physical session id.
   */
  @ApiStatus.Internal
  fun fireSessionAnalysisChanged(threadId: String, agentId: String, launchTargetId: String, attributionScopeId: String) =
    fireSessionAnalysisChanged(threadId, agentId, launchTargetId, attributionScopeId, physicalSessionId = threadId)

  @ApiStatus.Internal
  fun fireSessionAnalysisChanged(
    threadId: String,
    agentId: String,
    launchTargetId: String,
    attributionScopeId: String,
    physicalSessionId: String,
  ) {
    // The analysis id is derived from the physical session id and the attribution scope, then
    // published under this path key with the agent, launch target and thread ids.
    service<AgentSessionAnalysisInvalidationStore>().publish(
      pathKey,
      agentId,
      launchTargetId,
      threadId,
      engineSessionAnalysisId(physicalSessionId, attributionScopeId),
    )
  }

  companion object {
    /**
     * Builds a new wrapper on every call; the store behind it is resolved by the store service for
     * the key.
     */
    fun forKey(pathKey: SessionLogPathKey): SessionEventLog {
      return SessionEventLog(pathKey)
    }

    /** Finds the local session bound to the given agent session. */
    @ApiStatus.Internal
    fun findSessionBoundToAgentSession(
      runtimeKind: RuntimeKind,
      agentSessionId: String,
      launchTargetId: String? = null,
      organizationId: String? = null,
      jcpEnvironmentId: String? = null,
    ): SessionRef? =
      SessionEventStoreService.getInstance().findSessionBoundToAgentSession(
        projectsRoot(),
        runtimeKind,
        agentSessionId,
        launchTargetId,
        organizationId,
        jcpEnvironmentId,
      )

    @TestOnly
    fun purgeAllPersistedSessions() {
      // Purges through the store service, which is given the same projects root.
      SessionEventStoreService.getInstance().purgeAllPersistedSessions(projectsRoot())
    }

    /**
     * Resolves to acp/projects under the IDE system directory and is recomputed on each call.
     */
    private fun projectsRoot() = PathManager.getSystemDir().resolve("acp").resolve("projects")
  }
}
