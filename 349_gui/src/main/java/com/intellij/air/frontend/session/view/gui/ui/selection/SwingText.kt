/*
 * Adapts a Swing text component to the transcript text interface by reading the selection from its
 * selectionStart and selectionEnd offsets and its caret. Clipboard HTML and markdown are built
 * from the document slice between those offsets. keepSelectionVisible registers a focus listener
 * that only release removes, so each component needs both calls, in that order.
 */
package com.intellij.air.frontend.session.view.gui.ui.selection

import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownClipboardHtml
import com.intellij.air.frontend.session.view.gui.ui.markdown.SelectionMarkdown
import java.awt.Point
import javax.swing.text.BadLocationException
import javax.swing.text.JTextComponent
import kotlin.ranges.IntRange

/**
 * A Swing text component as a transcript text component.
 *
 * Clipboard HTML and markdown for the selection are built from the
 * component's document ([MarkdownClipboardHtml] / [SelectionMarkdown]).
 */
internal open class SwingText(override val component: JTextComponent) : TranscriptTextComponent {
  override val length: Int
    get() = component.document?.length ?: 0

  override val hasSelection: Boolean get() = component.selectionStart != component.selectionEnd

  /**
   * The range holds selectionEnd as its last value, so a selection from 3 to 7 gives first 3 and
   * last 7, and the builders below receive 7 as the end.
   */
  override val selectedRange: IntRange? get() = IntRange(component.selectionStart, component.selectionEnd).takeIf { hasSelection }

  override val isSelectionVisible: Boolean get() = component.caret?.isSelectionVisible ?: false

  override val selectedText: String? get() = component.selectedText?.takeIf { it.isNotEmpty() }

  override val selectedHtml: String? get() {
    val range = selectedRange ?: return null
    return (component.document ?: return null).let { MarkdownClipboardHtml.of(it, range.first, range.last) }.takeIf { it.isNotEmpty() }
  }

  override val selectedMarkdown: String?
    get() {
      val range = selectedRange ?: return null
      return (component.document ?: return null).let { SelectionMarkdown.of(it, range.first, range.last) }.takeIf { it.isNotEmpty() }
    }

  override val lead: SelectionLead?
    get() {
      if (!hasSelection) return null
      val dot = component.caret?.dot ?: return null
      val bounds = try {
        component.modelToView2D(dot)?.bounds
      } catch (e: BadLocationException) {
        null
      } ?: return null
      // The flag is true when the caret dot is not at selectionStart, as after selecting forward.
      return SelectionLead(bounds, dot != component.selectionStart)
    }

  override fun offsetAt(point: Point): Int = component.viewToModel2D(point)

  override fun select(mark: Int, dot: Int) {
    val caret = component.caret ?: return
    // Setting caretPosition puts both mark and dot at mark, and moveCaretPosition then moves only
    // the dot, so this order is what builds the selection.
    if (caret.mark != mark) component.caretPosition = mark
    if (caret.dot != dot) component.moveCaretPosition(dot)
    caret.isSelectionVisible = true
  }

  override fun clearSelection() {
    if (!hasSelection) return
    val caretPosition = component.caretPosition
    // Selecting the caret position to itself collapses the selection and leaves the caret where it
    // was.
    component.select(caretPosition, caretPosition)
  }

  override fun keepSelectionVisible() {
    component.addFocusListener(KeepSwingSelectionVisible)
    component.caret?.isSelectionVisible = true
  }

  override fun release() {
    component.removeFocusListener(KeepSwingSelectionVisible)
    clearSelection()
  }
}
