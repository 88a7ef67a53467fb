/*
 * Shows a transparent panel with the "Air.Prompt.Composer.RightActions" toolbar, wired to a
 * session submit view model built from the mock model and scope. The panel serves as the toolbar's
 * target, so actions read project, model and view model from its data snapshot. Every state
 * emission from the view model schedules an asynchronous toolbar refresh.
 */
package com.intellij.air.frontend.session.view.gui.showcase.send

import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptActionToolbar
import com.intellij.air.frontend.prompt.composer.send.AirPromptSubmitViewModel
import com.intellij.air.frontend.session.view.gui.ui.prompt.models.AirPromptModel
import com.intellij.air.frontend.session.view.gui.ui.prompt.send.AirPromptSessionSubmitViewModel
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.project.Project
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AirUiShowcaseSubmitToolbar(
  private val project: Project,
  val model: AirUiShowcaseSubmitMockModel,
  scope: CoroutineScope,
) : JPanel(BorderLayout()), UiDataProvider {

  private val submitViewModel: AirPromptSessionSubmitViewModel =
    AirPromptSessionSubmitViewModel(model = model, scope = scope)
  private val toolbar: AirPromptActionToolbar

  init {
    isOpaque = false

    // The group ID is both the toolbar place and the group lookup, and checkNotNull throws during
    // construction if no such group is registered.
    toolbar = AirPromptActionToolbar(
      place = TRAILING_ACTIONS_GROUP_ID,
      actionGroup = checkNotNull(ActionUtil.getActionGroup(TRAILING_ACTIONS_GROUP_ID)),
    ).also { actionToolbar ->
      actionToolbar.minimumButtonSize = ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE
      // Targeting this panel makes actions get their data context from uiDataSnapshot below.
      actionToolbar.targetComponent = this
      actionToolbar.component.isOpaque = false
      actionToolbar.component.border = JBUI.Borders.empty()
    }

    add(toolbar.component, BorderLayout.WEST)

    // Collection lasts until the scope is cancelled, so action enablement follows each submit
    // state change.
    scope.launch {
      submitViewModel.state.collect {
        toolbar.updateActionsAsync()
      }
    }
  }

  override fun uiDataSnapshot(sink: DataSink) {
    sink[CommonDataKeys.PROJECT] = project
    sink[AirPromptModel.DATA_KEY] = model
    sink[AirPromptSubmitViewModel.DATA_KEY] = submitViewModel
  }
}

private const val TRAILING_ACTIONS_GROUP_ID: String = "Air.Prompt.Composer.RightActions"
