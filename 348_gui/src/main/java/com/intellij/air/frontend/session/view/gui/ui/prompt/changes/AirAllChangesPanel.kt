/*
 * Keeps one row per changed file in sync with the latest view state. Each render passes the new
 * files and the last rendered list to syncIndexedComponents, with buildRow and updateRow as its
 * create and replace steps, and keeps the result for the next render.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.changes

import com.intellij.air.frontend.session.ui.changedFileNameColor
import com.intellij.air.frontend.session.ui.changedFileTypeIcon
import com.intellij.air.frontend.session.view.gui.ui.prompt.components.AirPromptDockRowList
import com.intellij.air.frontend.session.view.gui.ui.util.sameBy
import com.intellij.air.frontend.session.view.gui.ui.util.syncIndexedComponents
import com.intellij.air.frontend.session.view.gui.viewmodels.AirAllChangesViewState
import com.intellij.air.frontend.session.view.gui.viewmodels.AirWorkspaceChangedFile
import com.intellij.ide.setToolTipText
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import javax.swing.JComponent

/**
 * List of changed files shown as rows in the prompt dock. Clicking a [ChangedFileRow] opens its file.
 */
internal class AirAllChangesPanel(
  private val onOpenFile: (path: String) -> Unit
) : AirPromptDockRowList() {
  /**
   * Files as last rendered, passed back to the sync so the new list is compared against what the
   * rows currently show.
   */
  private var currentFiles: List<AirWorkspaceChangedFile> = emptyList()

  fun render(state: AirAllChangesViewState?) {
    // A null state renders as an empty list.
    val files = state?.files.orEmpty()
    currentFiles = syncIndexedComponents(
      container = this,
      source = files,
      sameDomainItem = sameBy(AirWorkspaceChangedFile::filePath),
      create = ::buildRow,
      replace = ::updateRow,
      currentDomainItems = currentFiles,
    )
  }

  /**
   * Fixed styling is set once at creation, and content always goes through updateRow, so new and
   * reused rows end up looking the same.
   */
  private fun buildRow(file: AirWorkspaceChangedFile): ChangedFileRow =
    ChangedFileRow(file, onOpenFile).also { row ->
      row.font = JBFont.medium()
      row.border = JBUI.Borders.empty(2, 4)
      row.alignmentX = JComponent.LEFT_ALIGNMENT
      updateRow(row, file)
    }

  private fun updateRow(row: ChangedFileRow, file: AirWorkspaceChangedFile) {
    row.file = file
    row.icon = changedFileTypeIcon(file.displayName)
    row.setColoredText { append(file.displayName, changedFileNameColor(file.kind)) }
    row.setToolTipText(HtmlChunk.text(file.filePath))
    row.accessibleContext.accessibleName = file.filePath
  }
}
