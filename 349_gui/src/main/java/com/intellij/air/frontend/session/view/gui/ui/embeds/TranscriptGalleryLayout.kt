package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.frontend.session.view.gui.image.layout.preferredHeightAt
import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.LayoutManager

/**
 * Places the tiles as equal squares at the computed cell size, wrapping to as many rows as the
 * grid needs. Everything is derived from the container's live width, so the gallery re-wraps as
 * the viewport resizes.
 */
internal class TranscriptGalleryLayout : LayoutManager {
  /**
   * Tiles are read by index from the container, so no per-component state is kept.
   */
  override fun addLayoutComponent(name: String?, comp: Component) {}

  override fun removeLayoutComponent(comp: Component) {}

  /**
   * Sizes come from the container, whose overridden size methods compute them from the grid.
   */
  override fun preferredLayoutSize(parent: Container): Dimension = parent.preferredSize

  override fun minimumLayoutSize(parent: Container): Dimension = parent.minimumSize

  override fun layoutContainer(parent: Container) {
    val borderSize = parent.insets
    val grid = TranscriptGalleryGrid.of(parent.width - borderSize.left - borderSize.right, parent.componentCount)
    for (index in 0 until parent.componentCount) {
      // Tiles fill rows left to right; with 3 columns index 4 lands at column 1, row 1.
      val column = index % grid.columns
      val row = index / grid.columns
      val tile = parent.getComponent(index)
      // Measure the tile at its cell width before placing it there.
      tile.preferredHeightAt(grid.tileSize)
      tile.setBounds(borderSize.left + column * (grid.tileSize + grid.gap),
                     borderSize.top + row * (grid.tileSize + grid.gap),
                     grid.tileSize, grid.tileSize)
    }
  }
}
