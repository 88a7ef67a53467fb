/*
 * Preferences source with fixed behaviour: its metadata stays at Starting, its options never
 * refresh, and both prompt actions report failure without doing anything.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.session.view.gui.ThreadGuiPromptPreferenceUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptResult
import com.intellij.air.shared.session.view.gui.ThreadGuiStatus

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Placeholder preferences source: fixed starting metadata, no options refresh,
 * and prompt actions that do nothing.
 */
internal object EmptyPreferencesSource : AirSessionPreferencesSource {
  override val optionsRefreshState: StateFlow<AirSessionOptionsRefreshState> = NO_OPTIONS_REFRESH

  /**
   * The force flag is ignored too, so the refresh state never changes.
   */
  override fun requestOptionsRefresh(force: Boolean) {}

  override val id: String = "empty"
  /**
   * Nothing here writes this flow, so subscribers only ever see the Starting metadata.
   */
  override val metadataState: StateFlow<ThreadGuiSessionMetadata> =
    MutableStateFlow(ThreadGuiSessionMetadata("", ThreadGuiStatus.Starting, null))

  /**
   * Returning false tells callers the update was not applied.
   */
  override suspend fun setPromptPreference(update: ThreadGuiPromptPreferenceUpdate): Boolean = false

  /**
   * accepted = false reports the prompt as rejected.
   */
  override suspend fun sendPrompt(request: ThreadGuiSendPromptRequest): ThreadGuiSendPromptResult =
    ThreadGuiSendPromptResult(accepted = false)
}
