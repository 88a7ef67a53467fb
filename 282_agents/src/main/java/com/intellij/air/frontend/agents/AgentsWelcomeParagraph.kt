package com.intellij.air.frontend.agents

import com.intellij.ide.setToolTipText
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.UIUtil
import java.awt.Dimension
import java.awt.FontMetrics
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import javax.swing.BoxLayout
import javax.swing.JPanel
import org.jetbrains.annotations.TestOnly

/**
 * Renders [paragraph] as at most [maxLines] lines. Every line that differs from the full paragraph carries the
 * full paragraph as its tooltip.
 */
class AgentsWelcomeParagraph(
  private val paragraph: String,
  private val maxLines: Int,
) : JPanel() {
  private var rendered: List<String> = emptyList()

  init {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    isOpaque = false
    // This first pass runs before any resize event, so the panel has labels and a preferred height
    // before its first layout.
    renderLines()
    addComponentListener(object : ComponentAdapter() {
      override fun componentResized(event: ComponentEvent) = renderLines()
    })
  }

  // Height follows the rendered lines; the width is left free to the layout.
  override fun getMinimumSize(): Dimension = Dimension(0, preferredSize.height)

  /**
   * Pinning the maximum height stops a vertical BoxLayout parent from stretching the panel.
   */
  override fun getMaximumSize(): Dimension = Dimension(Int.MAX_VALUE, preferredSize.height)

  private fun renderLines() {
    // Without font metrics nothing can be measured. The panel stays as it is until a later resize
    // tries again.
    val fontMetrics: FontMetrics = getFontMetrics(font) ?: return
    val lines = wrapParagraph(paragraph, maxLines, width, fontMetrics::stringWidth)
    // Resize events fire often. Rebuilding only when the wrapping changes avoids replacing the
    // labels and revalidating on every resize that keeps the same lines.
    if (lines == rendered) return
    rendered = lines

    removeAll()
    for (line in lines) {
      val label = JBLabel(line)
      label.alignmentX = LEFT_ALIGNMENT
      label.foreground = UIUtil.getContextHelpForeground()
      // Only a line that differs from the full paragraph gets the tooltip.
      if (line != paragraph) setToolTipText(label, HtmlChunk.text(paragraph))
      add(label)
    }
    revalidate()
    repaint()
  }

  /**
   * The lines an [available]-pixel width produces using [widthOf] as the measure, without a realised component.
   */
  @TestOnly
  internal fun linesForTest(available: Int, widthOf: (String) -> Int): List<String> {
    return wrapParagraph(paragraph, maxLines, available, widthOf)
  }

  @TestOnly
  internal fun renderedLinesForTest(): List<String> = components.filterIsInstance<JBLabel>().map(JBLabel::getText)
}
