/*
 * Maps the agent thread view shown in an editor or tool window to a selection value, a component
 * or a flow of views. Editors resolve through their file, and a file resolves only when its launch
 * route, workspace and a non-blank directory exist. The flow follows the latest selected file and
 * its revisions.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.session.AgentThreadViewSurfaceAuthority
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

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

import org.jetbrains.annotations.ApiStatus

fun FileEditor?.toAgentThreadViewTabSelection(): AgentThreadViewTabSelection? {
  return this?.file.toAgentThreadViewTabSelection()
}

private fun selectedSessionViewComponent(
  editor: FileEditor?,
  toolWindow: AgentSessionToolWindowSelection?,
): JComponent? {
  // When the tool window is preferred, the editor is never consulted: a missing tab yields null
  // rather than the editor's component.
  if (toolWindow != null && toolWindow.isPreferredTo(editor?.file)) {
    return toolWindow.content.component.takeIf { toolWindow.tab != null }
  }
  return editor?.takeIf { it.file.toAgentThreadViewTabSelection() != null }?.component
}

// Focus enters the session view when it comes from outside of it (or from nowhere).
internal fun isSessionViewFocusEntry(
  sessionView: Component,
  focused: Component?,
  cause: AWTEvent?,
): Boolean {
  // A focus change with no opposite component counts as entering from nowhere; causes that are not
  // focus events never count.
  return focused != null && cause is FocusEvent &&
         (cause.oppositeComponent == null || !SwingUtilities.isDescendingFrom(cause.oppositeComponent, sessionView))
}

fun Flow<AgentThreadViewVirtualFile?>.selectedSessionViews(
  authorities: (AgentThreadViewVirtualFile) -> Flow<AgentThreadViewSurfaceAuthority?>,
): Flow<SelectedSessionView?> {
  // flatMapLatest drops the previous file's subscription as soon as a new file arrives, so a stale
  // file's revisions cannot produce views.
  return flatMapLatest { file ->
    if (file == null) {
      flowOf(null)
    }
    else {
      // Revision values are ignored; each revision or authority change just re-emits, and nothing
      // is emitted until both flows have produced a value.
      combine(file.snapshotRevisions, authorities(file)) { _, authority -> SelectedSessionView(file, authority) }
    }
  }.distinctUntilChanged()
}

private fun FileEditorManager.currentThreadViewFile(): AgentThreadViewVirtualFile? {
  return currentFile as? AgentThreadViewVirtualFile
}

@ApiStatus.Internal
fun VirtualFile?.toAgentThreadViewTabSelection(): AgentThreadViewTabSelection? {
  // Each missing piece returns null; for example, a file with a blank projectDirectory has no tab
  // selection.
  val threadViewVirtualFile = this as? AgentThreadViewVirtualFile ?: return null
  val launchRoute = threadViewVirtualFile.launchProfile?.agentLaunchRouteOrNull() ?: return null
  val launchTargetId = launchRoute.targetId
  val workspaceId = threadViewVirtualFile.sessionWorkspaceId ?: return null
  val directory = threadViewVirtualFile.projectDirectory.takeIf(String::isNotBlank) ?: return null
  return AgentThreadViewTabSelection(
    workspaceId,
    directory,
    threadViewVirtualFile.threadIdentity,
    threadViewVirtualFile.threadId,
    launchTargetId,
    threadViewVirtualFile.subAgentId,
    threadViewVirtualFile.localSessionIdentity,
    threadViewVirtualFile.draftId != null,
  )
}

fun hasOpenAgentThreadViewFiles(openFiles: Array<VirtualFile>): Boolean {
  return openFiles.any { it is AgentThreadViewVirtualFile }
}
