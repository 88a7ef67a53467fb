package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.session.view.gui.ThreadGuiLlmProxyAccessState
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptPreferenceUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptResult

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import org.jetbrains.annotations.ApiStatus

/**
 * An [AirSessionPreferencesSource] backed by cached session metadata. Renders the remembered
 * metadata without selections and with proxy access marked ready, and refuses every mutation.
 */
@ApiStatus.Internal
internal class CachedMetadataPreferencesSource(cachedMetadata: ThreadGuiSessionMetadata) : AirSessionPreferencesSource {
  /**
   * A missing agentId still yields a valid id, "cached:" with nothing after it.
   */
  override val id: String = "cached:${cachedMetadata.agentId.orEmpty()}"
  /**
   * No reference to the mutable flow is kept, so this metadata never changes after construction.
   */
  override val metadataState: StateFlow<ThreadGuiSessionMetadata> =
    MutableStateFlow(
      cachedMetadata.withoutSelections().copy(
        // Explicit Ready value rather than the unknown default.
        llmProxyAccessState = ThreadGuiLlmProxyAccessState.Ready,
      )
    )

  /**
   * Every preference update is refused; callers see false and should not keep the selection.
   */
  override suspend fun setPromptPreference(update: ThreadGuiPromptPreferenceUpdate): Boolean {
    return false
  }

  /**
   * Prompts are never accepted from cached metadata.
   */
  override suspend fun sendPrompt(request: ThreadGuiSendPromptRequest): ThreadGuiSendPromptResult =
    ThreadGuiSendPromptResult(accepted = false)
}
