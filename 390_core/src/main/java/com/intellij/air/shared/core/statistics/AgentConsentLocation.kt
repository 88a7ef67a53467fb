/*
 * Serializable enum of consent locations; each constant is encoded by its name, so renaming one
 * changes the serialized value.
 */
package com.intellij.air.shared.core.statistics

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
enum class AgentConsentLocation {
  GLOBAL_PROMPT,
  INLINE_EMPTY_STATE,
  PARKED_SESSION,
  AGENTS_CATALOG,
  LAUNCH_SETTINGS_EDITOR,
}
