/*
 * Serves the thread GUI's backend calls: it streams session projection updates for a thread, turns
 * a file reference into file candidates, and describes one referenced file for embedding. The
 * event flow first resolves the project and session from the ref. It then feeds the projection's
 * update flow into a callbackFlow, whose collector job is cancelled when the consumer closes it. A
 * side coroutine warns if the session log is still empty after an append. One full-file diff store
 * is shared by every event flow built by the same instance.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionProjection
import com.intellij.air.backend.session.view.gui.references.resolveSessionFileReference
import com.intellij.air.shared.core.toAirEditorFile
import com.intellij.air.shared.session.view.gui.SessionProjectionUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiEmbeddedFile
import com.intellij.air.shared.session.view.gui.ThreadGuiFileReferenceCandidate
import com.intellij.air.shared.session.view.gui.ThreadGuiFileReferenceRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiThoughtTextMode
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.vfs.rpcId
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emptyFlow

internal class BackendThreadGuiApi(
  private val sessionIdentityRegistry: SessionIdentityRegistryService = SessionIdentityRegistryService.getInstance(),
) : ThreadGuiApi {
  /**
   * Full file diff store shared by the event flows of this API.
   */
  private val fullFileDiffStore = ThreadGuiFullFileDiffStore()

  /**
   * Returns an empty flow when the ref yields no project or no session reference. setupMs covers
   * only that lookup and uses integer division, so 2_500_000 ns logs 2.
   */
  override suspend fun events(ref: ThreadGuiRef, thoughtTextMode: ThreadGuiThoughtTextMode): Flow<SessionProjectionUpdate> {
    val startedAtNanos = System.nanoTime()
    val project = ref.project() ?: return emptyFlow()
    val sessionId = ref.sessionId()
    val session = ref.sessionRefOrNull() ?: return emptyFlow()
    LOG.info("[AIR_SESSION_RESTORE] backend event flow requested: thread=" + sessionId + ", setupMs=" + ((System.nanoTime() - startedAtNanos) / NANOS_PER_MILLISECOND))
    return callbackFlow {
      val projection = session.sessionProjection
      // This single job owns both the empty-log check and the collection, so cancelling it on
      // close stops both.
      val job = launch {
        // The empty-log check runs in a child coroutine alongside collection, so updates flow while
        // it awaits an append.
        launch { warnIfSessionLogIsEmpty(ref, session) }
        projection.projectionUpdates(
          sessionId = sessionId,
          thoughtTextMode = thoughtTextMode.toDomain(),
          diffStore = fullFileDiffStore,
        ).collect {
          // send suspends while the channel buffer is full, which holds back the projection
          // collector until the GUI consumes updates.
          send(it)
        }
      }
      val disposable = Disposable {
        job.cancel()
      }
      // Stops the projection collector once the flow is closed.
      awaitClose { disposable.dispose() }
    }
  }

  /**
   * Logs a warning when the session log still holds no event after the next append has been awaited.
   */
  private suspend fun warnIfSessionLogIsEmpty(ref: ThreadGuiRef, session: SessionRef) {
    val projection = session.sessionProjection
    // Checking before the wait lets a log that already holds events skip awaiting an append
    // entirely.
    if (!warnIfSessionLogIsEmpty_holdsNoEvent(projection, session)) return
    try {
      projection.awaitAppended(session.sessionId)
    } catch (error: Throwable) {
      // Control-flow exceptions such as cancellation propagate. Any other failure ends the check
      // without logging a warning.
      rethrowControlFlowException(error)
      return
    }
    // Re-checked after the append, so the warning fires only if the log still holds no event.
    if (!warnIfSessionLogIsEmpty_holdsNoEvent(projection, session)) return
    LOG.warn(
      "[$session] a GUI view subscribed to a session whose log holds no event. " +
        "The view shows an empty Draft with a read-only composer. workspace=${ref.sessionWorkspaceId.value}, " +
        "frameProject=${ref.frameProject}, subagentId=${ref.subagentId}, asyncTaskId=${ref.asyncTaskId}",
    )
  }

  override suspend fun resolveFileReference(
    ref: ThreadGuiRef,
    request: ThreadGuiFileReferenceRequest,
  ): List<ThreadGuiFileReferenceCandidate> =
    resolveSessionFileReference(ref.projectDirectory, ref.sessionWorkspaceId, request).files.mapNotNull { file ->
      file.toAirEditorFile()?.let { ThreadGuiFileReferenceCandidate(it.rpcId()) }
    }

  override suspend fun describeEmbeddedFile(
    ref: ThreadGuiRef,
    request: ThreadGuiFileReferenceRequest,
  ): ThreadGuiEmbeddedFile? {
    // Only the first non-directory match is described. The result is null when the reference
    // resolves to no regular file.
    val file = resolveSessionFileReference(ref.projectDirectory, ref.sessionWorkspaceId, request).files.firstOrNull {
      it.isDirectory.not()
    } ?: return null
    // Reading file contents is blocking I/O, so it is moved off the caller's dispatcher.
    return withContext(Dispatchers.IO) {
      val bytes = file.contentsToByteArray()
      // A visual file keeps its file type's MIME and is marked visible to the assistant. Any other
      // file is sent as text/plain and embedded as text.
      val visualFile = file.isVisualFileAttachment(bytes)
      ThreadGuiEmbeddedFile(
        rootId = file.rpcId(),
        displayName = file.name,
        content = bytes,
        mediaType = when {
          visualFile -> file.fileType.defaultMimeType
          else -> "text/plain"
        },
        embeddedAsText = visualFile.not(),
        assistantVisible = visualFile,
      )
    }
  }

  private companion object {
    private val LOG = logger<BackendThreadGuiApi>()
    /**
     * Converts System.nanoTime differences into whole milliseconds for the setup log.
     */
    private const val NANOS_PER_MILLISECOND = 1_000_000L
  }
}
