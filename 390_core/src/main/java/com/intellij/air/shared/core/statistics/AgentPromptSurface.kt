/*
 * Serializable enum of prompt surfaces; each constant is encoded by its name, so reordering leaves
 * the encoding unchanged but renaming alters it.
 */
package com.intellij.air.shared.core.statistics

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
enum class AgentPromptSurface {
  GLOBAL_PALETTE,
  GLOBAL_PALETTE_AUTO_SELECT,
  ADD_TO_AGENT_CONTEXT,
  ADD_TO_AGENT_CONTEXT_INTENTION,
  UNKNOWN_GLOBAL_PALETTE,
  ASK_AI,
  EMPTY_EDITOR,
  WELCOME_TAB,
}
