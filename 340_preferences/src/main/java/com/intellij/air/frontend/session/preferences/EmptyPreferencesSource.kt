/*
 * Supplies a placeholder preferences source with fixed metadata that refuses every change: its
 * metadata has id "empty", an empty second field, Starting status and null last field, and both
 * operations report failure.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.session.view.gui.ThreadGuiPromptPreferenceUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptResult
import com.intellij.air.shared.session.view.gui.ThreadGuiStatus

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

private object EmptyPreferencesSource : AirSessionPreferencesSource {
  override val id: String = "empty"

  /**
   * Reads id, which works because id is declared, and so initialized, above this property.
   */
  override val metadataState: StateFlow<ThreadGuiSessionMetadata> = MutableStateFlow(
    ThreadGuiSessionMetadata(
      id,
      "",
      ThreadGuiStatus.Starting,
      null,
    )
  )

  /**
   * Signals refusal by returning false rather than throwing.
   */
  override suspend fun setPromptPreference(
    update: ThreadGuiPromptPreferenceUpdate,
  ): Boolean = false

  override suspend fun sendPrompt(request: ThreadGuiSendPromptRequest): ThreadGuiSendPromptResult {
    return ThreadGuiSendPromptResult(accepted = false)
  }
}
