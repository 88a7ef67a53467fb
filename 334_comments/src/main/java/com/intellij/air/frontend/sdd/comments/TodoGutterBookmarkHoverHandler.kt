/*
 * Shows a clickable add-note icon in the gutter of a line while the mouse hovers over the
 * line-marker area of a supported editor, and starts creating a code note when that icon is
 * clicked. Editor-factory and mouse listeners forward events to one project service. That service
 * keeps at most one hover highlighter, described by its last-editor, last-line and
 * last-highlighter fields. Showing a new line first removes the old highlighter and then adds a
 * zero-length line highlighter that carries the renderer. Leaving the gutter, leaving the editor
 * or releasing the left button clears it, and resetHoverHighlighter asserts the dispatch thread.
 */
package com.intellij.air.frontend.sdd.comments

import com.intellij.air.shared.sdd.SddFeatureFlags
import com.intellij.execution.impl.ConsoleViewUtil
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.LogicalPosition
import com.intellij.openapi.editor.event.EditorFactoryEvent
import com.intellij.openapi.editor.event.EditorFactoryListener
import com.intellij.openapi.editor.event.EditorMouseEvent
import com.intellij.openapi.editor.event.EditorMouseEventArea
import com.intellij.openapi.editor.event.EditorMouseListener
import com.intellij.openapi.editor.event.EditorMouseMotionListener
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.ex.MarkupModelEx
import com.intellij.openapi.editor.ex.util.EditorUtil
import com.intellij.openapi.editor.markup.GutterIconRenderer
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.util.application
import com.intellij.util.ui.JBUI

import javax.swing.Icon

import org.jetbrains.annotations.VisibleForTesting

@Service(Service.Level.PROJECT)
class TodoGutterBookmarkHoverHandler {

  /**
   * Together these fields describe the single hover highlighter currently shown; lastLine is -1
   * and the others are null when none is shown.
   */
  private var lastEditor: Editor? = null
  private var lastLine: Int = -1
  private var lastHighlighter: RangeHighlighter? = null

  private fun showHoverHighlighter(editor: Editor, line: Int) {
    // Mouse moves within the same line of the same editor keep the existing highlighter instead of
    // recreating it on every event.
    if (editor == lastEditor && line == lastLine) return
    resetHoverHighlighter()
    val project = editor.project ?: return
    val service = project.service<TodoCodeNotesHighlighterService>()
    // No icon is shown for lines that map to no note range, or for lines that already have a
    // code-note gutter marker, so the hover icon is not stacked on an existing one.
    if (service.mapLineToNoteRange(editor, line) == null) return
    if (service.hasCodeNoteGutterMarker(editor, line)) return

    val startOffset = editor.logicalPositionToOffset(LogicalPosition(line, 0))
    val document = editor.document
    // The line start must be a valid document offset; for a 100-character document, 0..100 is
    // accepted, with 100 as the end of text.
    if (startOffset !in 0..document.textLength) return
    val markupModel = editor.markupModel as? MarkupModelEx ?: return

    // State is recorded only after every check passes, so a rejected line leaves the handler in
    // the cleared state from the earlier reset.
    lastEditor = editor
    lastLine = line
    // A zero-length range at column 0 with LINES_IN_RANGE targets the whole line, which is where
    // the gutter renderer is drawn.
    lastHighlighter = markupModel.addRangeHighlighterAndChangeAttributes(
      null,
      startOffset,
      startOffset,
      6000,
      HighlighterTargetArea.LINES_IN_RANGE,
      false
    ) {
      it.gutterIconRenderer = TodoHoverGutterRenderer(line)
    }
  }

  private fun resetHoverHighlighter() {
    application.assertIsDispatchThread()
    val editor = lastEditor
    val highlighter = lastHighlighter
    // The fields are cleared before any check, so the state is empty even when removal is skipped
    // for a non-MarkupModelEx model or a disposed editor.
    lastEditor = null
    lastLine = -1
    lastHighlighter = null
    if (editor == null || highlighter == null) return
    val markupModel = editor.markupModel as? MarkupModelEx ?: return
    if (editor.isDisposed) return
    markupModel.removeHighlighter(highlighter)
  }

