/*
 * Lets callers build an AirAiSourceState by invoking the factory like a function; each call
 * forwards its five arguments unchanged to viewModel.createState.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.frontend.llm.api.AirAiSourceAgentState
import com.intellij.air.frontend.llm.api.AirJcpIndicatorState
import com.intellij.air.shared.llm.AirAgentAuthIdentity

internal class AiSourceStateFactory(
  private val viewModel: AirAiSourceViewModelImpl,
) {
  /**
   * Being an operator, an instance is called as factory(context, ...).
   */
  operator fun invoke(
    context: AirSessionPreferencesResolvedContext,
    providerSupport: AirLlmProviderSupport,
    agentState: AirAiSourceAgentState,
    jcpState: AirJcpIndicatorState,
    authIdentity: AirAgentAuthIdentity,
  ): AirAiSourceState {
    return viewModel.createState(
      context,
      providerSupport,
      agentState,
      jcpState,
      authIdentity,
    )
  }
}
