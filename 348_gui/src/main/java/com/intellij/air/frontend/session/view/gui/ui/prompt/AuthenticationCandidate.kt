/*
 * Carries the data for one authentication prompt: the event it answers, a title, the selectable
 * method actions, a cancel action and an optional subscription block.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.session.view.gui.model.AuthenticationActionElement
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEventId
import com.intellij.openapi.util.NlsSafe

/**
 * Callers that omit the subscription fields get an unblocked candidate with no details.
 */
internal data class AuthenticationCandidate(
  val eventId: ThreadGuiChatEventId,
  val title: @NlsSafe String,
  val methods: List<AuthenticationActionElement>,
  val cancel: AuthenticationActionElement,
  val subscriptionBlocked: Boolean = false,
  val subscriptionBlockedDetails: @NlsSafe String? = null,
)
