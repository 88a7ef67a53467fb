package com.intellij.air.frontend.prompt.ui

import org.jetbrains.annotations.ApiStatus

/**
 * A skill row as it appears in the "Add Context → Skills" group. [reference] is the trimmed prompt
 * text (`$path`) inserting it produces.
 */
@ApiStatus.Internal
class AgentPromptSkillRow(
  @JvmField val label: String,
  @JvmField val hint: String?,
  reference: String,
) {
  /**
   * Example: an insert text of "$docs " is stored as "$docs".
   */
  @JvmField
  val reference: String = reference.trim()
}
