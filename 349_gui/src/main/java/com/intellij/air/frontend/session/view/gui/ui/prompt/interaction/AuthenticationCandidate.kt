/*
 * Holds the data behind one authentication prompt: its event, title, sign-in methods, stop action
 * and an optional subscription-blocked state with details.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.interaction

import com.intellij.air.frontend.session.view.gui.model.AuthenticationActionElement
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEventId
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

/**
 * issueLinkProject defaults to a supplier returning null, so candidates built without one report
 * no project.
 */
@ApiStatus.Internal
internal data class AuthenticationCandidate(
  val eventId: ThreadGuiChatEventId,
  val title: String,
  val methods: List<AuthenticationActionElement>,
  val stopAttempt: AuthenticationActionElement,
  val subscriptionBlocked: Boolean = false,
  val subscriptionBlockedDetails: String? = null,
  val issueLinkProject: () -> Project? = { null },
)
