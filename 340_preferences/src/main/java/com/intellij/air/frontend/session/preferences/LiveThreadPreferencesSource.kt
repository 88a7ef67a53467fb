/*
 * Binds a preferences source to one thread reference and forwards preference updates and prompts,
 * with that reference, to the thread GUI API. The caller supplies the metadata flow. The
 * suspending API provider is invoked on every call rather than at construction, so nothing is
 * fetched until a method runs.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptPreferenceUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptResult

import kotlinx.coroutines.flow.StateFlow

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class LiveThreadPreferencesSource(
  private val ref: ThreadGuiRef,
  override val metadataState: StateFlow<ThreadGuiSessionMetadata>,
  private val threadGuiApi: suspend () -> ThreadGuiApi,
) : AirSessionPreferencesSource {
  /**
   * Recomputed from the reference on each read, so the id always names the thread that calls
   * target.
   */
  override val id: String
    get() = ref.threadId

  override suspend fun setPromptPreference(
    update: ThreadGuiPromptPreferenceUpdate,
  ): Boolean {
    return threadGuiApi().setPromptPreference(ref, update)
  }

  override suspend fun sendPrompt(request: ThreadGuiSendPromptRequest): ThreadGuiSendPromptResult {
    return threadGuiApi().sendPrompt(ref, request)
  }
}
