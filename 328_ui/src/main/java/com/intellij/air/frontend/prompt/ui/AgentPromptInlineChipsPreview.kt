/*
 * Renders a one-line preview of a prompt in which plain text and context chips alternate in their
 * original order. setContent turns parsed segments into a private list of pieces, collapsing
 * whitespace in text and wrapping each reference in a chip, then asks Swing to re-layout and
 * repaint. getPreferredSize and paintComponent walk the same list with the same small label font,
 * so measured and painted widths agree. Painting stops once the running x position reaches the
 * component width.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.util.ui.GraphicsUtil
import java.awt.Dimension
import java.awt.Font
import java.awt.FontMetrics
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import javax.swing.JComponent
import org.jetbrains.annotations.ApiStatus

/**
 * Inline preview of prompt content: static text runs interleaved with [AgentPromptContextChip]s,
 * built from the parsed prompt segments so context is shown where it sits.
 */
@ApiStatus.Internal
open class AgentPromptInlineChipsPreview : JComponent() {
    private sealed class Piece

    private class TextPiece(val text: String) : Piece()

    /**
     * When gapped is true, AgentPromptContextChip.gap is added on both sides of the chip. Only
     * attachment chips set it.
     */
    private class ChipPiece(val chip: AgentPromptContextChip, val gapped: Boolean) : Piece()

    private var pieces: List<Piece> = emptyList()

    init {
        isOpaque = false
    }

    fun setContent(segments: List<AgentPromptInlineSegment>) {
        pieces =
            segments.mapNotNull { segment ->
                when (segment) {
                    is AgentPromptInlineSegment.Text -> TextPiece(segment.text.collapseWhitespace())
                    is AgentPromptInlineSegment.Attachment -> {
                        // An attachment with no resolved presentation is dropped from the preview
                        // rather than shown as an empty chip.
                        val presentation =
                            resolveContextChipPresentations(listOf(segment.entry)).firstOrNull()
                                ?: return@mapNotNull null
                        ChipPiece(AgentPromptContextChip.attachment(presentation, dismissible = false), gapped = true)
                    }

                    is AgentPromptInlineSegment.Mention -> {
                        val icon = mentionChipIcon(segment.reference, segment.isFolder)
                        ChipPiece(
                            AgentPromptContextChip.tokenCard(icon, mentionChipLabel(segment.reference), dismissible = false),
                            gapped = false,
                        )
                    }

                    is AgentPromptInlineSegment.Skill ->
                        ChipPiece(
                            AgentPromptContextChip.tokenLink(AirSharedCoreIcons.Skills, segment.name),
                            gapped = false,
                        )
                }
            }
        // The preferred width depends on the pieces, so layout must be redone as well as the
        // painting.
        revalidate()
        repaint()
    }

    override fun getPreferredSize(): Dimension {
        val metrics = getFontMetrics(chipRowFont())
        val width = pieces.sumOf { pieceWidth(it, metrics) }
        // Height is the taller of the text line and the chip plate. For example, a font height of
        // 14 and a plate of 20 gives 20.
        return Dimension(width, maxOf(metrics.height, AgentPromptContextChip.plateHeight))
    }

    /**
     * A minimum width of 0 lets layouts shrink the row below its content width.
     */
    override fun getMinimumSize(): Dimension = Dimension(0, preferredSize.height)

    private fun pieceWidth(piece: Piece, metrics: FontMetrics): Int =
        when (piece) {
            is TextPiece -> metrics.stringWidth(piece.text)

            is ChipPiece ->
                piece.chip.measurePlateWidth(this) + (if (piece.gapped) AgentPromptContextChip.gap * 2 else 0)
        }

    override fun paintComponent(g: Graphics) {
        val metrics = getFontMetrics(chipRowFont())
        // Painting on a copy keeps the font, color and antialiasing changes out of the caller's
        // Graphics. The finally block disposes it.
        val g2 = g.create() as Graphics2D
        try {
            GraphicsUtil.setupAAPainting(g2)
            g2.font = chipRowFont()
            var x = 0
            val plateHeight = AgentPromptContextChip.plateHeight
            // Centers the text vertically. With a height of 24, a metrics height of 14 and an
            // ascent of 11, this gives (24 - 14) / 2 + 11 = 16.
            val baseline = (height - metrics.height) / 2 + metrics.ascent
            for (piece in pieces) {
                if (x >= width) break
                when (piece) {
                    is TextPiece -> {
                        g2.color = com.intellij.util.ui.UIUtil.getLabelForeground()
                        g2.drawString(piece.text, x, baseline)
                        x += metrics.stringWidth(piece.text)
                    }

                    is ChipPiece -> {
                        if (piece.gapped) {
                            x += AgentPromptContextChip.gap
                        }
                        val width = piece.chip.measurePlateWidth(this)
                        // The plate is centered vertically the same way as the text.
                        piece.chip.paint(this, g2, Rectangle(x, (height - plateHeight) / 2, width, plateHeight))
                        x += width + (if (piece.gapped) AgentPromptContextChip.gap else 0)
                    }
                }
            }
        } finally {
            g2.dispose()
        }
    }

    /**
     * Any run of whitespace, including newlines, becomes one space, so "a\n  b" becomes "a b".
     */
    private fun String.collapseWhitespace(): String = replace(WHITESPACE_RUN, " ")

    /** Accessible names of the inline chips, in order — for tests/a11y. */
    @get:ApiStatus.Internal
    val chipAccessibleNamesForTests: List<String>
        get() = pieces.filterIsInstance<ChipPiece>().map { it.chip.accessibleName }

    private companion object {
        private fun chipRowFont(): Font = com.intellij.util.ui.UIUtil.getLabelFont(com.intellij.util.ui.UIUtil.FontSize.SMALL)

        private val WHITESPACE_RUN = Regex("\\s+")
    }
}
