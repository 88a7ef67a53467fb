package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.ChangedFilesState
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.threads.model.AGENT_SESSION_CHANGED_FILE_DIFF_SELECTION_KEY
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffSelection
import com.intellij.air.thread.view.AgentThreadViewContentFile
import com.intellij.diff.editor.DiffEditorViewerFileEditor
import com.intellij.diff.editor.DiffVirtualFileBase
import com.intellij.diff.impl.DiffRequestProcessor
import com.intellij.ide.SelectInContext
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager

/**
 * Target payload extracted from a [SelectInContext] for the sessions tree. Supports sessions and
 * changed-file leaves, including changed files that are open in diff tabs.
 */
fun SelectInContext.agentSessionsRevealTargetOrNull(): AgentSessionsRevealTarget? {
  val file = virtualFile
  if (!file.isValid) return null
  // Session content files resolve before the default-project check, so they still yield a target
  // in a default project.
  if (file is AgentThreadViewContentFile) {
    // A thread file without a top-level session address yields no target instead of falling
    // through to the changed-file lookups.
    val address: AgentSessionAddress = file.topLevelSessionAddress ?: return null
    return AgentSessionsRevealTarget.Session(address)
  }
  if (project.isDefault) return null
  // Diff tabs are tried first, so the selection stored on the active diff request wins over
  // matching the backing file's path.
  diffTabRevealTargetOrNull(project, file)?.let { return it }
  sessionChangedFileRevealTargetOrNull(project, file)?.let { return it }
  return null
}

private fun diffTabRevealTargetOrNull(project: Project, file: VirtualFile): AgentSessionsRevealTarget? {
  if (file !is DiffVirtualFileBase) return null
  // Uses the first editor of this file whose active request carries the selection key; editors
  // with other viewer types are skipped.
  val selection: AgentSessionChangedFileDiffSelection = FileEditorManager.getInstance(project)
    .getAllEditors(file)
    .asSequence()
    .filterIsInstance<DiffEditorViewerFileEditor>()
    .firstNotNullOfOrNull { editor ->
      (editor.editorViewer as? DiffRequestProcessor)
        ?.activeRequest
        ?.getUserData(AGENT_SESSION_CHANGED_FILE_DIFF_SELECTION_KEY)
    }
    ?: return null

  // Only the two changed-file tree ids map to a target; any other id gives null.
  return when (val treeId = changedFileDiffTreeId(selection)) {
    is SessionTreeId.ThreadChangedFile -> AgentSessionsRevealTarget.SessionChangedFile(
      sessionId = treeId.sessionId,
      fileId = treeId.fileId,
    )
    is SessionTreeId.OtherChangedFile -> AgentSessionsRevealTarget.OtherChangedFile(treeId.fileId)
    else -> null
  }
}

/**
 * Resolves a regular backing file to its live changed-file leaf, preferring session-owned changes
 * over "Other changes".
 */
private fun sessionChangedFileRevealTargetOrNull(project: Project, file: VirtualFile): AgentSessionsRevealTarget? {
  val path = normalizeAirPath(file.path)
  // The snapshot is read once, so both loops below see the same state.
  val snapshot = ChangedFilesState.getInstance(project).snapshot.value
  // Session entries are scanned before "Other changes", so a file listed in both resolves to the
  // session leaf. Among sessions, the first match in map iteration order wins.
  for ((sessionId, entry) in snapshot.entriesBySessionId) {
    // Both sides are compared as normalized path strings; the file path is normalized once above.
    val changedFile = entry.files.firstOrNull { toLegacyBackendPathString(it.id.filePath) == path }
    if (changedFile != null) {
      return AgentSessionsRevealTarget.SessionChangedFile(sessionId = sessionId, fileId = changedFile.id)
    }
  }
  for (files in snapshot.otherChangesByWorkspaceId.values) {
    val changedFile = files.firstOrNull { toLegacyBackendPathString(it.id.filePath) == path }
    if (changedFile != null) {
      return AgentSessionsRevealTarget.OtherChangedFile(changedFile.id)
    }
  }
  return null
}

/**
 * Locates the currently hosted [AgentThreadsToolWindowPanel] for the given tool window, or null
 * when none of its contents hosts such a panel.
 */
fun agentSessionsToolWindowPanel(toolWindow: ToolWindow): AgentThreadsToolWindowPanel? =
  toolWindow.contentManager.contents.asSequence()
    .map { it.component }
    .filterIsInstance<AgentThreadsToolWindowPanel>()
    .firstOrNull()

/**
 * Shows the sessions tool window, activating it when [requestFocus] is set, and asks the hosted
 * panel to reveal [target]. Does nothing if the tool window or its panel is not available.
 */
internal fun revealAgentSessionsTarget(project: Project, target: AgentSessionsRevealTarget, requestFocus: Boolean) {
  val toolWindow = ToolWindowManager.getInstance(project).getToolWindow("air.threads") ?: return
  val reveal = Runnable {
    // The panel is looked up when the callback runs, not at call time; if none is hosted by then,
    // nothing is revealed.
    val panel = agentSessionsToolWindowPanel(toolWindow) ?: return@Runnable
    when (target) {
      is AgentSessionsRevealTarget.Session -> panel.selectSession(target.address, requestFocus)
      is AgentSessionsRevealTarget.SessionChangedFile -> {
        panel.selectSessionChangedFile(sessionId = target.sessionId, fileId = target.fileId, requestFocus = requestFocus)
      }
      is AgentSessionsRevealTarget.OtherChangedFile -> panel.selectOtherChangedFile(target.fileId, requestFocus)
    }
  }
  // Activating also requests focus; showing only makes the window visible. Both run the reveal
  // afterwards.
  if (requestFocus) {
    toolWindow.activate(reveal)
  } else {
    toolWindow.show(reveal)
  }
}
