/*
 * Builds a unified diff from two texts and shows it in a read-only viewer editor inside a bordered
 * panel. UnifiedDiffModel.create splits both texts into lines, asks the platform for changed line
 * fragments, widens them into merged hunks with three context lines, and turns the hunks into
 * rows. createEditor joins the rows into the editor text, so editor line i is row i; it then adds
 * gutter number converters and one highlighter per run of same-typed rows. The height starts from
 * the row count, is capped by maxVisibleRows, and is measured again whenever layout sees a new
 * width or soft wrapping changes. The editor is released once, either by release() or when
 * removeNotify finds no parent.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.diff

import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.EmbeddedEditorFactory
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.diff.comparison.ComparisonManager
import com.intellij.diff.comparison.ComparisonPolicy
import com.intellij.diff.util.DiffDrawUtil
import com.intellij.diff.util.TextDiffType
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.LineNumberConverter
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Dimension

/**
 * Compact unified diff preview shown in a viewer [EditorEx] in diff mode.
 *
 * Deleted and inserted rows get the platform diff highlighters, and the two
 * gutter lanes show the old and new line numbers. [maxVisibleRows] caps the
 * visible height; longer diffs scroll inside the editor. [useSoftWraps]
 * switches between horizontal scrolling and soft wrapping.
 */
