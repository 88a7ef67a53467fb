package com.intellij.air.frontend.genui.swing

import com.intellij.air.frontend.genui.GenUiEditorFile
import com.intellij.air.frontend.genui.GenUiFileText
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.WriteIntentReadAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.FoldRegion
import com.intellij.openapi.editor.LogicalPosition
import com.intellij.openapi.editor.ScrollType
import com.intellij.openapi.editor.colors.EditorColors
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.ex.FoldingModelEx
import com.intellij.openapi.editor.highlighter.EditorHighlighterFactory
import com.intellij.openapi.editor.markup.HighlighterLayer
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.progress.runBlockingMaybeCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.JBColor
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.Font
import javax.swing.JPanel

internal const val CONTEXT_LINES: Int = 3

/**
 * Shows a part of a file in an editor: the marked line range with its context and the rest folded.
 * If the file can't be resolved locally, its text is fetched on a pooled thread and shown read-only.
 */
internal class GenUiEditorPanel(
  private val parent: Disposable,
  private val resolve: (String) -> GenUiEditorFile?,
  private val fetchText: suspend (String) -> GenUiFileText? = { null },
  /** Project for the editor of a fetched file that isn't resolved locally. */
  private val project: () -> Project? = { null },
) : StackPanel(vGap = 4, wrapWidth = true) {

  private val header = JBLabel().apply {
    // Titles and paths are shown literally, even if they start with <html>.
    putClientProperty("html.disable", true)
    font = JBFont.label().asBold()
    foreground = UIUtil.getLabelForeground()
  }
  private val open = ActionLink(GenUiSwingBundle.message("genui.swing.editor.open")) { navigate() }
  private val headerRow = JPanel(BorderLayout(JBUI.scale(8), 0)).apply {
    isOpaque = false
    add(header, BorderLayout.CENTER)
    add(open, BorderLayout.EAST)
  }
  private val message = JBLabel().apply {
    putClientProperty("html.disable", true)
    foreground = UIUtil.getContextHelpForeground()
  }

  private val box = JPanel(BorderLayout()).apply {
    isOpaque = false
    border = JBUI.Borders.customLine(JBColor.border())
  }

  /** Request counter, so a late answer for an older spec doesn't replace a newer one. */
  private var generation = 0

  private var editor: EditorEx? = null
  private var editorDisposable: Disposable? = null
  private var target: GenUiEditorFile? = null
  private var marked: RangeHighlighter? = null
  private var folds: List<FoldRegion> = emptyList()

  /** Last applied spec, used for navigation. */
  private var spec: GenUiEditorSpec? = null

  /**
   * Resolves the file on a pooled thread, fetching its text when it isn't found locally,
   * then applies the spec on the EDT unless a newer one was requested or the parent is disposed.
   */
  fun setSpec(spec: GenUiEditorSpec) {
    generation++
    val requested = generation
    ApplicationManager.getApplication().executeOnPooledThread {
      val found = resolve(spec.path)
      // A failed fetch becomes null and is reported as a missing file. This blocks the pooled
      // thread, not the EDT.
      val remote = if (found == null) runCatching { runBlockingMaybeCancellable { fetchText(spec.path) } }.getOrNull() else null
      // Any modality, so the panel also updates while a modal dialog is open.
      ApplicationManager.getApplication().invokeLater({
        // Only the latest request is applied. A disposed parent would already have released the
        // editors.
        if (requested == generation && !Disposer.isDisposed(parent)) {
          applySpec(spec, found, remote)
        }
      }, ModalityState.any())
    }
  }

  private fun applySpec(spec: GenUiEditorSpec, found: GenUiEditorFile?, remote: GenUiFileText?) {
    this.spec = spec
    removeAll()
    add(headerRow)
    val remoteText = remote?.text

    val document = if (found != null) FileDocumentManager.getInstance().getDocument(found.file) else null
    val fileType = found?.file?.fileType
                   ?: FileTypeManager.getInstance().getFileTypeByFileName(spec.path.substringAfterLast('/'))
    header.icon = fileType.icon
    val label = spec.title.ifEmpty { spec.path } + linesLabel(spec)
    // If the file isn't found locally, the fetched text is shown read-only and without the open link.
    header.text = if (found == null && remoteText != null) {
      GenUiSwingBundle.message("genui.swing.editor.read.only", label)
    }
    else {
      label
    }
    open.isVisible = found != null

    // && binds tighter than ||, so this is either a local document or fetched text.
    if (found != null && document != null || remoteText != null) {
      val current = editor
      // Reuse the editor only for the same document, editability and project.
      val shown = if (found != null && document != null) {
        if (current != null && current.document === document &&
            current.isViewer != spec.editable && target?.project == found.project) current
        else {
          release(); create(found, spec.editable)
        }
      }
      else {
        // Text is fetched only when the file isn't resolved, so reaching here without a document
        // means remoteText is set.
        release(); createRemote(remoteText!!, fileType)
      }
      // Null for fetched text, so navigate() then does nothing.
      target = found

      mark(shown, spec)
      val foldedLines = fold(shown, spec)

      // The box fits the content, between 3 and 40 lines; the rest scrolls.
      val lines = shown.document.lineCount.coerceAtLeast(1)
      val wanted = spec.height ?: spec.line?.let {
        val visible = (spec.endLine ?: it) - it + 1 + CONTEXT_LINES * 2 + foldedLines
        visible
      } ?: 20
      // The upper clamp can go below 3: a one-line document gets 2 lines, the line plus one spare
      // row.
      val shown2 = wanted.coerceIn(3, 40).coerceAtMost(lines + 1)
      box.preferredSize = Dimension(JBUI.scale(300), shown2 * shown.lineHeight + JBUI.scale(6))
      box.removeAll()
      box.add(shown.component, BorderLayout.CENTER)
      add(box)
      refresh()

      // Scroll after the layout, once folding and size are applied.
      ApplicationManager.getApplication().invokeLater({ if (editor === shown) scrollTo(shown, spec) }, ModalityState.any())
      return
    }

    release()
    // A fetch error takes precedence. Otherwise a resolved file without a document is reported as
    // not text.
    message.text = remote?.error ?: if (found == null) GenUiSwingBundle.message("genui.swing.editor.no.file", spec.path)
    else GenUiSwingBundle.message("genui.swing.editor.not.text", spec.path)
    add(message)
    refresh()
  }

  /**
   * Editor of the local file, without decorations.
   */
  private fun create(found: GenUiEditorFile, editable: Boolean): EditorEx {
    val factory = EditorFactory.getInstance()
    val document = checkNotNull(FileDocumentManager.getInstance().getDocument(found.file))
    val editor = factory.createEditor(document, found.project, found.file, !editable, EditorKind.PREVIEW) as EditorEx
    editor.settings.apply {
      isLineNumbersShown = true
      isFoldingOutlineShown = false
      isLineMarkerAreaShown = false
      // Caret row only for an editable editor.
      isCaretRowShown = editable
      additionalLinesCount = 0
      additionalColumnsCount = 0
      isUseSoftWraps = false
    }
    editor.setHighlighter(EditorHighlighterFactory.getInstance().createEditorHighlighter(found.project, found.file))
    editor.border = null

    // Released with the parent or on the next release().
    val disposable = Disposer.newDisposable(parent, "Agent UI editor of ${found.file.name}")
    Disposer.register(disposable) { factory.releaseEditor(editor) }
    this.editor = editor
    this.editorDisposable = disposable
    return editor
  }

  /**
   * Read-only editor of the fetched text, without a backing file.
   */
  private fun createRemote(text: String, fileType: FileType): EditorEx {
    val factory = EditorFactory.getInstance()
    // Documents accept only \n separators, so \r\n and \r are converted first.
    val document = factory.createDocument(StringUtil.convertLineSeparators(text))
    document.setReadOnly(true)
    val project = project()
    val editor = factory.createEditor(document, project, fileType, true) as EditorEx
    editor.settings.apply {
      isLineNumbersShown = true
      isFoldingOutlineShown = false
      isLineMarkerAreaShown = false
      isCaretRowShown = false
      additionalLinesCount = 0
      additionalColumnsCount = 0
      isUseSoftWraps = false
    }
    editor.setHighlighter(EditorHighlighterFactory.getInstance().createEditorHighlighter(project, fileType))
    editor.border = null

    val disposable = Disposer.newDisposable(parent, "Agent UI editor of a remote file")
    Disposer.register(disposable) { factory.releaseEditor(editor) }
    this.editor = editor
    this.editorDisposable = disposable
    return editor
  }

  /** Highlights the line range and puts the caret at its start. */
  private fun mark(editor: EditorEx, spec: GenUiEditorSpec) {
    // After release() this is null, so only a highlighter on a reused editor is removed.
    marked?.let { editor.markupModel.removeHighlighter(it) }
    marked = null
    val range = lineRange(editor, spec) ?: return

    val document = editor.document
    // Falls back to MARK_BACKGROUND when the scheme has no search-result background.
    val background = editor.colorsScheme.getAttributes(EditorColors.SEARCH_RESULT_ATTRIBUTES)?.backgroundColor ?: MARK_BACKGROUND
    marked = editor.markupModel.addRangeHighlighter(
      document.getLineStartOffset(range.first), document.getLineEndOffset(range.last),
      HighlighterLayer.SELECTION - 1, TextAttributes(null, background, null, null, Font.PLAIN), HighlighterTargetArea.LINES_IN_RANGE
    )
    editor.caretModel.moveToLogicalPosition(LogicalPosition(range.first, 0))
  }

  /**
   * Replaces the previous folds with folds of the lines outside the range and its context.
   * Returns the number of added folds.
   */
  private fun fold(editor: EditorEx, spec: GenUiEditorSpec): Int {
    val model = editor.foldingModel
    val document = editor.document
    val range = lineRange(editor, spec)
    val added = mutableListOf<FoldRegion>()
    // Folding changes must be made inside a batch operation.
    model.runBatchFoldingOperation {
      // Regions invalidated since the last call are skipped. Only valid ones can be removed.
      folds.filter { it.isValid }.forEach { model.removeFoldRegion(it) }
      if (range != null) {
        val end = document.lineCount - 1
        addFold(model, document, added, 0, range.first - CONTEXT_LINES - 1)
        addFold(model, document, added, range.last + CONTEXT_LINES + 1, end)
      }
    }
    folds = added
    return added.size
  }

  /**
   * Scrolls to the range with its context lines above it; a range shorter than 3 lines is centered.
   */
  private fun scrollTo(editor: EditorEx, spec: GenUiEditorSpec) {
    val range = lineRange(editor, spec) ?: return

    with(editor.scrollingModel) {
      disableAnimation()
      // Ranges of 3 or more lines use MAKE_VISIBLE, which keeps the context above them. Shorter
      // ranges are centered.
      val target = if (range.last - range.first + 1 >= 3) ScrollType.MAKE_VISIBLE else ScrollType.CENTER
      // Bring the context lines above the range into view first, then the range start itself.
      scrollTo(LogicalPosition((range.first - CONTEXT_LINES).coerceAtLeast(0), 0), ScrollType.MAKE_VISIBLE)
      scrollTo(LogicalPosition(range.first, 0), target)
      enableAnimation()
    }
  }

  private fun lineRange(editor: EditorEx, spec: GenUiEditorSpec): IntRange? {
    val line = spec.line ?: return null
    val last = (editor.document.lineCount - 1).coerceAtLeast(0)
    val start = (line - 1).coerceIn(0, last)
    val end = ((spec.endLine ?: line) - 1).coerceIn(start, last)
    return start..end
  }

  private fun navigate() {
    val found = target ?: return
    val spec = spec
    // -1 is passed when the spec has no line.
    val line = spec?.line?.let { (it - 1).coerceAtLeast(0) } ?: -1
    WriteIntentReadAction.run {
      OpenFileDescriptor(found.project, found.file, line, 0).navigate(true)
    }
  }

  private fun release() {
    // Disposing runs the registered releaseEditor callback.
    editorDisposable?.let { Disposer.dispose(it) }
    editorDisposable = null
    editor = null
    target = null
    marked = null
    folds = emptyList()
    // Drops the released editor's component from the box.
    box.removeAll()
  }

  private fun refresh() {
    revalidate(); repaint()
  }

  private fun linesLabel(spec: GenUiEditorSpec): String {
    val line = spec.line ?: return ""

    // The end is shown only when past the start, as ":12-15". An equal end gives ":12".
    return ":$line" + (spec.endLine?.takeIf { it > line }?.let { "-$it" } ?: "")
  }

  private fun addFold(model: FoldingModelEx, document: Document, added: MutableList<FoldRegion>, from: Int, to: Int) {
    // A single line isn't folded, because its placeholder would take the same row. Negative or
    // reversed bounds near the file's ends are skipped here too.
    if (to - from < 1) return
    val region = model.addFoldRegion(document.getLineStartOffset(from), document.getLineEndOffset(to), "⋯ ${to - from + 1} lines")
    if (region != null) {
      region.setExpanded(false); added += region
    }
  }
}
