/*
 * Holds the chosen bundled skill ids plus tool names, which default to empty.
 */
package com.intellij.aiagentextensions.skills.extension

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class BundledSkillsSelection(
  val selectedSkillIds: Set<String>,
  val toolNames: Set<String> = emptySet(),
)