internal class InlineUnifiedDiffView(
    fileName: String,
    beforeText: String?,
    afterText: String?,
    private val maxVisibleRows: Int? = null,
) : OpaquePanel(BorderLayout()) {
    /**
     * Init blocks and property initializers run in declaration order, so a bad cap fails here
     * before any editor exists that would need releasing.
     */
    init {
        require(maxVisibleRows == null || maxVisibleRows > 0) {
            "A row cap must be positive, was $maxVisibleRows"
        }
    }

    private val editorFactory: EditorFactory = EditorFactory.getInstance()
    /**
     * Null texts become empty, so a null before text shows every after line as inserted.
     */
    private val diff = UnifiedDiffModel.create(
        beforeText = beforeText.orEmpty(),
        afterText = afterText.orEmpty(),
    )
    /**
     * Created during construction, so the view owns a live editor from the start; it must end
     * through release() or removeNotify.
     */
    internal val editor: EditorEx = createEditor(fileName, diff)

    /**
     * -1 marks "not measured". Measured widths are coerced to at least 1, so the sentinel never
     * matches and always forces the next measurement.
     */
    private var measuredEditorWidth = -1
    private var released = false

    init {
        alignmentX = Component.LEFT_ALIGNMENT
        border = JBUI.Borders.customLine(UIUtil.getBoundsColor())
        add(editor.component, BorderLayout.CENTER)
    }

    override fun removeNotify() {
        super.removeNotify()
        // Release the editor only when the component is actually detached.
        if (parent == null) releaseEditor()
    }

    /**
     * Height depends on the width inside the border insets. The cached width keeps repeated
     * layouts at an unchanged width cheap.
     */
    override fun doLayout() {
        updateEditorHeightForWidth(width - insets.left - insets.right)
        super.doLayout()
    }

    /**
     * The released flag turns a later removeNotify, or a second call, into a no-op.
     */
    internal fun release() {
        releaseEditor()
    }

    /**
     * Switches between horizontal scrolling and soft wrapping.
     * Soft wrapping changes the measured height, so the component is
     * invalidated and the next layout pass measures it again.
     */
    internal var useSoftWraps: Boolean
        get() = editor.settings.isUseSoftWraps
        set(value) {
            // An unchanged value returns early, so the cached measurement stays valid.
            if (editor.settings.isUseSoftWraps == value) return
            EmbeddedEditorFactory.configureSoftWraps(editor, value)
            // When wrapping is turned on, any horizontal offset left from scrolling mode is reset.
            if (value) editor.scrollingModel.scrollHorizontally(0)
            // Clearing the cache makes the next doLayout measure again even at the same width.
            measuredEditorWidth = -1
            revalidate()
            repaint()
        }

    private fun createEditor(
        fileName: String,
        diff: UnifiedDiffModel,
    ): EditorEx {
        // Row texts joined by newlines, so the highlighter ranges and gutter converters below can
        // use row indices as editor line numbers.
        val embedded = EmbeddedEditorFactory.createViewer(
            text = diff.text,
            fileName = fileName,
            kind = EditorKind.DIFF,
            selectable = true,
        )

        // Old line numbers go in the first gutter lane, new ones in the second.
        embedded.gutter.setLineNumberConverter(
            ForRows(diff.rows, UnifiedDiffRow::oldLineNumber),
            ForRows(diff.rows, UnifiedDiffRow::newLineNumber),
        )

        // Groups rows into runs with an exclusive end. Example: types C,D,D,I,S gives C [0,1) with
        // no highlighter, D [1,3), I [3,4), S [4,5).
        var rowStart = 0
        while (rowStart < diff.rows.size) {
            val type = diff.rows[rowStart].type
            var rowEnd = rowStart + 1
            // Runs of equal row types share one highlighter; separator rows
            // are highlighted one at a time.
            if (type != UnifiedDiffRow.Type.SEPARATOR) {
                while (rowEnd < diff.rows.size && diff.rows[rowEnd].type == type) {
                    rowEnd++
                }
            }
            when (type) {
                UnifiedDiffRow.Type.DELETED -> DiffDrawUtil.createHighlighter(
                    embedded,
                    rowStart,
                    rowEnd,
                    TextDiffType.DELETED,
                    /* ignored = */ false,
                )

                UnifiedDiffRow.Type.INSERTED -> DiffDrawUtil.createHighlighter(
                    embedded,
                    rowStart,
                    rowEnd,
                    TextDiffType.INSERTED,
                    /* ignored = */ false,
                )

                // Separator rows get the ignored variant of the modified style, which sets them
                // apart from real changes.
                UnifiedDiffRow.Type.SEPARATOR -> DiffDrawUtil.createHighlighter(
                    embedded,
                    rowStart,
                    rowEnd,
                    TextDiffType.MODIFIED,
                    /* ignored = */ true,
                )

                UnifiedDiffRow.Type.CONTEXT -> Unit
            }
            rowStart = rowEnd
        }

        // A first estimate of one visual line per row. Example: lineHeight 16, 40 rows, cap 10
        // gives 640, capped to 160 with the scrollbar shown. Soft wraps are counted later by
        // updateEditorHeightForWidth.
        val contentHeight = embedded.lineHeight * diff.rows.size
        val preferred = boundedHeight(embedded, contentHeight)
        // Preferred width 0 leaves the width to the parent layout. Setting the minimum equal to
        // the preferred size keeps the height from being squeezed.
        embedded.component.preferredSize = Dimension(0, preferred)
        embedded.component.minimumSize = Dimension(0, preferred)
        return embedded
    }

    /**
     * Caps the height at [maxVisibleRows] lines and shows the editor's own
     * vertical scrollbar when the content is taller.
     */
    private fun boundedHeight(
        editor: EditorEx,
        contentHeight: Int,
    ): Int {
        // With no cap the full content height is returned and scrollbar visibility is left as it
        // is.
        maxVisibleRows ?: return contentHeight

        val cap = editor.lineHeight * maxVisibleRows
        // Content exactly as tall as the cap hides the scrollbar.
        editor.setVerticalScrollbarVisible(contentHeight > cap)
        return contentHeight.coerceAtMost(cap)
    }

    /**
     * Measures the editor at the given width in two passes: it is laid out at
     * a provisional height first, then sized to its content height.
     */
    private fun updateEditorHeightForWidth(width: Int) {
        // Before the first real layout the width can be 0 or negative; it is coerced to 1 so the
        // sizes given below stay positive.
        val targetWidth = width.coerceAtLeast(1)
        if (measuredEditorWidth == targetWidth) return
        measuredEditorWidth = targetWidth

        // At least one line tall, even for an empty diff with zero rows.
        val provisional = (editor.lineHeight * diff.rows.size)
            .coerceAtLeast(editor.lineHeight)
        // Giving the scroll pane and component the target width lets the editor lay out wrapped
        // lines for that width before contentSize is read.
        editor.scrollPane.size = Dimension(targetWidth, provisional)
        editor.component.size = Dimension(targetWidth, provisional)
        relayoutEditor()

        // After layout, contentSize includes wrapped lines. It is never taken below the row-based
        // height and is then capped.
        val measured = editor.contentSize.height.coerceAtLeast(provisional)
        val preferred = boundedHeight(editor, measured)
        editor.component.preferredSize = Dimension(0, preferred)
        editor.component.minimumSize = Dimension(0, preferred)
        // A second pass applies the new preferred size.
        relayoutEditor()
    }

    /**
     * Lays out the scroll pane before the editor component, then revalidate queues the enclosing
     * hierarchy for another layout.
     */
    private fun relayoutEditor() {
        editor.scrollPane.doLayout()
        editor.component.doLayout()
        editor.component.revalidate()
    }

    private fun releaseEditor() {
        if (released) return
        released = true
        // The flag keeps the editor from being released twice.
        editorFactory.releaseEditor(editor)
    }

    /**
     * Rows of the unified diff and the viewer text joined from them.
     */
    internal data class UnifiedDiffModel(val rows: List<UnifiedDiffRow>) {
        /**
         * Separator rows add a "..." line, which keeps text lines and rows in step.
         */
        val text: String = rows.joinToString("\n") { it.text }

        companion object {
            /**
             * Pipeline: split and normalize both texts, compare them line by line, widen and merge
             * fragments into hunks, then emit rows. Fragment ranges are half-open line indices,
             * side 1 for before and side 2 for after.
             */
            fun create(
                beforeText: String,
                afterText: String,
            ): UnifiedDiffModel {
                val beforeLines = splitLines(beforeText)
                val afterLines = splitLines(afterText)

                // Compare the normalized lines so fragment indices match the
                // split line lists.
                val fragments = ComparisonManager.getInstance()
                    .compareLines(
                        beforeLines.joinToString("\n"),
                        afterLines.joinToString("\n"),
                        ComparisonPolicy.DEFAULT,
                        EmptyProgressIndicator(),
                    )
                    .map { FragmentRange(it.startLine1, it.endLine1, it.startLine2, it.endLine2) }

                val hunks = buildHunks(
                    fragments = fragments,
                    beforeLineCount = beforeLines.size,
                    afterLineCount = afterLines.size,
                )
                val rows = buildRows(
                    beforeLines = beforeLines,
                    afterLines = afterLines,
                    fragments = fragments,
                    hunks = hunks,
                )
                return UnifiedDiffModel(rows)
            }

            /**
             * Example: "a\r\nb\n" becomes "a\nb", which gives [a, b]; the text "\n" gives a single
             * empty line.
             */
            private fun splitLines(text: String): List<String> =
                // Empty text has no lines. A trailing newline ends the last
                // line rather than adding an empty row.
                if (text.isEmpty()) emptyList()
                else text
                    .replace("\r\n", "\n")
                    .replace('\r', '\n')
                    .removeSuffix("\n")
                    .split('\n')

            /**
             * Each fragment is widened by CONTEXT_LINE_COUNT lines on each side and clamped to the
             * text bounds. It merges into the previous hunk when both of its starts reach that
             * hunk's ends. Only the last hunk is checked, so this depends on fragments arriving in
             * ascending order. Example with 20 lines: before [5,6)/after [5,7) gives [2,9)/[2,10);
             * next before [10,11)/after [11,12) expands to [7,14)/[8,15), and since 7≤9 and 8≤10
             * it merges into [2,14)/[2,15).
             */
            private fun buildHunks(
                fragments: List<FragmentRange>,
                beforeLineCount: Int,
                afterLineCount: Int,
            ): List<HunkRange> {
                val hunks = mutableListOf<HunkRange>()
                for (fragment in fragments) {
                    val expanded = HunkRange(
                        beforeStart = maxOf(0, fragment.startLine1 - CONTEXT_LINE_COUNT),
                        beforeEnd = minOf(beforeLineCount, fragment.endLine1 + CONTEXT_LINE_COUNT),
                        afterStart = maxOf(0, fragment.startLine2 - CONTEXT_LINE_COUNT),
                        afterEnd = minOf(afterLineCount, fragment.endLine2 + CONTEXT_LINE_COUNT),
                    )
                    val previous = hunks.lastOrNull()
                    if (
                        previous != null &&
                        expanded.beforeStart <= previous.beforeEnd &&
                        expanded.afterStart <= previous.afterEnd
                    ) {
                        previous.beforeEnd = maxOf(previous.beforeEnd, expanded.beforeEnd)
                        previous.afterEnd = maxOf(previous.afterEnd, expanded.afterEnd)
                    } else {
                        hunks += expanded
                    }
                }
                return hunks
            }

            private fun buildRows(
                beforeLines: List<String>,
                afterLines: List<String>,
                fragments: List<FragmentRange>,
                hunks: List<HunkRange>,
            ): List<UnifiedDiffRow> {
                val rows = mutableListOf<UnifiedDiffRow>()
                hunks.forEachIndexed { hunkIndex, hunk ->
                    if (hunkIndex > 0) {
                        // Marks the lines left out between two hunks.
                        rows += UnifiedDiffRow(
                            text = "...",
                            oldLineNumber = null,
                            newLineNumber = null,
                            type = UnifiedDiffRow.Type.SEPARATOR,
                        )
                    }

                    var beforeLine = hunk.beforeStart
                    var afterLine = hunk.afterStart
                    for (fragment in fragments) {
                        // Every fragment is tested against every hunk. Fragments that only touch a
                        // hunk pass the test, but the minOf clamps below keep them from emitting
                        // rows past the hunk's ends.
                        if (!fragment.intersects(hunk)) continue

                        // Context advances both sides together and stops as soon as either side
                        // reaches the fragment start or the hunk end.
                        while (
                            beforeLine < minOf(fragment.startLine1, hunk.beforeEnd) &&
                            afterLine < minOf(fragment.startLine2, hunk.afterEnd)
                        ) {
                            rows += UnifiedDiffRow(
                                afterLines[afterLine],
                                beforeLine + 1,
                                afterLine + 1,
                                UnifiedDiffRow.Type.CONTEXT,
                            )
                            beforeLine += 1
                            afterLine += 1
                        }
                        while (beforeLine < minOf(fragment.endLine1, hunk.beforeEnd)) {
                            rows += UnifiedDiffRow(
                                beforeLines[beforeLine],
                                beforeLine + 1,
                                null,
                                UnifiedDiffRow.Type.DELETED,
                            )
                            beforeLine += 1
                        }
                        while (afterLine < minOf(fragment.endLine2, hunk.afterEnd)) {
                            rows += UnifiedDiffRow(
                                afterLines[afterLine],
                                null,
                                afterLine + 1,
                                UnifiedDiffRow.Type.INSERTED,
                            )
                            afterLine += 1
                        }
                    }

                    // The tail after the last fragment is paired context.
                    while (beforeLine < hunk.beforeEnd && afterLine < hunk.afterEnd) {
                        rows += UnifiedDiffRow(
                            afterLines[afterLine],
                            beforeLine + 1,
                            afterLine + 1,
                            UnifiedDiffRow.Type.CONTEXT,
                        )
                        beforeLine += 1
                        afterLine += 1
                    }
                }
                return rows
            }
        }
    }

    /**
     * Line numbers are one-based and null on the side where the row does not exist. Separator rows
     * have both numbers null.
     */
    internal data class UnifiedDiffRow(
        val text: String,
        val oldLineNumber: Int?,
        val newLineNumber: Int?,
        val type: Type,
    ) {
        internal enum class Type { CONTEXT, DELETED, INSERTED, SEPARATOR }
    }

    /**
     * Half-open line ranges from the comparison, side 1 in the before lines and side 2 in the
     * after lines.
     */
    private data class FragmentRange(
        val startLine1: Int,
        val endLine1: Int,
        val startLine2: Int,
        val endLine2: Int,
    ) {
        /**
         * True if either side overlaps or merely touches the hunk's range on that side.
         */
        fun intersects(hunk: HunkRange): Boolean =
            rangesIntersectOrTouch(
                startLine1,
                endLine1,
                hunk.beforeStart,
                hunk.beforeEnd,
            ) ||
                rangesIntersectOrTouch(
                    startLine2,
                    endLine2,
                    hunk.afterStart,
                    hunk.afterEnd,
                )
    }

    /**
     * Mutable so buildHunks can extend the last hunk in place when merging.
     */
    private data class HunkRange(
        var beforeStart: Int,
        var beforeEnd: Int,
        var afterStart: Int,
        var afterEnd: Int,
    )

    /**
     * Maps an editor line to one lane's number for its row; null leaves that lane blank on that
     * line.
     */
    private class ForRows(
        private val rows: List<UnifiedDiffRow>,
        private val lineNumberProvider: (UnifiedDiffRow) -> Int?,
    ) : LineNumberConverter {
        /**
         * Rows without a number count as 0. The result is null when no row has a number in this
         * lane, such as the old lane when every row is inserted.
         */
        private val maxLineNumber = rows.maxOfOrNull { lineNumberProvider(it) ?: 0 }?.takeIf { it > 0 }

        /**
         * Lines outside the rows give null through getOrNull.
         */
        override fun convert(
            editor: Editor,
            lineNumber: Int,
        ): Int? {
            // lineNumber is one-based; rows are indexed from zero.
            return rows.getOrNull(lineNumber - 1)?.let(lineNumberProvider)
        }

        override fun getMaxLineNumber(editor: Editor): Int? = maxLineNumber
    }

    private companion object {
        /**
         * Context lines kept on each side of a change before hunks are merged.
         */
        private const val CONTEXT_LINE_COUNT = 3

        /**
         * Closed-interval test, so touching ranges count: [2,5] and [5,8] give true because 5 ≤ 5.
         */
        private fun rangesIntersectOrTouch(
            firstStart: Int,
            firstEnd: Int,
            secondStart: Int,
            secondEnd: Int,
        ): Boolean = firstStart <= secondEnd && secondStart <= firstEnd
    }
}
