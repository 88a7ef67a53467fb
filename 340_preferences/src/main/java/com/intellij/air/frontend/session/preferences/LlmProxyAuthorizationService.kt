/*
 * Retries LLM proxy access along one of two paths. When the preferences host reports a Recovering
 * state, recovery goes through the AI source service. Otherwise the thread reference currently in
 * the lane is retried through the thread GUI API. Collaborators that were not passed in fall back
 * to getInstance() at call time.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.frontend.llm.api.AirAiSourceRecoveryAction
import com.intellij.air.frontend.llm.api.AirAiSourceService
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiLlmProxyAccessState
import com.intellij.air.shared.session.view.gui.ThreadGuiRef

import kotlinx.coroutines.flow.StateFlow

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class LlmProxyAuthorizationService(
  private val preferencesHost: AirSessionPreferencesLaneViewModel? = null,
  private val preferencesLane: StateFlow<ThreadGuiRef?>,
  private val aiSourceService: AirAiSourceService? = null,
  private val threadGuiApi: ThreadGuiApi? = null,
) {
  suspend fun retry(): Boolean {
    // A local recovery in progress is retried through the AI source service instead of the thread lane
    val recoveryState = preferencesHost?.localLlmProxyAccessState?.value as? ThreadGuiLlmProxyAccessState.Recovering
    if (recoveryState != null) {
      // An injected service takes precedence, and getInstance() is looked up only when none was
      // passed.
      val targetAiSourceService = aiSourceService ?: AirAiSourceService.getInstance()
      targetAiSourceService.recoverJetBrainsAi(AirAiSourceRecoveryAction.RETRY)
      // Returns true once recovery has been requested, whatever that request leads to, provided
      // the call does not throw.
      return true
    }
    // With no thread selected in the lane there is nothing to retry, so this returns false without
    // touching the API.
    val ref = preferencesLane.value ?: return false
    val api = threadGuiApi ?: ThreadGuiApi.getInstance()
    return api.retryLlmProxyAccess(ref)
  }
}
