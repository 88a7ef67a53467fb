/*
 * Imports an agent session that already exists into an empty session surface and replays its
 * history there. importExisting validates the request, enqueues a Prepare command with the owner
 * registry, and waits on two deferreds: whether preparation was published, and the final import
 * result. prepareImport rejects surfaces that are closed, already have events or already have a
 * runtime; otherwise it returns a work request carrying the same result deferred. buildImportJob
 * creates a lazy job that connects the runtime with a history-replay intent, writes the replay
 * events and completes that deferred. Connection failures and caller cancellation go through
 * discardFailedImport, which tombstones the surface and enqueues its close.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.acp.runtime.registry.AcpAgentInstallationState
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionAssociationCodec
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionLog
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.nio.file.Path
import java.util.concurrent.CancellationException

/** Imports an existing ACP agent session and replays its history into a session surface. */
class AcpSessionImporter(
  private val scope: CoroutineScope,
  private val runtimeStore: AcpSessionRuntimeStore,
  private val runtimeFactory: AcpSessionRuntimeFactory,
  private val closedSurfaces: AcpClosedSurfaceTombstoneStore,
  private val owners: AcpSessionRuntimeOwnerRegistry,
  private val connectionExecutor: AcpSessionConnectionExecutor
) {
  /**
   * Suspends until the shared completion deferred is completed by prepareImport, by the job from
   * buildImportJob, or by the rejection below.
   */
  suspend fun importExisting(
    ref: SessionRef,
    route: AgentLaunchRoute,
    entry: AcpCatalogEntry,
    identity: AgentSessionIdentity,
    workingDir: Path?,
    initialDisplayOrderAt: Long?,
    title: String?
  ): AcpSessionImportResult {
    val importedSessionId = identity.sessionId.value
    // Yields null when the route target has no ACP agent id or it cannot be parsed, so the
    // null-safe comparison below also rejects those routes.
    val importedAgentId = acpAgentIdFromLaunchTargetId(route.targetId)?.let(AcpAgentId::tryToParse)
    if (importedAgentId?.fullId != entry.id.fullId) {
      LOG.warn("[$ref] import rejected: route target ${route.targetId} does not identify ${entry.id.fullId}")
      return AcpSessionImportResult.Failed("The route target ${route.targetId} does not identify ACP agent ${entry.id.fullId}.")
    }
    if (importedSessionId.isBlank()) {
      LOG.warn("[$ref] import rejected: blank agent session id")
      return AcpSessionImportResult.Failed("The ACP agent session ID is blank.")
    }
    // completion is handed through the Prepare input to later stages, while prepared only tells
    // whether preparation went ahead.
    val completion = CompletableDeferred<AcpSessionImportResult>()
    val prepared = CompletableDeferred<Boolean>()
    owners.enqueue(
      ref,
      AcpSessionLifecycleCommand.Prepare(
        input = AcpPrepareInput.ImportExisting(
          route = route,
          entry = entry,
          identity = identity,
          workingDir = workingDir,
          title = title,
          initialDisplayOrderAt = initialDisplayOrderAt,
          imported = completion
        ),
        published = prepared
      )
    )
    return try {
      // complete is a no-op if the deferred already holds a result, so the more specific messages
      // set by prepareImport's rejections take precedence over this generic one.
      if (!prepared.await()) {
        completion.complete(AcpSessionImportResult.Failed("The ACP session import preparation was rejected."))
      }
      completion.await()
    } catch (error: CancellationException) {
      // NonCancellable lets the surface still be tombstoned and closed while this coroutine is
      // being cancelled; the cancellation is then rethrown unchanged.
      withContext(NonCancellable) { discardFailedImport(ref) }
      throw error
    }
  }

  /**
   * Each rejection completes input.imported itself and returns PreparedLaunch(false), so
   * importExisting never waits on a result that will not arrive.
   */
  fun prepareImport(
    ref: SessionRef,
    input: AcpPrepareInput.ImportExisting
  ): PreparedLaunch {
    val threadId = ref.sessionId
    if (closedSurfaces.isClosed(ref)) {
      LOG.info("[$threadId] import skipped: surface was permanently closed")
      input.imported.complete(AcpSessionImportResult.Failed("The ACP session surface was closed before import."))
      return PreparedLaunch(false)
    }
    // Any lastSeq of 0 or more rejects the import, so history is only replayed into a log that
    // holds no events.
    if (ref.sessionLog.projection(threadId).lastSeq >= 0) {
      LOG.warn("[$threadId] import rejected: the session already has persisted events")
      input.imported.complete(AcpSessionImportResult.Failed("The target session already has persisted events."))
      return PreparedLaunch(false)
    }
    // Read before getOrCreate so the ownership check below sees only a runtime that existed before
    // this call.
    val existing = runtimeStore.get(ref)
    val runtime = runtimeFactory.getOrCreate(
      ref, AcpSessionRuntimeDescriptor(
        entry = input.entry,
        route = input.route,
        launchMode = AgentThreadLaunchMode.DEFAULT,
        launchTargetId = input.route.agentId,
        workingDir = input.workingDir,
        mcpLaunchSpec = null
      )
    )
    if (existing != null) {
      LOG.warn("[$threadId] import rejected: the session is already owned by ${runtime.entry.id.fullId}")
      input.imported.complete(AcpSessionImportResult.Failed("The target session is already owned by ${runtime.entry.id.fullId}."))
      return PreparedLaunch(false)
    }
    LOG.info("[$threadId] importing existing ACP session: agentId=${input.entry.id.fullId}, agentSessionId=${input.agentSessionId}")
    // Recorded only on the accepted path, after every rejection check has passed.
    service<AcpAgentInstallationState>().updateLastUsed(input.entry.id)
    return PreparedLaunch(true, AcpWorkRequest.ImportSession(
      route = input.route,
      entry = input.entry,
      agentSessionIdentity = input.identity,
      title = input.title,
      initialDisplayOrderAt = input.initialDisplayOrderAt,
      imported = input.imported
    ))
  }

  /**
   * Returns null after completing imported with a failure when the runtime is gone; otherwise
   * returns a lazy job that does nothing until it is started.
   */
  fun buildImportJob(
    ref: SessionRef,
    route: AgentLaunchRoute,
    entry: AcpCatalogEntry,
    identity: AgentSessionIdentity,
    title: String?,
    initialDisplayOrderAt: Long?,
    imported: CompletableDeferred<AcpSessionImportResult>,
    context: AcpOperationContext,
    writer: AcpSessionEventWriter
  ): Job? {
    val threadId = ref.sessionId
    val service = ref.sessionLog
    val runtime = runtimeStore.get(ref)
    val agentSessionId = identity.sessionId.value
    if (runtime == null) {
      LOG.warn("[$threadId] import abandoned: the runtime was retired before its connect was admitted")
      imported.complete(AcpSessionImportResult.Failed("The ACP runtime was retired before the import connection was admitted."))
      return null
    }
    val job = scope.launch(start = CoroutineStart.LAZY) {
      val projectDir = resolveWorkingDir(runtime)
      // Checked again because the surface may be closed between preparation and the time the lazy
      // job actually runs.
      val connectionFailure = if (closedSurfaces.isClosed(ref)) {
        LOG.info("[$threadId] import abandoned after a surface lifecycle transition")
        AcpSessionImportResult.Failed("The ACP session surface closed while the import was waiting to connect.")
      }
      else {
        // The sessionCreated callback records thread creation with projectDir as cwd, so the
        // created event carries the resolved working directory.
        val outcome = connectionExecutor.connect(runtime, AcpConnectionRequest(entry, projectDir, false, AcpSessionHistoryReplayIntent(
          agentSessionId = agentSessionId,
          kind = AcpSessionHistoryReplayIntent.Kind.IMPORT,
          sessionCreated = {
            recordImportedSessionCreated(
              route = route,
              entry = entry,
              agentSessionIdentity = identity,
              cwd = projectDir.toString(),
              context = context,
              title = title,
              initialDisplayOrderAt = initialDisplayOrderAt,
              writer = writer
            )
          }
        )))
        // Only Ready yields null, meaning success; every other outcome maps to a Failed result
        // with its own message.
        when (outcome) {
          is AcpConnectionResult.Ready -> null
          is AcpConnectionResult.Failed -> {
            LOG.warn("[$threadId] cannot import ${entry.id.fullId} session $agentSessionId", outcome.failure.cause)
            AcpSessionImportResult.Failed(outcome.failure.cause.toUserVisibleErrorText())
          }

          is AcpConnectionResult.AuthenticationRequired -> AcpSessionImportResult.Failed("The ACP session import requires authentication.")
          AcpConnectionResult.Cancelled -> AcpSessionImportResult.Failed("The ACP session import connection was cancelled.")
        }
      }
      if (connectionFailure != null) {
        // The result is completed before the discard, so callers get the specific connection
        // failure rather than the completion handler's fallback message.
        imported.complete(connectionFailure)
        discardFailedImport(ref)
        return@launch
      }
      // Both replay events run inside NonCancellable, so cancellation cannot leave the waiting
      // event written without the title backfill.
      withContext(NonCancellable) {
        val reason = "importedExistingSession"
        writer.threadWaiting(
          context = context,
          payload = buildJsonObject {
            put("reason", reason)
            // Marks the waiting event as a history-replay fact, matching the mode passed to the
            // title backfill below.
            putSessionEventRecordingMode(AcpRuntimeFactMode.HISTORY_REPLAY)
          }
        )
        backfillDerivedTitleIfNeeded(
          service,
          threadId,
          entry.displayName,
          context,
          writer,
          AcpRuntimeFactMode.HISTORY_REPLAY
        )
      }
      LOG.info("[$threadId] imported ${entry.id.fullId} session $agentSessionId")
      // Success is reported only after both replay writes have returned.
      imported.complete(AcpSessionImportResult.Imported)
    }
    // Completes the import result if the job ended without recording one.
    job.invokeOnCompletion { cause ->
      imported.complete(AcpSessionImportResult.Failed(cause?.toUserVisibleErrorText() ?: "The ACP session import ended without a result."))
    }
    return job
  }

  /**
   * Enqueues a close for the generation returned by markClosed; closedSurfaces.isClosed(ref) stays
   * true until that close completes.
   */
  fun discardFailedImport(ref: SessionRef) {
    val reopenGeneration = closedSurfaces.markClosed(ref)
    val closed = CompletableDeferred<Unit>()
    owners.enqueue(ref, AcpSessionLifecycleCommand.CloseSurface(reopenGeneration, closed))
    // Forgetting the tombstone only after the close finishes keeps imports that race with the
    // close rejected in prepareImport and the job.
    closed.invokeOnCompletion { closedSurfaces.forget(ref) }
  }

  /**
   * Writes the threadCreated event for the imported session; a null or blank title falls back to
   * the catalog entry's display name, so a title of "  " stores entry.displayName.
   */
  private fun recordImportedSessionCreated(
    route: AgentLaunchRoute,
    entry: AcpCatalogEntry,
    agentSessionIdentity: AgentSessionIdentity,
    cwd: String,
    context: AcpOperationContext,
    title: String?,
    initialDisplayOrderAt: Long?,
    writer: AcpSessionEventWriter
  ) {
    writer.threadCreated(context = context, payload = buildJsonObject {
      put("title", title?.takeIf(String::isNotBlank) ?: entry.displayName)
      put("runtimeKind", "Acp")
      put("agentId", route.agentId)
      put("launchTargetId", route.targetId)
      // Adds the agent session identity fields to the same payload object.
      SessionAssociationCodec.write(this, agentSessionIdentity)
      put("cwd", cwd)
      // The key is left out entirely when no initial display order was given.
      initialDisplayOrderAt?.let { put("initialDisplayOrderAt", it) }
    })
  }

  private companion object {
    val LOG = Logger.getInstance(AcpSessionImporter::class.java)
  }

}
