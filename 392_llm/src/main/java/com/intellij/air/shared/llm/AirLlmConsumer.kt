/*
 * Identifies what consumes the LLM, either an agent or an IDE feature, and gives each a string id
 * derived from its payload.
 */
package com.intellij.air.shared.llm

import com.intellij.air.shared.core.thread.AgentId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
sealed class AirLlmConsumer {

  abstract val id: String

  @Serializable
  data class Agent(val agentId: AgentId) : AirLlmConsumer() {
    override val id: String get() = agentId.value
  }

  @Serializable
  data class IdeFeature(val feature: AirIdeFeature) : AirLlmConsumer() {
    /**
     * A feature whose featureId is "x" gets the id "ide.x".
     */
    override val id: String get() = "ide.${feature.featureId}"
  }
}
