/*
 * Shows the source branch that a new worktree will start from as a toolbar chip with a searchable
 * popup. A caller pushes a settings snapshot into render, which works out the chip text, tooltip,
 * error flag, visibility and enabled state, then refreshes any open popup. Popup rows are built
 * when asked for, from stateProvider rather than from the last rendered snapshot, and picking a
 * row passes its ref to onSourceBranchSelected. The toolbar starts hidden and follows the
 * selector's visibility after each render.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.prompt.composer.AgentPopupRow
import com.intellij.air.frontend.prompt.composer.actions.model.AgentPopupPlacement
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorToolbar
import com.intellij.air.frontend.prompt.composer.actions.tooltip.AirPromptTooltipLine
import com.intellij.air.frontend.prompt.composer.actions.tooltip.AirPromptTooltipSegment
import com.intellij.air.frontend.prompt.composer.actions.tooltip.AirPromptTooltipViewModel
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptComposerSettingsSelector
import com.intellij.air.shared.worktree.AirWorktreeBranchValidationError
import com.intellij.icons.AllIcons
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.PathUtil
import org.jetbrains.annotations.TestOnly
import javax.swing.JComponent

internal class AirWorktreeBranchSelector(
  isInlinePrompt: Boolean,
  private val stateProvider: () -> AirWorktreePromptSettingsSnapshot,
  private val onSourceBranchSelected: (String) -> Unit,
  private val onSourcePopupOpening: () -> Unit,
) {
  /**
   * Starts with an empty, invisible presentation, so nothing shows until the first render call.
   */
  private val selector = AirPromptComposerSettingsSelector(
    project = null,
    id = AirPromptSelectorId.Branch,
    placement = AgentPopupPlacement.BELOW,
    presentation = AirPromptSelectorPresentation(value = "", tooltip = "", visible = false),
    isInlinePrompt = isInlinePrompt,
    searchPlaceholder = { AirWorktreeBundle.message("worktree.source.branch.search") },
  ).apply {
    model.name = "air-launch-worktree-branch"
    // Rows are pulled from stateProvider each time they are requested, so they follow the current
    // state even between renders.
    rowsProvider = ::sourceBranchRows
    beforePopupShown = onSourcePopupOpening
  }

  private val toolbar = AirPromptSelectorToolbar(
    place = "Air.Prompt.Launch",
    selectors = listOf(selector.model),
  ).apply { isVisible = false }

  fun render(state: AirWorktreePromptSettingsSnapshot) {
    // This is null when sourceRef is not among the loaded branches, which drives the fallback
    // name, the empty revision and the error flag below.
    val source = state.sourceBranches.find { it.ref == state.sourceRef }
    // Fallback example: "refs/heads/main" becomes "main" and "refs/remotes/origin/main" becomes
    // "origin/main".
    val sourceBranch = source?.name ?: state.sourceRef.removePrefix("refs/heads/").removePrefix("refs/remotes/")
    // This is empty whenever the source is unknown; a revision of "0123456789ab" becomes
    // "01234567".
    val revision = source?.revision?.take(SHORT_REVISION_LENGTH).orEmpty()
    // The two-line tooltip is built only when there is a new branch name, HEAD is not detached, a
    // revision is known and the refresh did not fail.
    val currentTooltip = state.branchName?.takeIf { !state.detached && revision.isNotEmpty() && !state.sourceRefreshFailed }?.let {
      worktreeBranchTooltip(it, sourceDisplayName(state.projectPath, sourceBranch))
    }
    // The checks run in order: a refresh failure wins over an unknown revision, which wins over
    // the two-line tooltip, and the plain branch-and-revision text comes last.
    val tooltip = when {
      state.sourceRefreshFailed -> AirWorktreeBundle.message("worktree.source.branch.refresh.failed")
      revision.isEmpty() -> AirWorktreeBundle.message("worktree.source.branch.unavailable", sourceBranch)
      // This never fails, because worktreeBranchTooltip always sets a description.
      currentTooltip != null -> checkNotNull(currentTooltip.description)
      else -> AirWorktreeBundle.message("worktree.source.branch.tooltip", sourceBranch, revision)
    }
    // The chip text is cut to 20 characters with an ellipsis. The error flag stays off while
    // loading, so a missing ref is not flagged until loading ends.
    selector.presentation = AirPromptSelectorPresentation(
      value = StringUtil.shortenTextWithEllipsis(sourceBranch, MAX_BRANCH_CHIP_TEXT_LENGTH, 0, true),
      tooltip = tooltip,
      icon = AllIcons.Vcs.BranchNode,
      hasError = state.sourceRefreshFailed || (source == null && !state.loading),
      visible = state.active && state.capabilities.supported && state.branchName != null,
      enabled = !state.loading && !state.initializing,
      accessibleName = AirWorktreeBundle.message("worktree.source.branch.accessible.name", sourceBranch),
      tooltipDetails = currentTooltip,
    )
    // This is called after the presentation changes, so an open popup shows the new selection and
    // enabled state.
    selector.refreshPopup()
    toolbar.isVisible = selector.model.presentation.value.visible
  }

  private fun sourceBranchRows(): List<AgentPopupRow> {
    val state = stateProvider()
    return state.sourceBranches.map { branch ->
      AgentPopupRow(
        title = branch.name,
        value = branch.ref,
        icon = AllIcons.Vcs.BranchNode,
        description = "${branch.ref} (${branch.revision.take(SHORT_REVISION_LENGTH)})",
        selected = branch.ref == state.sourceRef,
        enabled = !state.loading && !state.initializing && !state.sourceRefreshFailed,
        onSelected = { onSourceBranchSelected(branch.ref) },
      )
    }
  }

  val component: JComponent = toolbar

  @get:TestOnly
  val selectorForTest: AirPromptSelectorPopupManager get() = selector.model

  @get:TestOnly
  val toolbarForTest: AirPromptSelectorToolbar get() = toolbar

  private companion object {
    const val SHORT_REVISION_LENGTH = 8
    const val MAX_BRANCH_CHIP_TEXT_LENGTH = 20
  }
}

