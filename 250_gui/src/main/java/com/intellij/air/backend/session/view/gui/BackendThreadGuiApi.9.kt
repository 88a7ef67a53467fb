/*
 * Backend handlers that turn thread GUI requests (approval choices, request invocations and
 * session-failure login) into SessionPromptAction values and send them to the session's runtime
 * adapter. Each handler goes through dispatchPromptAction. It returns false and logs a warning
 * when no adapter is found, when the adapter does not handle the session, or when the adapter
 * declines the action. The approval and login paths first read the session log projection to
 * confirm the option or failure is still offered. Approval preference updates are recorded only
 * after the action has been handled.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionPromptAction
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionPromptPreferenceCoordinator
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionLog
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiRequestAction

internal class BackendThreadGuiApi :
  ThreadGuiApi {
  private suspend fun resolveApproval(session: SessionRef, requestId: String, optionId: String) {
    val threadId = session.sessionId
    val projection = session.sessionLog.projection(threadId)
    // A null choice means the optionId is not among the options the projection offers for
    // requestId, so nothing is dispatched and only a warning is logged.
    val choice = resolveApprovalChoice(projection, requestId, optionId)
    if (choice != null) {
      dispatchApprovalChoice(session, choice, description = "approval response: requestId=$requestId, optionId=$optionId")
      return
    }
    LOG.warn("[$threadId] Thread GUI RPC approval option not offered: requestId=$requestId, optionId=$optionId")
  }

  private suspend fun dispatchApprovalChoice(
    session: SessionRef,
    choice: ResolvedApprovalChoice,
    description: String,
  ): Boolean {
    val handled = dispatchPromptAction(session, choice.action, description)
    if (!handled) {
      return false
    }
    // The preference is recorded only after the adapter accepts the action, so a rejected action
    // leaves no stored preference.
    choice.preferencePostcondition?.let { update ->
      SessionPromptPreferenceCoordinator.getInstance().recordRuntimeActionPreference(session, update)
    }
    return true
  }

  private suspend fun invokeRequest(session: SessionRef, requestId: String) {
    val handled = dispatchPromptAction(
      session = session,
      action = SessionPromptAction.InvokeRequest(requestId = requestId),
      description = "request action: requestId=$requestId",
    )
    if (!handled) {
      LOG.warn("[$session] Thread GUI RPC request action was not handled: requestId=$requestId")
    }
  }

  private suspend fun resolveSessionFailure(session: SessionRef, action: ThreadGuiRequestAction.ResolveSessionFailure) {
    // Only the "login" action is handled here; any other value returns without dispatching or
    // logging.
    when (action.action) {
      "login" -> {
        val projection = session.sessionLog.projection(session.sessionId)
        val runtimeAdapter = resolveRuntimeAdapter(
          session = session,
          operation = "session failure login",
          projection = projection,
          quiet = true,
        )
        // A missing adapter counts as unable to authenticate. That flag goes into the activity
        // check together with the failure id and revision.
        val canAuthenticate = runtimeAdapter?.canAuthenticate(session) == true
        val active = hasActiveSessionFailureAction(
          projection,
          action.failureId,
          action.revision,
          "login",
          canAuthenticate,
        )
        if (!active) {
          LOG.warn("[$session] typed session failure login is no longer active: failureId=${action.failureId}")
          return
        }
        dispatchPromptAction(
          session = session,
          action = SessionPromptAction.Authenticate,
          description = "typed session failure login: failureId=${action.failureId}",
        )
      }
    }
  }

  private suspend fun dispatchPromptAction(
    session: SessionRef,
    action: SessionPromptAction,
    description: String,
  ): Boolean {
    val adapter = resolveRuntimeAdapter(session, "action")
    if (adapter == null) {
      LOG.warn("[$session] Thread GUI RPC action has no runtime adapter: $description")
      return false
    }
    if (!adapter.handles(session)) {
      LOG.warn("[$session] Thread GUI RPC action has no live runtime session: $description")
      return false
    }
    // Documents are saved only for Send and CancelCurrent, and only after both adapter checks
    // pass, so an unhandled session triggers no save.
    when (action) {
      is SessionPromptAction.Send, is SessionPromptAction.CancelCurrent -> saveAllDocumentsBeforeAgentContinues()
      else -> Unit
    }
    val handled = adapter.handlePromptAction(session, action)
    if (!handled) {
      LOG.warn("[$session] Thread GUI RPC action was not handled: $description")
      return false
    }
    return true
  }
}
