/*
 * Shared pieces for queued message rows: Alt+Up/Alt+Down move keystrokes, a bundle key for
 * delivery states that need a notice, and a single-line preview of a message.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpDeliveryState

import java.awt.event.KeyEvent

import javax.swing.KeyStroke

private const val QUEUE_ROW_ICON_BUTTON_SIZE = 24

private const val MOVE_UP_KEY = "air.queue.move.up"
private const val MOVE_DOWN_KEY = "air.queue.move.down"
internal val MOVE_UP_KEYSTROKE: KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.ALT_DOWN_MASK)
internal val MOVE_DOWN_KEYSTROKE: KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.ALT_DOWN_MASK)
private const val MAX_PREVIEW_LENGTH = 120

/**
 * Only DeliveryUnknown and Undeliverable get a key. The when has no else, so any new delivery
 * state needs its own branch.
 */
internal val ThreadGuiFollowUpDeliveryState.messageKey: String?
  get() = when (this) {
    ThreadGuiFollowUpDeliveryState.Queued,
    ThreadGuiFollowUpDeliveryState.WaitingToSteer,
    ThreadGuiFollowUpDeliveryState.SteeringPending,
    ThreadGuiFollowUpDeliveryState.PromptReady,
    ThreadGuiFollowUpDeliveryState.PromptInFlight,
    -> null

    ThreadGuiFollowUpDeliveryState.DeliveryUnknown -> "chat.input.queue.state.unknown"
    ThreadGuiFollowUpDeliveryState.Undeliverable -> "chat.input.queue.state.unavailable"
  }

fun String.singleLinePreview(): String {
  // If every line is blank, the whole trimmed string is used, so blank input gives "".
  val firstLine = lineSequence().firstOrNull { it.isNotBlank() }?.trim() ?: trim()
  // Example: a 130-character line becomes its first 120 characters plus "…", 121 in all.
  return if (firstLine.length > MAX_PREVIEW_LENGTH) firstLine.take(MAX_PREVIEW_LENGTH) + "…" else firstLine
}
