/*
 * Describes which tooltip the send button shows: a send hint with an optional validation message,
 * an active-turn submit hint, or stop.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.actions

import com.intellij.air.frontend.session.view.gui.ui.prompt.AirPromptActiveTurnSubmit

/**
 * Tooltip state of the prompt send button.
 */
internal sealed interface AirPromptSendButtonTooltip {
  data class Send(val validationMessage: String?) : AirPromptSendButtonTooltip

  data class ActiveTurn(val submit: AirPromptActiveTurnSubmit) : AirPromptSendButtonTooltip

  data object Stop : AirPromptSendButtonTooltip
}
