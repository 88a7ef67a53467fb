package com.intellij.air.frontend.sdd.comments

import com.intellij.air.shared.sdd.comments.TodoCodeNoteDto
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.util.ui.JBUI

internal object SpecFileTodoCodeNoteUI : TodoCodeNoteUI {

  override fun showAboveText(
      editor: Editor,
      note: TodoCodeNoteDto,
  ): Boolean = false

  override fun showRangeHighlighter(
      editor: Editor,
      note: TodoCodeNoteDto,
  ): Boolean = false

  override fun gutterIconPosition(
      editor: Editor,
      note: TodoCodeNoteDto,
  ): TodoCodeNoteGutterIconPosition = TodoCodeNoteGutterIconPosition.START_OFFSET

  override fun showTip(
      editor: Editor,
      note: TodoCodeNoteDto,
  ): Boolean = false

  override fun showEditLinks(
      editor: Editor,
      note: TodoCodeNoteDto,
  ): Boolean = true

  /**
   * Uses the x of the line start, not of the anchor column, so a note anchored mid-line still
   * lines up with the line's first column.
   */
  override fun anchorX(
      editor: Editor,
      note: TodoCodeNoteDto,
      anchorOffset: Int,
  ): Int {
    val line = editor.document.getLineNumber(anchorOffset.coerceIn(0, editor.document.textLength))
    return editor.offsetToXY(editor.document.getLineStartOffset(line)).x
  }

  /**
   * With scale 1 and a 1000-pixel viewport, the limit is 980 capped to 900; a 500-pixel text width
   * stays 500 and a 200-pixel one rises to 320.
   */
  override fun bubbleWidth(
      editor: Editor,
      note: TodoCodeNoteDto,
      textBasedWidth: Int,
  ): Int {
    val project = editor.project
    // Without a project there is no service to measure the viewport, so the bubble gets the
    // minimum width.
    val maxWidth = if (project == null) {
      MinimumBubbleWidth
    } else {
      val service = project.service<TodoCodeNotesHighlighterService>()
      val viewportWidth = service.displayInlayViewportWidth(editor)
      // A 20-pixel right margin is kept; a viewport under 340 still gives at least 320.
      val rightInset = JBUI.scale(20)
      (viewportWidth - rightInset).coerceIn(MinimumBubbleWidth, JBUI.scale(900))
    }
    if (maxWidth < MinimumBubbleWidth) return MinimumBubbleWidth
    return textBasedWidth.coerceIn(MinimumBubbleWidth, maxWidth)
  }

  /**
   * Computed once when the object is initialized, and the lower bound of every returned width.
   */
  private val MinimumBubbleWidth: Int = JBUI.scale(320)
}
