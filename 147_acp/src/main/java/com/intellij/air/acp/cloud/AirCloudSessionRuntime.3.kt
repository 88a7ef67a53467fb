/*
 * Runs one cloud prompt turn for a session thread. It prepares the connection, resolves content
 * blocks against the agent's prompt capabilities and streams the agent's updates. If the turn ends
 * without a terminal update, for any reason, it settles the turn as interrupted. State shared
 * across turns is the cancellation flag and the active-turn reference, which is only replaced
 * under the ingress lock.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.acp.AcpRequestTimeoutException
import com.intellij.air.acp.AcpSessionRuntimeFact
import com.intellij.air.acp.composeAcpPromptSupplement
import com.intellij.air.acp.resolveAcpContentBlocks
import com.intellij.air.acp.withAcpPromptSupplement
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.WorkingGroupOutcome
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.platform.util.coroutines.childScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import java.util.concurrent.atomic.AtomicReference

internal class AirCloudSessionRuntime(
  scope: CoroutineScope,
  private val threadId: SessionId,
) {
  /**
   * Whether this child scope is still active decides if an interrupted turn reports a failure or
   * ends quietly.
   */
  private val scope = scope.childScope(AirCloudSessionRuntime::class.java.name)
  private val ingressLock = Any()
  internal val userCancellationRequested = MutableStateFlow(false)
  /**
   * Holds an immutable snapshot. Writers store a modified copy rather than mutating the current
   * value.
   */
  private val activeTurnState = AtomicReference(ActiveTurnState())

  // Sends a prompt over the connection, collects the streamed response, and settles the turn when it ends.
  private suspend fun runPromptTurn(initialSession: AttachedSession, request: SessionPromptRequest, promptTurn: ActivePromptTurn) {
    var session = initialSession
    val runtimeTurnId = promptTurn.runtimeTurnId
    var submitted = false
    var finished = false
    var timedOutSignal = false
    try {
      // A null result returns early, but the finally block still runs with finished false, so the
      // turn is settled as interrupted.
      session = preparePromptConnection(session) ?: return
      val promptSupplement = composeAcpPromptSupplement(request, threadId, null)
      val requestForCapabilities = request.withAcpPromptSupplement(promptSupplement)
      val contentBlocks = requestForCapabilities.resolveAcpContentBlocks(session.connection.agentInfo.capabilities.promptCapabilities, null)
      promptSupplement.notifyApplied()
      // The generation is captured before streaming so that updates can be matched to the session
      // they arrived on.
      val turnGeneration = session.generation
      val fileChangeReportRequestId = newAgentFileChangeReportRequestId(session)
      // A cancellation seen here skips the prompt and leaves submitted false, so the finally block
      // settles the turn as UserStopped with no failure.
      if (!userCancellationRequested.value) {
        synchronized(ingressLock) {
          activeTurnState.let { active ->
            active.set(active.get().copy(runtimeTurnId = null))
          }
        }
        // This is set before the prompt call, so an exception thrown by that call still counts as
        // submitted.
        submitted = true
        session.connection.prompt(
          session.clientSession,
          contentBlocks,
          request.displayText ?: request.text,
          fileChangeReportRequestId,
        ).collect { update ->
          // A terminal update marks the turn as answered.
          if (acceptPromptUpdate(session, update, fileChangeReportRequestId, runtimeTurnId, turnGeneration, promptTurn)) {
            finished = true
          }
        }
      }
    }
    catch (error: AcpRequestTimeoutException) {
      // This flag is recorded so the interrupted turn result reports a timeout.
      timedOutSignal = true
      AirCloudRuntime.LOG.warn("[$threadId] cloud prompt timed out", error)
    }
    catch (error: Throwable) {
      // Control-flow exceptions such as coroutine cancellation propagate from here, and the
      // finally block still settles the turn.
      rethrowControlFlowException(error)
      AirCloudRuntime.LOG.warn("[$threadId] cloud prompt turn failed", error)
    }
    finally {
      // For example, a cancel before submitting yields outcome UserStopped, text
      // "cloudPromptCancelled" and no failure. A drop after submitting, while the scope is active,
      // yields Stopped, "cloudPromptInterrupted" and a failure.
      val cancelledBeforeSubmit = userCancellationRequested.value && !submitted
      val endedWithoutResponse = !finished
      val turnResult = if (endedWithoutResponse) {
        AirCloudTurnResult.interrupted(
          cancellation = turnCancellationSource(),
          sessionDropped = session.dropped.isCompleted,
          timedOut = timedOutSignal,
        )
      }
      else null
      // The flag is cleared only after the values above have read it, so the next turn starts
      // uncancelled.
      userCancellationRequested.value = false
      if (endedWithoutResponse) {
        // Permission prompts still waiting on the user are expired because no turn remains to
        // receive their answers.
        session.operations.expirePendingPermissionRequests("Prompt turn ended before user decision")
        val interruptedFailure = if (scope.isActive && !cancelledBeforeSubmit) {
          AirCloudRuntime.LOG.warn("[$threadId] cloud prompt ended without a response; submitted=$submitted")
          cloudPromptFailure(promptTurn = promptTurn, submitted = submitted)
        }
        else null
        val outcome = if (cancelledBeforeSubmit) WorkingGroupOutcome.UserStopped else WorkingGroupOutcome.Stopped
        settlePromptTurn(
          turn = promptTurn,
          fact = AcpSessionRuntimeFact.PromptInterrupted(outcome),
          generation = session.generation,
          text = if (cancelledBeforeSubmit) "cloudPromptCancelled" else "cloudPromptInterrupted",
          failure = interruptedFailure,
          turnResult = turnResult,
        )
      }
    }
  }

}
