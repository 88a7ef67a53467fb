/*
 * Produces fake selector state for a showcase sandbox. mockState numbers its items from 1, picks
 * badges, markers and explanation text by item number, and asks mockDetails for each item's
 * tooltip details. Every item and group id embeds selectorIndex, so states built with different
 * indexes get different ids. Each group's defaultItem is an id string built the same way as its
 * items' ids.
 */
package com.intellij.air.frontend.session.view.gui.ui.showcase

import com.intellij.air.frontend.prompt.composer.airFreeBadge
import com.intellij.air.frontend.prompt.composer.airFreeBadgeText
import com.intellij.air.frontend.prompt.composer.actions.tooltip.AirPromptTooltipLink
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorDetails
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorGroup
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorItem
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorState
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorToggle
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.icons.AllIcons
import com.intellij.ide.IdeBundle
import com.intellij.ui.components.Badge
import javax.swing.Icon

/**
 * Builds a mocked universal selector state: a primary group with badged items, two child groups and two toggles.
 */
internal fun mockState(selectorIndex: Int, selectedPrimaryItem: Int, primaryItemCount: Int): AirPromptUniversalSelectorState {
  // The default id is built straight from selectedPrimaryItem, so it names an item only when
  // selectedPrimaryItem lies in 1..primaryItemCount.
  val primaryGroup = AirPromptUniversalSelectorGroup(
    id = "primary-$selectorIndex",
    title = ThreadGuiBundle.message("universal.selector.sandbox.primary.group", selectorIndex),
    items = (1..primaryItemCount).map {
      // Badges depend on the item number alone. For example, with primaryItemCount = 5 only items
      // 1, 2 and 3 get badges, and item 16's badge appears only once the count reaches 16.
      val badge: Pair<Icon, String>? = when (it) {
        1, 6, 16 -> airFreeBadge() to airFreeBadgeText()
        2, 7 -> Badge.new_ to IdeBundle.message("badge.text.new")
        3 -> Badge("Max", Badge.ColorType.BLUE_SECONDARY) to "Max"
        else -> null
      }
      // The title key is built from the item number, so every number up to primaryItemCount needs
      // its own bundle entry. takeUnless with it % 2 != 1 keeps the explanation only for odd
      // items. For example, item 6 gets the marker, the free badge and a details link, but no
      // explanation.
      AirPromptUniversalSelectorItem(
        id = "primary-$selectorIndex-$it",
        title = ThreadGuiBundle.message("universal.selector.sandbox.item.$it"),
        marker = ThreadGuiBundle.message("universal.selector.sandbox.marker").takeIf { _ -> it == 2 || it == 6 },
        additionalText = ThreadGuiBundle.message("universal.selector.sandbox.explanation", it).takeUnless { _ -> 
          it % 2 != 1 
        },
        details = mockDetails(selectorIndex, it, it == 1 || it == 6),
        icon = badge?.first,
        text = badge?.second,
      )
    },
    defaultItem = "primary-$selectorIndex-$selectedPrimaryItem",
  )

  // The primary group goes into mainGroup, separate from children, and mainShowMoreItem gives it a
  // "more items" label.
  return AirPromptUniversalSelectorState(
    mainGroup = primaryGroup,
    mainShowMoreItem = ThreadGuiBundle.message("universal.selector.sandbox.more.items"),
    children = listOf(
      AirPromptUniversalSelectorGroup(
        id = "group-$selectorIndex-a",
        title = ThreadGuiBundle.message("universal.selector.sandbox.group.a"),
        items = (1..3).map {
          // Item 2 is the only one with a marker, the new badge and a link, and it is also this
          // group's default.
          AirPromptUniversalSelectorItem(
            id = "$selectorIndex-a-$it",
            title = ThreadGuiBundle.message("universal.selector.sandbox.value.a.$it"),
            marker = ThreadGuiBundle.message("universal.selector.sandbox.marker").takeIf { _ -> it == 2 },
            additionalText = ThreadGuiBundle.message("universal.selector.sandbox.explanation", it),
            details = mockDetails(selectorIndex, it, it == 2),
            icon = Badge.new_.takeIf { _ -> it == 2 },
            text = IdeBundle.message("badge.text.new").takeIf { _ -> it == 2 },
          )
        },
        defaultItem = "$selectorIndex-a-2",
      ),
      AirPromptUniversalSelectorGroup(
        id = "group-$selectorIndex-b",
        title = ThreadGuiBundle.message("universal.selector.sandbox.group.b"),
        items = (1..2).map {
          // This group sets no marker, and item 1 alone gets the free badge, a link and the
          // default.
          AirPromptUniversalSelectorItem(
            id = "$selectorIndex-b-$it",
            title = ThreadGuiBundle.message("universal.selector.sandbox.value.b.$it"),
            additionalText = ThreadGuiBundle.message("universal.selector.sandbox.explanation", it),
            details = mockDetails(selectorIndex, it, it == 1),
            icon = airFreeBadge().takeIf { _ -> it == 1 },
            text = airFreeBadgeText().takeIf { _ -> it == 1 },
          )
        },
        defaultItem = "$selectorIndex-b-1",
      ),
    ),
    toggles = listOf(
      AirPromptUniversalSelectorToggle("$selectorIndex-toggle-1", ThreadGuiBundle.message("universal.selector.sandbox.toggle.1"), true, icon = AllIcons.Actions.Execute),
      AirPromptUniversalSelectorToggle("$selectorIndex-toggle-2", ThreadGuiBundle.message("universal.selector.sandbox.toggle.2"), false, icon = AllIcons.General.Settings),
    ),
  )
}

/**
 * The title is formatted from both indexes, while the description is the same for every item.
 * showLink only decides whether one help link is attached.
 */
private fun mockDetails(selectorIndex: Int, itemIndex: Int, showLink: Boolean): AirPromptUniversalSelectorDetails =
  AirPromptUniversalSelectorDetails(
    title = ThreadGuiBundle.message("universal.selector.sandbox.details.title", selectorIndex, itemIndex),
    description = ThreadGuiBundle.message("universal.selector.sandbox.details.description"),
    links = if (showLink) {
      listOf(
        AirPromptTooltipLink(
          ThreadGuiBundle.message("universal.selector.sandbox.details.link"),
          "https://help.example/ai-assistant/",
        ),
      )
    } else {
      // Items without a link still get details, just with an empty link list.
      emptyList()
    },
  )
