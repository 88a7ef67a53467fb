/*
 * Wraps a component in a transparent, vertically scrolling pane whose preferred height follows the
 * content's height up to a cap. The cap is the fixed maxHeight or, when a screen percentage is
 * given, that share of the current screen's height, with maxHeight used as the fallback. The
 * height is recomputed at construction, when the pane joins a hierarchy, when its graphics
 * configuration changes and when updateMaximumHeight changes the cap. Nothing here watches the
 * content's own size, so content changes need an explicit updatePreferredHeight call.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.ui.ScreenUtil
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import javax.swing.JComponent
import org.jetbrains.annotations.VisibleForTesting
import kotlin.math.min

class ScrollableStepPanel @JvmOverloads constructor(
  private val content: JComponent,
  private var maxHeight: Int = JBUI.scale(MAX_HEIGHT),
  private val maxScreenHeightPercent: Int? = null,
) : JBScrollPane(content) {

  init {
    isOpaque = false
    viewport.isOpaque = false
    border = JBUI.Borders.empty()
    verticalScrollBarPolicy = VERTICAL_SCROLLBAR_AS_NEEDED
    horizontalScrollBarPolicy = HORIZONTAL_SCROLLBAR_NEVER
    verticalScrollBar.isOpaque = false
    // The graphics configuration changes when the pane moves to another screen, and a percentage
    // cap depends on that screen's height.
    addPropertyChangeListener("graphicsConfiguration") {
      updatePreferredHeight()
    }
    updatePreferredHeight()
  }

  fun updatePreferredHeight() {
    val effectiveMaxHeight = effectiveMaxHeight()
    // If the content cannot report a preferred size, it is treated as filling the cap, so the pane
    // takes its full allowed height.
    val contentHeight = try {
      content.preferredSize.height
    }
    catch (_: RuntimeException) {
      effectiveMaxHeight
    }
    maximumSize = Dimension(Int.MAX_VALUE, effectiveMaxHeight)
    // The width is fixed; the height is the smaller of cap and content. With a cap of 140 and
    // content of 90 the pane is 90 high, and with content of 300 it is 140 high and the vertical
    // scrollbar appears.
    setPreferredSize(Dimension(JBUI.scale(DEFAULT_WIDTH), min(effectiveMaxHeight, contentHeight)))
    revalidate()
    repaint()
  }

  override fun addNotify() {
    super.addNotify()
    updatePreferredHeight()
  }

  fun updateMaximumHeight(maxHeight: Int) {
    // Negative heights become 0, and an unchanged value returns early to skip a needless relayout.
    val normalizedHeight = maxHeight.coerceAtLeast(0)
    if (this.maxHeight == normalizedHeight) {
      return
    }
    this.maxHeight = normalizedHeight
    updatePreferredHeight()
  }

  private fun effectiveMaxHeight(): Int {
    // With no percentage, maxHeight is the cap itself; with one, maxHeight is only the fallback
    // when no screen height is available.
    val maxScreenHeightPercent = maxScreenHeightPercent ?: return maxHeight
    val screenHeight = ScreenUtil.getScreenRectangle(this).height
    return screenRelativeHeight(screenHeight, maxScreenHeightPercent, maxHeight)
  }

  companion object {
    private const val MAX_HEIGHT = 140
    private const val EXPANDED_TOOL_CONTENT_SCREEN_HEIGHT_PERCENT = 35
    private const val EXPANDED_TOOL_CONTENT_FALLBACK_HEIGHT = 600
    private const val DEFAULT_WIDTH = 320

    fun forExpandedToolContent(content: JComponent): ScrollableStepPanel =
      ScrollableStepPanel(
        content = content,
        maxHeight = JBUI.scale(EXPANDED_TOOL_CONTENT_FALLBACK_HEIGHT),
        maxScreenHeightPercent = EXPANDED_TOOL_CONTENT_SCREEN_HEIGHT_PERCENT,
      )

    /**
     * Gives the same cap that a panel from forExpandedToolContent computes for a given screen
     * height.
     */
    @VisibleForTesting
    internal fun expandedToolContentMaxHeight(screenHeight: Int): Int =
      screenRelativeHeight(
        screenHeight = screenHeight,
        maxScreenHeightPercent = EXPANDED_TOOL_CONTENT_SCREEN_HEIGHT_PERCENT,
        fallbackHeight = JBUI.scale(EXPANDED_TOOL_CONTENT_FALLBACK_HEIGHT),
      )

    private fun screenRelativeHeight(
      screenHeight: Int,
      maxScreenHeightPercent: Int,
      fallbackHeight: Int,
    ): Int =
      if (screenHeight > 0) screenHeight * maxScreenHeightPercent / 100 else fallbackHeight
  }
}
