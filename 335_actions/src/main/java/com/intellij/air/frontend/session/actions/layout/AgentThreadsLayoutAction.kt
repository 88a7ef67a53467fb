/*
 * A checkbox menu item that picks one agent-thread layout mode for the current project. The
 * checked state comes from a predicate, and checking the item runs a handler. Both are given to
 * the primary constructor, or built by the secondary constructors from the layout service or from
 * a getter and setter pair. Unchecking does nothing, so the item behaves like one choice in a
 * radio set. `update` hides the item when its mode is unavailable and otherwise enables it only
 * when a project is present.
 */
package com.intellij.air.frontend.session.actions.layout

import com.intellij.air.frontend.core.settings.AgentThreadLayoutMode
import com.intellij.air.frontend.core.settings.availableLayoutModes
import com.intellij.air.frontend.session.actions.showCheckMarkOnTheRight
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.CheckboxAction
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project

abstract class AgentThreadsLayoutAction(
  private val selectedProvider: (Project) -> Boolean,
  private val selectionHandler: (Project) -> Unit,
  private val layoutMode: AgentThreadLayoutMode? = null,
) : CheckboxAction(), DumbAware {

  /**
   * If the service instance is null, the item reads as unchecked and selecting it changes nothing.
   */
  constructor(layoutMode: AgentThreadLayoutMode) : this(
    selectedProvider = { project -> AgentThreadsLayoutService.getInstance(project)?.layoutMode == layoutMode },
    selectionHandler = { project -> AgentThreadsLayoutService.getInstance(project)?.layoutMode = layoutMode },
    layoutMode = layoutMode,
  )

  constructor(
    layoutMode: AgentThreadLayoutMode,
    layoutModeProvider: () -> AgentThreadLayoutMode,
    layoutModeSetter: (AgentThreadLayoutMode) -> Unit,
  ) : this(
    selectedProvider = { layoutModeProvider() == layoutMode },
    selectionHandler = { layoutModeSetter(layoutMode) },
    layoutMode = layoutMode,
  )

  /**
   * Reports unchecked when the event has no project.
   */
  override fun isSelected(e: AnActionEvent): Boolean = e.project?.let(selectedProvider) ?: false

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    // Clicking an already checked item does not clear the mode; the mode changes only when another
    // mode's item is checked.
    if (!state) {
      return
    }
    val project = e.project ?: return
    selectionHandler(project)
  }

  override fun update(e: AnActionEvent) {
    val currentLayoutMode = layoutMode
    // A null mode skips the availability check, so such items are never hidden here.
    if (currentLayoutMode != null && currentLayoutMode !in availableLayoutModes(AgentThreadLayoutMode.entries)) {
      e.presentation.isEnabledAndVisible = false
      return
    }
    super.update(e)
    e.presentation.isEnabled = e.project != null
    e.presentation.showDescriptionAsPopupTooltip()
    e.presentation.showCheckMarkOnTheRight(templatePresentation.icon)
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
}
