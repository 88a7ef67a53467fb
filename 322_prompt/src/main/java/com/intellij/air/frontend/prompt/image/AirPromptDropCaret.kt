package com.intellij.air.frontend.prompt.image

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.ui.awt.RelativePoint
import javax.swing.SwingUtilities

/**
 * Enlarges the caret of an editor while something is dragged over it, remembers the look it
 * replaces and puts that look back afterwards.
 */
class AirPromptDropCaret {

  /**
   * Null while no caret is enlarged; otherwise holds the editor that was changed and its settings
   * from before.
   */
  private var caretToRestore: CaretLook? = null

  /** Show an insertion point at [point] on the drag of an attachment over [editor]. */
  fun moveTo(editor: Editor, point: RelativePoint) {
    val content = editor.contentComponent
    // The drag point comes in its own component's coordinates and is converted into the editor
    // content's coordinates before it is mapped to a visual position.
    val pointInEditor = SwingUtilities.convertPoint(point.component, point.point, content)

    editor.caretModel.moveToVisualPosition(editor.xyToVisualPosition(pointInEditor))

    if (!content.hasFocus()) {
      // Focus the editor so that it paints its caret at the drop point.
      IdeFocusManager.getInstance(editor.project).requestFocus(content, true)
    }

    enlarge(editor)
  }

  /**
   * Widens the caret to at least [DROP_CARET_WIDTH] px at full line height. Repeated calls for
   * the same [editor] keep the look captured first, so enlargements never stack.
   */
  fun enlarge(editor: Editor) {
    // Capturing again for the same editor would record the enlarged look as the one to restore.
    if (caretToRestore?.editor === editor) return

    // A different editor may still be enlarged, so its look is put back before switching.
    restore()

    val settings = editor.settings
    caretToRestore = CaretLook(editor, settings.lineCursorWidth, settings.isFullLineHeightCursor)

    // A wider caret is kept. For example, width 1 becomes 3, and width 5 stays 5.
    settings.lineCursorWidth = maxOf(settings.lineCursorWidth, DROP_CARET_WIDTH)
    settings.isFullLineHeightCursor = true
    editor.contentComponent.repaint()
  }

  /** Put the captured look back; safe to call redundantly. */
  fun restore() {
    val look = caretToRestore ?: return
    // Cleared first, so a second call returns early.
    caretToRestore = null

    look.editor.settings.lineCursorWidth = look.width
    look.editor.settings.isFullLineHeightCursor = look.fullLineHeight
    look.editor.contentComponent.repaint()
  }

  private class CaretLook(val editor: Editor, val width: Int, val fullLineHeight: Boolean)

  companion object {
    const val DROP_CARET_WIDTH: Int = 3
  }
}
