/*
 * Holds a skill's display name, its source label and an optional description for a chip.
 */
package com.intellij.air.frontend.prompt.ui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentPromptSkillChipInfo(
  @JvmField val name: String,
  @JvmField val sourceLabel: String,
  @JvmField val description: String?,
)
