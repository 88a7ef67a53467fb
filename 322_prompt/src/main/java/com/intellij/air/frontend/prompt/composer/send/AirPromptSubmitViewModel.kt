package com.intellij.air.frontend.prompt.composer.send

import com.intellij.openapi.actionSystem.DataKey
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

/**
 * Submit state and actions of the prompt.
 *
 * Exposed in the prompt's action data context via [DATA_KEY] so any action on the prompt can
 * look it up via `e.dataContext.getData(AirPromptSubmitViewModel.DATA_KEY)`.
 */
@ApiStatus.Internal
interface AirPromptSubmitViewModel {
  /** Current submit state. */
  val state: StateFlow<AirPromptSubmitViewState>

  /** Has the same effect as clicking the Send button. */
  fun onSend()

  /** Has the same effect as clicking the Stop button. */
  fun onStop()

  /** Adds the current composer content to the queue. */
  fun onAddToQueue()

  /** Sends the current composer content immediately. */
  fun onSendNow()

  /** Sends the current draft into a new session; does nothing by default. */
  fun onSendInNewSession() = Unit

  companion object {
    /**
     * The key's name is how actions find this view model in the data context. Renaming it without
     * updating lookups makes getData return null.
     */
    val DATA_KEY: DataKey<AirPromptSubmitViewModel> = DataKey.create("Air.Prompt.SubmitViewModel")
  }
}
