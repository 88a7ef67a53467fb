/*
 * Turns a universal selector state into the chip presentation and popup action tree held by the
 * popup manager, and routes popup commands back to the handler. Each render creates fresh command
 * ids for enabled items and for every toggle and stores them in a map that perform later reads.
 * When not scrollable, long primary lists are split into an inline page and an overflow group.
 * When scrollable, primary items sit at the top level and groups and toggles move to a footer. The
 * companion functions build tooltip details and default chip text from a state alone.
 */
package com.intellij.air.frontend.prompt.composer.selectors.universal

import com.intellij.air.frontend.prompt.composer.AirPromptComposerBundle
import com.intellij.air.frontend.prompt.composer.actions.AirPromptCommandService
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionAppearance
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionViewModel
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptCommandId
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorContent
import com.intellij.air.frontend.prompt.composer.actions.model.agentPopupSummaryText
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorSegment
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.air.frontend.prompt.composer.actions.tooltip.AirPromptTooltipDetail
import com.intellij.air.frontend.prompt.composer.actions.tooltip.AirPromptTooltipViewModel

import javax.swing.JComponent

/**
 * Renders selector snapshots into the chip presentation, the popup content and the command bindings
 * handled by [AirPromptUniversalSelectorHandler].
 */
class AirPromptSelectorRenderer(
  private val selector: AirPromptSelectorPopupManager,
  private val handler: AirPromptUniversalSelectorHandler,
  private val scrollable: Boolean,
  private val maxListHeight: Int,
) : AirPromptCommandService {
  /**
   * Replaced as a whole on each render, so ids from an earlier render no longer resolve and
   * perform ignores them.
   */
  private var commands: Map<AirPromptCommandId, Choice> = emptyMap()

  val model: AirPromptSelectorPopupManager
    get() = selector

  init {
    // A zero or negative height fails construction with IllegalArgumentException.
    require(maxListHeight > 0) { "The maximum list height must be positive." }
  }

  override fun perform(command: AirPromptCommandId) {
    // A command must pass two checks: the popup manager lists it as available, and the latest
    // render bound it.
    if (command !in selector.state.actions.availableCommands) return
    // A Toggle choice already carries the inverted value, so the handler receives the target
    // state.
    when (val choice = commands[command] ?: return) {
      is Choice.Item -> handler.selectItem(choice.groupId, choice.itemId)
      is Choice.Toggle -> handler.setToggleSelected(choice.id, choice.selected)
    }
  }

  /**
   * Installs the current renderer content.  When not scrollable, primary lists longer than six items show
   * the first five items inline and the rest in an expandable overflow group.  The details of [tooltipState]
   * are placed before the details of the chip tooltip.
   */
  fun render(
    state: AirPromptUniversalSelectorState,
    chipPresentation: AirPromptSelectorPresentation = presentation(state),
    tooltipState: AirPromptUniversalSelectorState = state,
  ) {
    // Filled as a side effect by item, toggle and actionGroup while the tree is built; insertion
    // order follows popup order.
    val commandBindings = linkedMapOf<AirPromptCommandId, Choice>()
    val primaryItems = state.primaryGroup.items.map { item(state.primaryGroup, it, commandBindings) }
    // Example, not scrollable: 7 items give 5 inline and 2 in overflow, while 6 items stay all
    // inline, so an overflow group always holds at least two items.
    val firstPageSize = if (scrollable || primaryItems.size <= 6) primaryItems.size else MAX_INLINE_ITEMS
    // No matching selection yields -1, which keeps selectedItemIsInOverflow false.
    val selectedItemIndex = state.primaryGroup.items.indexOfFirst { it.id == state.primaryGroup.selectedItemId }
    // Example: a selection at index 5 with a page size of 5 is hidden in overflow. An index can
    // only reach the page size when an overflow group exists.
    val selectedItemIsInOverflow = selectedItemIndex >= firstPageSize
    val overflowId = internalId("overflow")
    val primaryChildren = buildList {
      // The overflow entry shows the selected text as supporting text only when the selection is
      // inside it.
      if (primaryItems.isNotEmpty()) add(AirPromptActionViewModel.Group(
        internalId("primary"),
        AirPromptActionAppearance(""),
        primaryItems.take(firstPageSize) + if (primaryItems.size > firstPageSize) listOf(
          AirPromptActionViewModel.Group(
            id = overflowId,
            appearance = AirPromptActionAppearance(
              title = state.overflowGroupTitle,
              supportingText = state.primaryGroup.selectedText().takeIf { selectedItemIsInOverflow },
            ),
            children = primaryItems.drop(firstPageSize),
            singleSelection = true,
            expandable = true,
          )
        ) else emptyList(),
        false,
        state.primaryGroup.title,
      ))
    }
    // The last argument is an empty string only for the first trailing group after a non-empty
    // primary list in non-scrollable mode. Otherwise it is null.
    val trailingChildren = buildList {
      if (state.groups.isNotEmpty()) add(AirPromptActionViewModel.Group(
        internalId("groups"),
        AirPromptActionAppearance(""),
        state.groups.map { actionGroup(it, commandBindings) },
        false,
        if (!scrollable && primaryItems.isNotEmpty()) "" else null,
      ))
      // Toggles get the empty string only when no groups group sits before them.
      if (state.toggles.isNotEmpty()) add(AirPromptActionViewModel.Group(
        internalId("toggles"),
        AirPromptActionAppearance(""),
        state.toggles.map { toggle(it, commandBindings) },
        false,
        if (!scrollable && primaryItems.isNotEmpty() && state.groups.isEmpty()) "" else null,
      ))
    }
    // In scrollable mode the primary items form the list directly, and trailingChildren reach the
    // popup through the footer instead.
    val popupChildren = if (scrollable) primaryItems else primaryChildren + trailingChildren
    // Bound before setContent, so perform can resolve the new ids as soon as the content is
    // installed.
    commands = commandBindings
    // The lambda captures this render's values, so the overflow group is expanded only while the
    // current selection lies inside it.
    selector.setExpandedGroupIdProvider { overflowId.takeIf { selectedItemIsInOverflow } }

    val base = chipPresentation.tooltip ?: AirPromptTooltipViewModel()
    // The state's details come first, followed by any details already on the chip tooltip. A chip
    // without a tooltip starts from an empty default.
    val tooltip = base.copy(details = tooltipDetails(tooltipState) + base.details)
    val presentation = chipPresentation.copy(tooltip = tooltip)
    val selectorAction = AirPromptActionViewModel.Group(
      id = selector.id.actionId,
      appearance = AirPromptActionAppearance(
        title = chipPresentation.text,
        icon = chipPresentation.icon,
        tooltip = tooltip,
        visible = chipPresentation.visible,
        enabled = chipPresentation.enabled,
        accessibleName = chipPresentation.accessibleName,
        priority = chipPresentation.priority,
      ),
      children = popupChildren,
      singleSelection = true,
      searchPlaceholder = if (scrollable) state.primaryGroup.title else null,
      maximumVisibleChildren = if (scrollable) primaryItems.size.coerceAtLeast(1) else 12,
      maximumPopupHeight = if (scrollable) maxListHeight else null,
      footer = if (scrollable && trailingChildren.isNotEmpty()) AirPromptActionViewModel.Group(
        id = internalId("footer"),
        appearance = AirPromptActionAppearance(""),
        children = trailingChildren,
      ) else null,
    )

    selector.setContent(
      content = AirPromptSelectorContent(value = presentation, menu = selectorAction),
      stateOwner = this,
      isLoading = state.isLoading,
    )
  }

  fun showGroupPopup(anchor: JComponent, groupId: String): Boolean {
    // The "group:" prefix matches the ids that actionGroup builds, so callers pass the group's own
    // id.
    return selector.showGroupPopup(anchor, "group:$groupId")
  }

  /**
   * Recursive: a group's own items come first, then its nested groups, and all of them write into
   * the same commandBindings.
   */
  private fun actionGroup(
    group: AirPromptUniversalSelectorGroup,
    commandBindings: MutableMap<AirPromptCommandId, Choice>,
  ): AirPromptActionViewModel.Group =
    AirPromptActionViewModel.Group(
      id = "group:${group.id}",
      appearance = AirPromptActionAppearance(title = group.title, supportingText = group.selectedText()),
      children = group.items.map { item(group, it, commandBindings) } + group.groups.map { actionGroup(it, commandBindings) },
      singleSelection = true,
      searchPlaceholder = group.title,
      maximumVisibleChildren = if (scrollable) (group.items.size + group.groups.size).coerceAtLeast(1) else 12,
      maximumPopupHeight = if (scrollable) maxListHeight else null,
    )

  private fun item(
    group: AirPromptUniversalSelectorGroup,
    item: AirPromptUniversalSelectorItem,
    commandBindings: MutableMap<AirPromptCommandId, Choice>,
  ): AirPromptActionViewModel.Item {
    // Disabled items get no command id, so perform can never select them.
    val command = if (item.enabled) AirPromptCommandId().also { id ->
      commandBindings[id] = Choice.Item(group.id, item.id)
    } else null
    // The accessible name combines the text, suffix, marker and, when a badge is shown, the badge name.
    val badgeSearchText = item.badgeAccessibleName?.takeIf { item.badge != null }
    val searchText = agentPopupSummaryText(listOf(item.text, item.suffix, item.marker, badgeSearchText))
    // When details exist, the explanation goes into the tooltip. Otherwise it is shown as
    // supporting text.
    val tooltip = item.details?.let {
      AirPromptTooltipViewModel(
        it.title,
        it.description,
        explanation = item.explanation,
        links = it.links,
      )
    }
    // Ids combine the group and item ids, so equal item ids in different groups stay distinct. The
    // suffix appears both in the title and as shortcut text.
    return AirPromptActionViewModel.Item(
      id = "item:${group.id}:${item.id}",
      appearance = AirPromptActionAppearance(
        title = agentPopupSummaryText(listOf(item.text, item.suffix)),
        icon = item.icon,
        tooltip = tooltip,
        supportingText = item.explanation.takeIf { item.details == null },
        enabled = item.enabled,
        accessibleName = searchText,
        shortcutText = item.suffix,
        markerText = item.marker,
        badge = item.badge,
      ),
      commandId = command,
      selected = group.selectedItemId == item.id,
    )
  }

  private fun toggle(
    toggle: AirPromptUniversalSelectorToggle,
    commandBindings: MutableMap<AirPromptCommandId, Choice>,
  ): AirPromptActionViewModel.Item {
    // Unlike items, toggles get a command whether or not they are enabled. The stored value is the
    // negation of the rendered state.
    val command = AirPromptCommandId().also { id -> commandBindings[id] = Choice.Toggle(toggle.id, !toggle.selected) }
    return AirPromptActionViewModel.Item(
      id = "toggle:${toggle.id}",
      appearance = AirPromptActionAppearance(
        title = toggle.text,
        tooltip = toggle.description?.let { AirPromptTooltipViewModel(description = it) },
        enabled = toggle.enabled,
      ),
      commandId = command,
      selected = toggle.selected,
      closesOnCommand = true,
    )
  }

  /**
   * Scopes internal group ids to this selector's name.
   */
  private fun internalId(suffix: String): String = "universal:${selector.id.name}:$suffix"

  /**
   * The record each command id is bound to, read by perform.
   */
  private sealed interface Choice {
    data class Item(val groupId: String, val itemId: String) : Choice
    data class Toggle(val id: String, val selected: Boolean) : Choice
  }

  companion object {
    /**
     * The inline page size used once a non-scrollable primary list exceeds six items.
     */
    const val MAX_INLINE_ITEMS = 5

    /**
     * Walks depth-first through the primary group, then the other groups, adding one detail per
     * group that has items. A group without items adds nothing itself, but its nested groups are
     * still visited. Toggles add a detail only while selected.
     */
    fun tooltipDetails(state: AirPromptUniversalSelectorState): List<AirPromptTooltipDetail> = buildList {
      fun group(group: AirPromptUniversalSelectorGroup) {
        if (group.items.isNotEmpty()) add(AirPromptTooltipDetail(
          group.title,
          value = group.selectedText() ?: AirPromptComposerBundle.message("universal.selector.tooltip.not.selected"),
        ))
        group.groups.forEach(::group)
      }
      group(state.primaryGroup)
      state.groups.forEach(::group)
      state.toggles.filter { it.selected }.forEach {
        add(AirPromptTooltipDetail(it.text, value = AirPromptComposerBundle.message("universal.selector.tooltip.toggle.on")))
      }
    }

    /**
     * Example: primary "A", group selection "B" and a selected text toggle "C" give the text "A B
     * · C" and the segments A normal, B muted, a separator, then C normal.
     */
    fun presentation(state: AirPromptUniversalSelectorState): AirPromptSelectorPresentation {
      val primary = state.primaryGroup.selectedText()
      val groups = state.groups.mapNotNull { it.selectedText() }
      val toggles = state.toggles.filter { it.selected }
      val segments = buildList {
        // Icon-only toggles add just their icon; text toggles are preceded by a separator.
        if (primary != null) add(AirPromptSelectorSegment(primary, AirPromptSelectorSegment.Tone.NORMAL))
        groups.forEach { add(AirPromptSelectorSegment(it, AirPromptSelectorSegment.Tone.MUTED)) }
        toggles.forEach { toggle ->
          if (toggle.icon == null) {
            add(AirPromptSelectorSegment(" · ", AirPromptSelectorSegment.Tone.SEPARATOR))
            add(AirPromptSelectorSegment(toggle.text, AirPromptSelectorSegment.Tone.NORMAL))
          } else add(AirPromptSelectorSegment("", AirPromptSelectorSegment.Tone.NORMAL, toggle.icon))
        }
      }
      val text = buildList {
        // Primary and group selections are joined with spaces into one part, which is dropped when
        // blank. Toggle texts follow as separate parts.
        add(listOfNotNull(primary, *groups.toTypedArray()).joinToString(" ").takeIf { it.isNotBlank() })
        addAll(toggles.map { it.text })
      }.filterNotNull().joinToString(" · ")
      return AirPromptSelectorPresentation(text, text, accessibleName = text, segments = segments)
    }

    /**
     * Null when no item matches selectedItemId. Otherwise it is the item's text joined with its
     * suffix.
     */
    fun AirPromptUniversalSelectorGroup.selectedText(): String? =
      items.firstOrNull { it.id == selectedItemId }?.let { agentPopupSummaryText(listOf(it.text, it.suffix)) }
  }
}
