/*
 * Handles actions sent from the thread GUI on the backend. It returns early when the reference is
 * a read-only projection or when the project or session lookup yields null. Otherwise it
 * dispatches each action kind to a session operation. Each dispatched action is recorded in the
 * session trace twice under one random command id: first as an ExternalCommand before dispatch,
 * then as a CommandResult afterwards. For follow-up retry and removal, the coordinator's result
 * becomes refusal text that marks the command as failed. Exceptions are recorded as failures and
 * then rethrown.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionElicitationResponse
import com.intellij.air.backend.session.api.SessionPromptAction
import com.intellij.air.backend.session.api.SessionStimulus
import com.intellij.air.backend.session.api.SessionTraceRecordingService
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiRequestAction
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import java.util.UUID

/**
 * The trace recording service is the only injected dependency; the follow-up coordinator is looked
 * up from the application when it is needed.
 */
class BackendThreadGuiApi(
  private val traceRecording: SessionTraceRecordingService,
) : ThreadGuiApi {
  // Routes the action to the matching session operation and records the command and its outcome in the session trace.
  override suspend fun performAction(ref: ThreadGuiRef, action: ThreadGuiRequestAction) {
    // These early returns happen before anything is recorded, so ignored actions leave no trace
    // entries.
    if (isReadOnlyProjection(ref)) return
    val project = project(ref) ?: return
    val session = sessionRefOrNull(ref) ?: return
    val command = SessionUserCommand.PerformPromptAction(session, action)
    // The id links the command stimulus to its result and is also passed to the follow-up
    // coordinator.
    val commandId = UUID.randomUUID().toString()
    // The command is recorded before dispatch, so it appears in the trace even when the handler
    // throws.
    traceRecording.record(session, SessionStimulus.ExternalCommand(commandId, command.toCommandDto()))
    // Only the follow-up branches assign this value; every other branch leaves it null, so those
    // branches count as successful unless they throw.
    var refusal: String? = null
    try {
      when (action) {
        is ThreadGuiRequestAction.ResolveSessionFailure -> resolveSessionFailure(session, action)
        is ThreadGuiRequestAction.SelectAuthenticationMethod -> selectAuthenticationMethod(session, action.promptId, action.methodId)
        is ThreadGuiRequestAction.CancelAuthentication -> cancelAuthentication(session, action.promptId)
        is ThreadGuiRequestAction.ResolveApproval -> resolveApproval(session, action.requestId, action.optionId)
        is ThreadGuiRequestAction.CancelTurn -> dispatchPromptAction(
          session = session,
          action = SessionPromptAction.CancelRequest(action.requestId),
          description = "cancel request: requestId=${action.requestId}",
        )
        is ThreadGuiRequestAction.InvokeAction -> invokeRequest(session, action.requestId)
        is ThreadGuiRequestAction.SubmitElicitation -> dispatchPromptAction(
          session = session,
          action = SessionPromptAction.RespondElicitation(
            requestId = action.requestId,
            response = SessionElicitationResponse.Accepted(action.values),
          ),
          description = "elicitation response: requestId=${action.requestId}, fields=${action.values.keys}",
        )
        is ThreadGuiRequestAction.DeclineElicitation -> dispatchPromptAction(
          session = session,
          action = SessionPromptAction.RespondElicitation(action.requestId, SessionElicitationResponse.Declined),
          description = "elicitation declined: requestId=${action.requestId}",
        )
        is ThreadGuiRequestAction.CancelElicitation -> dispatchPromptAction(
          session = session,
          action = SessionPromptAction.RespondElicitation(action.requestId, SessionElicitationResponse.Cancelled),
          description = "elicitation cancelled: requestId=${action.requestId}",
        )
        is ThreadGuiRequestAction.RetryFollowUp -> {
          val coordinator = ApplicationManager.getApplication().serviceAsync<FollowUpDeliveryCoordinator>()
          val result = coordinator.retryUnconfirmed(session, commandId, action.queueItemId, action.unconfirmedAttemptId)
          // The helper's return value becomes the refusal; a non-null value makes the recorded
          // result unsuccessful and supplies its error text.
          refusal = warnIfRefused(session, "Retry", action.queueItemId, action.unconfirmedAttemptId, result)
        }
        is ThreadGuiRequestAction.RemoveFollowUp -> {
          val coordinator = ApplicationManager.getApplication().serviceAsync<FollowUpDeliveryCoordinator>()
          val result = coordinator.removeUnconfirmed(session, commandId, action.queueItemId, action.unconfirmedAttemptId)
          refusal = warnIfRefused(session, "Delete", action.queueItemId, action.unconfirmedAttemptId, result)
        }
        is ThreadGuiRequestAction.RollbackTurnFileChanges -> rollbackTurnFileChanges(ref, session, action.reportId)
        is ThreadGuiRequestAction.OpenResultsBranchLog -> openResultsBranchLog(project, action)
        is ThreadGuiRequestAction.IntegrateResultsBranch -> integrateResultsBranch(project, session, action)
      }
      // Success is derived from the refusal: for example, a refused Retry records success=false
      // with the refusal text, while a CancelTurn that returns normally records success=true.
      traceRecording.record(session, SessionStimulus.CommandResult(commandId, success = refusal == null, errorText = refusal))
    }
    catch (t: Throwable) {
      // The exception message may be null. Catching Throwable also catches coroutine cancellation,
      // and rethrowing it lets the caller still see the failure or cancellation.
      traceRecording.record(session, SessionStimulus.CommandResult(commandId, success = false, errorText = t.message))
      throw t
    }
  }
}
