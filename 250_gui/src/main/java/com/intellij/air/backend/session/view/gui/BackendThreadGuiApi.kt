/*
 * Serves the thread GUI from the backend by streaming session projection updates, resolving file
 * references against projects, and reading paged command and tool output. The event stream starts
 * from a projection snapshot, seeds the touched-file snapshot service from it, then forwards later
 * log updates from that sequence on until a history-complete command closes it. Output reads first
 * compare the client's output reference with the one now in the projection, answering Stale with a
 * refreshed reference when the client is ahead or points at a different output, and otherwise
 * returning one page.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.AgentSessionMcpContextService
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.SessionTraceRecordingService
import com.intellij.air.backend.session.log.getSessionId
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.backend.session.log.models.SessionCommand
import com.intellij.air.backend.session.log.models.SessionOutputReadDirection
import com.intellij.air.backend.session.log.models.SessionOutputReadRequest
import com.intellij.air.backend.session.log.models.SessionOutputRef
import com.intellij.air.backend.session.log.models.SessionToolCall
import com.intellij.air.backend.session.log.projection.SessionProjectionUpdate
import com.intellij.air.backend.session.runtime.service.findOpenSourceProject
import com.intellij.air.backend.session.view.gui.references.ThreadGuiFileReferenceResolver
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiFileReferenceCandidate
import com.intellij.air.shared.session.view.gui.ThreadGuiFileReferenceRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiOutputBlockKind
import com.intellij.air.shared.session.view.gui.ThreadGuiOutputReadDirection
import com.intellij.air.shared.session.view.gui.ThreadGuiOutputRef
import com.intellij.air.shared.session.view.gui.ThreadGuiReadOutputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiReadOutputResult
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.ide.vfs.rpcId
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch

/**
 * Every dependency except the identity registry has a default; the MCP context service is fetched
 * through the suspend provider each time it is needed, not once at construction.
 */
