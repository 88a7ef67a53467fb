/*
 * Describes a preferences backend: it has an id, publishes session metadata as a StateFlow that
 * may hold null, applies prompt preference updates and sends prompts. Setters report through their
 * Boolean result whether the change was applied.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptPreferenceUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptResult
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AirSessionPreferencesSource {
  val id: String
  val metadataState: StateFlow<ThreadGuiSessionMetadata?>

  suspend fun setPromptPreference(update: ThreadGuiPromptPreferenceUpdate): Boolean

  /**
   * Does nothing and returns false unless an implementation overrides it, so callers must treat
   * false as "not applied".
   */
  suspend fun setPlanReasoningEffort(effort: AgentPromptReasoningEffort?): Boolean = false

  suspend fun sendPrompt(request: ThreadGuiSendPromptRequest): ThreadGuiSendPromptResult

  companion object {
    /**
     * Shared instance backed by EmptyPreferencesSource.
     */
    val Empty: AirSessionPreferencesSource = EmptyPreferencesSource
  }
}
