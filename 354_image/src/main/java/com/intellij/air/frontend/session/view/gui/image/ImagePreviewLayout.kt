/*
 * Places the image preview's children by a place constraint. The canvas fills the area inside the
 * parent's insets, and a strip of fixed height spans its top. The other clusters keep their
 * preferred sizes and sit in the corners, at the side midpoints, at the bottom centre or in the
 * centre, each inset by a scaled cushion.
 */
package com.intellij.air.frontend.session.view.gui.image

import com.intellij.util.ui.JBUI
import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.LayoutManager2
import java.awt.Point
import java.awt.Rectangle
import java.util.EnumMap

/** Fixed clusters over the viewport; the canvas fills the whole viewport. */
private class ImagePreviewLayout : LayoutManager2 {
  /**
   * Holds at most one component per place; adding another component under the same place replaces
   * the first.
   */
  private val components = EnumMap<ImagePreviewPlace, Component>(ImagePreviewPlace::class.java)

  override fun addLayoutComponent(comp: Component, constraints: Any?) {
    // Any constraint other than a place, null included, raises an error.
    components[constraints as? ImagePreviewPlace ?: error("No place of the image preview: $constraints")] = comp
  }

  override fun addLayoutComponent(name: String?, comp: Component) = addLayoutComponent(comp, null)
  override fun removeLayoutComponent(comp: Component) { components.values.remove(comp) }

  override fun preferredLayoutSize(parent: Container): Dimension = JBUI.size(500, 350)
  /**
   * Width is the widest of the top pair, the side pair and the bottom, plus three cushions and the
   * insets; height stacks the taller top cluster, the taller side cluster and the bottom, plus
   * four cushions. The centre cluster and the strip are ignored. Example with cushion 8 and zero
   * insets: top clusters 100 and 60 wide, sides 40 each and bottom 120 give max(160, 80, 120) + 24
   * = 184.
   */
  override fun minimumLayoutSize(parent: Container): Dimension {
    val cushion = JBUI.scale(8)
    val top = minimumSize(ImagePreviewPlace.TOP_LEFT)
    val topRight = minimumSize(ImagePreviewPlace.TOP_RIGHT)
    val left = minimumSize(ImagePreviewPlace.LEFT)
    val right = minimumSize(ImagePreviewPlace.RIGHT)
    val bottom = minimumSize(ImagePreviewPlace.BOTTOM)
    val insets = parent.insets
    return Dimension(
      maxOf(top.width + topRight.width, left.width + right.width, bottom.width) + 3 * cushion + insets.left + insets.right,
      maxOf(top.height, topRight.height) + maxOf(left.height, right.height) + bottom.height + 4 * cushion + insets.top + insets.bottom)
  }

  override fun maximumLayoutSize(target: Container): Dimension = Dimension(Int.MAX_VALUE, Int.MAX_VALUE)
  override fun getLayoutAlignmentX(target: Container): Float = 0.5f
  override fun getLayoutAlignmentY(target: Container): Float = 0.5f
  override fun invalidateLayout(target: Container) = Unit

  override fun layoutContainer(parent: Container) {
    val insets = parent.insets
    val viewport = Rectangle(insets.left, insets.top, parent.width - insets.left - insets.right, parent.height - insets.top - insets.bottom)
    val cushion = JBUI.scale(8)
    for (place in ImagePreviewPlace.entries) {
      val component = components[place] ?: continue
      val size = component.preferredSize
      // Integer division puts an odd leftover pixel after the component, and a component larger
      // than the viewport gets a negative offset.
      val centeredX = viewport.x + (viewport.width - size.width) / 2
      val centeredY = viewport.y + (viewport.height - size.height) / 2
      val location = when (place) {
        // The canvas and the strip set their bounds directly and skip the preferred-size placement
        // below.
        ImagePreviewPlace.CANVAS -> { component.bounds = viewport; continue }
        ImagePreviewPlace.MOVE_STRIP -> {
          component.bounds = Rectangle(viewport.x, viewport.y, viewport.width, JBUI.scale(48))
          continue
        }
        ImagePreviewPlace.TOP_LEFT -> Point(viewport.x + cushion, viewport.y + cushion)
        ImagePreviewPlace.TOP_RIGHT -> Point(viewport.x + viewport.width - size.width - cushion, viewport.y + cushion)
        ImagePreviewPlace.LEFT -> Point(viewport.x + cushion, centeredY)
        ImagePreviewPlace.RIGHT -> Point(viewport.x + viewport.width - size.width - cushion, centeredY)
        ImagePreviewPlace.BOTTOM -> Point(centeredX, viewport.y + viewport.height - size.height - cushion)
        ImagePreviewPlace.CENTER -> Point(centeredX, centeredY)
      }
      component.bounds = Rectangle(location, size)
    }
  }

  /**
   * A place with no component counts as zero size.
   */
  private fun minimumSize(place: ImagePreviewPlace): Dimension = components[place]?.preferredSize ?: Dimension()
}
