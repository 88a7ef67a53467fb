package com.intellij.air.frontend.sdd.comments

import com.intellij.air.shared.sdd.comments.TodoCodeNoteDto
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.editor.VisualPosition
import com.intellij.openapi.editor.colors.EditorFontType
import com.intellij.openapi.editor.ex.util.EditorUtil
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.ui.MessageDialogBuilder
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBUI
import java.awt.BasicStroke
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Point
import java.awt.Polygon
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.geom.Area
import java.awt.geom.Path2D
import java.awt.geom.Rectangle2D
import java.awt.geom.RoundRectangle2D

/**
 * Positions are derived from anchorOffset through noteUI.anchorX, and most style choices are
 * delegated to noteUI per editor and note, so the renderer holds no colors of its own.
 */
internal class TodoNoteBlockInlayRenderer(
    private val note: TodoCodeNoteDto,
    private val noteUI: TodoCodeNoteUI,
    private val anchorOffset: Int,
) : ClickableEditorCustomElementRenderer {

    private val horizontalPadding = JBUI.scale(15)
    private val verticalPadding = JBUI.scale(15)
    private val cornerRadius = JBUI.scale(8)
    private val linkGap = JBUI.scale(12)
    private val linkTopPadding = JBUI.scale(4)
    /**
     * Added above and below the bubble only when noteUI asks for the editor background to be
     * repainted; otherwise the bubble touches the inlay edges.
     */
    private val backgroundBorderPadding = JBUI.scale(10)
    /**
     * Serves as both the tail's height and its width, so the tail is a right isosceles triangle.
     */
    private val tailHeight = JBUI.scale(8)

    /**
     * Written by processHover and read by paintEditLink; null means neither link is under the
     * pointer.
     */
    private var hoveredLink: EditLink? = null

    private enum class EditLink {
        CHANGE,
        DELETE,
    }

    /**
     * Absolute coordinates for one target region; a new one is built for every paint, click and
     * hover.
     */
    private data class Layout(
        val bubbleX: Int,
        val bubbleY: Int,
        val bubbleWidth: Int,
        val bubbleHeight: Int,
        val showTip: Boolean,
        val tipX: Int,
        val tipY: Int,
        val textX: Int,
        val textBaselineY: Int,
        val textLines: List<String>,
        val lineHeight: Int,
        val changeBounds: Rectangle?,
        val deleteBounds: Rectangle?,
    )

    /**
     * Sizes that do not depend on where the inlay is placed, shared by the size queries and by
     * layout.
     */
    private data class TextLayout(
        val textLines: List<String>,
        val bubbleWidth: Int,
        val bubbleHeight: Int,
        val lineHeight: Int,
        val showEditLinks: Boolean,
    )

    /**
     * The inlay starts at startX, so its width is the bubble's offset from there plus the bubble
     * width. For example, with startX 10, anchorX 300 and bubble width 200, the raw x is 200 and
     * the width is 390.
     */
    override fun calcWidthInPixels(inlay: Inlay<*>): Int {
        val editor = inlay.editor
        val font = editor.colorsScheme.getFont(EditorFontType.PLAIN)
        val fm = editor.contentComponent.getFontMetrics(font)
        val textLayout = layoutText(editor, fm)
        val leftInsetX = startX()
        val anchorX = noteUI.anchorX(editor, note, anchorOffset)
        val maxPreferredX = preferredRightMarginX(editor, anchorX) - textLayout.bubbleWidth
        val bubbleX = clampBubbleX(anchorX - textLayout.bubbleWidth / 2, leftInsetX, maxPreferredX)

        /**
         * Kept at least 1 because an inlay cannot report zero width.
         */
        return (bubbleX - leftInsetX + textLayout.bubbleWidth).coerceAtLeast(1)
    }

    override fun calcHeightInPixels(inlay: Inlay<*>): Int {
        val editor = inlay.editor
        val font = editor.colorsScheme.getFont(EditorFontType.PLAIN)
        val fm = editor.contentComponent.getFontMetrics(font)
        val textLayout = layoutText(editor, fm)
        // Must add the same tail and padding that layout subtracts from the target region, or the
        // tip would be drawn outside the inlay.
        return textLayout.bubbleHeight + (if (noteUI.showTip(editor, note)) tailHeight else 0) + 2 * backgroundPadding(editor)
    }

    override fun paint(
        inlay: Inlay<*>,
        g: Graphics,
        targetRegion: Rectangle,
        textAttributes: TextAttributes,
    ) {
        val editor = inlay.editor
        val font = editor.colorsScheme.getFont(EditorFontType.PLAIN)
        val fm = editor.contentComponent.getFontMetrics(font)
        val text = getNoteText()
        if (text.isEmpty()) return

        // Only a Graphics2D can fill shapes and clip by Area, so other contexts are skipped.
        val g2 = g as? Graphics2D ?: return
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)

        val layout = layout(editor, fm, targetRegion)
        // Covers the full visible width, not just the inlay, so the strip behind the bubble
        // matches the editor background.
        if (noteUI.repaintEditorBackground(editor, note)) {
            val visibleArea = editor.scrollingModel.visibleArea
            g2.color = editor.colorsScheme.defaultBackground
            g2.fillRect(visibleArea.x, targetRegion.y, visibleArea.width, targetRegion.height)
        }

        val calloutBorder = noteUI.bubbleBorderColor(editor, note)
        val calloutFill = noteUI.bubbleFillColor(editor, note)
        val calloutText = noteUI.bubbleTextColor(editor, note)
        val bubbleShape = RoundRectangle2D.Float(
            layout.bubbleX.toFloat(),
            layout.bubbleY.toFloat(),
            layout.bubbleWidth.toFloat(),
            layout.bubbleHeight.toFloat(),
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
        )

        g2.color = calloutFill
        g2.fill(bubbleShape)
        g2.color = calloutBorder
        if (layout.showTip) {
            // The tail occupies the bottom tailHeight pixels of the drawing area, so the bubble's
            // bottom edge sits that far above the tip.
            val bubbleBottomY = layout.tipY - tailHeight
            // The gap is as wide as the tail's base but never wider than the bubble.
            val gapWidth = tailHeight.coerceAtMost(layout.bubbleWidth)
            val gapHeight = 1
            val gapXMin = layout.bubbleX
            val gapXMax = layout.bubbleX + layout.bubbleWidth - gapWidth
            // Keeps the gap inside the bubble's bottom edge even when tipX is near a corner.
            val gapX = layout.tipX.coerceIn(gapXMin, gapXMax)
            val gapShape = Rectangle2D.Float(
                gapX.toFloat(),
                (bubbleBottomY - gapHeight).toFloat(),
                gapWidth.toFloat(),
                (gapHeight + 1).toFloat(),
            )

            // Leave the bubble border open where the tail joins it
            val oldClip = g2.clip
            // With no existing clip, the target region serves as the base area from which the gap
            // is cut.
            val clipArea = Area(oldClip ?: Rectangle2D.Float(
                targetRegion.x.toFloat(),
                targetRegion.y.toFloat(),
                targetRegion.width.toFloat(),
                targetRegion.height.toFloat(),
            ))
            // The gap straddles the bottom border line, one pixel above it and one below, so the
            // stroke is suppressed there.
            clipArea.subtract(Area(gapShape))
            g2.clip(clipArea)
            g2.draw(bubbleShape)
            // The clip is restored before the tail is drawn, so the tail's outline is not cut by
            // the gap.
            g2.clip = oldClip
            g2.stroke = BasicStroke(JBUIScale.scale(1f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND)
            val rightX = layout.tipX + tailHeight
            val tailShape = Path2D.Float().apply {
                moveTo(layout.tipX.toFloat(), layout.tipY.toFloat())
                lineTo(layout.tipX.toFloat(), bubbleBottomY.toFloat())
                lineTo(rightX.toFloat(), bubbleBottomY.toFloat())
                closePath()
            }
            g2.color = calloutFill
            g2.fill(tailShape)
            g2.color = calloutBorder
            // Only the two outer sides are stroked; the top side is left open so the tail's fill
            // merges into the bubble through the gap.
            g2.drawLine(layout.tipX, layout.tipY, layout.tipX, bubbleBottomY)
            g2.drawLine(layout.tipX, layout.tipY, rightX, bubbleBottomY)
        } else {
            g2.draw(bubbleShape)
        }

        g2.font = font
        g2.color = calloutText
        // Each wrapped line is one lineHeight below the previous baseline.
        layout.textLines.forEachIndexed { index, line ->
            g2.drawString(line, layout.textX, layout.textBaselineY + index * layout.lineHeight)
        }
        paintEditLink(editor, g2, fm, layout.changeBounds, changeLabel(), EditLink.CHANGE)
        paintEditLink(editor, g2, fm, layout.deleteBounds, deleteLabel(), EditLink.DELETE)
    }

    private fun layout(
        editor: Editor,
        fm: java.awt.FontMetrics,
        targetRegion: Rectangle,
    ): Layout {
        val textLayout = layoutText(editor, fm)
        val leftInsetX = startX()
        val anchorX = noteUI.anchorX(editor, note, anchorOffset)
        val showTip = noteUI.showTip(editor, note)
        val backgroundPadding = backgroundPadding(editor)
        // One pixel is held back from the bottom so the tip's stroke stays inside the region.
        val tipY = targetRegion.y + targetRegion.height - backgroundPadding - 1
        val bubbleY = targetRegion.y + backgroundPadding
        val maxPreferredX = preferredRightMarginX(editor, anchorX) - textLayout.bubbleWidth
        val bubbleX = clampBubbleX(anchorX - textLayout.bubbleWidth / 2, leftInsetX, maxPreferredX)
        // Keeps the tail off the rounded corners; if the anchor lies beyond a corner, the tail
        // sits at the nearest straight part of the edge.
        val tipX = anchorX.coerceIn(bubbleX + cornerRadius, bubbleX + textLayout.bubbleWidth - cornerRadius)
        val textX = bubbleX + horizontalPadding
        // Adding ascent turns the text's top edge into the baseline that drawString expects.
        val textBaselineY = bubbleY + verticalPadding + fm.ascent

        return Layout(
            bubbleX = bubbleX,
            bubbleY = bubbleY,
            bubbleWidth = textLayout.bubbleWidth,
            bubbleHeight = textLayout.bubbleHeight,
            showTip = showTip,
            tipX = tipX,
            tipY = tipY,
            textX = textX,
            textBaselineY = textBaselineY,
            textLines = textLayout.textLines,
            lineHeight = textLayout.lineHeight,
            changeBounds = createEditLinkBounds(textLayout, fm, textX, textBaselineY, changeLabel(), EditLink.CHANGE),
            deleteBounds = createEditLinkBounds(textLayout, fm, textX, textBaselineY, deleteLabel(), EditLink.DELETE),
        )
    }

    private fun layoutText(
        editor: Editor,
        fm: java.awt.FontMetrics,
    ): TextLayout {
        val rawLines = splitLines(getNoteText())
        val showEditLinks = noteUI.showEditLinks(editor, note)
        // Widest line before wrapping; an empty list gives 0.
        val minTextWidth = rawLines.maxOfOrNull { fm.stringWidth(it) } ?: 0
        val minBubbleWidth = minTextWidth + 2 * horizontalPadding
        val minLinksWidth = if (showEditLinks) {
            fm.stringWidth(changeLabel()) + linkGap + fm.stringWidth(deleteLabel()) + 2 * horizontalPadding
        } else {
            0
        }
        // noteUI gets the minimum width, the wider of the text and the links, and returns the
        // width to use. The floor keeps at least 1 pixel for text after both paddings.
        val bubbleWidth = noteUI.bubbleWidth(editor, note, maxOf(minBubbleWidth, minLinksWidth))
            .coerceAtLeast(2 * horizontalPadding + 1)
        val textLines = wrapLines(rawLines, fm, (bubbleWidth - 2 * horizontalPadding).coerceAtLeast(1))
        // Even with no lines, the bubble is one line tall. For example, with fm.height 16, padding
        // 15, link padding 4, two lines and links shown: 2*16 + 30 + 4 + 16 = 82.
        val bubbleHeight = textLines.size.coerceAtLeast(1) * fm.height +
            2 * verticalPadding +
            if (showEditLinks) linkTopPadding + fm.height else 0

        return TextLayout(
            textLines = textLines,
            bubbleWidth = bubbleWidth,
            bubbleHeight = bubbleHeight,
            lineHeight = fm.height,
            showEditLinks = showEditLinks,
        )
    }

    private fun createEditLinkBounds(
        textLayout: TextLayout,
        fm: java.awt.FontMetrics,
        textX: Int,
        textBaselineY: Int,
        text: String,
        editLink: EditLink,
    ): Rectangle? {
        if (!textLayout.showEditLinks) return null

        // Gives the links' baseline: the last text line's baseline plus one line height plus
        // linkTopPadding.
        val linksY = textBaselineY +
            (textLayout.textLines.size.coerceAtLeast(1) - 1) * textLayout.lineHeight +
            fm.height + linkTopPadding
        val x = when (editLink) {
            EditLink.CHANGE -> textX
            // The delete link follows the change label after linkGap, matching the width reserved
            // in layoutText.
            EditLink.DELETE -> textX + fm.stringWidth(changeLabel()) + linkGap
        }

        // The box is returned from its top edge, so paintEditLink adds ascent back to get the
        // baseline.
        return Rectangle(x, linksY - fm.ascent, fm.stringWidth(text), fm.height)
    }

    private fun paintEditLink(
        editor: Editor,
        g2: Graphics2D,
        fm: java.awt.FontMetrics,
        bounds: Rectangle?,
        text: String,
        editLink: EditLink,
    ) {
        bounds ?: return

        g2.color = noteUI.editLinkColor(editor, note, hoveredLink == editLink)
        g2.drawString(text, bounds.x, bounds.y + fm.ascent)
    }

    private fun getNoteText(): String {
        // A blank note becomes a single line break, which splits into two empty lines, so its
        // bubble is two lines tall.
        return note.text.ifBlank { "\n" }
    }

    private fun splitLines(text: String): List<String> {
        // CRLF is matched first so it counts as one break, not two.
        return text.split(Regex("\\r\\n|\\n|\\r"))
    }

    private fun wrapLines(
        lines: List<String>,
        fm: java.awt.FontMetrics,
        maxTextWidth: Int,
    ): List<String> {
        return lines.flatMap { line -> wrapLine(line, fm, maxTextWidth) }
    }

    private fun wrapLine(
        line: String,
        fm: java.awt.FontMetrics,
        maxTextWidth: Int,
    ): List<String> {
        // Keeps empty lines as blank rows instead of dropping them.
        if (line.isEmpty()) return listOf("")
        if (fm.stringWidth(line) <= maxTextWidth) return listOf(line)

        val result = mutableListOf<String>()
        var remaining = line
        while (remaining.isNotEmpty()) {
            val breakIndex = findWrapIndex(remaining, fm, maxTextWidth)
            // Trailing spaces at a break are dropped, unless the segment is all whitespace; then
            // the raw segment is kept so no row is empty.
            val segment = remaining.substring(0, breakIndex).trimEnd().ifEmpty { remaining.substring(0, breakIndex) }
            result.add(segment)
            // Leading whitespace is removed so the next row does not start with the space that
            // caused the break.
            remaining = remaining.substring(breakIndex).dropWhile { it.isWhitespace() }
        }
        return result.ifEmpty { listOf("") }
    }

    // Prefers breaking after the last whitespace that still fits; always advances by at least one char
    private fun findWrapIndex(
        line: String,
        fm: java.awt.FontMetrics,
        maxTextWidth: Int,
    ): Int {
        // Index just past the last whitespace that fits; -1 means none has been seen yet.
        var lastWhitespaceEnd = -1
        for (index in line.indices) {
            if (fm.stringWidth(line.substring(0, index + 1)) <= maxTextWidth) {
                if (line[index].isWhitespace()) {
                    lastWhitespaceEnd = index + 1
                }
            } else {
                return when {
                    // With no fitting whitespace, it breaks mid-word before the first overflowing
                    // char. If even the first char overflows, it still takes one char so wrapLine
                    // makes progress.
                    lastWhitespaceEnd > 0 -> lastWhitespaceEnd
                    index > 0 -> index
                    else -> 1
                }
            }
        }

        // Reached only if the whole string fits.
        return line.length
    }

    private fun preferredRightMarginX(editor: Editor, anchorX: Int): Int {
        val leftInsetX = startX()
        val spaceWidth = EditorUtil.getPlainSpaceWidth(editor)
        // Aims for about 120 spaces from the left inset, but moves further right when needed so
        // the tail can sit right of the anchor past a corner.
        return (leftInsetX + 120 * spaceWidth).coerceAtLeast(anchorX + cornerRadius + tailHeight)
    }

    private fun startX(): Int {
        return JBUI.scale(10)
    }

    /**
     * Centers on the anchor within [min, maxPreferredX]. When that range is empty, only the left
     * bound applies and the bubble may extend further right.
     */
    private fun clampBubbleX(rawX: Int, minX: Int, maxPreferredX: Int): Int {
        val min = minX.coerceAtLeast(0)
        if (maxPreferredX <= min) return rawX.coerceAtLeast(min)
        return rawX.coerceIn(min, maxPreferredX)
    }

    override fun processClick(point: Point, inlay: Inlay<*>): Boolean {
        // Geometry is rebuilt from the inlay's current bounds to match what was painted.
        val layout = currentLayout(inlay) ?: return false
        // Clicks outside the bubble and tail return false, leaving them to the editor.
        if (!containsInteractiveArea(point, layout)) return false

        val project = inlay.editor.project ?: return false
        val highlighterService = project.service<TodoCodeNotesHighlighterService>()
        when (editLinkAt(point, layout)) {
            EditLink.DELETE -> {
                val confirmed = MessageDialogBuilder.yesNo(
                    TodoListBundle.message("todolist.code.note.delete.confirmation.title"),
                    TodoListBundle.message("todolist.code.note.delete.confirmation.message"),
                ).ask(inlay.editor.contentComponent)
                if (confirmed) {
                    highlighterService.deleteNote(note)
                }
            }
            // A click on the bubble body, with no link under it, also starts editing.
            EditLink.CHANGE, null -> highlighterService.startEditInlayEditor(inlay.editor, note)
        }

        return true
    }

    override fun processHover(point: Point, inlay: Inlay<*>, vp: VisualPosition): Boolean {
        val layout = currentLayout(inlay)
        // Outside the interactive area no link counts as hovered, so leaving the bubble clears the
        // highlight.
        val hoveredLink = if (layout != null && containsInteractiveArea(point, layout)) {
            editLinkAt(point, layout)
        } else {
            null
        }

        // Repaints only when the hovered link changes, not on every mouse move.
        if (this.hoveredLink != hoveredLink) {
            this.hoveredLink = hoveredLink
            inlay.editor.contentComponent.repaint(inlay.bounds)
        }

        // Reports whether the pointer is over the bubble or tail, whether or not a link is under
        // it.
        return layout != null && containsInteractiveArea(point, layout)
    }

    private fun editLinkAt(point: Point, layout: Layout): EditLink? {
        return when {
            // Delete is checked first; the two boxes are separated by linkGap.
            layout.deleteBounds?.contains(point) == true -> EditLink.DELETE
            layout.changeBounds?.contains(point) == true -> EditLink.CHANGE
            else -> null
        }
    }

    private fun currentLayout(inlay: Inlay<*>): Layout? {
        // Without bounds there is no geometry to test against, so callers treat the point as
        // outside.
        val bounds = inlay.bounds ?: return null
        val editor = inlay.editor
        val font = editor.colorsScheme.getFont(EditorFontType.PLAIN)
        val fm = editor.contentComponent.getFontMetrics(font)
        return layout(editor, fm, bounds)
    }

    private fun containsInteractiveArea(point: Point, layout: Layout): Boolean {
        // The tail counts as part of the clickable area, using the same triangle that paint draws.
        return Rectangle(layout.bubbleX, layout.bubbleY, layout.bubbleWidth, layout.bubbleHeight).contains(point) ||
            tailPolygon(layout)?.contains(point) == true
    }

    private fun tailPolygon(layout: Layout): Polygon? {
        if (!layout.showTip) return null
        // Uses the same three points as the painted tail shape.
        val bubbleBottomY = layout.tipY - tailHeight
        val rightX = layout.tipX + tailHeight
        return Polygon(
            intArrayOf(layout.tipX, layout.tipX, rightX),
            intArrayOf(layout.tipY, bubbleBottomY, bubbleBottomY),
            3,
        )
    }

    private fun backgroundPadding(editor: Editor): Int {
        // Must agree between calcHeightInPixels and layout, since one adds this padding and the
        // other subtracts it.
        return if (noteUI.repaintEditorBackground(editor, note)) backgroundBorderPadding else 0
    }

    private fun changeLabel(): String {
        return TodoListBundle.message("todolist.code.note.change")
    }

    private fun deleteLabel(): String {
        return TodoListBundle.message("todolist.code.note.delete")
    }

}
