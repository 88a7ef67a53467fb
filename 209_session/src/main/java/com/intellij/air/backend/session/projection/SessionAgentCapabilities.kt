package com.intellij.air.backend.session.projection

import com.intellij.air.backend.session.api.SessionGoalControlAction
import com.intellij.air.shared.llm.AirAgentAuthIdentity
import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import com.intellij.air.shared.session.view.gui.ThreadGuiLlmProxyAccessState

/**
 * Backend-owned session capabilities used by GUI-facing projections.
 *
 * @property configurableProviders LLM providers reported by the adapter.
 * @property canSend Whether new input can currently be submitted.
 * @property canFork Whether any fork action is available.
 * @property canForkAt Whether a history position can be used as a fork point.
 * @property goalControlActions Goal-control actions available for the current
 *   runtime state.
 * @property canSteer Whether active-run steering is available.
 * @property agentVersion Version string reported by the agent, if any.
 * @property canAuthenticate Whether the current backend can authenticate with
 *   the agent.
 * @property llmProxyAccessState Access state of the LLM proxy.
 * @property agentAuthIdentity Authenticated identity reported by the adapter.
 */
data class SessionAgentCapabilities(
  val configurableProviders: AirConfigurableLlmProviders? = null,
  val canSend: Boolean = false,
  val canFork: Boolean = false,
  val canForkAt: (historySequence: String) -> Boolean = { canFork },
  val goalControlActions: Set<SessionGoalControlAction> = emptySet(),
  val canSteer: Boolean = false,
  val agentVersion: String? = null,
  val canAuthenticate: Boolean = false,
  val llmProxyAccessState: ThreadGuiLlmProxyAccessState = ThreadGuiLlmProxyAccessState.Ready,
  val agentAuthIdentity: AirAgentAuthIdentity? = null,
)
