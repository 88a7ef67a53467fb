/*
 * Keeps a composer selector's presentation in a state flow and turns its popup content into a tree
 * of action view models, plus a map of command handlers. Callers either attach an outside action
 * group and command service with setActions, or set the row and popup providers. In both cases
 * refresh must run after any change, because setters only store values and the view model and
 * actions are rebuilt only by refresh. Commands then go through perform, which drops them while
 * the selector is hidden or disabled.
 */
package com.intellij.air.frontend.prompt.composer.actions

import com.intellij.air.frontend.prompt.composer.AgentPopupRow
import com.intellij.air.frontend.prompt.composer.AirAiSourcePopupRow
import com.intellij.air.frontend.prompt.composer.actions.model.AIR_WARNING_FOREGROUND
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionAppearance
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionViewModel
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionsViewModel
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptCommandId
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorViewModel
import com.intellij.air.frontend.prompt.composer.actions.model.agentPopupSummaryText
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptPopupContent
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptPopupOptionsProvider
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.air.frontend.prompt.composer.actions.tooltip.AirPromptTooltipViewModel
import com.intellij.openapi.ui.popup.ListPopupStep
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.UIUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

/** Stable selector state and enabled-gated command access for rendered composer slots. */
@ApiStatus.Internal
class AirPromptSelectorService(
  initialPresentation: AirPromptSelectorPresentation,
  private val id: AirPromptSelectorId,
) : AirPromptCommandService {
  private val mutablePresentation = MutableStateFlow(initialPresentation)
  val presentation: StateFlow<AirPromptSelectorPresentation> = mutablePresentation

  /**
   * Read only when refresh runs: name and isFocusable are copied into the view model, and the
   * providers are called to build the popup tree.
   */
  var name: String? = null
  var isFocusable: Boolean = true
  var rowsProvider: () -> List<AgentPopupRow> = { emptyList() }
  var popupProvider: (() -> AirPromptPopupContent?)? = null
  var popupTitleProvider: () -> String? = { null }
  var searchPlaceholderProvider: () -> String? = { null }
  var beforePopupShown: () -> Unit = {}

  /**
   * Replaced whole by each tree build; it holds only the handlers of enabled rows.
   */
  private var commands = emptyMap<AirPromptCommandId, () -> Unit>()
  var actions: AirPromptActionsViewModel = AirPromptActionsViewModel(emptyList())
    private set
  /**
   * Built once at construction from the initial presentation with the default name and
   * focusability, so later changes appear only after refresh.
   */
  private var model = createViewModel()
  private var actionGroup: AirPromptActionViewModel.Group? = null
  private var commandService: AirPromptCommandService? = null
  /**
   * One id per service, set as popupOpenCommand in both refresh paths so perform can recognise it
   * by identity.
   */
  private val openCommand = AirPromptCommandId()

  fun viewModel(): AirPromptSelectorViewModel = model

  private fun createViewModel() = presentation.value.let { state ->
    val normalForeground = if (id.isLaunchLaneSelector()) UIUtil.getLabelForeground() else UIUtil.getContextHelpForeground()
    AirPromptSelectorViewModel(
      presentation = state,
      name = name,
      isFocusable = isFocusable,
      itemTextFont = JBFont.regular().asPlain(),
      labelForegroundColor = if (state.warning) AIR_WARNING_FOREGROUND else normalForeground,
      secondaryLabelForegroundColor = if (state.warning) AIR_WARNING_FOREGROUND else normalForeground.takeUnless { id.isLaunchLaneSelector() },
      arrowForegroundColor = if (state.warning) AIR_WARNING_FOREGROUND else null,
    )
  }

  /**
   * Takes effect on the next refresh, which then reuses this group instead of building one from
   * popup().
   */
  fun setActions(group: AirPromptActionViewModel.Group, service: AirPromptCommandService) {
    actionGroup = group
    commandService = service
  }

  /**
   * After this, the next refresh builds the tree from the providers again.
   */
  fun clearActions() {
    actionGroup = null
    commandService = null
  }

  /**
   * Changes only the flow; actions and the view model keep the old state until refresh.
   */
  fun setPresentation(presentation: AirPromptSelectorPresentation) {
    mutablePresentation.value = presentation
  }

  override fun perform(command: AirPromptCommandId) {
    if (!presentation.value.visible || !presentation.value.enabled) return
    if (command !in actions.availableCommands) return
    // Opening the popup only runs the hook; it never reaches the command service or the handler
    // map.
    if (command === openCommand) {
      beforePopupShown()
      return
    }
    // An attached service takes every command; otherwise the handler from the last build runs, and
    // ids of disabled rows find none.
    commandService?.perform(command) ?: commands[command]?.invoke()
  }

  /**
   * The parameter shadows the selector's own id and is used only by the build path.
   */
  fun refresh(id: AirPromptSelectorId) {
    actionGroup?.let {
      // Wraps the attached group with the current visible and enabled flags and this service's
      // open command.
      actions = AirPromptActionsViewModel(listOf(it.copy(
        appearance = it.appearance.copy(
          visible = presentation.value.visible,
          enabled = presentation.value.enabled),
        popupOpenCommand = openCommand)))
      model = createViewModel()
      return
    }
    build(id, popup()).also {
      commands = it.commands
      actions = it.actions
      model = createViewModel()
    }
  }

  /**
   * Handlers come from this build alone and are checked only for visibility and enablement, not
   * against the current actions or an attached service.
   */
  internal fun followUp(id: AirPromptSelectorId, content: AirPromptPopupContent): AirPromptFollowUpActions {
    val built = build(id, content)
    return AirPromptFollowUpActions(built.actions) { command ->
      if (presentation.value.visible && presentation.value.enabled) built.commands[command]?.invoke()
    }
  }

  private fun build(id: AirPromptSelectorId, content: AirPromptPopupContent?): Built {
    val commands = LinkedHashMap<AirPromptCommandId, () -> Unit>()
    val rootId = id.actionId
    // Ids join the path, so row "gpt" under root "r" becomes "r/gpt", and nested rows extend it
    // further.
    fun rows(
      items: List<AgentPopupRow>,
      parentId: String,
      subtitles: Map<String, String?> = emptyMap(),
      searchTexts: Map<String, String?> = emptyMap(),
    ): List<AirPromptActionViewModel> =
      items.mapIndexed { ordinal, item ->
        val itemId = "$parentId/${item.id}"
        val appearance = item.actionAppearance(subtitles[item.id], searchTexts[item.id])
        // A sub-row provider wins over the static sub-rows.
        val children = item.subRowsProvider?.invoke() ?: item.subRows
        // Commands of disabled rows get an id but no handler.
        val command = item.onChosen?.let { handler ->
          AirPromptCommandId().also { command -> if (appearance.enabled) commands[command] = handler }
        }
        val node = if (children.isEmpty() && item.childStepProvider == null) {
          AirPromptActionViewModel.Item(
            id = itemId,
            appearance = appearance,
            command = command,
            selected = item.selected,
            starred = item.starred,
          )
        } else {
          // A child step's values replace the sub-rows and give their speed-search strings as
          // search texts; subtitles are not passed to nested levels.
          val childStep = item.childStepProvider?.invoke() as? ListPopupStep<AgentPopupRow>
          val childItems = childStep?.values ?: children
          AirPromptActionViewModel.Group(
            id = itemId,
            appearance = appearance,
            children = rows(
              childItems,
              itemId,
              searchTexts = childStep?.values?.associate { it.id to childStep.speedSearchFilter?.getIndexedString(it) } ?: emptyMap(),
            ),
            popup = true,
            promptPopupOptions = (childStep as? AirPromptPopupOptionsProvider)?.popupOptions,
            command = command,
            selected = item.selected.takeIf { command != null },
          )
        }
        // A separator wraps the row in a one-row section group, whose id uses the ordinal, for
        // example "r/section:2" for the third row.
        if (item.separatorText == null) node
        else AirPromptActionViewModel.Group(
          id = "$parentId/section:$ordinal",
          appearance = AirPromptActionAppearance(title = ""),
          children = listOf(node),
          popupSectionTitle = item.separatorText,
        )
      }
    fun twoLine(rows: List<AirAiSourcePopupRow>): List<AirPromptActionViewModel> {
      // Rows that cannot be selected are also shown disabled, and each description becomes the
      // subtitle under its id.
      val visuals = rows.map { row ->
        AgentPopupRow(
          text = row.title,
          id = row.id,
          separatorText = row.separatorAbove,
          icon = row.icon,
          selected = row.selected,
          selectable = row.selectable,
          enabled = row.selectable,
          onChosen = row.onChosen,
          tooltip = row.tooltip,
        )
      }
      return rows(visuals, rootId, subtitles = rows.associate { it.id to it.description })
    }
    val popupActions = when (content) {
      null -> emptyList()
      is AirPromptPopupContent.TwoLineRows -> twoLine(content.rows)
      is AirPromptPopupContent.Rows -> rows(
        content.rows.mapIndexed { index, row ->
          if (index == 0 && content.title != null && row.separatorText == content.title) row.copy(separatorText = null) else row
        }, rootId)
    }
    // Only Rows content has a footer, wrapped in an untitled group with ids under "r/footer".
    val footer = (content as? AirPromptPopupContent.Rows)?.footer?.let { row ->
      AirPromptActionViewModel.Group(
        id = "$rootId/footer",
        appearance = AirPromptActionAppearance(title = ""),
        children = rows(listOf(row), "$rootId/footer"),
      )
    }
    // Without an explicit tooltip, the root builds one from the text and description.
    val appearance = presentation.value
    val root = AirPromptActionViewModel.Group(
      id = rootId,
      appearance = AirPromptActionAppearance(
        title = appearance.text,
        icon = appearance.icon,
        tooltip = appearance.tooltip ?: AirPromptTooltipViewModel(appearance.text, appearance.description),
        visible = appearance.visible,
        enabled = appearance.enabled,
        accessibleName = appearance.accessibleName,
        priority = appearance.priority,
      ),
      children = popupActions,
      popup = true,
      title = (content as? AirPromptPopupContent.Rows)?.title,
      pinnedTitle = (content as? AirPromptPopupContent.Rows)?.pinnedTitle,
      banner = (content as? AirPromptPopupContent.Rows)?.banner,
      searchPlaceholder = (content as? AirPromptPopupContent.Rows)?.searchPlaceholder,
      footer = footer,
      popupOpenCommand = openCommand,
    )
    return Built(AirPromptActionsViewModel(listOf(root)), commands)
  }

  fun popup(): AirPromptPopupContent? {
    // A set popup provider always wins, even when it returns null; otherwise an empty row list
    // gives null and so an empty tree.
    popupProvider?.let { return it() }
    return rowsProvider().takeIf(List<*>::isNotEmpty)?.let { AirPromptPopupContent.Rows(it, popupTitleProvider(), searchPlaceholderProvider()) }
  }

  private class Built(
    val actions: AirPromptActionsViewModel,
    val commands: Map<AirPromptCommandId, () -> Unit>,
  )
}

/**
 * A row is enabled only if it is both enabled and selectable. The tooltip body joins summary and
 * text with a blank line and is null when both are absent, so summary "A" with no text gives "A".
 */
private fun AgentPopupRow.actionAppearance(subtitle: String?, searchText: String?) = AirPromptActionAppearance(
  title = agentPopupSummaryText(listOf(text, textSuffix)),
  icon = primaryIcon,
  tooltip = tooltip ?: AirPromptTooltipViewModel(
    title = text.takeIf { showTooltipTitle },
    body = listOfNotNull(tooltipSummary, tooltipText).joinToString("\n\n").takeIf { it.isNotEmpty() },
  ),
  description = secondaryText,
  subtitle = subtitle,
  searchText = searchText,
  enabled = enabled && selectable,
  trailingText = textSuffix,
)
