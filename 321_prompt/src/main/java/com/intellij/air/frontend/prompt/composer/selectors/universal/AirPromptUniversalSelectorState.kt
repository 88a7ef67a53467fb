/*
 * Immutable snapshot of a selector: a primary group, further groups under one overflow title,
 * toggles, and a loading flag that defaults to false.
 */
package com.intellij.air.frontend.prompt.composer.selectors.universal

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal data class AirPromptUniversalSelectorState(
  val primaryGroup: AirPromptUniversalSelectorGroup,
  val overflowGroupTitle: String,
  val groups: List<AirPromptUniversalSelectorGroup>,
  val toggles: List<AirPromptUniversalSelectorToggle>,
  val isLoading: Boolean = false,
)
