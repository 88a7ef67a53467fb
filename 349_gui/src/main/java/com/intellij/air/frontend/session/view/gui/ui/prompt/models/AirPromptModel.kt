/*
 * Describes a prompt input's state and actions: text, whether it can send, sending state,
 * validation message, and send, queue, send-now, stop and unqueue handlers. Optional capabilities
 * default to off or null, and UI code looks the model up through DATA_KEY.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.models

import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.openapi.actionSystem.DataKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AirPromptModel {
  /**
   * Default signal emits Unit on each update of the queue-follow-ups setting; the flow builder
   * fetches the settings instance only when collected.
   */
  val changes: Flow<Unit>
    get() = flow { emitAll(AirThreadGuiSettings.getInstance().queueFollowUpsWithSendShortcutUpdates.map {}) }
  val text: String
  val hasContentToSend: Boolean
  val sendingState: ChatSendingState
  val validationMessage: String?

  val followUpSubmissionInProgress: Boolean

  val canSendNow: Boolean

  val sendsTopQueuedMessageNow: Boolean
    get() = false

  val canUnqueueLastMessage: Boolean
    get() = false

  fun onUnqueueLastMessage() {
  }

  val sendNowStopsTurn: Boolean
    get() = false

  val hasBlockingUserInput: Boolean
    get() = false

  /**
   * Reads the setting afresh on each access, so it follows what changes signals.
   */
  val queueFollowUpsWithSendShortcut: Boolean
    get() = AirThreadGuiSettings.getInstance().queueFollowUpsWithSendShortcut

  val newSessionRecommendedTokens: Long?
    get() = null

  val nextPromptCostUsd: Double?
    get() = null

  val newSessionCostUsd: Double?
    get() = null

  fun onSend()

  fun onAddToQueue()

  fun onSendNow()

  fun onStop()

  fun onSendInNewSession() {}

  companion object {
    val DATA_KEY: DataKey<AirPromptModel> = DataKey.create("AirPromptModel")
  }
}
