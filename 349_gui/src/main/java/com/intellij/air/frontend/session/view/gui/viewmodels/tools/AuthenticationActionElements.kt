/*
 * Builds the clickable entries of an authentication prompt, each an AuthenticationActionElement
 * whose run lambda acts through chatSessionContext.actionHandler. One entry is made per method
 * listed in the request, and each of those sends a Choose sign-in command. Further builders add
 * fixed entries for starting a terminal session, opening the agents page and stopping the sign-in
 * attempt. The terminal and agents entries set KEEP_OPEN as their outcome, while the per-method
 * and stop entries leave outcome unset.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.llm.api.AirAgentSubscriptionBlockedText
import com.intellij.air.frontend.session.view.gui.model.AuthenticationActionElement
import com.intellij.air.frontend.session.view.gui.model.AuthenticationActionOutcome
import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.shared.session.view.gui.ThreadGuiAuthenticationRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSignInCommand
import com.intellij.icons.AllIcons

/**
 * Maps the request's methods in their given order, so the list is empty when the request has no
 * methods. The element id comes from method.id, but both commands carry method.methodId. A null or
 * blank description gives no tooltip. afterClick is set only for terminal methods, where it sends
 * TerminalFinished with the same methodId; for every other method it stays null.
 */
internal fun createAuthenticationMethodElements(
  request: ThreadGuiAuthenticationRequest,
  chatSessionContext: ChatSessionContext,
): List<AuthenticationActionElement> =
  request.methods.map { method ->
    AuthenticationActionElement(
      id = method.id,
      label = method.name,
      icon = AllIcons.General.Add,
      tooltip = method.description?.takeIf { it.isNotBlank() },
      afterClick = method.isTerminal.takeIf { it }?.let {
        { chatSessionContext.actionHandler.signIn(ThreadGuiSignInCommand.TerminalFinished(methodId = method.methodId)) }
      },
      run = { chatSessionContext.actionHandler.signIn(ThreadGuiSignInCommand.Choose(methodId = method.methodId)) },
    )
  }

/**
 * Starts a terminal session for the current agent, taking its title and tooltip from the
 * subscription-blocked texts.
 */
internal fun createTerminalSessionElement(chatSessionContext: ChatSessionContext): AuthenticationActionElement =
  AuthenticationActionElement(
    id = AUTHENTICATION_USE_TERMINAL_ACTION_ID,
    label = AirAgentSubscriptionBlockedText.terminalTitle(),
    icon = AllIcons.Nodes.Console,
    tooltip = AirAgentSubscriptionBlockedText.terminalSessionDescription(),
    outcome = AuthenticationActionOutcome.KEEP_OPEN,
    run = { chatSessionContext.actionHandler.startTerminalSessionForCurrentAgent() },
  )

internal fun createOpenAgentsElement(chatSessionContext: ChatSessionContext): AuthenticationActionElement =
  AuthenticationActionElement(
    id = AUTHENTICATION_OPEN_AGENTS_ACTION_ID,
    label = AirAgentSubscriptionBlockedText.openAgentsTitle(),
    icon = AllIcons.General.Settings,
    tooltip = AirAgentSubscriptionBlockedText.openAgentsDescription(),
    outcome = AuthenticationActionOutcome.KEEP_OPEN,
    run = { chatSessionContext.actionHandler.openAgentsPage() },
  )

/**
 * Sends the Stop sign-in command and, unlike the other builders, sets neither a tooltip nor an
 * outcome.
 */
internal fun createAuthenticationStopAttemptElement(chatSessionContext: ChatSessionContext): AuthenticationActionElement {
  return AuthenticationActionElement(
    id = AUTHENTICATION_STOP_ATTEMPT_ACTION_ID,
    label = "",
    icon = AllIcons.General.User,
    run = { chatSessionContext.actionHandler.signIn(ThreadGuiSignInCommand.Stop) },
  )
}

internal const val AUTHENTICATION_STOP_ATTEMPT_ACTION_ID: String = "authentication-stop-attempt"

internal const val AUTHENTICATION_OPEN_AGENTS_ACTION_ID = "authentication-open-agents"
internal const val AUTHENTICATION_USE_TERMINAL_ACTION_ID = "authentication-use-terminal"
