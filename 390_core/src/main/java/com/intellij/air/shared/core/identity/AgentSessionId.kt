/*
 * Wraps a non-blank session id string. The constructor throws on blank text, ofTextOrNull returns
 * null for null or blank text, and toString gives the raw value.
 */
package com.intellij.air.shared.core.identity

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentSessionId(val value: String) {
  init {
    require(value.isNotBlank()) { "Agent session id must not be blank" }
  }

  override fun toString(): String = value

  companion object {
    fun ofTextOrNull(text: String?): AgentSessionId? {
      val value = text?.takeIf { it.isNotBlank() } ?: return null
      return AgentSessionId(value)
    }
  }
}
