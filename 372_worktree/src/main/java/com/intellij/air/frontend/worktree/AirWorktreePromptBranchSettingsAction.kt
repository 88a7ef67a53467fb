/*
 * Toolbar action that opens the worktree branch editor popup next to the prompt's run-mode
 * selector. It is enabled only while the branch editor state reports settings enabled. On click it
 * checks that again, closes the run-mode selector's popup and shows a popup view anchored to that
 * selector's component.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorKeys
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.project.DumbAwareAction
import org.jetbrains.annotations.TestOnly

class AirWorktreePromptBranchSettingsAction(
  private val settings: AirWorktreePromptSettingsManager,
) : DumbAwareAction(AirWorktreeBundle.message("worktree.branch.popup.title"), null, AllIcons.Actions.Edit) {
  /**
   * Created on first use, which also forces the settings parts to be built; every later click
   * reuses this same view.
   */
  private val view: AirWorktreeBranchEditorPopupView by lazy { AirWorktreeBranchEditorPopupView(settings.ensureParts().branchEditor) }

  init {
    templatePresentation.setRWLockRequired(false)
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabled = settingsAvailable()
    e.presentation.putClientProperty(ActionUtil.ALWAYS_VISIBLE_INLINE_ACTION, true)
  }

  override fun actionPerformed(e: AnActionEvent) {
    if (!settingsAvailable()) {
      return
    }
    val runModeSelector = e.getData(AirPromptSelectorKeys.SELECTORS)?.get(AirPromptSelectorId.RunMode)
    // With no run-mode selector in the event data there is no component to anchor the popup to, so
    // the click does nothing.
    val anchor = runModeSelector?.popupAnchorComponent() ?: return
    runModeSelector.closePopup()
    view.show(anchor)
  }

  private fun settingsAvailable(): Boolean {
    return settings.ensureParts().branchEditor.state.value.settingsEnabled
  }

  @TestOnly
  fun getEditorForTest(): AirWorktreeBranchEditorPopupView = view
}
