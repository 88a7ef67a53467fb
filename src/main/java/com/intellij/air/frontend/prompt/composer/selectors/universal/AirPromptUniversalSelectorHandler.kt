package com.intellij.air.frontend.prompt.composer.selectors.universal

import org.jetbrains.annotations.ApiStatus

/**
 * `selectItem` picks one item within a group; toggles are independent of groups.
 */
@ApiStatus.Internal
interface AirPromptUniversalSelectorHandler {
  /** Selects [itemId] within [groupId]. */
  fun selectItem(groupId: String, itemId: String)

  /** Updates an independent boolean option. */
  fun setToggleSelected(id: String, selected: Boolean)
}
