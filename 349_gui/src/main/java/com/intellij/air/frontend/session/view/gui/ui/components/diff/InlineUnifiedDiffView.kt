package com.intellij.air.frontend.session.view.gui.ui.components.diff

import com.intellij.air.frontend.core.EmbeddedViewerUtil
import com.intellij.air.frontend.session.view.gui.image.layout.LayoutWidth
import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.EmbeddedEditorFactory
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.diff.util.DiffDrawUtil
import com.intellij.diff.util.TextDiffType
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.LineNumberConverter
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.ui.WidthBasedLayout
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil

import java.awt.BorderLayout
import java.awt.Dimension

import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingUtilities

/**
 * Inline (unified) diff rendered in a [com.intellij.openapi.editor.EditorKind.DIFF] viewer with
 * [com.intellij.diff.util.DiffDrawUtil] highlighters for the changed row blocks.
 *
 * The editor height is measured per width and cached, so the view can report its preferred height
 * for the width its host offers.
 *
 * @param maxVisibleRows if provided, caps the rendered body to that many rows; a taller diff shows
 *   the vertical scroll bar to scroll through the remaining rows inline.
 */
class InlineUnifiedDiffView(
  fileName: String,
  private val diff: UnifiedDiffModel,
  private val maxVisibleRows: Int? = null,
  fontSize: Int? = null,
) : OpaquePanel(BorderLayout()), WidthBasedLayout {

  /**
   * Checked before the editor is created below, so a bad cap never leaves an unreleased editor; a
   * cap of 0 would give a zero-height body.
   */
  init {
    require(maxVisibleRows == null || maxVisibleRows > 0) { "A row cap must be positive, was $maxVisibleRows" }
  }

  private val editorFactory = EditorFactory.getInstance()
  internal val editor = createEditor(fileName, diff,  fontSize)
  /**
   * The measure reads the preferred height, which goes through the overridden getPreferredSize and
   * so fits the editor to the measured width first.
   */
  private val layoutWidth = LayoutWidth(this) { preferredSize.height }
  private val editorHeights = EditorHeights()
  private var gutterMeasured = false

  // The width of the last [getPreferredHeight] measure that differed from the current width, until
  // the following [setBounds] confirms it. `-1` when there is no unconfirmed measure.
  private var unconfirmedMeasureWidth = -1

  // A diverged width is reported once per view.
  private var foreignMeasureReported = false

  // Set once the editor has been released.
  private var released = false

  private val editorHost = EditorHost(editor.component)

  init {
    alignmentX = 0f
    border = JBUI.Borders.customLine(UIUtil.getBoundsColor())
    add(editorHost, BorderLayout.CENTER)
  }

  /**
   * Reads super's size so a width query never triggers an editor height update.
   */
  override fun getPreferredWidth(): Int = super.getPreferredSize().width

  /**
   * Measures the view height for [width].
   */
  override fun getPreferredHeight(width: Int): Int {
    checkMeasureWidth(width)
    return layoutWidth.measure(width)
  }

  override fun getPreferredSize(): Dimension {
    if (!isPreferredSizeSet && layoutWidth.value > 0) {
      // The editor sits inside the border, so its width excludes the insets; skipped before any
      // width is known or when a size was set explicitly.
      updateEditorHeightForWidth(layoutWidth.value - insets.left - insets.right)
    }
    return super.getPreferredSize()
  }

  override fun setBounds(x: Int, y: Int, width: Int, height: Int) {
    super.setBounds(x, y, width, height)
    // A measure at a width other than the current bounds counts as confirmed only when the next
    // bounds match it.
    if (unconfirmedMeasureWidth >= 0) {
      if (width != unconfirmedMeasureWidth) reportForeignMeasure(unconfirmedMeasureWidth, width)
      unconfirmedMeasureWidth = -1
    }
    layoutWidth.boundsChanged(width)
  }

  /**
   * [getPreferredHeight]/[setBounds] coupling guard: flags a second measure for a width other than
   * the one still unconfirmed.
   */
  private fun checkMeasureWidth(width: Int) {
    val pending = unconfirmedMeasureWidth
    // A second measure at another width arrives before the first was confirmed.
    if (pending >= 0 && pending != width) {
      reportForeignMeasure(pending, this@InlineUnifiedDiffView.width)
    }
    // Measures at the current width, or before the view has a width, need no confirmation.
    unconfirmedMeasureWidth =
      if (this@InlineUnifiedDiffView.width > 0 && width != this@InlineUnifiedDiffView.width) width else -1
  }

  /**
   * Logs a diverged width, once per view.
   */
  private fun reportForeignMeasure(measuredWidth: Int, boundsWidth: Int) {
    // Layouts repeat often, so logging every mismatch would flood the log.
    if (foreignMeasureReported) return
    foreignMeasureReported = true
    LOG.warn("The host of a diff measures it at the width $measuredWidth, and its layout gives it the width $boundsWidth")
  }

  internal fun release() {
    // Release is idempotent, so the editor is never handed back to the factory twice.
    if (released) return
    released = true
    editorFactory.releaseEditor(editor)
  }

  /**
   * Toggles soft wraps; turning them on resets the horizontal scroll.
   */
  internal var useSoftWraps: Boolean
    get() = editor.settings.isUseSoftWraps
    set(value) {
      // An unchanged value keeps the cached heights and skips the relayout.
      if (editor.settings.isUseSoftWraps == value) return
      EmbeddedViewerUtil.configureSoftWraps(editor, value)
      // Wrapped text fits the width, so a leftover horizontal offset would hide the line starts.
      if (value) editor.scrollingModel.scrollHorizontally(0)
      // Heights depend on wrapping, so every cached width is stale.
      editorHeights.clear()
      revalidate()
      repaint()
    }

  private fun createEditor(fileName: String, diff: UnifiedDiffModel, fontSize: Int?): EditorEx {
    val editor = EmbeddedEditorFactory.createViewer(
      diff.text,
      fileName,
      EditorKind.DIFF,
      showLineNumbers = true,
      fontSize = fontSize,
    ) { remeasureEditor() }

    // Two gutter columns, each mapping a row to its line number.
    editor.gutter.setLineNumberConverter(
      ForRows(diff.rows, UnifiedDiffRow::oldLine),
      ForRows(diff.rows, UnifiedDiffRow::newLine),
    )
    addChangeHighlighters(editor, diff.rows)

    // Initial height, until the first width-based measure.
    val height = boundedHeight(editor, editor.lineHeight * diff.rows.size)
    editor.component.preferredSize = Dimension(0, height)
    // The minimum matches the preferred height so the host's layout can't squeeze the editor
    // shorter.
    editor.component.minimumSize = Dimension(0, height)
    return editor
  }

  /**
   * Caps [contentHeight] to [maxVisibleRows] rows: a taller diff shows the vertical scroll bar
   * instead. Uncapped when [maxVisibleRows] is `null`.
   */
  private fun boundedHeight(editor: EditorEx, contentHeight: Int): Int {
    val maxVisibleRows = maxVisibleRows ?: return contentHeight
    val maxHeight = editor.lineHeight * maxVisibleRows
    // Example: line height 16, cap 10 gives 160; content 400 returns 160 with the bar shown,
    // content 120 returns 120 with it hidden.
    editor.setVerticalScrollbarVisible(contentHeight > maxHeight)
    return contentHeight.coerceAtMost(maxHeight)
  }

  /**
   * Highlights each block of same-typed non-context rows; every separator row gets its own highlighter.
   */
  private fun addChangeHighlighters(editor: EditorEx, rows: List<UnifiedDiffRow>) {
    var start = 0
    // Example: CONTEXT, INS, INS, DEL, SEP, SEP gives INS [1,3), DEL [3,4), SEP [4,5), SEP [5,6);
    // end is exclusive.
    while (start < rows.size) {
      val type = rows[start].type
      var end = start + 1
      if (type != UnifiedDiffRow.Type.SEPARATOR) {
        while (end < rows.size && rows[end].type == type) end++
      }
      when (type) {
        UnifiedDiffRow.Type.INSERTED -> DiffDrawUtil.createHighlighter(editor, start, end, TextDiffType.INSERTED, false)
        UnifiedDiffRow.Type.DELETED -> DiffDrawUtil.createHighlighter(editor, start, end, TextDiffType.DELETED, false)
        UnifiedDiffRow.Type.SEPARATOR -> DiffDrawUtil.createHighlighter(editor, start, end, TextDiffType.MODIFIED, true)
        UnifiedDiffRow.Type.CONTEXT -> {}
      }
      start = end
    }
  }

  /**
   * Drops the cached heights and lays the view out again.
   */
  internal fun remeasureEditor() {
    editorHeights.clear()
    revalidate()
    repaint()
  }

  private fun updateEditorHeightForWidth(targetWidth: Int) {
    // Insets wider than the layout width would otherwise give a zero or negative width.
    val width = targetWidth.coerceAtLeast(1)
    // A cache hit avoids resizing and laying out the editor again.
    val contentHeight = editorHeights.get(width) ?: measureEditorHeight(width).also { editorHeights.set(width, it) }
    val height = boundedHeight(editor, contentHeight)

    val component = editor.component
    // Leaves the component alone when it already reports this height.
    if (component.isPreferredSizeSet && component.getPreferredSize().height == height) return
    component.preferredSize = Dimension(0, height)
    component.minimumSize = Dimension(0, height)
  }

  /**
   * Measures the editor's content height at [width], resizing the editor to that width first.
   */
  private fun measureEditorHeight(width: Int) : Int {
    val editor = editor
    // Runs once per view, before the first measure, so the gutter markup is revalidated before the
    // content is measured.
    if (!gutterMeasured) {
      gutterMeasured = true
      editor.gutterComponentEx.revalidateMarkup()
    }
    // The content height, including soft wraps, depends on the editor's width, so the editor is
    // resized to the target width first.
    if (editor.component.width != width || editor.scrollPane.width != width) {
      val initialHeight = Dimension(width, provisionalHeight())
      resizeEditor(initialHeight, initialHeight)
    }
    val contentSize = editor.contentSize
    // Never below one line per row, e.g. 5 rows at 16 give at least 80; the row limit is applied by
    // the caller.
    return contentSize.height.coerceAtLeast(provisionalHeight())
  }

  /**
   * One line per row, at least one line.
   */
  private fun provisionalHeight(): Int = (editor.lineHeight * diff.rows.size).coerceAtLeast(editor.lineHeight)

  private fun resizeEditor(componentSize: Dimension, scrollPaneSize: Dimension) {
    // Matching sizes skip the layout and the parent invalidation.
    if (editor.component.size == componentSize && editor.scrollPane.size == scrollPaneSize) return
    editor.scrollPane.size = scrollPaneSize
    editor.component.size = componentSize
    editor.scrollPane.doLayout()
    editor.component.doLayout()
    // The host blocks the editor's own invalidations, so the parents are told explicitly.
    editorHost.invalidateLayout()
  }

  /**
   * Per-width measured heights, keeping at most [MAX_WIDTHS] widths; the oldest entry is dropped first.
   */
  private class EditorHeights {
    // Insertion order: setting a width again makes it the newest entry.
    private val heights = LinkedHashMap<Int, Int>()

    fun get(width: Int): Int? = heights[width]

    fun set(width: Int, height: Int) {
      // Removing first makes a re-set width the newest; e.g. after 100, 200, 300, 400, setting 500
      // drops 100.
      heights.remove(width)
      heights[width] = height
      if (heights.size > MAX_WIDTHS) heights.remove(heights.keys.first())
    }

    fun clear() = heights.clear()
  }

  /**
   * A non-opaque host of the editor component. Invalidations coming from the editor don't reach the
   * parents; instead the editor component is validated later on the EDT. Only [setBounds] and
   * [invalidateLayout] invalidate the parents.
   */
  private class EditorHost(private val editorComponent: JComponent) : JPanel(BorderLayout()) {
    private var invalidatesParent = false
    private var validationQueued = false

    init {
      isOpaque = false
      add(editorComponent, BorderLayout.CENTER)
    }

    /**
     * Invalidates this host together with its parents.
     */
    fun invalidateLayout() {
      invalidatesParent = true
      try {
        // The finally block resets the flag even if invalidate throws, so later editor
        // invalidations stay local.
        invalidate()
      } finally {
        invalidatesParent = false
      }
    }

    override fun setBounds(x: Int, y: Int, width: Int, height: Int) {
      invalidatesParent = true
      try {
        super.setBounds(x, y, width, height)
      } finally {
        invalidatesParent = false
      }
    }

    override fun invalidate() {
      if (invalidatesParent) {
        super.invalidate()
        return
      }
      // Several invalidations before the queued run collapse into one validation.
      if (validationQueued) return
      validationQueued = true
      SwingUtilities.invokeLater {
        validationQueued = false
        // Validates only the editor component, leaving the parents' layout alone.
        editorComponent.validate()
      }
    }
  }

  /**
   * Maps a 1-based gutter line to the line number that [lineNumberProvider] gives its row; `null`
   * for rows without a number and past the end.
   */
  private class ForRows(
    private val rows: List<UnifiedDiffRow>,
    private val lineNumberProvider: (UnifiedDiffRow) -> Int?,
  ) : LineNumberConverter {
    /**
     * Example: old lines null, 3, 4 give 4; null when no row has a number above 0.
     */
    private val maxLineNumber = rows.maxOfOrNull { lineNumberProvider(it) ?: 0 }?.takeIf { it > 0 }

    override fun convert(editor: Editor, lineNumber: Int): Int? = rows.getOrNull(lineNumber - 1)?.let(lineNumberProvider)

    override fun getMaxLineNumber(editor: Editor): Int? = maxLineNumber
  }

  private companion object {
    val LOG = logger<InlineUnifiedDiffView>()

    const val MAX_WIDTHS = 4
  }
}
