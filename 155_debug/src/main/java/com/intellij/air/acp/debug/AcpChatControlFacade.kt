/*
 * Drives ACP agent chat threads from outside the UI: it launches threads with or without a first
 * prompt, sends prompts to a thread, cancels its active turn, and can wait until the thread's
 * session projection becomes ready or idle. The start calls resolve the agent and workspace from
 * the given ids and path, hand a launch profile to AgentThreadLaunchService, and then, if a thread
 * id comes back, pass it to AcpThreadConditionWaiter. startResultAfterWait turns a failure status
 * seen during a READY wait into an error. Prompt and cancel calls run inside recordCommand, which
 * writes a command stimulus and its result to the trace recorder under one shared request id.
 */
package com.intellij.air.acp.debug

import com.intellij.air.acp.cancelActiveAcpTurn
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapter
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.SessionCommandDto
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.SessionStimulus
import com.intellij.air.backend.session.api.SessionTraceRecordingService
import com.intellij.air.backend.session.api.sessionWorkspaceIdFromBackendPathOrNull
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionLog
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionStatus
import com.intellij.air.backend.session.log.SessionPromptPreferenceCoordinator
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.runtime.service.AgentThreadLaunchService
import com.intellij.air.shared.core.thread.acpAgentLaunchTargetId
import com.intellij.air.shared.core.thread.acpCatalogAgentId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.components.service

