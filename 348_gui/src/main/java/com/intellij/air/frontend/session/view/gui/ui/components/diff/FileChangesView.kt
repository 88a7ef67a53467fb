/*
 * Wraps a FileListSection that shows one FileChangeChip per file, five rows by default before
 * collapsing, and exposes it as its component. Each chip routes rollback, locate and diff clicks
 * back to that file's view model.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.diff

import com.intellij.air.frontend.session.view.gui.ui.components.ComponentProvider
import com.intellij.air.frontend.session.view.gui.ui.components.filechange.FileChangeChip
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.frontend.session.view.gui.viewmodels.FileChangeViewModel
import javax.swing.JComponent

class FileChangesView(
  files: List<FileChangeViewModel>,
  title: String = ThreadGuiInterfaceBundle.message("aia.agents.diff.file.changes.title"),
  isDiffEditable: Boolean = true,
  collapsedCount: Int = DEFAULT_COLLAPSED_COUNT,
) : ComponentProvider {

  /**
   * The diff callback carries isDiffEditable through, so the opened diff follows this view's
   * setting.
   */
  private val fileList = FileListSection(files, title, collapsedCount) { source ->
    FileChangeChip(
      file = source,
      showRollback = true,
      onRollback = {
        source.fileManipulationActions?.onRollback {
          // The file is marked reverted only from inside the rollback completion callback. When
          // fileManipulationActions is null, the click does nothing.
          source.updateReverted(true)
        }
      },
      onFileName = { source.fileManipulationActions?.onLocate() },
      onDif = { source.onShowDiff(isDiffEditable) },
    ).component
  }

  override val component: JComponent
    get() = fileList

  companion object {
    private const val DEFAULT_COLLAPSED_COUNT = 5
  }
}
