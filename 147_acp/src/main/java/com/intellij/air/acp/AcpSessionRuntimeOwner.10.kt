/*
 * Takes runtime facts for one ACP session, runs them through the fact processor, and then carries
 * out the side effects that the result asks for. Each fact first gets the logical turn of the open
 * prompt turn filled in. It is then processed against the live connection generation and traced.
 * If it is a terminal turn boundary and is not rejected, it is recorded as that turn's terminal
 * decision in the live state. Applying the result can publish session updates, store available
 * commands, notify project file changes, refresh editors or the working tree, and fire session
 * analysis. The last two methods move a preparing or disconnected thread into waiting through the
 * event writer.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.acp.models.AcpExactProjectFileChangeEvidence
import com.intellij.air.acp.trace.AcpSessionTrace
import com.intellij.air.acp.trace.AcpTrajectoryTraceObserver
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionEventLog
import com.intellij.air.backend.session.log.getSessionId
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionStatus
import com.intellij.air.backend.session.runtime.service.WorkspaceWorkingTreeInvalidationService
import java.nio.file.Path
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class AcpSessionRuntimeOwner(
  private val ref: SessionRef,

  private val runtimeStore: AcpSessionRuntimeStore,

  internal val threadId: SessionId,
  private val runtimeGeneration: Long,
  private val liveState: AcpSessionLiveState,
  private val trajectoryTrace: AcpTrajectoryTraceObserver,
  private val runtimeFactProcessor: AcpSessionRuntimeFactProcessor,
) {

  // Attaches the logical turn of the open prompt turn when the context carries none.
  private fun AcpOperationContext.withOpenPromptTurn(): AcpOperationContext {
    if (logicalTurnId != null) {
      return this
    }
    // With no foreground turn, the log's active prompt turn id is used, which may itself be null.
    val activeTurn = liveState.foregroundTurn
      ?: return copy(logicalTurnId = getSessionLog(ref).activePromptTurnId(threadId))
    // The foreground turn's logical id is taken only when the context's turn id matches it. For
    // example, context turn "t2" against foreground "t1" returns the context unchanged.
    return if (turnId != null && activeTurn.id == turnId) copy(logicalTurnId = activeTurn.logicalTurnId) else this
  }

  /**
   * The result is applied with the context's own connection generation, not the live one.
   * Project-directory lookups then ignore a ready connection from a newer generation.
   */
  private fun commitRuntimeFact(
    context: AcpOperationContext,
    fact: AcpSessionRuntimeFact,
  ): AcpRuntimeFactResult =
    processRuntimeFact(context, fact).also {
      applyRuntimeFactResult(context.connectionGeneration, it)
    }

  private fun processRuntimeFact(
    context: AcpOperationContext,
    event: AcpSessionRuntimeFact,
  ): AcpRuntimeFactResult {
    val effectiveContext = context.withOpenPromptTurn()
    if (event is AcpSessionRuntimeFact.PromptTurnFinished) {
      // Trajectory facts are published before processing, so they go out even when the processor
      // rejects the fact.
      event.trajectoryFacts?.let { facts -> trajectoryTrace.publishTurnFacts(facts) }
    }
    // Non-null only when the context names a turn and the event is a terminal boundary. Otherwise
    // no terminal decision is checked or recorded.
    val terminalTurnId = effectiveContext.turnId?.let { id -> if (isTerminalTurnBoundary(event)) id else null }
    val expectedConnectionGeneration = liveState.connectionGeneration
    // The last argument tells the processor whether this turn already has a terminal decision, as
    // for a second terminal fact on the same turn.
    val result = runtimeFactProcessor.process(
      effectiveContext,
      event,
      expectedConnectionGeneration,
      terminalTurnId != null && liveState.hasTerminalDecision(terminalTurnId),
    )
    AcpSessionTrace.record(ref, effectiveContext, event, runtimeGeneration, expectedConnectionGeneration, result)
    // A rejected terminal fact leaves no decision behind, so a later terminal fact for the same
    // turn is still checked as the first.
    if (terminalTurnId != null && result !is AcpRejectedResult) {
      liveState.commitTerminalDecision(terminalTurnId)
    }
    return result
  }

  private fun applyRuntimeFactResult(
    connectionGeneration: ConnectionGeneration,
    result: AcpRuntimeFactResult,
  ) {
    // Result types not listed here fall through to the final branch and cause no side effects.
    when (result) {
      is AcpSessionUpdateResult -> {
        when (result.session) {
          AcpSessionUpdateSignal.None -> Unit
          AcpSessionUpdateSignal.Publish -> publishSessionUpdate(connectionGeneration)
        }
        when (val commands = result.availableCommands) {
          AcpAvailableCommandsChange.None -> Unit
          is AcpAvailableCommandsChange.Updated -> liveState.updateAvailableCommands(connectionGeneration, commands.commands)
        }
        when (result.config) {
          // Config changes need no action at this point; both cases are ignored.
          AcpConfigChange.None, AcpConfigChange.Updated -> Unit
        }
        publishProjectFiles(result.projectFiles)
        // The project directory is null when the ready connection has moved to another generation.
        // Refreshing then falls back to the session's project path.
        refreshOpenEditors(result.editor, notificationProjectDir(connectionGeneration))
        applySessionAnalysisChange(result.sessionAnalysis)
      }
      is AcpFailureMetadataResult -> {
        when (result.session) {
          AcpSessionUpdateSignal.None -> Unit
          AcpSessionUpdateSignal.Publish -> publishSessionUpdate(connectionGeneration)
        }
      }
      is AcpPromptTerminalResult -> {
        val projectDir = notificationProjectDir(connectionGeneration)
        publishProjectFiles(result.projectFiles)
        refreshOpenEditors(result.editor, projectDir)
        invalidateWorkingTree(result.workingTree, projectDir)
      }
      is AcpConfigOptionsResult -> reportAcpPromptSettingsDivergence(ref, result.promptSettings)
      is AcpConnectionFailureResult -> LOG.warn("[$threadId] ACP client died: ${result.message}")
      else -> Unit
    }
  }

  // Project directory of the ready connection, only if it still belongs to the given generation.
  private fun notificationProjectDir(generation: ConnectionGeneration): Path? =
    liveState.readyConnection?.snapshot?.takeIf { it.generation == generation }?.projectDir

  private fun publishProjectFiles(change: AcpProjectFilesChange) {
    // Returns without notifying unless files were detected with evidence.
    val detected = change as? AcpProjectFilesChange.Detected ?: return
    val evidence = detected.evidence ?: return
    // Failures are logged and swallowed, so a broken notification never propagates out of applying
    // an already processed fact.
    runCatching {
      val projectPath = ref.pathKey.projectPath
      // A null normalization triggers a non-local return, because runCatching is inline. The
      // method ends with no notification.
      val projectFileEvidence =
        normalizeAcpProjectFileChangeEvidence(
          projectPath = projectPath,
          evidence = evidence,
        ) ?: return
      getSessionLog(ref).fireProjectFilesChanged(
        sessionId = getSessionId(ref),
        paths = (projectFileEvidence as? AcpExactProjectFileChangeEvidence)?.paths,
      )
    }.onFailure { throwable ->
      logPostCommitFailure("project file notification", throwable)
    }
  }

  private fun refreshOpenEditors(
    refresh: AcpEditorRefresh,
    projectDir: Path?,
  ) {
    if (refresh == AcpEditorRefresh.None) {
      return
    }
    // The root can still be null if the project path does not parse; the refresh is scheduled
    // anyway.
    val root = projectDir ?: runCatching { Path.of(ref.pathKey.projectPath) }.getOrNull()
    runCatching {
      AcpOpenEditorRefreshService.getInstance().scheduleRefresh(root)
    }.onFailure { throwable ->
      logPostCommitFailure("open editor refresh", throwable)
    }
  }

  private fun invalidateWorkingTree(
    refresh: AcpWorkingTreeRefresh,
    projectDir: Path?,
  ) {
    if (refresh == AcpWorkingTreeRefresh.None) {
      return
    }
    // Unlike the editor refresh, a missing root skips invalidation entirely.
    val root = projectDir ?: runCatching { Path.of(ref.pathKey.projectPath) }.getOrNull() ?: return
    runCatching {
      WorkspaceWorkingTreeInvalidationService.getInstance().publishAgentTurnBoundary(root.toString())
    }.onFailure { throwable ->
      logPostCommitFailure("working tree invalidation", throwable)
    }
  }

  private fun logPostCommitFailure(
    action: String,
    throwable: Throwable,
  ) {
    LOG.warn("ACP $action failed for $threadId", throwable)
  }

  private fun applySessionAnalysisChange(change: AcpSessionAnalysisChange) {
    when (change) {
      AcpSessionAnalysisChange.None -> return
      is AcpSessionAnalysisChange.Required -> {
        // Analysis is fired only when the runtime store holds a launch descriptor with a route.
        val launchDescriptor = runtimeStore.get(ref)?.launchDescriptor?.takeIf { it.route != null } ?: return
        val route = launchDescriptor.route ?: return
        // The physical session id defaults to the thread id when the change carries none.
        getSessionLog(ref).fireSessionAnalysisChanged(
          threadId = threadId,
          agentId = route.agentId,
          targetId = route.targetId,
          attributionScopeId = change.attributionScopeId,
          physicalSessionId = change.physicalSessionId ?: threadId,
        )
      }
    }
  }
  private fun markPreparedThreadReadyIfConnected(service: SessionEventLog, runtime: AcpSessionRuntime, context: AcpOperationContext, writer: AcpSessionEventWriter) {
    // Only a thread still in Preparing status is moved to waiting; any other status is left alone.
    if (service.projection(runtime.threadId).thread.status != SessionStatus.Preparing) {
      return
    }
    writer.threadWaiting(
      context = context,
      patch = buildJsonObject {
        put("reason", "runtimeSessionConnected")
      },
    )
  }

  private fun recoverDisconnectedThreadIfPossible(
    service: SessionEventLog,
    runtime: AcpSessionRuntime,
    hasPendingPromptAuthentication: Boolean,
    context: AcpOperationContext,
    writer: AcpSessionEventWriter,
  ) {
    val projection = service.projection(runtime.threadId)
    // When recovery is declined, the status and binding details are logged so the reason can be
    // seen.
    if (!shouldRecoverDisconnectedAcpThread(projection, hasPendingPromptAuthentication)) {
      LOG.info(
        "[${runtime.threadId}] rehydrate recovery skipped: status=${projection.thread.status}, " +
          "pendingPromptAuthentication=$hasPendingPromptAuthentication, " +
          "storedSessionId=${projection.runtimeBinding?.agentSessionId != null}, " +
          "transcriptSize=${projection.transcript.size}",
      )
      return
    }
    LOG.info(
      "[${runtime.threadId}] rehydrate recovered disconnected ACP thread: " +
        "storedSessionId=${projection.runtimeBinding?.agentSessionId != null}, " +
        "transcriptSize=${projection.transcript.size}",
    )
    writer.threadWaiting(
      context = context,
      patch = buildJsonObject {
        put("reason", "runtimeOwnerRehydrated")
      },
    )
  }
}