  /**
   * Click action of the hover icon: it resolves the editor's file path and opens an inline editor
   * for a new, empty note that covers the note range of the stored line.
   */
  private class CreateTodoNoteOnLineAction(private val line: Int) : DumbAwareAction() {
    override fun actionPerformed(e: AnActionEvent) {
      val project = e.project ?: return
      val editor = e.getData(CommonDataKeys.EDITOR) ?: return
      // Hides the hover icon before the inline editor opens.
      getInstance(project).resetHoverHighlighter()
      val service = project.service<TodoCodeNotesHighlighterService>()
      val filePath = service.resolveFilePath(editor)
      // Editors with no resolvable file path get an info message instead of a note.
      if (filePath == null) {
        Messages.showInfoMessage(
          project,
          TodoListBundle.message("todolist.add.note.no.file.message"),
          TodoListBundle.message("todolist.add.note.title")
        )
        return
      }

      // The range is recomputed at click time; if the line no longer maps to a note range, the
      // click does nothing.
      val noteRange = service.mapLineToNoteRange(editor, line) ?: return
      val initialText = ""
      service.startCreateInlayEditor(
        editor = editor,
        filePath = filePath.toString(),
        linkedSpecFilePath = "spec-file",
        absoluteNormalizedFilePath = filePath,
        startOffset = noteRange.startOffset,
        endOffset = noteRange.endOffset,
        initialText = initialText
      )
    }
  }

  /**
   * Gutter renderer for the hover icon; equality and hash use only the line, so two renderers for
   * the same line compare equal.
   */
  private class TodoHoverGutterRenderer(private val line: Int) : GutterIconRenderer() {
    override fun getIcon(): Icon = AllIcons.Diff.AddComment_14x14

    override fun getAlignment() = Alignment.RIGHT

    override fun isNavigateAction() = true

    override fun getClickAction() = CreateTodoNoteOnLineAction(line)

    override fun equals(other: Any?): Boolean = other is TodoHoverGutterRenderer && other.line == line

    override fun hashCode(): Int = line
  }

  /**
   * Each editor created while the flag is on gets a wider initial gutter icon area if it is
   * supported.
   */
  class MyEditorFactoryListener : EditorFactoryListener {
    override fun editorCreated(event: EditorFactoryEvent) {
      if (!SddFeatureFlags.isWipEnabled()) return
      prepareEditor(event.editor)
    }
  }

  /**
   * Shows the icon only for unconsumed moves in the line-marker area of a live, supported editor
   * of an initialized project; every other case clears the icon.
   */
  class MyEditorMouseMotionListener : EditorMouseMotionListener {
    override fun mouseMoved(e: EditorMouseEvent) {
      if (!SddFeatureFlags.isWipEnabled()) return
      application.assertIsDispatchThread()
      val editor = e.editor
      val project = editor.project ?: return
      if (e.isConsumed || !project.isInitialized || project.isDisposed || editor.isDisposed || editor.project != project || !isSupportedEditor(editor)) {
        getInstance(project).resetHoverHighlighter()
        return
      }

      if (e.area != EditorMouseEventArea.LINE_MARKERS_AREA) {
        getInstance(project).resetHoverHighlighter()
        return
      }

      val line = EditorUtil.yPositionToLogicalLine(editor, e.mouseEvent)
      if (line !in 0..<editor.document.lineCount) {
        getInstance(project).resetHoverHighlighter()
        return
      }

      getInstance(project).showHoverHighlighter(editor, line)
    }
  }
  /**
   * Clears the icon when the mouse leaves the editor, or on a left-button release, which includes
   * the release after clicking the icon.
   */
  class MyEditorMouseListener : EditorMouseListener {
    override fun mouseExited(e: EditorMouseEvent) {
      if (!SddFeatureFlags.isWipEnabled()) return
      val project = e.editor.project ?: return
      getInstance(project).resetHoverHighlighter()
    }

    override fun mouseReleased(e: EditorMouseEvent) {
      if (!SddFeatureFlags.isWipEnabled()) return
      val project = e.editor.project ?: return
      if (e.mouseEvent.button == java.awt.event.MouseEvent.BUTTON1) {
        getInstance(project).resetHoverHighlighter()
      }
    }
  }

  companion object {
    /**
     * 32 pixels, adjusted for the UI scale, reserved as the initial gutter icon area width.
     */
    private val INITIAL_ICON_AREA_WIDTH = JBUI.scale(32)

    fun getInstance(project: Project): TodoGutterBookmarkHoverHandler = project.service()

    @VisibleForTesting
    internal fun isSupportedEditor(editor: Editor): Boolean {
      val project = editor.project
      if (ConsoleViewUtil.isConsoleViewEditor(editor) || project == null) {
        return false
      }

      val service = project.service<TodoCodeNotesHighlighterService>()
      return service.resolveFilePath(editor) != null
    }

    internal fun prepareEditor(editor: Editor) {
      val editorEx = editor as? EditorEx ?: return
      if (!isSupportedEditor(editorEx)) return
      editorEx.gutterComponentEx.setInitialIconAreaWidth(INITIAL_ICON_AREA_WIDTH)
    }
  }
}
