/*
 * Immutable snapshot of a run-mode selector: its options, a nullable selection, display texts, and
 * visible and enabled flags that default to true.
 */
package com.intellij.air.frontend.prompt.composer.selectors

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AirPromptRunModeSelectorState(
  val options: List<AirPromptRunModeOption>,
  val selectedMode: AirPromptRunMode?,
  val placeholderText: String,
  val description: String,
  val accessibleLabel: String,
  val visible: Boolean = true,
  val enabled: Boolean = true,
)
