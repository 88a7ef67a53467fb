package com.intellij.air.frontend.prompt.composer.selectors.universal

import org.jetbrains.annotations.ApiStatus

/** Presentational section containing items for one choice group, with an optional selected item. */
@ApiStatus.Internal
data class AirPromptUniversalSelectorGroup(
  val id: String,
  val title: String,
  val items: List<AirPromptUniversalSelectorItem>,
  val selectedItemId: String?,
  val groups: List<AirPromptUniversalSelectorGroup> = emptyList(),
)
