/*
 * Routes one GUI request for a thread to the backend handler that matches its action type. The
 * thread reference is first resolved to a project and a session. Read-only projections, and
 * references that resolve to neither, end the call with no effect. All three elicitation answers
 * become the same prompt action and differ only in their response. Follow-up retries and removals
 * go through a coordinator service held by the application.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionElicitationResponse
import com.intellij.air.backend.session.api.SessionPromptAction
import com.intellij.air.shared.prompt.SessionOriginClient
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiRequestAction
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import java.util.UUID

internal suspend fun BackendThreadGuiApi.performAction(ref: ThreadGuiRef, action: ThreadGuiRequestAction) {
  if (ref.isReadOnlyProjection()) {
    return
  }
  // Only the results-branch integration uses the project, yet a missing project stops every
  // action, not just that one.
  val project = project(ref) ?: return
  val session = sessionRefOrNull(ref) ?: return
  // A fresh id is made on each call, and only the two follow-up branches pass it on.
  val operationId = UUID.randomUUID().toString()

  when (action) {
    is ThreadGuiRequestAction.ResolveSessionFailure -> {
      resolveSessionFailure(session, action)
    }
    is ThreadGuiRequestAction.ResolveApproval -> {
      resolveApproval(session, action.requestId, action.optionId)
    }
    is ThreadGuiRequestAction.SubmitElicitation -> {
      // The description records the submitted field keys but not their values; decline and cancel
      // below carry only the request id.
      dispatchPromptAction(
        session,
        SessionPromptAction.RespondElicitation(
          requestId = action.requestId,
          response = SessionElicitationResponse.Accepted(action.values),
          originClient = SessionOriginClient.IDE,
        ),
        "elicitation response: requestId=${action.requestId}, fields=${action.values.keys}",
      )
    }
    is ThreadGuiRequestAction.DeclineElicitation -> {
      dispatchPromptAction(
        session,
        SessionPromptAction.RespondElicitation(
          requestId = action.requestId,
          response = SessionElicitationResponse.Declined,
          originClient = SessionOriginClient.IDE,
        ),
        "elicitation declined: requestId=${action.requestId}",
      )
    }
    is ThreadGuiRequestAction.CancelElicitation -> {
      dispatchPromptAction(
        session,
        SessionPromptAction.RespondElicitation(
          requestId = action.requestId,
          response = SessionElicitationResponse.Cancelled,
          originClient = SessionOriginClient.IDE,
        ),
        "elicitation cancelled: requestId=${action.requestId}",
      )
    }
    is ThreadGuiRequestAction.RetryFollowUp -> {
      // The coordinator is looked up on the application rather than the project, and
      // getServiceAsync suspends until the service is available.
      val coordinator = (ApplicationManager.getApplication() as ComponentManagerEx)
        .getServiceAsync(FollowUpDeliveryCoordinator::class.java)
      val result = coordinator.retryUnconfirmed(session, operationId, action.queueItemId, action.unconfirmedAttemptId)
      // The coordinator's outcome is handed on with the label "Retry"; removal below does the same
      // with "Delete".
      warnIfRefused(session, "Retry", action.queueItemId, action.unconfirmedAttemptId, result)
    }
    is ThreadGuiRequestAction.RemoveFollowUp -> {
      val coordinator = (ApplicationManager.getApplication() as ComponentManagerEx)
        .getServiceAsync(FollowUpDeliveryCoordinator::class.java)
      val result = coordinator.removeUnconfirmed(session, operationId, action.queueItemId, action.unconfirmedAttemptId)
      warnIfRefused(session, "Delete", action.queueItemId, action.unconfirmedAttemptId, result)
    }
    is ThreadGuiRequestAction.RollbackTurnFileChanges -> {
      // Only this branch passes the original reference on as well as the session.
      rollbackTurnFileChanges(ref, session, action.reportId)
    }
    is ThreadGuiRequestAction.IntegrateResultsBranch -> {
      integrateResultsBranch(project, session, action)
    }
  }
}
