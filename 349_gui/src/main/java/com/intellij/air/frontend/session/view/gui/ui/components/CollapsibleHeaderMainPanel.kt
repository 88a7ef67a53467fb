package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.air.frontend.session.view.gui.image.layout.preferredHeightAt
import com.intellij.ui.WidthBasedLayout
import com.intellij.util.ui.JBFont
import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.Font
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.SwingUtilities
import javax.swing.text.JTextComponent
import kotlin.math.roundToInt

/**
 * Places [content] at the leading edge and [chevron] right after it, with the chevron vertically
 * centered in the panel.
 */
internal class CollapsibleHeaderMainPanel(
  private val content: JComponent,
  private val chevron: JComponent,
) : OpaquePanel(null), WidthBasedLayout {
  /**
   * Aligns [content] to the panel's top edge and gives it the full height instead of centering it;
   * the chevron stays vertically centered.
   */
  var contentTopAligned: Boolean = false
    set(value) {
      if (field == value) return
      field = value
      revalidate()
      repaint()
    }

  init {
    add(content)
    add(chevron)
  }

  override fun doLayout() {
    val chevronSize: Dimension = chevronSize()
    val contentWidth: Int = contentWidth(width)
    if (contentTopAligned) {
      content.setBounds(0, 0, contentWidth, height)
    } else {
      val contentHeight: Int = content.preferredSize.height.coerceAtMost(height)
      val centeredContentY = ((height - contentHeight) / 2).coerceAtLeast(0)
      // Text in a font size other than the IDE label font is aligned by its optical line center
      // rather than by its bounding box.
      val lineAnchoredContentY = lineAnchoredY(
        contentWidth = contentWidth,
        contentHeight = contentHeight,
        centeredY = centeredContentY,
      )
      // The line-anchored position may push the content past an edge, so it is clamped to keep the
      // content inside the panel.
      val contentY = (lineAnchoredContentY ?: centeredContentY)
        .coerceIn(0, (height - contentHeight).coerceAtLeast(0))
      content.setBounds(0, contentY, contentWidth, contentHeight)
    }
    // The chevron follows the content's width rather than the panel's right edge.
    chevron.setBounds(
      contentWidth,
      (height - chevronSize.height).coerceAtLeast(0) / 2,
      chevronSize.width,
      chevronSize.height,
    )
  }

  private fun lineAnchoredY(contentWidth: Int, contentHeight: Int, centeredY: Int): Int? {
    val text = firstText(content) ?: return null
    val ideFont = JBFont.label()
    // Text already using the IDE label size keeps the plain bounding-box centering.
    if (text.font.size2D == ideFont.size2D) return null

    // Lays the content out once at the centered position so the text's baseline can be read from
    // real bounds. doLayout later sets the final bounds.
    content.setBounds(0, centeredY, contentWidth, contentHeight)
    layOutTree(content)
    val textBaseline = text.getBaseline(text.width, text.height)
    // A negative baseline means the text has no baseline, so the caller falls back to plain
    // centering.
    if (textBaseline < 0) return null

    val baseline = SwingUtilities.convertPoint(text, 0, textBaseline, content).y
    val textMetrics = getFontMetrics(text.font)
    val ideMetrics = getFontMetrics(ideFont)
    val lineTop = baseline - textMetrics.ascent
    // Middle of an "H" in the IDE label font if the content were laid out with that font, then
    // shifted so the actual text's "H" middle lands on it.
    val ideContentHeight = contentHeight - textMetrics.height + ideMetrics.height
    val ideContentY = ((height - ideContentHeight) / 2).coerceAtLeast(0)
    val ideLineMiddle = ideContentY + lineTop + ideMetrics.ascent - capHeight(ideFont) / 2
    return (ideLineMiddle - baseline + capHeight(text.font) / 2).roundToInt()
  }

  /**
   * Depth-first search that skips invisible subtrees and components with empty text.
   */
  private fun firstText(component: Component): JComponent? {
    if (!component.isVisible) return null
    when (component) {
      is JTextComponent if component.text.isNotEmpty() -> return component
      is JLabel if !component.text.isNullOrEmpty() -> return component
    }
    if (component is Container) {
      for (child in component.components) {
        firstText(child)?.let { return it }
      }
    }
    return null
  }

  private fun layOutTree(component: Component) {
    val container = component as? Container ?: return
    container.doLayout()
    container.components.forEach(::layOutTree)
  }

  private fun capHeight(font: Font): Double {
    return font
      .createGlyphVector(getFontMetrics(font).fontRenderContext, "H")
      .visualBounds.height
  }

  override fun getPreferredSize(): Dimension {
    val contentSize = content.preferredSize
    val chevronSize = chevronSize()
    return Dimension(contentSize.width + chevronSize.width, maxOf(contentSize.height, chevronSize.height))
  }

  override fun getPreferredWidth(): Int = preferredSize.width

  /**
   * Uses the same content width as doLayout, so a wrapping content is measured at the width it
   * will actually get.
   */
  override fun getPreferredHeight(width: Int): Int {
    return maxOf(content.preferredHeightAt(contentWidth(width)), chevronSize().height)
  }

  /**
   * The content gets its preferred width, but never more than is left after the chevron. If the
   * chevron is wider than the panel, the content width is 0.
   */
  private fun contentWidth(width: Int): Int {
    val chevronSize = chevronSize()
    return content.preferredSize.width.coerceAtMost((width - chevronSize.width).coerceAtLeast(0))
  }

  // An invisible chevron takes no space.
  private fun chevronSize(): Dimension = if (chevron.isVisible) chevron.preferredSize else Dimension()

  override fun getMinimumSize(): Dimension {
    val contentSize = content.minimumSize
    val chevronSize = if (chevron.isVisible) chevron.minimumSize else Dimension()
    return Dimension(
      contentSize.width + chevronSize.width,
      maxOf(contentSize.height, chevronSize.height),
    )
  }
}
