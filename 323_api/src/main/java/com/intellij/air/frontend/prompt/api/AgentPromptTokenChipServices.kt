package com.intellij.air.frontend.prompt.api

import com.intellij.openapi.util.Key
import org.jetbrains.annotations.ApiStatus

/**
 * Services keyed by [Key] for implementation-owned chip targets. Entries added through [ofLazy]
 * are created on first access.
 */
@ApiStatus.Internal
class AgentPromptTokenChipServices private constructor(
  private val values: Map<Key<*>, Lazy<Any>>,
) {
  companion object {
    @JvmField
    val EMPTY: AgentPromptTokenChipServices = AgentPromptTokenChipServices(emptyMap())

    /**
     * Plain values are wrapped in already-initialized lazies so eager and lazy entries share one
     * map type; with a duplicate key the last entry wins.
     */
    fun of(vararg entries: Pair<Key<*>, Any>): AgentPromptTokenChipServices =
      AgentPromptTokenChipServices(entries.associate { (key, value) -> key to lazyOf(value) })

    fun ofLazy(vararg entries: Pair<Key<*>, Lazy<Any>>): AgentPromptTokenChipServices =
      AgentPromptTokenChipServices(entries.toMap())
  }

  /**
   * The cast is unchecked, so a value of the wrong type fails at the caller's use, not here.
   * Reading a lazy entry creates it.
   */
  @Suppress("UNCHECKED_CAST")
  operator fun <T : Any> get(key: Key<T>): T? = values[key]?.value as T?
}
