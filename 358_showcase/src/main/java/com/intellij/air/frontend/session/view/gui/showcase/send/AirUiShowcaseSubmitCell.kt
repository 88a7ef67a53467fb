/*
 * Lists the grid cells in display order, each pairing a label key with a fixed scenario. The page
 * builds one toolbar per entry in declaration order and lays them out three per row, so entry
 * index i lands at row i / 3, column i % 3; STOP_AWAITING_USER, index 9, sits alone in the fourth
 * row. Each scenario sets only the parameters that differ from the AirUiShowcaseSubmitScenario
 * defaults.
 */
package com.intellij.air.frontend.session.view.gui.showcase.send

import com.intellij.air.frontend.session.view.gui.showcase.AirUiShowcaseBundle
import com.intellij.air.frontend.session.view.gui.ui.prompt.models.ChatSendingState
import org.jetbrains.annotations.PropertyKey

/**
 * Ячейка сетки вкладки: подпись и замороженный сценарий для своего [AirUiShowcaseSubmitToolbar].
 * [nameKey] ключ локализации подписи ячейки
 * [displayName] локализованная подпись ячейки над тулбаром
 */
enum class AirUiShowcaseSubmitCell(@PropertyKey(resourceBundle = "messages.AirUiShowcaseBundle") private val nameKey: String, val scenario: AirUiShowcaseSubmitScenario) {
  SEND_ENABLED(
    "showcase.submit.buttons.cell.send.enabled",
    AirUiShowcaseSubmitScenario(),
  ),
  /**
   * Differs from SEND_ENABLED only by hasText = false; the queue pair below toggles hasText the
   * same way.
   */
  SEND_DISABLED(
    "showcase.submit.buttons.cell.send.disabled",
    AirUiShowcaseSubmitScenario(hasText = false),
  ),
  STOP(
    "showcase.submit.buttons.cell.stop",
    AirUiShowcaseSubmitScenario(sendingState = ChatSendingState.SENDING, hasText = false),
  ),
  QUEUE_ONLY_ENABLED(
    "showcase.submit.buttons.cell.queue.only.enabled",
    AirUiShowcaseSubmitScenario(sendingState = ChatSendingState.QUEUEING),
  ),
  QUEUE_ONLY_DISABLED(
    "showcase.submit.buttons.cell.queue.only.disabled",
    AirUiShowcaseSubmitScenario(sendingState = ChatSendingState.QUEUEING, hasText = false),
  ),
  SPLIT_QUEUE_ENABLED(
    "showcase.submit.buttons.cell.split.queue.enabled",
    AirUiShowcaseSubmitScenario(sendingState = ChatSendingState.SENDING),
  ),
  /**
   * The disabled split variants differ from their enabled partners only by secondaryDisabled =
   * true.
   */
  SPLIT_QUEUE_DISABLED(
    "showcase.submit.buttons.cell.split.queue.disabled",
    AirUiShowcaseSubmitScenario(sendingState = ChatSendingState.SENDING, secondaryDisabled = true),
  ),
  /**
   * Differs from SPLIT_QUEUE_ENABLED only by queueAsSecondary = false.
   */
  SPLIT_SEND_NOW_ENABLED(
    "showcase.submit.buttons.cell.split.send.now.enabled",
    AirUiShowcaseSubmitScenario(sendingState = ChatSendingState.SENDING, queueAsSecondary = false),
  ),
  SPLIT_SEND_NOW_DISABLED(
    "showcase.submit.buttons.cell.split.send.now.disabled",
    AirUiShowcaseSubmitScenario(sendingState = ChatSendingState.SENDING, queueAsSecondary = false, secondaryDisabled = true),
  ),
  /**
   * The only cell that sets secondaryVisible = false and awaitingUserInput = true, both together
   * with SENDING.
   */
  STOP_AWAITING_USER(
    "showcase.submit.buttons.cell.stop.awaiting.user",
    AirUiShowcaseSubmitScenario(sendingState = ChatSendingState.SENDING, secondaryVisible = false, awaitingUserInput = true),
  );

  /**
   * Looked up in the bundle on every read and not cached.
   */
  val displayName: String get() = AirUiShowcaseBundle.message(nameKey)
}
