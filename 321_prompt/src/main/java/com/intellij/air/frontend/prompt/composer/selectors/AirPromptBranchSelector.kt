/*
 * Drives the branch chip and its popup from a state supplier that is re-read for every
 * presentation, row list and popup title. render() pushes a fresh presentation and refreshes the
 * popup, and row clicks pass the branch id to the handler last given to onBranchSelected.
 */
package com.intellij.air.frontend.prompt.composer.selectors

import com.intellij.air.frontend.prompt.composer.AgentPopupRow
import com.intellij.air.frontend.prompt.composer.actions.model.AgentPopupPlacement
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.icons.AllIcons
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * Chip text longer than this is shortened with an ellipsis, while the popup rows keep the full
 * branch text.
 */
private const val MAX_BRANCH_CHIP_TEXT_LENGTH = 32

@ApiStatus.Internal
class AirPromptBranchSelector(
  project: Project?,
  placement: AgentPopupPlacement,
  private val state: () -> AirPromptBranchSelectorState,
  isInlinePrompt: Boolean = false,
) {
  private val selector: AirPromptSelectorPopupManager
  /**
   * Starts as a no-op, so row clicks before onBranchSelected is called do nothing; each call
   * replaces the previous handler.
   */
  private var branchSelected: (String) -> Unit = {}

  val model: AirPromptSelectorPopupManager
  init {
    val id = AirPromptSelectorId.Branch
    selector = AirPromptSelectorPopupManager(
      project = project,
      placement = placement,
      initialPresentation = presentation(state()),
      id = id,
      popupTitleProvider = { state().searchPlaceholderText },
    ).also { selector ->
      selector.applyComposerChipFocusability(isInlinePrompt)
      // The provider is a lambda, so rows are rebuilt from the current state each time the manager
      // asks for them.
      selector.setRowsProvider { rows() }
    }
    model = selector
  }

  fun onBranchSelected(handler: (String) -> Unit) {
    branchSelected = handler
  }

  fun onPopupOpening(handler: () -> Unit) {
    selector.setBeforePopupShown(handler)
  }

  fun render() {
    selector.setPresentation(presentation(state()))
    selector.refreshPopup()
  }

  @TestOnly
  fun rowsForTest(): List<AgentPopupRow> = rows()

  @TestOnly
  fun getPopupSelectorForTest(): AirPromptSelectorPopupManager = selector

  private fun rows(): List<AgentPopupRow> = rows(state())

  /**
   * A row is marked selected only when its branch id equals selectedBranchId, so an id that
   * matches no branch leaves every row unselected.
   */
  private fun rows(currentState: AirPromptBranchSelectorState): List<AgentPopupRow> {
    return currentState.branches.map { branch ->
      AgentPopupRow(
        label = branch.text,
        rowId = "cloud-branch:${branch.id}",
        icon = AllIcons.Vcs.Branch,
        description = branch.description,
        selected = branch.id == currentState.selectedBranchId,
        enabled = branch.enabled,
        onClick = { branchSelected(branch.id) },
      )
    }
  }

  private fun presentation(state: AirPromptBranchSelectorState): AirPromptSelectorPresentation {
    val rows = rows(state)
    val selected = state.branches.firstOrNull { it.id == state.selectedBranchId }
    val text = selected?.text ?: state.placeholderText
    // The chevron shows only when the selector is visible and there are at least two rows; the
    // chip is enabled only if the state allows it and some row is selectable.
    return AirPromptSelectorPresentation(
      displayText = StringUtil.shortenTextWithEllipsis(text, MAX_BRANCH_CHIP_TEXT_LENGTH, 0, true),
      tooltipText = state.description,
      icon = AllIcons.Vcs.Branch,
      showPopupChevron = state.visible && rows.size > 1,
      enabled = state.enabled && rows.any { it.selectable },
      accessibleName = "${state.accessibleLabel}: $text",
    )
  }
}
