/*
 * Maps an authentication request event to its model state. When the request reason marks
 * subscription login as unsupported, terminal-session and open-agents rows are placed ahead of the
 * normal method rows. A details string is also built, from the request's account label or email
 * when present, otherwise from the session's agent auth identity.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.model.AuthenticationActionElement
import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.frontend.session.view.gui.utils.createAuthenticationCancelElement
import com.intellij.air.frontend.session.view.gui.utils.createAuthenticationMethodElements
import com.intellij.air.frontend.session.view.gui.utils.createOpenAgentsElement
import com.intellij.air.frontend.session.view.gui.utils.createTerminalSessionElement
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.subscriptionBlockedDetails
import com.intellij.air.shared.session.view.gui.ThreadGuiAuthenticationRequestBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus

internal fun ThreadGuiAuthenticationRequestBlock.toModelState(chatSessionContext: ChatSessionContext): AuthenticationRequestModelState {
  // Exact string match: any other reason, including one with different casing, leaves the block
  // unblocked with no extra rows and null details.
  val subscriptionBlocked = authenticationRequest.reason == "claude_subscription_not_supported"
  return AuthenticationRequestModelState(
    status = status ?: ThreadGuiStepStatus.COMPLETED,
    title = title,
    methods = airRows(subscriptionBlocked, chatSessionContext) +
      createAuthenticationMethodElements(authenticationRequest, chatSessionContext),
    cancel = createAuthenticationCancelElement(authenticationRequest, chatSessionContext),
    subscriptionBlocked = subscriptionBlocked,
    subscriptionBlockedDetails = when {
      !subscriptionBlocked -> null
      // One non-null field is enough; the other is passed through as null.
      authenticationRequest.accountLabel != null || authenticationRequest.accountEmail != null ->
        subscriptionBlockedDetails(
          accountLabel = authenticationRequest.accountLabel,
          accountEmail = authenticationRequest.accountEmail,
        )
      else -> subscriptionBlockedDetails(chatSessionContext.agentAuthIdentity())
    },
  )
}

/**
 * Gives the extra rows only in the blocked case, terminal first, then agents. Otherwise it gives
 * an empty list, so the concatenation in toModelState yields just the method rows.
 */
private fun ThreadGuiAuthenticationRequestBlock.airRows(
  subscriptionBlocked: Boolean,
  chatSessionContext: ChatSessionContext,
): List<AuthenticationActionElement> = if (subscriptionBlocked) {
  listOf(
    createTerminalSessionElement(authenticationRequest, chatSessionContext),
    createOpenAgentsElement(authenticationRequest, chatSessionContext),
  )
}
else {
  listOf()
}
