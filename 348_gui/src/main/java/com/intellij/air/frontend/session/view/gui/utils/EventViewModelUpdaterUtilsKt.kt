/*
 * Builds the elements of an authentication prompt and the view states for file changes. Each
 * authentication extension copies the request id and returns elements whose onSelect sends actions
 * through the context's action handler. Method elements select a method. The terminal, open-agents
 * and cancel elements first cancel the request through cancelAuthentication. createFileChangeViews
 * maps each change to a FileChangeState that is tied to the thread id and the handler. JvmName
 * fixes the name of the Java facade class.
 */
@file:JvmName("EventViewModelUpdaterUtilsKt")

package com.intellij.air.frontend.session.view.gui.utils

import com.intellij.air.frontend.llm.api.AirAgentSubscriptionBlockedText
import com.intellij.air.frontend.session.view.gui.model.AuthenticationActionElement
import com.intellij.air.frontend.session.view.gui.model.AuthenticationActionOutcome
import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.frontend.session.view.gui.model.FileChangeState
import com.intellij.air.frontend.session.view.gui.model.FileManipulationActions
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.shared.session.view.gui.ThreadGuiAuthenticationRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiFileChange
import com.intellij.air.shared.session.view.gui.ThreadGuiRequestAction

/**
 * These are fixed ids for the built-in elements; method elements take their ids from the request's
 * methods.
 */
internal const val AUTHENTICATION_CANCEL_ACTION_ID: String = "authentication-cancel"
internal const val AUTHENTICATION_USE_TERMINAL_ACTION_ID: String = "authentication-use-terminal"
internal const val AUTHENTICATION_OPEN_AGENTS_ACTION_ID: String = "authentication-open-agents"

internal fun ThreadGuiAuthenticationRequest.createAuthenticationMethodElements(
  chatSessionContext: ChatSessionContext,
): List<AuthenticationActionElement> {
  // The id is copied to a local so each onSelect lambda captures only the id string and not the
  // request receiver.
  val requestId: String = id
  // There is one element per method, in the request's order, and an empty method list gives an
  // empty list. actionId comes from method.id, while the sent action uses method.methodId. A blank
  // description such as "  " becomes null.
  return methods.map { method ->
    AuthenticationActionElement(
      actionId = method.id,
      title = method.name,
      description = method.description?.takeIf(String::isNotBlank),
      onSelect = {
        chatSessionContext.actionHandler.performAction(
          ThreadGuiRequestAction.SelectAuthenticationMethod(requestId = requestId, methodId = method.methodId),
        )
      },
    )
  }
}

internal fun ThreadGuiAuthenticationRequest.createTerminalSessionElement(
  chatSessionContext: ChatSessionContext,
): AuthenticationActionElement {
  val requestId: String = id
  // onSelect cancels the pending authentication before starting a terminal session for the current
  // agent, and the DISMISS outcome marks the element as one that closes the prompt.
  return AuthenticationActionElement(
    actionId = AUTHENTICATION_USE_TERMINAL_ACTION_ID,
    title = AirAgentSubscriptionBlockedText.terminalTitle(),
    description = AirAgentSubscriptionBlockedText.terminalSessionDescription(),
    outcome = AuthenticationActionOutcome.DISMISS,
    onSelect = {
      cancelAuthentication(chatSessionContext, requestId)
      chatSessionContext.actionHandler.startTerminalSessionForCurrentAgent()
    },
  )
}

internal fun ThreadGuiAuthenticationRequest.createOpenAgentsElement(
  chatSessionContext: ChatSessionContext,
): AuthenticationActionElement {
  val requestId: String = id
  // This follows the terminal element: onSelect first cancels the request and then opens the
  // agents page, also with the DISMISS outcome.
  return AuthenticationActionElement(
    actionId = AUTHENTICATION_OPEN_AGENTS_ACTION_ID,
    title = AirAgentSubscriptionBlockedText.openAgentsTitle(),
    description = AirAgentSubscriptionBlockedText.openAgentsDescription(),
    outcome = AuthenticationActionOutcome.DISMISS,
    onSelect = {
      cancelAuthentication(chatSessionContext, requestId)
      chatSessionContext.actionHandler.openAgentsPage()
    },
  )
}

internal fun ThreadGuiAuthenticationRequest.createAuthenticationCancelElement(
  chatSessionContext: ChatSessionContext,
): AuthenticationActionElement {
  val requestId: String = id
  // No description or outcome is passed here, so the constructor's defaults apply.
  return AuthenticationActionElement(
    actionId = AUTHENTICATION_CANCEL_ACTION_ID,
    title = ThreadGuiInterfaceBundle.message("authentication.prompt.cancel"),
    onSelect = {
      cancelAuthentication(chatSessionContext, requestId)
    },
  )
}

/**
 * The terminal, open-agents and cancel elements share this helper, so all three send the same
 * CancelAuthentication action for the request id.
 */
private fun cancelAuthentication(chatSessionContext: ChatSessionContext, requestId: String) {
  chatSessionContext.actionHandler.performAction(ThreadGuiRequestAction.CancelAuthentication(requestId))
}

internal fun createFileChangeViews(chatSessionContext: ChatSessionContext, changes: List<ThreadGuiFileChange>): List<FileChangeState> {
  // Each change yields one state, in input order, so an empty list gives an empty result. Every
  // state gets its own FileManipulationActions, and the thread id and handler are read from the
  // context when the state is built.
  return changes.map { change ->
    FileChangeState(
      threadId = chatSessionContext.threadId,
      change = change,
      actions = FileManipulationActions(change),
      actionHandler = chatSessionContext.actionHandler,
    )
  }
}
