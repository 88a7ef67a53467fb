package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.session.view.gui.image.layout.LayoutWidth
import com.intellij.ui.WidthBasedLayout
import com.intellij.ui.components.JBLayeredPane
import com.intellij.util.ui.JBUI
import java.awt.Dimension

/** A layered pane whose height is a function of the assigned width. */
internal class MarkdownDiagramPane(
  private val heightAt: (Int) -> Int,
) : JBLayeredPane(), WidthBasedLayout {
  private val layoutWidth = LayoutWidth(this, heightAt)
  /**
   * -1 means nothing was reported yet, so the first refresh always fires.
   */
  private var shownHeight = -1

  override fun getPreferredWidth(): Int = JBUI.scale(DEFAULT_WIDTH)

  override fun getPreferredHeight(width: Int): Int {
    // Recorded as shown so a refresh with the same height does nothing.
    val height = layoutWidth.measure(width)
    shownHeight = height
    return height
  }

  override fun getPreferredSize(): Dimension {
    if (isPreferredSizeSet) return super.getPreferredSize()
    return Dimension(preferredWidth, layoutWidth.height)
  }

  /**
   * Minimum and maximum share the preferred height, so layouts cannot stretch or squeeze the pane
   * vertically.
   */
  override fun getMinimumSize(): Dimension = Dimension(0, preferredSize.height)

  override fun getMaximumSize(): Dimension = Dimension(Int.MAX_VALUE, preferredSize.height)

  override fun setBounds(x: Int, y: Int, width: Int, height: Int) {
    super.setBounds(x, y, width, height)
    // The height is measured against the width assigned here.
    layoutWidth.boundsChanged(width)
  }

  fun refreshHeight() {
    // Reports a preferred size change only when the height differs from the one last shown.
    val height = layoutWidth.height
    if (height == shownHeight) return
    shownHeight = height
    firePropertyChange("preferredSize", null, null)
    revalidate()
  }

  companion object {
    const val DEFAULT_WIDTH = 640

    /**
     * Falls back to the scaled default while no positive width is assigned.
     */
    fun widthOrDefault(width: Int): Int = if (width > 0) width else JBUI.scale(DEFAULT_WIDTH)
  }
}
