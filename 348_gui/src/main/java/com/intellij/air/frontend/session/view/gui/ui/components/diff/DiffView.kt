/*
 * Builds a panel that stacks up to two sections vertically: modified files on top and newly
 * created files below. The secondary constructor splits one mixed list by isNew() before
 * delegating. Editability goes to both sections, while the reverted flag reaches only the
 * new-files view.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.diff

import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.viewmodels.FileChangeViewModel
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.BoxLayout

class DiffView(
  changedFiles: List<FileChangeViewModel>,
  newFiles: List<FileChangeViewModel>,
  isDiffEditable: Boolean = true,
  isReverted: Boolean = false,
) : OpaquePanel(BorderLayout()) {

  constructor(
    changes: List<FileChangeViewModel>,
    isDiffEditable: Boolean = true,
    isReverted: Boolean = false,
  ) : this(
    changedFiles = changes.filterNot { it.isNew() },
    newFiles = changes.filter { it.isNew() },
    isDiffEditable = isDiffEditable,
    isReverted = isReverted,
  )

  init {
    // When both lists are empty, nothing is added and the panel stays blank.
    if (changedFiles.isNotEmpty() || newFiles.isNotEmpty()) {
      val column = OpaquePanel().apply { layout = BoxLayout(this, BoxLayout.Y_AXIS) }
      var hasSection = false

      if (changedFiles.isNotEmpty()) {
        column.add(FileChangesView(changedFiles, isDiffEditable = isDiffEditable).component)
        hasSection = true
      }
      if (newFiles.isNotEmpty()) {
        // The spacer appears only when a changed-files section sits above, so a lone new-files
        // section gets no top gap.
        if (hasSection) {
          // An empty panel whose scaled top border of SECTION_GAP pixels forms the gap.
          column.add(OpaquePanel().apply { border = JBUI.Borders.emptyTop(SECTION_GAP) })
        }
        column.add(NewFilesView(newFiles, isDiffEditable = isDiffEditable, isReverted = isReverted))
      }

      add(column, BorderLayout.CENTER)
    }
  }

  companion object {
    private const val SECTION_GAP = 15
  }
}
