/*
 * Builds a settings section with a project combo box, a disabled worktree count on the right, and
 * a placeholder below it for a per-project worktree list that the caller's renderList builds.
 * render() derives a WorktreeSettingsSectionModel from the view state and limits, and returns
 * early when it equals the last one. Otherwise it refreshes every widget while isRendering is
 * raised, so the combo's change listener ignores programmatic selections. Only user choices reach
 * onProjectSelected.
 */
package com.intellij.air.frontend.worktree.settings

import com.intellij.air.frontend.session.state.ProjectWorkspace
import com.intellij.air.frontend.worktree.AirWorktreeBundle
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Placeholder
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.columns
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.whenItemChangedFromUi
import javax.swing.DefaultComboBoxModel
import javax.swing.JComponent
import javax.swing.JEditorPane

internal class WorktreeSettingsSectionView(
  projectIconSize: Int,
  private val onProjectSelected: (SessionWorkspaceId) -> Unit,
  private val renderList: (
    viewState: AirWorktreeSettingsViewState,
    projectWorkspace: ProjectWorkspace,
    additionalWorktreesLimitInSettingsEnabled: Boolean,
    additionalWorktreesLimitInSettings: Int,
  ) -> JComponent?,
) {
  /**
   * These are assigned inside the panel builder below, which runs during construction, so they are
   * set before render() can be called.
   */
  private lateinit var projectComboBox: ComboBox<ProjectWorkspace>
  private lateinit var worktreeCountLabel: JEditorPane
  private lateinit var worktreeListPlaceholder: Placeholder
  /**
   * Null until the first render, so the first call always rebuilds the combo model.
   */
  private var currentModel: WorktreeSettingsSectionModel? = null
  // Set while render() updates the UI, so programmatic selection changes are not reported as user choices
  private var isRendering = false

  val component: DialogPanel = panel {
    row {
      comboBox(
        items = emptyList(),
        renderer = WorktreeSettingsUtils.Components.Combobox.ProjectItemRenderer(projectIconSize),
      ).align(AlignX.LEFT)
        .applyToComponent {
          projectComboBox = this
          setSwingPopup(false)
          columns(30)
        }
        .whenItemChangedFromUi { projectWorkspace ->
          if (!isRendering && projectWorkspace != null) {
            // A chosen project without an id is not reported.
            projectWorkspace.id?.let(onProjectSelected)
          }
        }

      // An empty resizable column absorbs spare width and pushes the count to the right edge.
      label("").resizableColumn()

      text("")
        .applyToComponent {
          worktreeCountLabel = this
          isEnabled = false
        }
        .align(AlignX.RIGHT)
    }
    row {
      worktreeListPlaceholder = placeholder()
        .align(AlignX.FILL)
        .resizableColumn()
    }.topGap(TopGap.SMALL)
  }

  fun render(
    viewState: AirWorktreeSettingsViewState,
    additionalWorktreesLimitInSettingsEnabled: Boolean,
    additionalWorktreesLimitInSettings: Int,
  ) {
    val renderModel = WorktreeSettingsSectionModel.create(
      viewState = viewState,
      limitEnabled = additionalWorktreesLimitInSettingsEnabled,
      limit = additionalWorktreesLimitInSettings,
    )
    if (currentModel == renderModel) return

    isRendering = true
    try {
      // The combo model is replaced only when the project list changed; otherwise only the
      // selection is updated.
      if (currentModel?.projects != renderModel.projects) {
        projectComboBox.model = DefaultComboBoxModel(renderModel.projects.toTypedArray())
      }
      projectComboBox.selectedItem = viewState.selectedProject

      worktreeCountLabel.text = AirWorktreeBundle.message(
        "worktree.settings.per.project.combobox.label",
        viewState.selectedProject?.worktrees?.size ?: 0,
      )

      // With no selected project, renderList is not called and the placeholder is cleared.
      val listComponent = viewState.selectedProject?.let { selectedProject ->
        renderList(
          viewState,
          selectedProject,
          additionalWorktreesLimitInSettingsEnabled,
          additionalWorktreesLimitInSettings,
        )
      }
      worktreeListPlaceholder.component = listComponent
      component.isVisible = viewState.selectedProject != null
      // Stored only after every update finishes, so if an update throws, the next render retries
      // in full.
      currentModel = renderModel
    } finally {
      // Cleared even on failure, so later user selections are still reported.
      isRendering = false
    }
  }
}
