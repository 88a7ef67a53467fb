/*
 * Adapts a Swing text component to the transcript selection interface, reading the selection from
 * its start and end offsets and its caret. keepSelectionVisible adds KeepSwingSelectionVisible as
 * a focus listener, and release removes it before clearing the selection.
 */
package com.intellij.air.frontend.session.view.gui.ui.selection

import java.awt.Point
import javax.swing.text.JTextComponent
import kotlin.ranges.IntRange

/**
 * [TranscriptTextComponent] for a [JTextComponent].
 *
 * [selectedText] yields null for a collapsed (empty) selection, so callers can treat "no meaningful selection"
 * uniformly.
 */
internal open class SwingText(override val component: JTextComponent) : TranscriptTextComponent {

  override val length: Int get() = component.document?.length ?: 0

  override val hasSelection: Boolean get() = component.selectionStart != component.selectionEnd

  /**
   * The range's last value is selectionEnd, which is the exclusive end offset.
   */
  override val selectedRange: IntRange? get() = component.takeIf { hasSelection }?.let { IntRange(it.selectionStart, it.selectionEnd) }

  override val isSelectionVisible: Boolean get() = component.caret?.isSelectionVisible == true

  override val selectedText: String? get() = component.selectedText?.takeIf { it.isNotEmpty() }

  override fun offsetAt(point: Point): Int = component.viewToModel2D(point)

  override fun select(mark: Int, dot: Int) {
    val caret = component.caret ?: return
    // Setting caretPosition puts mark and dot at mark, then moveCaretPosition moves only dot, so
    // select(10, 4) selects 4 until 10 with the caret at 4.
    if (caret.mark != mark) component.caretPosition = mark
    if (caret.dot != dot) component.moveCaretPosition(dot)
    caret.isSelectionVisible = true
  }

  override fun clearSelection() {
    if (!hasSelection) return
    val position = component.caretPosition
    // The selection collapses onto the caret, so one dragged from 3 to 9 ends empty at 9.
    component.select(position, position)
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