import java.util.Locale
import java.util.UUID

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.withTimeoutOrNull

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AcpChatControlFacade {
  /**
   * Only IDLE selects the idle condition in predicateFor; READY and any other value wait for
   * ready, and NONE is checked by the callers so that no wait happens.
   */
  enum class WaitMode {
    NONE,
    READY,
    IDLE,
  }

  /**
   * Returns launched=false with a message, before any launch, when the agent id has no catalog id
   * or the path yields no workspace id.
   */
  suspend fun startChat(
    path: String,
    agentId: String,
    prompt: String,
    wait: WaitMode = WaitMode.READY,
    timeoutMs: Long = 60_000L,
  ): StartChatResult {
    val catalogAgentId = acpCatalogAgentId(agentId)
                         ?: return StartChatResult(false, null, "invalid agent id: $agentId")
    val launchTargetId = acpAgentLaunchTargetId(agentId)
    val profile = AgentPromptLaunchProfile(
      requestedAgentId = agentId,
      ownerAgentId = catalogAgentId,
      launchMode = AgentThreadLaunchMode.DEFAULT,
      launchTargetId = launchTargetId,
      surface = AgentThreadInteractionSurfaces.NATIVE,
    )
    // The workspace id check returns from startChat itself while this request is still being
    // built.
    val request = AgentPromptLaunchRequest(
      workspaceId = sessionWorkspaceIdFromBackendPathOrNull(path)
                    ?: return StartChatResult(false, null, "invalid project path: $path"),
      projectDirectory = path,
      profile = profile,
      initialMessage = AgentPromptInitialMessageRequest(prompt),
    )
    // A launch that does not resolve within the timeout falls back to SUCCESS
    val result = withTimeoutOrNull(timeoutMs.milliseconds) {
      service<AgentThreadLaunchService>().launchPromptRequestAwaitingResolution(request)
    } ?: AgentPromptLaunchResult.SUCCESS
    // On a failed launch the error is the enum name from the launch result, or null if it carried
    // none.
    if (!result.launched) {
      return StartChatResult(false, result.threadId, result.error?.name)
    }
    val threadId = result.threadId
    // With NONE, or when the launch gave no thread id, success is reported without a status or
    // timeout flag.
    return if (wait == WaitMode.NONE || threadId == null) {
      StartChatResult(true, threadId, null)
    }
    else {
      // The same timeoutMs bounds this wait again, so with the defaults a call can take about 60 s
      // for the launch plus 60 s for the wait.
      val waitResult = AcpThreadConditionWaiter.await(
        path = SessionLogPathKey.ofProjectDirectory(path),
        threadId = threadId,
        predicate = predicateFor(wait),
        timeoutMs = timeoutMs,
      )
      startResultAfterWait(threadId, wait, waitResult)
    }
  }

  /**
   * Like startChat, but creates the thread with no initial message and does not put a timeout
   * around the launch; it also rejects a path that toProjectDirectoryPathOrNull cannot convert.
   */
  suspend fun startSession(
    path: String,
    agentId: String,
    wait: WaitMode = WaitMode.READY,
    timeoutMs: Long = 60_000L,
  ): StartChatResult {
    val catalogAgentId = acpCatalogAgentId(agentId)
                         ?: return StartChatResult(false, null, "invalid agent id: $agentId")
    val launchTargetId = acpAgentLaunchTargetId(agentId)
    val profile = AgentPromptLaunchProfile(
      requestedAgentId = agentId,
      ownerAgentId = catalogAgentId,
      launchMode = AgentThreadLaunchMode.DEFAULT,
      launchTargetId = launchTargetId,
      surface = AgentThreadInteractionSurfaces.NATIVE,
    )
    val workspaceId = sessionWorkspaceIdFromBackendPathOrNull(path)
                      ?: return StartChatResult(false, null, "invalid project path: $path")
    val projectDirectory = path.toProjectDirectoryPathOrNull()
                           ?: return StartChatResult(false, null, "invalid project path: $path")
    val result = service<AgentThreadLaunchService>().createNewThreadAwaitingResolution(
      workspaceId = workspaceId,
      projectDirectory = projectDirectory,
      ownerAgentId = catalogAgentId,
      profile = profile,
      entryPoint = AgentEntryPoint.PROMPT,
    )
    if (!result.launched) {
      return StartChatResult(false, result.threadId, result.error?.name)
    }
    val threadId = result.threadId
    return if (wait == WaitMode.NONE || threadId == null) {
      StartChatResult(true, threadId, null)
    }
    else {
      val waitResult = AcpThreadConditionWaiter.await(
        path = SessionLogPathKey.ofProjectDirectory(path),
        threadId = threadId,
        predicate = predicateFor(wait),
        timeoutMs = timeoutMs,
      )
      startResultAfterWait(threadId, wait, waitResult)
    }
  }

  /**
   * By default this returns as soon as the prompt is accepted. It reports accepted=false when the
   * session has no runtime binding, when no adapter resolves or the adapter does not handle the
   * ref, or when the coordinator rejects the prompt.
   */
  suspend fun sendPrompt(
    pathKey: SessionLogPathKey,
    threadId: String,
    text: String,
    wait: WaitMode = WaitMode.NONE,
    timeoutMs: Long = 60_000L,
  ): PromptResult {
    val ref = SessionRef(pathKey, threadId)
    return recordCommand(ref, SessionCommandDto.SendPrompt(text), accepted = PromptResult::accepted) {
      val adapter = adapterFor(ref)
      if (adapter == null || !adapter.handles(ref)) {
        PromptResult(false, threadId)
      }
      else {
        val sendResult = SessionPromptPreferenceCoordinator.getInstance().sendPrompt(
          ref = ref,
          adapter = adapter,
          request = SessionPromptRequest(text = text),
          preferenceDecisionCommands = emptyList(),
        )
        if (!sendResult.accepted) {
          PromptResult(false, threadId)
        }
        else if (wait == WaitMode.NONE) {
          PromptResult(true, threadId)
        }
        else {
          val waitResult = AcpThreadConditionWaiter.await(
            path = pathKey,
            threadId = threadId,
            predicate = predicateFor(wait),
            timeoutMs = timeoutMs,
          )
          // Status and timedOut come from the projection the waiter returned, so a timed-out wait
          // still reports the last status seen.
          PromptResult(true, threadId, waitResult.projection.thread.status.name, waitResult.timedOut)
        }
      }
    }
  }

  /**
   * A successful cancel always waits for the idle condition; there is no wait mode, and a failed
   * cancel returns at once without a status.
   */
  suspend fun cancel(pathKey: SessionLogPathKey, threadId: String, timeoutMs: Long = 60_000L): CancelResult {
    val ref = SessionRef(pathKey, threadId)
    return recordCommand(ref, SessionCommandDto.CancelPrompt, accepted = CancelResult::cancelled) {
      val cancelled = cancelActiveAcpTurn(ref)
      if (!cancelled) {
        CancelResult(false, threadId)
      }
      else {
        val waitResult = AcpThreadConditionWaiter.await(
          path = pathKey,
          threadId = threadId,
          predicate = ThreadConditions.idle(),
          timeoutMs = timeoutMs,
        )
        CancelResult(true, threadId, waitResult.projection.thread.status.name, waitResult.timedOut)
      }
    }
  }

  /**
   * The command is recorded before action runs, and exactly one CommandResult follows it. Success
   * uses the accepted selector and the result's toString. A throw, including coroutine
   * cancellation, is recorded as not accepted with the exception message, which may be null, and
   * is then rethrown.
   */
  private suspend fun <T> recordCommand(
    ref: SessionRef,
    command: SessionCommandDto,
    accepted: (T) -> Boolean,
    action: suspend () -> T,
  ): T {
    // A fresh id ties the ExternalCommand record to its CommandResult record.
    val requestId = UUID.randomUUID().toString()
    val recorder = SessionTraceRecordingService.getInstance()
    recorder.record(ref, SessionStimulus.ExternalCommand(requestId, command))
    return try {
      val result = action()
      recorder.record(ref, SessionStimulus.CommandResult(requestId, accepted(result), "$result"))
      result
    }
    catch (t: Throwable) {
      recorder.record(ref, SessionStimulus.CommandResult(requestId, false, t.message))
      throw t
    }
  }

  /**
   * Reads the session's current projection; a session with no runtime binding or no launch target
   * yields null, which sendPrompt treats as not accepted.
   */
  private fun adapterFor(ref: SessionRef): AgentSessionRuntimeAdapter? {
    val log = ref.sessionLog
    val projection = log.projection(ref.sessionId)
    val launchTargetId = projection.runtimeBinding?.launchTargetId ?: return null
    return AgentSessionRuntimeAdapters.resolvedOrNull(launchTargetId)
  }

  private fun predicateFor(wait: WaitMode): (SessionProjection) -> Boolean {
    return when (wait) {
      WaitMode.IDLE -> ThreadConditions.idle()
      else -> ThreadConditions.ready()
    }
  }

  /**
   * Statuses that count as the thread ending before it became ready.
   */
  private val preReadyFailureStatuses = setOf(
    SessionStatus.Failed,
    SessionStatus.Disconnected,
  )

  /**
   * Only a READY wait that finished without timing out and landed on a failure status counts as a
   * failed start. For example, READY with status Failed gives launched=false and error
   * THREAD_FAILED_BEFORE_READY. A timed-out wait stays launched=true with timedOut=true, and IDLE
   * waits never set an error.
   */
  internal fun startResultAfterWait(
    threadId: String,
    wait: WaitMode,
    waitResult: ThreadWaitResult,
  ): StartChatResult {
    val status = waitResult.projection.thread.status
    val reachedStartedTerminalBeforeReady = wait == WaitMode.READY &&
                                            !waitResult.timedOut &&
                                            status in preReadyFailureStatuses
    return StartChatResult(
      launched = !reachedStartedTerminalBeforeReady,
      threadId = threadId,
      error = if (reachedStartedTerminalBeforeReady) {
        "THREAD_${status.name.uppercase(Locale.ROOT)}_BEFORE_READY"
      }
      else {
        null
      },
      status = status.name,
      timedOut = waitResult.timedOut,
    )
  }

  /**
   * status and timedOut are filled only when a wait ran; otherwise they keep their defaults.
   */
  data class StartChatResult(
    val launched: Boolean,
    val threadId: String?,
    val error: String?,
    val status: String? = null,
    val timedOut: Boolean = false,
  )

  /**
   * accepted means the prompt was handed to the runtime; status is set only after a wait.
   */
  data class PromptResult(
    val accepted: Boolean,
    val threadId: String,
    val status: String? = null,
    val timedOut: Boolean = false,
  )

  /**
   * cancelled reflects cancelActiveAcpTurn; status and timedOut come from the idle wait that
   * follows it.
   */
  data class CancelResult(
    val cancelled: Boolean,
    val threadId: String,
    val status: String? = null,
    val timedOut: Boolean = false,
  )
}
