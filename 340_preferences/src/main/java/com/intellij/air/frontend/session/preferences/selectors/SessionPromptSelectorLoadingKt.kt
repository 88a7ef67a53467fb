/*
 * Builds a placeholder selector state to show while a prompt selector's preferences are being
 * updated: one disabled item with a spinning icon and a localized updating title.
 */
package com.intellij.air.frontend.session.preferences.selectors

import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorGroup
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorItem
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorState
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesBundle
import com.intellij.ui.AnimatedIcon

internal fun updatingPreferencesSelectorState(selectorId: AirPromptSelectorId): AirPromptUniversalSelectorState {
  // The group key is the selector's action id with ":updating" appended, so an action id "X" gives
  // "X:updating" and each selector gets its own placeholder key.
  val key = selectorId.actionId + ":updating"
  // The search is empty and there are no recents or pins. The only item has enabled set to false,
  // so it cannot be chosen.
  return AirPromptUniversalSelectorState(
    group = AirPromptUniversalSelectorGroup(
      key,
      "",
      listOf(
        AirPromptUniversalSelectorItem(
          id = "updating",
          title = AirSessionPreferencesBundle.message("chat.input.selector.updating"),
          enabled = false,
          icon = AnimatedIcon.Default.INSTANCE,
        )
      ),
      null,
    ),
    searchQuery = "",
    recentItemKeys = emptyList(),
    pinnedItemKeys = emptyList(),
    collapseNonPinned = true,
  )
}
