/*
 * Wraps a sub-agent id string and rejects blank values on construction, while fromOrNull returns
 * null for them instead of throwing.
 */
package com.intellij.air.frontend.session.state

import org.jetbrains.annotations.ApiStatus

/**
 * Lightweight frontend identifier for sub-agents.
 */
@ApiStatus.Internal
data class SessionSubAgentId(val value: String) {
  init {
    require(value.isNotBlank()) { "Sub-agent id must not be blank" }
  }

  companion object {
    /**
     * This checks the same condition as init, so it never throws: "  " gives null and "a" gives an
     * id.
     */
    fun fromOrNull(value: String): SessionSubAgentId? = if (value.isBlank()) null else SessionSubAgentId(value)
  }
}
