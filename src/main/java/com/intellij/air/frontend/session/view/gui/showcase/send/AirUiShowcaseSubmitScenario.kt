/*
 * Holds the inputs one showcase submit scenario starts from; by default the session is idle with a
 * draft, no validation message, and sending allowed.
 */
package com.intellij.air.frontend.session.view.gui.showcase.send

import com.intellij.air.frontend.session.view.gui.ui.prompt.models.ChatSendingState

internal data class AirUiShowcaseSubmitScenario(
  val sendingState: ChatSendingState = ChatSendingState.IDLE,
  val hasDraft: Boolean = true,
  val validationMessage: String? = null,
  val canSendNow: Boolean = true,
  val sendNowStopsTurn: Boolean = false,
  val queueFollowUpsWithEnter: Boolean = true,
  val followUpSubmissionInProgress: Boolean = false,
  val hasBlockingUserInput: Boolean = false,
)
