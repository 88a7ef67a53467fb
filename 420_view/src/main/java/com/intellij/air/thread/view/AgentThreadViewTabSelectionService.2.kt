/*
 * Maps agent thread view editor files to tab selections and picks the Swing component that shows
 * the current session view. An editor counts as a session view only when its file yields a
 * selection.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.session.state.legacy.toBackendSessionWorkspaceIdOrNull
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.air.shared.threads.model.AgentThreadViewTabSelection
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.vfs.VirtualFile

import java.awt.AWTEvent
import java.awt.Component
import java.awt.event.FocusEvent

import javax.swing.JComponent
import javax.swing.SwingUtilities

import org.jetbrains.annotations.ApiStatus

/**
 * The tool window wins whenever it reports being preferred to the editor's file; otherwise the
 * editor is used, but only if its file maps to a thread view selection.
 */
private fun selectedSessionViewComponent(
  editor: FileEditor?,
  toolWindow: AgentSessionToolWindowSelection?,
): JComponent? {
  if (toolWindow != null && toolWindow.isPreferredTo(editor?.file)) {
    // Once the tool window wins, a missing tab gives null rather than falling back to the editor.
    return toolWindow.content.component.takeIf { toolWindow.tab != null }
  }
  return editor?.takeIf { it.file.toAgentThreadViewTabSelection() != null }?.component
}

fun isSessionViewFocusEntry(
  sessionView: Component,
  focused: Component?,
  cause: AWTEvent?,
): Boolean {
  // Only focus events count, and only when some component actually received focus.
  if (focused == null || cause !is FocusEvent) {
    return false
  }
  // With no opposite component, focus came from outside the application's windows, so it counts as
  // entering the view.
  val oppositeComponent = cause.oppositeComponent ?: return true
  // Focus moving from one child of the session view to another is not an entry.
  return !SwingUtilities.isDescendingFrom(oppositeComponent, sessionView)
}

fun FileEditor?.toAgentThreadViewTabSelection(): AgentThreadViewTabSelection? = this?.file.toAgentThreadViewTabSelection()

@ApiStatus.Internal
fun VirtualFile?.toAgentThreadViewTabSelection(): AgentThreadViewTabSelection? {
  val file = this as? AgentThreadViewVirtualFile ?: return null
  val launchProfile = file.launchProfile ?: return null
  val launchTarget = agentLaunchRouteOrNull(launchProfile)?.targetId ?: return null
  // An explicit workspace id wins; otherwise one is derived from the project path.
  val workspaceId = file.sessionWorkspaceId ?: toBackendSessionWorkspaceIdOrNull(file.projectPath) ?: return null
  val projectDirectory = file.projectDirectory.takeIf { it.isNotBlank() } ?: return null
  return AgentThreadViewTabSelection(
    sessionWorkspaceId = workspaceId,
    projectDirectory = projectDirectory,
    threadIdentity = file.threadIdentity,
    threadId = file.threadId,
    launchTarget = launchTarget,
    subAgentId = file.subAgentId,
  )
}

private fun FileEditorManager.currentThreadViewFile(): AgentThreadViewVirtualFile? {
  return currentFile as? AgentThreadViewVirtualFile
}

fun hasOpenAgentThreadViewFiles(openFiles: Array<VirtualFile>): Boolean {
  return openFiles.any { it is AgentThreadViewVirtualFile }
}
