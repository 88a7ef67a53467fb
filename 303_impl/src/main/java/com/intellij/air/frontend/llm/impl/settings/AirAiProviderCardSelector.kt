/*
 * Holds a card's selectable items, the selected id, and whether the selection can be changed.
 */
package com.intellij.air.frontend.llm.impl.settings

internal data class AirAiProviderCardSelector(
  val items: List<AirAiProviderCardSelectorItem>,
  val selectedId: String,
  val enabled: Boolean,
)
