package com.intellij.air.frontend.session.view.gui.html

import com.intellij.air.frontend.session.view.gui.image.EditorNavigation
import com.intellij.openapi.fileTypes.FileTypeRegistry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.testFramework.LightVirtualFile
import javax.swing.JComponent

/**
 * One Editor tab that a mode's **Open in editor** reuses once open.
 *
 * The file is created on the first open and the same [VirtualFile] is shown on later opens.
 */
internal class DocumentEditorTab(name: String) {
  /**
   * The suffix check ignores case, so `Report.HTM` is kept as is and `report` becomes
   * `report.html`. The file type is looked up from this name.
   */
  private val fileName = if (name.endsWith(".html", ignoreCase = true) || name.endsWith(".htm", ignoreCase = true)) name else "$name.html"

  private var file: VirtualFile? = null

  /** Opens the HTML output; a no-op when there's nothing to show yet. */
  fun open(owner: JComponent, content: InlineHtmlContent?) {
    when (content) {
      // Null content opens nothing and leaves any earlier file in place.
      null -> return
      is InlineHtmlContent.Document -> open(owner, content.html)
      is InlineHtmlContent.Visualization -> open(owner, content.fragment)
    }
  }

  fun open(owner: JComponent, html: String) {
    // The file is created once from the first html. Later calls reopen that same file and ignore
    // the html passed in.
    val virtualFile = file ?: LightVirtualFile(fileName, FileTypeRegistry.getInstance().getFileTypeByFileName(fileName), html).also { file = it }
    EditorNavigation.open(owner, virtualFile)
  }
}