class BackendThreadGuiApi(
  private val traceRecording: SessionTraceRecordingService = SessionTraceRecordingService.getInstance(),
  private val fileReferenceResolver: ThreadGuiFileReferenceResolver = ThreadGuiFileReferenceResolver(),
  private val sessionIdentityRegistry: SessionIdentityRegistryService,
  private val mcpContextServiceProvider: suspend () -> AgentSessionMcpContextService = { serviceAsync() },
) : ThreadGuiApi {
  // Owned by this API instance and visible only inside the module.
  internal val fullFileDiffStore = ThreadGuiFullFileDiffStore()

  // An unresolvable project or session yields an empty flow rather than an error; MCP context
  // binding happens here, when the flow is requested, not when it is collected.
  override suspend fun events(ref: ThreadGuiRef): Flow<SessionProjectionUpdate> {
    // All elapsed-millisecond figures in the logs below are measured from this point, so they
    // include the wait until a collector starts.
    val start = System.nanoTime()
    val project = ref.project() ?: return emptyFlow()
    val threadId = ref.threadId()
    val session = ref.sessionRefOrNull() ?: return emptyFlow()
    bindMcpContext(ref = ref, session = session)
    LOG.info("[AIR_SESSION_RESTORE] backend event flow requested: thread=$threadId, setupMs=${(System.nanoTime() - start) / NANOS_PER_MILLISECOND}")
    return callbackFlow {
      // Read inside callbackFlow, so the snapshot reflects the log at collection time rather than
      // at the call to events.
      val projection = getSessionLog(session).projection(getSessionId(session))
      // Seeding happens before the update subscription starts, so commands ingested below apply on
      // top of this baseline.
      project.service<TouchedFileSnapshotService>().primeFromProjection(session, projection)
      // The snapshot's last sequence is the resume point handed to updates, so the client's
      // snapshot and the stream meet without a gap.
      var nextSequence = projection.lastSequence
      LOG.info("[AIR_SESSION_RESTORE] backend event flow source attached: thread=$threadId, mode=initial_snapshot, nextSequence=$nextSequence, totalMs=${(System.nanoTime() - start) / NANOS_PER_MILLISECOND}")
      var receivedAfterSequence = false
      // Launched in the producer scope, so cancelling the collector or calling close ends this
      // collection too.
      val updateJob =
        launch {
          getSessionLog(session).updates(getSessionId(session), nextSequence).collect { update ->
            if (!receivedAfterSequence && update.sequence > nextSequence) {
              LOG.info("[AIR_REHYDRATION_BREAKDOWN] kind=backend_update_after_sequence, thread=$threadId, sequence=${update.sequence}, afterSequence=$nextSequence, totalMs=${(System.nanoTime() - start) / NANOS_PER_MILLISECOND}")
              receivedAfterSequence = true
            }
            when (val command = update.command) {
              is SessionHistoryCompleteCommand -> {
                LOG.info("[AIR_SESSION_RESTORE] backend event flow complete: thread=$threadId, sequence=${update.sequence}, totalMs=${(System.nanoTime() - start) / NANOS_PER_MILLISECOND}")
                // Sent before close so the collector receives the completion update as its final
                // item.
                send(update)
                close()
                return@collect
              }
              is SubagentTranscriptUpdatedCommand -> project.service<TouchedFileSnapshotService>().ingestCommand(command.hostSessionId, command.agentId, command.command)
              is SubagentStartCommand ->
                run {
                  // The boundary capture is restored without a projection and then frozen at the
                  // spawning tool call; this order is required because freezing acts on the
                  // capture just restored.
                  project.service<TouchedFileSnapshotService>().restoreBoundaryCapture(
                    session = session,
                    hostSessionId = command.parentSessionId,
                    agentId = command.agentId,
                    projection = null,
                  )
                  project.service<TouchedFileSnapshotService>().freezeBoundaryCapture(
                    hostSessionId = command.parentSessionId,
                    agentId = command.agentId,
                    toolCallId = command.toolCallId,
                  )
                }
              else -> Unit
            }
            // Every update, including the subagent ones handled above, reaches the collector; send
            // suspends while the channel is full.
            send(update)
          }
        }
      // A real failure closes the channel with its cause so the collector sees the exception;
      // cancellation and normal completion (cause null) only log.
      updateJob.invokeOnCompletion { cause ->
        if (cause != null && cause !is java.util.concurrent.CancellationException) {
          LOG.warn("[AIR_SESSION_RESTORE] backend event flow stream failed: thread=$threadId", cause)
          close(cause)
        } else {
          LOG.info("[AIR_SESSION_RESTORE] backend event flow cancelled: thread=$threadId")
        }
      }
      // Keeps the producer alive until the channel closes, then stops the update collection.
      awaitClose {
        LOG.info("[AIR_SESSION_RESTORE] backend event flow closing: thread=$threadId")
        updateJob.cancel()
      }
    }
  }

  // The target project is looked up by the session's workspace id, and each matched file is
  // returned as its RPC id.
  override suspend fun resolveFileReference(
    ref: ThreadGuiRef,
    request: ThreadGuiFileReferenceRequest,
  ): List<ThreadGuiFileReferenceCandidate> =
    fileReferenceResolver.resolve(
      sessionProjectDirectory = ref.projectDirectory,
      targetProject = findOpenSourceProject(ref.sessionWorkspaceId),
      request = request,
    ).map { file -> ThreadGuiFileReferenceCandidate(file.rpcId()) }

  override suspend fun isFileReferenceInProject(
    ref: ThreadGuiRef,
    request: ThreadGuiFileReferenceRequest,
    targetProjectId: ProjectId,
  ): Boolean {
    // An unknown or closed target project is reported as not containing the reference, without
    // consulting the resolver.
    val targetProject = targetProjectId.findProjectOrNull() ?: return false
    return fileReferenceResolver.isInProject(
      sessionProjectDirectory = ref.projectDirectory,
      targetProject = targetProject,
      request = request,
    )
  }

  override suspend fun readOutput(
    ref: ThreadGuiRef,
    outputRef: ThreadGuiOutputRef,
    request: ThreadGuiReadOutputRequest,
  ): ThreadGuiReadOutputResult {
    val session = ref.sessionRefOrNull() ?: return ThreadGuiReadOutputResult.Unavailable
    val rootProjection = getSessionLog(session).projection(id = getSessionId(session))
    // A subagent named on the output reference takes precedence over the one on the thread
    // reference.
    val subagentId = outputRef.subagentId ?: ref.subagentId
    // A subagent id with no matching subagent projection gives Unavailable; it never falls back to
    // the root transcript.
    val projection = subagentId?.let { rootProjection.subagents[it]?.projection } ?: rootProjection.takeIf { subagentId == null } ?: return ThreadGuiReadOutputResult.Unavailable
    val currentRef =
      when (outputRef.blockKind) {
        // Terminal blocks use the command's output reference and tool blocks the call's raw output
        // reference; a missing event or a null reference yields Unavailable.
        ThreadGuiOutputBlockKind.Terminal -> projection.transcript.filterIsInstance<SessionCommand>().firstOrNull { it.id == outputRef.eventId }?.outputRef
        ThreadGuiOutputBlockKind.Tool -> projection.transcript.filterIsInstance<SessionToolCall>().firstOrNull { it.id == outputRef.eventId }?.rawOutputRef
      } ?: return ThreadGuiReadOutputResult.Unavailable
    // Carries the current id, length and revision together with the resolved subagent, so the
    // client can retry with it.
    val refreshedCurrentRef =
      ThreadGuiOutputRef(
        eventId = outputRef.eventId,
        blockKind = outputRef.blockKind,
        id = currentRef.id,
        byteLength = currentRef.byteLength,
        revision = currentRef.revision,
        subagentId = subagentId,
      )
    // Stale when the output changed identity or the client claims more bytes or a newer revision;
    // a client at 500 bytes against a current 300 is Stale, while one at 300 against 500 reads.
    if (outputRef.id != currentRef.id || outputRef.byteLength > currentRef.byteLength || outputRef.revision > currentRef.revision) {
      return ThreadGuiReadOutputResult.Stale(refreshedCurrentRef)
    }
    // The read uses the client's own reference values, so a client holding an older, shorter
    // reference pages within what it already knows; a null page means Unavailable.
    val page =
      getSessionLog(session).readOutput(
        sessionId = getSessionId(session),
        ref =
          SessionOutputRef(
            id = outputRef.id,
            byteLength = outputRef.byteLength,
            revision = outputRef.revision,
          ),
        request =
          SessionOutputReadRequest(
            direction =
              when (request.direction) {
                // One-to-one mapping between the GUI and log direction enums.
                ThreadGuiOutputReadDirection.Tail -> SessionOutputReadDirection.Tail
                ThreadGuiOutputReadDirection.Before -> SessionOutputReadDirection.Before
                ThreadGuiOutputReadDirection.After -> SessionOutputReadDirection.After
              },
            offset = request.offset,
            maxBytes = request.maxBytes,
            maxLines = request.maxLines,
          ),
      ) ?: return ThreadGuiReadOutputResult.Unavailable
    return ThreadGuiReadOutputResult.Page(
      text = page.text,
      startOffset = page.startOffset,
      endOffset = page.endOffset,
      totalBytes = page.totalBytes,
      revision = page.revision,
      hasBefore = page.hasBefore,
      hasAfter = page.hasAfter,
    )
  }

  private companion object {
    const val PREFIX_PROMPT_ACTION = "prefixPrompt"
    const val STATE_PRESENTATION: String = "state"

    private val LOG = Logger.getInstance(BackendThreadGuiApi::class.java)

    /**
     * Elapsed times use integer division, so 2_500_000 nanoseconds log as 2 ms.
     */
    private const val NANOS_PER_MILLISECOND = 1_000_000L
  }
}
