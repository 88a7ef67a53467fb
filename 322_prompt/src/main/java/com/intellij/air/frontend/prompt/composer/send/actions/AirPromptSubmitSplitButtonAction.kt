/*
 * Backs the compact split submit button. update reads the current submit view state and, when it
 * is a split control, copies its primary entry's text, description, tooltip, enabled flag and
 * icons onto the presentation. A click runs that primary entry against the submit view model,
 * while offersOptions and createOptionsPopup read the state from the data context. The custom
 * component is an AirPromptSplitSubmitButton, which receives this object both as the action and as
 * the split-button callbacks, and it is refreshed on each presentation update.
 */
package com.intellij.air.frontend.prompt.composer.send.actions

import com.intellij.air.frontend.prompt.composer.send.AirPromptSplitButtonActions
import com.intellij.air.frontend.prompt.composer.send.AirPromptSplitSubmitButton
import com.intellij.air.frontend.prompt.composer.send.AirPromptSubmitControlRole
import com.intellij.air.frontend.prompt.composer.send.AirPromptSubmitViewState
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.actionSystem.ex.TooltipDescriptionProvider
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.ui.popup.JBPopup

import javax.swing.JComponent

/**
 * Compact split submit button shown in the prompt composer.
 */
internal class AirPromptSubmitSplitButtonAction : DumbAwareAction(), CustomComponentAction,
    AirPromptSplitButtonActions, TooltipDescriptionProvider {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    // When the state for the SPLIT role is not a split control, update returns here and leaves the
    // text, enablement and icons as they were.
    val splitControl = e.applySubmitControlVisibility(AirPromptSubmitControlRole.SPLIT)
      as? AirPromptSubmitViewState.SplitControl ?: return
    e.presentation.text = splitControl.primary.text
    e.presentation.description = splitControl.primary.description
    // The tooltip property repeats the description, so the tooltip and the description show the
    // same text.
    e.presentation.putClientProperty(ActionUtil.TOOLTIP_TEXT, splitControl.primary.description)
    e.presentation.isEnabled = splitControl.primary.enabled
    e.presentation.icon = splitControl.primary.kind.buttonIcon
    e.presentation.setDisabledIcon(splitControl.primary.kind.buttonDisabledIcon)
  }

  override fun actionPerformed(e: AnActionEvent) {
    performMainAction(e)
  }

  override fun performMainAction(event: AnActionEvent) {
    // The state is read again at click time rather than reusing what update saw; if there is no
    // view model or the state is no longer a split control, the click does nothing.
    event.performableSubmitViewModel()?.let { viewModel ->
      (viewModel.state.value as? AirPromptSubmitViewState.SplitControl)?.primary?.perform(viewModel)
    }
  }

  override fun offersOptions(dataContext: DataContext): Boolean {
    // Any state other than a split control reports no options.
    return (submitViewState(dataContext) as? AirPromptSubmitViewState.SplitControl)?.offersOptions ?: false
  }

  override fun createOptionsPopup(dataContext: DataContext): JBPopup? {
    // Returns null when the state is not a split control.
    return (submitViewState(dataContext) as? AirPromptSubmitViewState.SplitControl)?.let { splitControl ->
      AirPromptSubmitPopup.create(dataContext, splitControl)
    }
  }

  override fun createCustomComponent(presentation: Presentation, place: String): JComponent {
    // This action is passed twice: once as the action and once as the split-button callback set.
    return AirPromptSplitSubmitButton(this, presentation, place, this)
  }

  /**
   * Components of any other type are left untouched.
   */
  override fun updateCustomComponent(component: JComponent, presentation: Presentation) {
    (component as? AirPromptSplitSubmitButton)?.refresh()
  }
}