/**
 * Maps each of the three validation cases to its bundle message; because the when covers all enum
 * cases, a new case needs a branch here.
 */
private fun AirWorktreeBranchValidationError.message(): String =
  when (this) {
    AirWorktreeBranchValidationError.EMPTY ->
      AirWorktreeBundle.message("worktree.branch.validation.empty")
    AirWorktreeBranchValidationError.INVALID ->
      AirWorktreeBundle.message("worktree.branch.validation.invalid")
    AirWorktreeBranchValidationError.ALREADY_EXISTS ->
      AirWorktreeBundle.message("worktree.branch.validation.exists")
  }

/**
 * For example, "/work/proj" with "main" gives "proj/main"; a null path or an empty file name
 * leaves only the branch.
 */
private fun sourceDisplayName(projectPath: String?, sourceBranch: String): String {
  val projectName = projectPath?.let(PathUtil::getFileName)?.takeIf(String::isNotEmpty)
  return if (projectName == null) sourceBranch else "$projectName/$sourceBranch"
}

/**
 * The plain description repeats the segmented lines, with a newline between them; only the branch
 * and source values are monospace.
 */
private fun worktreeBranchTooltip(branchName: String, source: String): AirPromptTooltipViewModel {
  val newLabel = AirWorktreeBundle.message("worktree.source.branch.tooltip.new")
  val fromLabel = AirWorktreeBundle.message("worktree.source.branch.tooltip.from")
  return AirPromptTooltipViewModel(
    description = "$newLabel $branchName\n$fromLabel $source",
    lines = listOf(
      AirPromptTooltipLine(
        listOf(
          AirPromptTooltipSegment("$newLabel "),
          AirPromptTooltipSegment(branchName, monospace = true),
        ),
      ),
      AirPromptTooltipLine(
        listOf(
          AirPromptTooltipSegment("$fromLabel "),
          AirPromptTooltipSegment(source, monospace = true),
        ),
      ),
    ),
  )
}
