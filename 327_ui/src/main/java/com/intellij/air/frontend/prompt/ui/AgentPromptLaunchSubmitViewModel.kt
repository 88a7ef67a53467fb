/*
 * Turns three live state sources into one send state that serves both as the submit view state and
 * as the gate for sending. Every change in send availability, target selection or launch snapshot
 * recomputes the enabled flag and the shortcut hint, and sendEnabled is derived from that same
 * flow, so onSend always checks the latest combined result.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.PromptTargetMode
import com.intellij.air.frontend.prompt.composer.send.AirPromptSendHint
import com.intellij.air.frontend.prompt.composer.send.AirPromptSubmitViewModel
import com.intellij.air.frontend.prompt.composer.send.AirPromptSubmitViewState
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.mapState

import kotlinx.coroutines.flow.StateFlow

import org.jetbrains.annotations.ApiStatus

/**
 * Builds prompt-palette submit state from send availability, target selection and launch capabilities.
 */
@ApiStatus.Internal
internal class AgentPromptLaunchSubmitViewModel(
  availability: AgentPromptSendAvailabilityModel,
  target: AgentPromptTargetSelectionViewModel,
  launch: AgentPromptConfiguredLaunchModel,
  private val submitService: AgentPromptPaletteSubmitService,
  kind: AgentPromptComposerKind,
) : AirPromptSubmitViewModel {
  private val send: StateFlow<AirPromptSubmitViewState.Send> = combineState(
    availability.state,
    target.state,
    launch.snapshot,
  ) { sendAvailability, targetState, launchSnapshot ->
    val mode = if (kind.offersTargetSelection) {
      targetState.selection.modeOrNewThread()
    }
    else {
      PromptTargetMode.NEW_THREAD
    }
    // A missing capabilities object counts as false, so the queue shortcut appears only when the
    // snapshot has capabilities and the mode passes isTabQueueShortcutEnabled.
    val tabQueueShortcutVisible =
      isTabQueueShortcutEnabled(mode, launchSnapshot.capabilities?.promptTabQueueShortcut == true)
    AirPromptSubmitViewState.Send(
      enabled = sendAvailability.enabled,
      hint = AirPromptSendHint(
        null,
        submitShortcut = AgentPromptEnterKeys.KEYMAP.submit,
        stagePromptShortcut = AgentPromptEnterKeys.KEYMAP.newLine,
        openAdvancedQueueShortcut = if (tabQueueShortcutVisible) QUEUE_KEY_STROKE else null,
      ),
    )
  }
  val sendEnabled: StateFlow<Boolean> = send.mapState { it.enabled }

  override val state: StateFlow<AirPromptSubmitViewState>
    get() = send

  override fun onSend() {
    // A send request while disabled is dropped silently rather than queued.
    if (sendEnabled.value) {
      submitService.submit()
    }
  }

  // Only sending is supported here; the other submit actions do nothing.
  override fun onStop() {
  }

  override fun onAddToQueue() {
  }

  override fun onSendNow() {
  }
}
