/*
 * Tracks the mouse over an editor and shows a transient "add note" gutter icon on the hovered line
 * when the model allows a note there. Mouse movement sets the hovered line; leaving the editor,
 * losing focus or pressing a key clears it. Each change updates three pieces of state: the target
 * line, the line whose existing mark should show the add action, and the highlighter that carries
 * the transient icon. dispose() removes the listeners and clears the state. refresh() re-applies
 * the current line after the model changes.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.LogicalPosition
import com.intellij.openapi.editor.FoldRegion
import com.intellij.openapi.editor.event.EditorMouseEvent
import com.intellij.openapi.editor.event.EditorMouseListener
import com.intellij.openapi.editor.event.EditorMouseMotionListener
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.util.ui.JBUI
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import java.awt.event.KeyEvent
import java.awt.event.KeyListener
import java.awt.event.MouseEvent
import javax.swing.JComponent
import kotlin.math.max

private val LOG = logger<CodeNoteGutterHoverController>()

internal class CodeNoteGutterHoverController(
  private val editor: EditorEx,
  private val model: CodeNoteGutterHoverModel,
) : Disposable, CodeNotesGutterHoverState {
  // The controller owns this highlighter and disposes it whenever it is replaced or the hover
  // ends.
  private var hoverHighlighter: HoverHighlighter? = null

  /** The line currently hovered by the mouse, retained until the pointer moves elsewhere. */
  private var hoverTarget: Int? = null

  /** Hovered line that already shows a persistent code note mark and can take a new note. */
  private var persistentHoverLine: Int? = null

  private val hoverHandler = HoverHandler()

  private val inputHandler = InputHandler()

  // Used only to log hover details once per line change.
  private var lastLoggedHoverLine: Int? = null

  private data class HoverHighlighter(val line: Int, val highlighter: RangeHighlighter)

  init {
    if (LOG.isDebugEnabled) {
      LOG.debug("hover controller installed on ${editorRef(editor)} gutter=${editor.gutter.javaClass.simpleName}")
    }
    editor.addEditorMouseListener(hoverHandler)
    editor.addEditorMouseMotionListener(hoverHandler)
    editor.contentComponent.addFocusListener(inputHandler)
    editor.contentComponent.addKeyListener(inputHandler)
  }

  override fun dispose() {
    editor.removeEditorMouseListener(hoverHandler)
    editor.removeEditorMouseMotionListener(hoverHandler)
    editor.contentComponent.removeFocusListener(inputHandler)
    editor.contentComponent.removeKeyListener(inputHandler)
    // Forcing the update means a live highlighter is disposed and the last persistent line is
    // repainted, even if hoverTarget is already null.
    setHoveredLine(null, force = true)
  }

  fun refresh() {
    // The line is unchanged, so force is needed to get past the early return and re-query the
    // model.
    setHoveredLine(hoverTarget, force = true)
  }

  private fun setHoveredLine(line: Int?, force: Boolean = false) {
    val validLine = line?.takeIf { it in 0 until editor.document.lineCount }
    if (!force && hoverTarget == validLine) return
    hoverTarget = validLine

    val canCreate = validLine?.let(model::canCreateNote) == true
    val hasPersistentMark = validLine?.let(model::hasCodeNoteGutterMark) == true
    val oldPersistentHoverLine = persistentHoverLine
    // Only a line that both allows a new note and already has a mark shows the add action on that
    // existing mark.
    persistentHoverLine = validLine.takeIf { canCreate && hasPersistentMark }
    // Repaints both the previous and the new persistent line so the add action appears on one and
    // disappears from the other.
    repaintPersistentHoverLines(oldPersistentHoverLine, persistentHoverLine)
    val current = hoverHighlighter
    // A line with its own mark never gets a transient highlighter on top of it.
    if (hasPersistentMark) {
      current?.highlighter?.dispose()
      hoverHighlighter = null
      return
    }
    // Keeps the existing highlighter if it is still valid and on the same line, which avoids
    // recreating it on every mouse move.
    if (current?.line == validLine && current?.highlighter?.isValid == true && canCreate) return

    current?.highlighter?.dispose()
    hoverHighlighter = null
    if (!canCreate) return
    if (LOG.isDebugEnabled) LOG.debug("hover affordance added on line $validLine")
    // The non-null assertion holds because canCreate is true only when validLine is non-null.
    hoverHighlighter = HoverHighlighter(validLine!!, createAddHighlighter(validLine))
  }

  private fun createAddHighlighter(line: Int): RangeHighlighter {
    val offset = editor.document.getLineStartOffset(line)
    // Adds a zero-length range at the line start; LINES_IN_RANGE attaches its gutter icon to that
    // whole line.
    val highlighter = editor.markupModel.addRangeHighlighter(
      null,
      offset,
      offset,
      3000,
      HighlighterTargetArea.LINES_IN_RANGE,
    )
    highlighter.gutterIconRenderer = CodeNoteGutterIconRenderer(
      line = line,
      kind = CodeNoteGutterMarkKind.TRANSIENT_ADD,
      icon = getCodeNoteGutterCommentIcon(),
      tooltip = CodeNotesUiBundle.message("code.notes.gutter.add.tooltip"),
      contextAction = CodeNotesUiBundle.message("code.notes.gutter.add.action"),
      onLeftClick = { openDraft(line) },
    )
    return highlighter
  }

  private fun openDraft(line: Int) {
    val foldingModel = editor.foldingModel
    // The fold is looked up at the line's end offset, so a line that ends inside a collapsed
    // region is expanded before the model is asked for a new note.
    foldingModel.getCollapsedRegionAtOffset(editor.document.getLineEndOffset(line))?.let { region ->
      foldingModel.runBatchFoldingOperation {
        region.unfold()
      }
    }
    model.requestNewNote(line)
  }

  override fun isAddVisibleOn(line: Int): Boolean = persistentHoverLine == line

  override fun requestNewNote(line: Int) {
    openDraft(line)
  }

  // Drops null and duplicate lines, then repaints one line-height strip across the gutter at each
  // line's y position.
  private fun repaintPersistentHoverLines(vararg lines: Int?) {
    val gutter = editor.gutter as? JComponent ?: return
    lines.filterNotNull().distinct().forEach { line ->
      val y = editor.logicalPositionToXY(LogicalPosition(line, 0)).y
      gutter.repaint(0, y, gutter.width, editor.lineHeight)
    }
  }

  private fun FoldRegion.unfold() {
    isExpanded = true
  }

  private inner class HoverHandler : EditorMouseListener, EditorMouseMotionListener {
    override fun mouseMoved(e: EditorMouseEvent) {
      handleMouseMoved(e)
    }

    override fun mouseExited(e: EditorMouseEvent) {
      setHoveredLine(null)
    }
  }

  internal fun handleMouseMoved(e: EditorMouseEvent) {
    val line = e.logicalPosition.line.takeIf { it in 0 until editor.document.lineCount }
    val hasPersistentMark = line?.let(model::hasCodeNoteGutterMark) == true
    // On a line with a mark, the add action shows only while the pointer is over a code note
    // gutter icon. Otherwise it shows anywhere on the line in whole-line mode, or only in the
    // gutter's icon column.
    val shouldShow = line != null &&
                     if (hasPersistentMark) {
                       e.gutterIconRenderer is CodeNoteGutterIconRenderer
                     }
                     else if (model.usesWholeLineHover()) {
                       true
                     }
                     else {
                       isIconColumnHovered(e.mouseEvent)
                     }
    if (line != lastLoggedHoverLine) {
      lastLoggedHoverLine = line
      if (LOG.isDebugEnabled) {
        LOG.debug("hover line=$line persistentMark=$hasPersistentMark wholeLine=${model.usesWholeLineHover()} iconColumn=${isIconColumnHovered(e.mouseEvent)} area=${e.area} show=$shouldShow")
      }
    }
    // When the line should not show the add action, null is passed, which clears the hover.
    setHoveredLine(line.takeIf { shouldShow })
  }

  private fun isIconColumnHovered(e: MouseEvent): Boolean {
    if (e.component != editor.gutter) return false
    val gutter = editor.gutterComponentEx
    // Uses at least 16 scaled pixels, even when the gutter reports a narrower icon area.
    val iconAreaWidth = max(gutter.iconsAreaWidth, JBUI.scale(16))
    // The icon column is mirrored when the scrollbar is not on the right. For example, a 60-pixel
    // gutter with offset 10 and width 16 gives the range 34 to 49.
    val iconAreaStart = if (editor.verticalScrollbarOrientation == EditorEx.VERTICAL_SCROLLBAR_RIGHT) {
      gutter.iconAreaOffset
    }
    else {
      gutter.width - gutter.iconAreaOffset - iconAreaWidth
    }
    return e.x in iconAreaStart until iconAreaStart + iconAreaWidth
  }

  private inner class InputHandler : FocusAdapter(), KeyListener {
    /**
     * Losing focus clears the hover so no transient icon is left behind.
     */
    override fun focusLost(e: FocusEvent) {
      setHoveredLine(null)
    }

    /**
     * Any key press clears the hover; the pointer must move again to bring it back.
     */
    override fun keyPressed(e: KeyEvent) {
      setHoveredLine(null)
    }

    override fun keyReleased(e: KeyEvent) {
    }

    override fun keyTyped(e: KeyEvent) {
    }
  }
}
