/*
 * Shows a "file N of M" link in an agent session's combined diff and lets the user jump between
 * files. Both update and actionPerformed read the file list stored in the diff context's user data
 * under AGENT_SESSION_COMBINED_DIFF_FILES_KEY. They locate the shown file by matching the combined
 * viewer's current block id against each file's blockId. Choosing an entry in the popup scrolls
 * the viewer to that file's block.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.diff.DiffContext
import com.intellij.diff.actions.impl.LinkAction
import com.intellij.diff.tools.combined.COMBINED_DIFF_VIEWER_KEY
import com.intellij.diff.tools.util.DiffDataKeys
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.diff.DiffBundle
import com.intellij.openapi.project.DumbAware

internal class AgentSessionCombinedDiffGoToFileAction : LinkAction(), DumbAware {
  override fun getActionUpdateThread() = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    val context = e.getData(DiffDataKeys.DIFF_CONTEXT)
    val files = context?.getUserData(AGENT_SESSION_COMBINED_DIFF_FILES_KEY).orEmpty()
    // A single file leaves nowhere to jump, so the link is enabled only for two or more files.
    e.presentation.isEnabled = files.size > 1
    e.presentation.icon = null
    // The position is 1-based: with 3 files and the second shown, index 1 becomes 2; if nothing
    // matches, -1 becomes 0.
    e.presentation.text = DiffBundle.message("diff.files.count.progress", files.size, shownFileIndex(context, files) + 1)
  }

  override fun actionPerformed(e: AnActionEvent) {
    val context = e.getData(DiffDataKeys.DIFF_CONTEXT) ?: return
    val files = context.getUserData(AGENT_SESSION_COMBINED_DIFF_FILES_KEY).orEmpty()
    AgentSessionDiffGoToChangePopup.show(
      project = e.project,
      files = files.map { it.descriptor },
      selectedIndex = shownFileIndex(context, files),
      selectFile = { descriptor ->
        files.firstOrNull { it.descriptor == descriptor }?.let { file ->
          context.getUserData(COMBINED_DIFF_VIEWER_KEY)?.selectDiffBlock(file.blockId, true)
        }
      },
      dataContext = e.dataContext,
    )
  }

  /**
   * Returns -1 when there is no context, no viewer, no current block, or the current block is not
   * in the list.
   */
  private fun shownFileIndex(context: DiffContext?, files: List<AgentSessionCombinedDiffFile>): Int {
    val viewer = context?.getUserData(COMBINED_DIFF_VIEWER_KEY) ?: return -1
    val shownBlockId = viewer.currentBlockId ?: return -1
    return files.indexOfFirst { it.blockId == shownBlockId }
  }
}
