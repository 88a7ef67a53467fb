package com.intellij.air.frontend.session.view.gui.ui.selection

import com.intellij.openapi.editor.Editor
import java.awt.Point
import javax.swing.JComponent
import kotlin.ranges.IntRange

/**
 * [TranscriptTextComponent] for an embedded editor.
 *
 * Selection is delegated to the editor's own selection and caret models; a disposed editor reports no content and
 * ignores selection requests. Release only clears the selection.
 */
internal class EmbeddedEditorText(private val editor: Editor) : TranscriptTextComponent {

  override val component: JComponent get() = editor.contentComponent

  /**
   * A disposed editor reports zero length rather than reading its document.
   */
  override val length: Int get() = (editor.takeIf { !it.isDisposed })?.document?.textLength ?: 0

  override val hasSelection: Boolean get() = (editor.takeIf { !it.isDisposed })?.selectionModel?.hasSelection() == true

  override val selectedRange: IntRange?
    get() =
      (editor.takeIf { !it.isDisposed })?.selectionModel
        ?.takeIf { it.hasSelection() }
        ?.let { IntRange(it.selectionStart, it.selectionEnd) }

  override val isSelectionVisible: Boolean get() = true

  override val selectedText: String?
    get() = (editor.takeIf { !it.isDisposed })?.selectionModel?.selectedText?.takeIf { it.isNotEmpty() }

  /**
   * Returns offset 0 when the editor is disposed, so callers always get a usable offset.
   */
  override fun offsetAt(point: Point): Int =
    (editor.takeIf { !it.isDisposed })?.let { it.logicalPositionToOffset(it.xyToLogicalPosition(point)) } ?: 0

  override fun select(mark: Int, dot: Int) {
    val editor = editor.takeIf { !it.isDisposed } ?: return
    editor.caretModel?.apply {
      // Extra carets are dropped so the editor holds exactly one selection, the one set below.
      removeSecondaryCarets()
      with(primaryCaret) {
        // The caret is moved before the selection is set so it ends at dot, the moving end; the
        // move is skipped when it is already there.
        if (offset != dot) moveToOffset(dot)
        setSelection(mark, dot)
      }
    }
  }

  override fun clearSelection() {
    val editor = editor.takeIf { !it.isDisposed } ?: return
    editor.caretModel.removeSecondaryCarets()
    editor.selectionModel.removeSelection(true)
  }

  override fun keepSelectionVisible() {
    // The editor keeps its selection visible on its own.
  }

  override fun release(): Unit = clearSelection()
}
