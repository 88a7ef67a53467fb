/*
 * Lets callers resolve a skill value to chip details and start loading skills.
 */
package com.intellij.air.frontend.prompt.ui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentPromptSkillChipCatalog {
  fun resolve(value: String): AgentPromptSkillChipInfo?
  fun warmUp(onLoaded: () -> Unit)
}
