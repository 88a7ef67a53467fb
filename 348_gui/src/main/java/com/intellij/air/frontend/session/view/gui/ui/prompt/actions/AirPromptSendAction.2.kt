package com.intellij.air.frontend.session.view.gui.ui.prompt.actions

import com.intellij.air.frontend.prompt.composer.AirPromptSendButtonMode
import com.intellij.openapi.util.Key

/**
 * Current presentation mode of the prompt send button.
 */
internal val SEND_BUTTON_MODE_KEY: Key<AirPromptSendButtonMode> = Key.create("AirPromptSendButtonMode")

/**
 * Tooltip that the send button should show.
 */
internal val SEND_BUTTON_TOOLTIP_KEY: Key<AirPromptSendButtonTooltip> = Key.create("AirPromptSendButtonTooltip")

/**
 * Tooltip that has already been applied to the send button.
 */
internal val APPLIED_SEND_BUTTON_TOOLTIP_KEY: Key<AirPromptSendButtonTooltip?> = Key.create("AppliedAirPromptSendButtonTooltip")

/**
 * A bare Any is compared only by identity, so no other key can ever equal this one.
 */
internal val SUBMIT_OPTIONS_POPUP_PROPERTY: Any = Any()
