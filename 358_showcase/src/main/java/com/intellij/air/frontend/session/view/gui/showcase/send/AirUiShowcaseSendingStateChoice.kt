package com.intellij.air.frontend.session.view.gui.showcase.send

import com.intellij.air.frontend.session.view.gui.showcase.AirUiShowcaseBundle
import com.intellij.air.frontend.session.view.gui.ui.prompt.models.ChatSendingState
import org.jetbrains.annotations.PropertyKey

/**
 * Пункт выбора состояния отправки.
 * Состояния совпадают с [ChatSendingState]: idle, sending, queueing, blocked
 * [state] соответствующее состояние отправки
 * [nameKey] ключ локализации подписи, задан вторым аргументом константы
 * [displayName] локализованная подпись пункта
 */
enum class AirUiShowcaseSendingStateChoice(val state: ChatSendingState, @PropertyKey(resourceBundle = "messages.AirUiShowcaseBundle") private val nameKey: String) {
  /**
   * Each entry's second argument is its bundle key; the key must exist in
   * messages.AirUiShowcaseBundle for displayName to resolve.
   */
  IDLE(ChatSendingState.IDLE, "showcase.submit.buttons.state.idle"),
  SENDING(ChatSendingState.SENDING, "showcase.submit.buttons.state.sending"),
  QUEUEING(ChatSendingState.QUEUEING, "showcase.submit.buttons.state.queueing"),
  BLOCKED(ChatSendingState.BLOCKED, "showcase.submit.buttons.state.blocked");

  /**
   * Looked up in the bundle on every access rather than stored, so each read returns the current
   * localized text.
   */
  val displayName: String get() = AirUiShowcaseBundle.message(nameKey)
}
