/*
 * Binds a project selector in the prompt composer to the view model. The selector shows the
 * current presentation at construction and is then re-rendered from each later state in the view
 * model's scope. Rows are rebuilt from the latest state every time they are requested. Opening the
 * popup first asks the view model to refresh its projects.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPopupPlacement
import com.intellij.air.frontend.prompt.composer.AgentPopupRow
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionPriority
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptPopupContent
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptComposerSettingsSelector
import com.intellij.icons.AllIcons
import kotlinx.coroutines.flow.map
import org.jetbrains.annotations.TestOnly

internal class AgentPromptProjectSelectorView(private val viewModel: AgentPromptProjectSelectorViewModel) {
  /**
   * The presentation passed here is read only once, and later changes arrive through
   * renderPresentations in init.
   */
  private val selector: AirPromptComposerSettingsSelector =
    AirPromptComposerSettingsSelector(
      null,
      selectorId = AirPromptSelectorId.Project,
      placement = AgentPopupPlacement.BELOW,
      presentation = viewModel.state.value.presentation,
      focusable = viewModel.chrome.focusable,
      priority = AirPromptActionPriority.HIGH,
    ).apply {
      model.name = "air-launch-project-selector"
    }

  val model: AirPromptSelectorPopupManager
    get() = selector.model

  @get:TestOnly
  val selectorForTest: AirPromptSelectorPopupManager
    get() = selector.model

  init {
    selector.rowsProvider = ::rows
    selector.popupProvider = {
      AirPromptPopupContent.Rows(projectRows(), title = projectSelectorTitle(), bottomAction = addProjectRow())
    }
    selector.beforePopupShown = viewModel::refreshProjects
    selector.renderPresentations(viewModel.scope, viewModel.state.map { it.presentation })
  }

  @get:TestOnly
  val linkForTest: AirPromptSelectorPopupManager
    get() = selector.model

  @TestOnly
  fun rowsForTest(): List<AgentPopupRow> = rows()

  @TestOnly
  fun projectRowsForTest(): List<AgentPopupRow> = projectRows()

  internal fun rows(): List<AgentPopupRow> {
    val projectRows = projectRows()
    // A separator appears above the add-project row only when project rows come before it. For
    // example, two projects give three rows with the separator on the third, and no projects give
    // the add row alone.
    return projectRows + addProjectRow().copy(separatorAbove = if (projectRows.isNotEmpty()) "" else null)
  }

  private fun projectRows(): List<AgentPopupRow> =
    viewModel.state.value.projectRows.map { row -> row.toPopupRow { workspaceId -> viewModel.selectPath(workspaceId.value) } }

  private fun addProjectRow(): AgentPopupRow =
    AgentPopupRow(
      label = AgentPromptBundle.message("popup.project.selector.add.project"),
      id = "add-project",
      icon = AllIcons.General.Add,
      onClick = viewModel::addProject,
    )

  private fun projectSelectorTitle(): String =
    AgentPromptBundle.message("popup.project.selector.title")
}
