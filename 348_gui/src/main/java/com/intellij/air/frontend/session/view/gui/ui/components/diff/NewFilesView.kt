/*
 * Builds a panel that lists new files as chips inside a FileListSection, with an optional
 * top-right link that adds all listed files to git or removes them all. The constructor wraps each
 * file view model in a NewFileChip. That chip's roll-back, locate and diff callbacks call back
 * into the same view model. The section goes in the panel's centre. The link is chosen once,
 * during init, from the current values of the view models' states.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.diff

import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.filechange.NewFileChip
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.frontend.session.view.gui.ui.util.launchBackground
import com.intellij.air.frontend.session.view.gui.viewmodels.FileChangeViewModel
import com.intellij.ui.components.ActionLink
import java.awt.BorderLayout
import javax.swing.JComponent

internal class NewFilesView(
  files: List<FileChangeViewModel>,
  title: String = ThreadGuiInterfaceBundle.message("aia.agents.diff.new.file.title"),
  isDiffEditable: Boolean = true,
  collapsedCount: Int = DEFAULT_COLLAPSED_COUNT,
  isReverted: Boolean = false,
) : OpaquePanel(BorderLayout()) {

  init {
    val topRightAction = buildTopRightAction(files, isReverted)
    add(
      FileListSection(files,
        title = title,
        collapsedCount = collapsedCount,
        topRightAction = topRightAction) { file ->
        NewFileChip(
          file = file,
          onRollBack = { file.rollBackFile() },
          onLocate = { file.locateFile() },
          onShowDiff = {
            file.onShowDiff(isDiffEditable)
          }
        ).component
      },
      BorderLayout.CENTER
    )
  }

  private fun buildTopRightAction(files: List<FileChangeViewModel>, isReverted: Boolean): JComponent? {
    val someFileIsUnderVcs = files.any { it.isUnderVcs.value }
    val allFilesReverted = files.all { it.isReverted.value }
    // Reverted files count as done here. For example, one committed file and one reverted file
    // give the remove link.
    val allCommitted = files.all { it.isReverted.value || it.isCommitted.value }

    // No link is shown when the whole view is reverted, when every file is reverted, or when no
    // file is under VCS. An empty list also gets none, because any() on it is false.
    if (isReverted || allFilesReverted || !someFileIsUnderVcs) return null

    val action = if (allCommitted) {
      ActionLink(ThreadGuiInterfaceBundle.message("aia.agents.remove.all.from.git")) {
        launchBackground { removeAllFromGit(files) }
      }
    }
    else {
      ActionLink(ThreadGuiInterfaceBundle.message("aia.agents.add.all.to.git")) {
        launchBackground { addAllToGit(files) }
      }
    }
    return action
  }

  companion object {
    private const val DEFAULT_COLLAPSED_COUNT = 5
  }
}
