/*
 * Finds an always-free model to offer for an agent. lastProbedAlwaysFreeModel reads the cached
 * session metadata for the agent's current source configuration and hands it to alwaysFreeModel,
 * which picks from the model prompt option. It returns null when nothing is cached, when there is
 * no model option, or when no item qualifies.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.frontend.launch.AgentPromoLaunchModel
import com.intellij.air.frontend.launch.isAlwaysFreeModel
import com.intellij.air.frontend.llm.api.AirAiSourceService
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
suspend fun lastProbedAlwaysFreeModel(agentId: String): AgentPromoLaunchModel? {
  val sourceConfiguration = ApplicationManager.getApplication().serviceAsync<AirAiSourceService>().configurationForAgent(agentId).value
  // The lookup uses the configuration id, the agent id and a null third key part, and a cache miss
  // ends the call with null.
  val metadata = ApplicationManager.getApplication().serviceAsync<AirSessionPreferencesMetadataCacheImpl>().get(
    AirSessionPreferencesMetadataCacheKey(
      sourceConfiguration.configurationId,
      agentId,
      null,
    )
  ) ?: return null
  return alwaysFreeModel(agentId, metadata)
}

/**
 * Picks an always-free model from the model prompt option, preferring one from the same provider
 * as the currently selected model.
 */
fun alwaysFreeModel(agentId: String, metadata: ThreadGuiSessionMetadata): AgentPromoLaunchModel? {
  val option = metadata.promptOptions.firstOrNull { it.preferenceTarget == SessionPromptPreferenceTarget.MODEL } ?: return null
  val alwaysFree = option.items.filter { isAlwaysFreeModel(agentId, it.value) }
  // For "p:m1" the prefix is "p", while a value without ':' is kept whole. A null current value
  // matches no item, so the first always-free item is used.
  val preferredProviderPrefix = option.currentValue?.substringBeforeLast(':')
  // When no always-free item shares the prefix, the first one in option order is taken.
  val model = alwaysFree.firstOrNull { it.value.substringBeforeLast(':') == preferredProviderPrefix } ?: alwaysFree.firstOrNull() ?: return null
  return AgentPromoLaunchModel(model.value, model.name)
}
