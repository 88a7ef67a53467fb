package com.intellij.air.frontend.session.view.gui.showcase.send

import com.intellij.air.frontend.session.view.gui.showcase.AirUiShowcaseBundle
import com.intellij.air.frontend.session.view.gui.ui.prompt.models.AirPromptModel
import com.intellij.air.frontend.session.view.gui.ui.prompt.models.ChatSendingState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

/**
 * Mutable [AirPromptModel] whose behaviour is driven by the current [AirUiShowcaseSubmitScenario].
 * It records every command invocation into [log] and exposes the backing [scenario] so the sandbox
 * can flip individual state flags.
 */
internal class AirUiShowcaseSubmitMockModel(
  private val source: String,
  initialScenario: AirUiShowcaseSubmitScenario,
  private val log: AirUiShowcaseSubmitCallLog,
) : AirPromptModel {

  /**
   * Public and mutable so the sandbox can replace the whole scenario; the getters read its value
   * on each access, so nothing goes stale.
   */
  val scenario: MutableStateFlow<AirUiShowcaseSubmitScenario> = MutableStateFlow(initialScenario)

  // Merge scenario changes into the base model's `changes`.
  override val changes: Flow<Unit> get() = merge(scenario.map { }, super.changes)

  /**
   * Not an AirPromptModel override; AirUiShowcaseSubmitPopupWatcher calls it when a popup list
   * owned by this model's toolbar becomes visible.
   */
  fun recordPopupOpened() {
    log.record(source, AirUiShowcaseSubmitCall.POPUP_OPENED)
  }

  /**
   * The draft text is a fixed bundle string, so text and hasContentToSend both depend only on
   * hasDraft.
   */
  override val text: String get() = if (scenario.value.hasDraft) AirUiShowcaseBundle.message("showcase.submit.buttons.draft.text") else ""
  override val hasContentToSend: Boolean get() = scenario.value.hasDraft
  override val sendingState: ChatSendingState get() = scenario.value.sendingState
  override val validationMessage: String? get() = scenario.value.validationMessage
  override val followUpSubmissionInProgress: Boolean get() = scenario.value.followUpSubmissionInProgress
  override val canSendNow: Boolean get() = scenario.value.canSendNow
  override val sendNowStopsTurn: Boolean get() = scenario.value.sendNowStopsTurn
  override val hasBlockingUserInput: Boolean get() = scenario.value.hasBlockingUserInput
  /**
   * The interface's send-shortcut flag is backed by the scenario's queueFollowUpsWithEnter.
   */
  override val queueFollowUpsWithSendShortcut: Boolean get() = scenario.value.queueFollowUpsWithEnter

  /**
   * Callbacks never touch the scenario, so the UI stays in whatever state the sandbox last set.
   */
  override fun onSend() {
    log.record(source, AirUiShowcaseSubmitCall.SEND)
  }

  override fun onAddToQueue() {
    log.record(source, AirUiShowcaseSubmitCall.ADD_TO_QUEUE)
  }

  override fun onSendNow() {
    log.record(source, AirUiShowcaseSubmitCall.SEND_NOW)
  }

  override fun onStop() {
    log.record(source, AirUiShowcaseSubmitCall.STOP)
  }
}
