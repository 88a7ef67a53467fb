package com.intellij.air.frontend.session.view.gui.ui.selection

import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownClipboardHtml
import com.intellij.air.frontend.session.view.gui.ui.markdown.SelectionMarkdown
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.colors.EditorColors
import com.intellij.openapi.editor.colors.impl.AbstractColorsScheme
import java.awt.Point
import java.awt.Rectangle
import javax.swing.JComponent
import kotlin.ranges.IntRange

/**
 * An embedded code editor as a transcript text component.
 *
 * A disposed editor is modelled as *empty data* ([length] `0`,
 * [selectedText] null) on every read and a no-op on every command.
 */
internal class EmbeddedEditorText(private val editor: Editor) : TranscriptTextComponent {

  /** `null` once disposed — the empty-data case every read models. */
  private val live: Editor? get() = editor.takeUnless { it.isDisposed }

  override val component: JComponent get() = editor.contentComponent

  override val length: Int get() = live?.document?.textLength ?: 0

  override val hasSelection: Boolean get() = live?.selectionModel?.hasSelection() ?: false

  /**
   * The selection end is exclusive, so `last` is that end, not the last selected index. A
   * selection covering offsets 3, 4 and 5 gives 3..6.
   */
  override val selectedRange: IntRange?
    get() = live?.selectionModel
      ?.takeIf { it.hasSelection() }
      ?.let { IntRange(it.selectionStart, it.selectionEnd) }

  override val isSelectionVisible: Boolean get() = true

  /**
   * An empty selection string reads as null, so callers see one "nothing selected" value.
   */
  override val selectedText: String? get() = live?.selectionModel?.selectedText?.takeIf { it.isNotEmpty() }

  /**
   * The selected text as clipboard HTML for a code block.
   * `null` when nothing is selected.
   */
  override val selectedHtml: String? get() = selectedText?.let(MarkdownClipboardHtml::ofCode)

  /**
   * The selected text quoted as markdown code.
   * `null` when nothing is selected.
   */
  override val selectedMarkdown: String? get() = selectedText?.let(SelectionMarkdown::ofCode)

  /** The primary caret's live position as the selection lead. */
  override val lead: SelectionLead?
    get() {
      // The lead is a zero-width caret rectangle one line tall at the primary caret.
      val e = live?.takeIf { it.selectionModel.hasSelection() } ?: return null
      val offset = e.caretModel.offset
      val p = e.offsetToXY(offset)
      // True when the caret is not at the selection start. For a selection 3..8, a caret at 8
      // gives true and a caret at 3 gives false.
      return SelectionLead(Rectangle(p.x, p.y, 0, e.lineHeight), offset != e.selectionModel.selectionStart)
    }

  override fun offsetAt(point: Point): Int {
    // A disposed editor maps every point to offset 0.
    val e = live ?: return 0
    return e.logicalPositionToOffset(e.xyToLogicalPosition(point))
  }

  override fun select(mark: Int, dot: Int) {
    val e = live ?: return
    val caret = e.caretModel
    // The selection is kept on the primary caret alone, so extra carets would leave stray
    // selections.
    caret.removeSecondaryCarets()
    // Move the caret to the dot first, then set the selection on it.
    val primary = caret.primaryCaret
    if (primary.offset != dot) primary.moveToOffset(dot)
    primary.setSelection(mark, dot)
  }

  override fun clearSelection() {
    val e = live ?: return
    e.caretModel.removeSecondaryCarets()
    // Clears the selection on every caret, not only the primary one.
    e.selectionModel.removeSelection(/* allCarets = */ true)
  }

  /**
   * Paints the inactive selection with the active selection color, so the
   * selection stays visible when the editor loses focus.
   */
  override fun keepSelectionVisible() {
    val colors = live?.colorsScheme ?: return
    colors.setColor(EditorColors.SELECTION_BACKGROUND_COLOR_INACTIVE,
                    colors.getColor(EditorColors.SELECTION_BACKGROUND_COLOR))
  }

  override fun release() {
    // Clear the selection and restore the inherited inactive selection color.
    clearSelection()
    // The marker makes the scheme inherit the inactive color again, undoing keepSelectionVisible.
    live?.colorsScheme?.setColor(EditorColors.SELECTION_BACKGROUND_COLOR_INACTIVE,
                                 AbstractColorsScheme.INHERITED_COLOR_MARKER)
  }
}
