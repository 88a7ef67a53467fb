package com.intellij.air.shared.llm

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
sealed class AirLlmProvider {
  /**
   * Identifier of the provider, derived from its configuration rather than from the instance identity.
   */
  abstract val id: String

  /**
   * Represents the set of APIs that this provider is known to support and be compatible with.
   */
  abstract val apiType: AirLlmApiType

  /**
   * [consumer] is an optional identifier of the usage consumer; when present, it becomes part of [id].
   */
  @Serializable
  data class Jcp(
    override val apiType: AirLlmApiType,
    val consumer: AirLlmConsumer? = null,
  ) : AirLlmProvider() {
    /**
     * Computed once at construction, for example consumer id "x" gives "jcp.x".
     */
    override val id: String = if (consumer != null) "jcp.${consumer.id}" else "jcp"

    /**
     * The identifier of the agent that uses this provider, or `null` if [consumer] is not an agent.
     */
    val agentId get() = when (consumer) {
      is AirLlmConsumer.Agent -> consumer.agentId
      else -> null
    }
  }

  /**
   * Implements a built-in LLM of JetBrains IDEs.
   */
  @Serializable
  data class IdeServices(
    override val apiType: AirLlmApiType,
  ) : AirLlmProvider() {
    /**
     * Every instance shares this id, whatever its apiType.
     */
    override val id: String = "ides"
  }

  /**
   * Represents an LLM provider configured for [apiType] in a Bring Your Own Key mode.
   *
   * @property configurationId stable identifier of the configuration instance.
   * The resulting [id] is checked by [validateId].
   */
  @Serializable
  data class Byok(
    val configurationId: String,
    override val apiType: AirLlmApiType,
  ): AirLlmProvider() {
    /**
     * For example, configurationId "abc" gives "byok.abc".
     */
    override val id: String = "byok.${configurationId}"

    /**
     * Runs after id is initialized because property initializers and init blocks execute in
     * declaration order; placed above id, validateId would receive null.
     */
    init {
      validateId(id)
    }
  }
}
