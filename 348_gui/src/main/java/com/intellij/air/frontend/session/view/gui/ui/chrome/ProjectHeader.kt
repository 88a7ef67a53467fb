/*
 * Builds the project session header's menus. Menu actions are plain AgentSessionHeaderMenuAction
 * values. sessionHeaderSettingsActions wraps them as IDE actions and appends a toggle for the
 * context toolbar. That toggle reads and flips the showContextToolbar flag on the
 * AirSessionHeaderSettings passed in.
 */
package com.intellij.air.frontend.session.view.gui.ui.chrome

import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.thread.view.AgentSessionHeaderActionComponent
import com.intellij.air.thread.view.AgentSessionHeaderMenuAction
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.DumbAwareAction

import java.awt.Container
import java.awt.datatransfer.StringSelection

internal const val PROJECT_HEADER_TOOLBAR_PLACE: String = "Air.ProjectHeader"

internal const val PROJECT_HEADER_VERTICAL_PADDING: Int = 6
internal const val PROJECT_HEADER_HORIZONTAL_PADDING: Int = 12

/**
 * Depth-first search of the component tree. A component that is both an action component and a
 * container is added, and its children are then searched too.
 */
private fun headerActionComponents(container: Container): List<AgentSessionHeaderActionComponent> {
  return container.components.flatMap { component ->
    buildList {
      if (component is AgentSessionHeaderActionComponent) add(component)
      if (component is Container) addAll(headerActionComponents(component))
    }
  }
}

// Toggles the prompt bar's context toolbar; the menu text follows the current state.
internal fun sessionContextToolbarAction(settings: AirSessionHeaderSettings): AnAction = object : DumbAwareAction(contextToolbarActionText(settings.showContextToolbar)) {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(event: AnActionEvent) {
    // The constructor text only reflects the state at creation, so the label is recomputed on
    // every update to match the current flag.
    event.presentation.text = contextToolbarActionText(settings.showContextToolbar)
  }

  override fun actionPerformed(event: AnActionEvent) {
    settings.showContextToolbar = !settings.showContextToolbar
  }
}

private fun contextToolbarActionText(toolbarVisible: Boolean): String {
  return ThreadGuiInterfaceBundle.message(if (toolbarVisible) "chat.header.hide.context.toolbar" else "chat.header.show.context.toolbar")
}

fun standardSessionHeaderMenuActions(
  projectName: String?,
  branch: String?,
  workspaceId: SessionWorkspaceId?,
  openProject: (SessionWorkspaceId) -> Unit,
): List<AgentSessionHeaderMenuAction> = buildList {
  // Both a non-blank name and a workspace id are needed, so name "app" with a null id adds no
  // entry.
  if (!projectName.isNullOrBlank() && workspaceId != null) {
    add(AgentSessionHeaderMenuAction(
      text = ThreadGuiInterfaceBundle.message("chat.header.go.to.project", projectName),
      action = { openProject(workspaceId) },
    ))
  }
  // A null or blank branch adds nothing, so the list holds zero, one or two entries, with
  // go-to-project first.
  branch?.takeIf { it.isNotBlank() }?.let { name ->
    add(AgentSessionHeaderMenuAction(
      text = ThreadGuiInterfaceBundle.message("chat.header.copy.branch", name),
      action = { copyBranch(name) },
    ))
  }
}

fun copyBranch(branch: String) {
  CopyPasteManager.getInstance().setContents(StringSelection(branch))
}

internal fun sessionHeaderSettingsActions(
  settings: AirSessionHeaderSettings,
  contextActions: List<AgentSessionHeaderMenuAction> = emptyList(),
): DefaultActionGroup = DefaultActionGroup().apply {
  contextActions.forEach { action ->
    add(object : DumbAwareAction(action.text) {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

      override fun update(event: AnActionEvent) {
        // The enabled state is read from the wrapped action on each update, not fixed when the
        // group is built.
        event.presentation.isEnabled = action.enabled
      }

      override fun actionPerformed(event: AnActionEvent) {
        action.action()
      }
    })
  }
  // The separator appears only after context actions, so an empty list yields a group holding just
  // the toolbar toggle.
  if (contextActions.isNotEmpty()) {
    add(Separator.getInstance())
  }
  add(sessionContextToolbarAction(settings))
}
