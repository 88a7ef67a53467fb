/*
 * Immutable value for a default agent mode entry: its text, an optional resolved mode name, kind
 * and description, and a selection flag.
 */
package com.intellij.air.frontend.prompt.composer.selectors

import com.intellij.air.shared.core.thread.AgentModeKind
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AirPromptAgentDefaultMode(
  val text: String,
  val resolvedModeName: String? = null,
  val resolvedModeKind: AgentModeKind? = null,
  val description: String? = null,
  val selected: Boolean = false,
)
