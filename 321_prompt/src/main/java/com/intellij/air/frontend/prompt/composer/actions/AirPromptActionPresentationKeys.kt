/*
 * Holds typed keys for storing prompt-action metadata as client properties on an action
 * presentation, so list and popup renderers can read extra fields that the standard presentation
 * does not carry. Each key is a single shared instance that writers and readers must both use.
 */
package com.intellij.air.frontend.prompt.composer.actions

import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptPopupBanner
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptPopupOptions
import com.intellij.air.frontend.prompt.composer.actions.tooltip.AirPromptTooltipViewModel
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.util.Key

import javax.swing.Icon

/**
 * Keys match by object identity, so code must refer to these fields; calling Key.create again with
 * the same name string gives a separate key that finds nothing.
 */
object AirPromptActionPresentationKeys {
  val TOGGLE: Key<Boolean> = Key.create("Air.Prompt.Action.Toggle")
  val ID: Key<String> = Key.create("Air.Prompt.Action.Id")
  val STARRED: Key<Boolean> = Key.create("Air.Prompt.Action.Starred")
  val SEARCH_TEXT: Key<String> = Key.create("Air.Prompt.Action.SearchText")
  val POPUP_OPTIONS: Key<AirPromptPopupOptions> = Key.create("Air.Prompt.Action.PopupOptions")
  val TOOLTIP: Key<AirPromptTooltipViewModel> = Key.create("Air.Prompt.Action.Tooltip")
  val TEXT_SUFFIX: Key<String> = Key.create("Air.Prompt.Action.TextSuffix")
  val TEXT_MARKER: Key<String> = Key.create("Air.Prompt.Action.TextMarker")
  val BADGE: Key<Icon> = Key.create("Air.Prompt.Action.Badge")
  val SUBTITLE: Key<String> = Key.create("Air.Prompt.Action.Subtitle")
  val ACCESSIBLE_NAME: Key<String> = Key.create("Air.Prompt.Action.AccessibleName")
  val POPUP_TITLE: Key<String> = Key.create("Air.Prompt.Action.PopupTitle")
  val PINNED_TITLE: Key<String> = Key.create("Air.Prompt.Action.PinnedTitle")
  val BANNER: Key<AirPromptPopupBanner> = Key.create("Air.Prompt.Action.Banner")
  val SEARCH_PLACEHOLDER: Key<String> = Key.create("Air.Prompt.Action.SearchPlaceholder")
  /**
   * Both size limits are nullable Int values taken from the group model; null means no limit is
   * set.
   */
  val MAX_VISIBLE_ROWS: Key<Int> = Key.create("Air.Prompt.Action.MaxVisibleRows")
  val MAX_LIST_HEIGHT: Key<Int> = Key.create("Air.Prompt.Action.MaxListHeight")
  /**
   * The footer is stored as an action group, which lets a popup render it like any other actions.
   */
  val FOOTER: Key<ActionGroup> = Key.create("Air.Prompt.Action.Footer")
  val FLATTEN_CHILDREN_ON_SEARCH: Key<Boolean> = Key.create("Air.Prompt.Action.FlattenChildrenOnSearch")
}
