package com.intellij.air.frontend.session.view.gui.ui.markdown.code

import com.intellij.air.frontend.session.view.gui.image.layout.LayoutWidth
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.impl.EditorMouseHoverPopupControl
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.project.Project
import com.intellij.ui.ClientProperty
import com.intellij.ui.EditorTextField
import com.intellij.ui.WidthBasedLayout
import com.intellij.ui.components.JBScrollPane
import java.awt.Dimension
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent

internal class CodeFenceEditorTextField(
  document: Document,
  project: Project,
  fileType: FileType,
) : EditorTextField(document, project, fileType, true, false), WidthBasedLayout {
  // Reports the preferred height when measured at a given width rather than the
  // last laid-out one — see WidthBasedLayout.
  private val layoutWidth = LayoutWidth(this) { _ -> preferredSize.height }

  override fun createEditor(): EditorEx {
    val editor = super.createEditor()
    EditorMouseHoverPopupControl.disablePopups(editor)

    // Keep the horizontal scrollbar out of JBScrollPane's inset reservation, and
    // relayout whenever it is shown or hidden.
    val horizontalScrollBar = editor.scrollPane.horizontalScrollBar
    if (horizontalScrollBar != null) {
      ClientProperty.put(horizontalScrollBar, JBScrollPane.IGNORE_SCROLLBAR_IN_INSETS, true)
      horizontalScrollBar.addComponentListener(object : ComponentAdapter() {
        override fun componentShown(event: ComponentEvent) = revalidate()
        override fun componentHidden(event: ComponentEvent) = revalidate()
      })
    }

    // Start scrolled to the left edge.
    editor.scrollingModel.scrollHorizontally(0)
    return editor
  }

  /**
   * Width comes straight from the superclass; only the height gets the scrollbar added.
   */
  override fun getPreferredWidth(): Int = super.getPreferredSize().width

  override fun getPreferredHeight(width: Int): Int = layoutWidth.measure(width)

  override fun getPreferredSize(): Dimension =
    Dimension(super.getPreferredSize()).apply { height += horizontalScrollBarHeight(layoutWidth.value) }

  override fun setBounds(x: Int, y: Int, width: Int, height: Int) {
    super.setBounds(x, y, width, height)
    // Keeps layoutWidth's recorded width in step with the real bounds, which
    // horizontalScrollBarHeight compares against.
    layoutWidth.boundsChanged(width)
  }

  /**
   * Vertical space the editor's horizontal scrollbar needs at [width] — its
   * preferred height while code overflows, zero otherwise. For a non-positive
   * [width] or the current one, follows the scrollbar's actual visibility.
   */
  private fun horizontalScrollBarHeight(width: Int): Int {
    val editor = editor as? EditorEx ?: return 0
    val scrollBar = editor.scrollPane.horizontalScrollBar ?: return 0
    val visible =
      if (width > 0 && width != getWidth()) codeOverflows(editor, width)
      else scrollBar.isVisible
    return if (visible) scrollBar.preferredSize.height else 0
  }

  /**
   * Whether the non-wrapped content is wider than the editor's viewport at
   * [width].
   */
  private fun codeOverflows(editor: EditorEx, width: Int): Boolean {
    // Soft-wrapped content never scrolls horizontally.
    if (editor.settings.isUseSoftWraps) return false
    val scrollPane = editor.scrollPane
    val rowHeader = scrollPane.rowHeader?.takeIf { it.isVisible }?.preferredSize?.width ?: 0
    val viewportWidth =
      width - getInsets().left - getInsets().right - scrollPane.insets.left - scrollPane.insets.right - rowHeader
    return editor.contentComponent.preferredSize.width > viewportWidth
  }
}
