/*
 * Defines three fixed roles that session text can carry, marked internal API.
 */
package com.intellij.air.backend.session.search.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AgentSessionTextRole {
  USER,
  ASSISTANT,
  COMPACT_SUMMARY,
}
