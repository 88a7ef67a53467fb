/*
 * Records a position in scrolled content at the viewport's top edge, then maps it back to a point
 * in content coordinates. captureViewportTop finds the component crossing the visible rectangle's
 * top, or else the highest visible one. It climbs to an enclosing text component and stores either
 * a model offset with an offset inside that character, or the component's corner, together with
 * the anchor's offset from the viewport. resolve checks that the component is still under content
 * and lays out its ancestor chain, plus the markdown pane's root view, so the geometry is current.
 * It then converts the stored location into content coordinates.
 */
package com.intellij.air.frontend.session.view.gui.ui.util

import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownHtmlPane
import java.awt.Component
import java.awt.Container
import java.awt.Point
import java.awt.Rectangle
import javax.swing.JComponent
import javax.swing.SwingUtilities
import javax.swing.text.JTextComponent

/**
 * Keeps a stable text/component anchor under a scrolled viewport.
 *
 * Capture starts from the component at the viewport's top edge, preferring an enclosing text
 * component when available.
 */
class ViewportAnchorKeeper(
    private val content: JComponent,
) {
  fun isValid(anchor: ViewportAnchor): Boolean {
    return SwingUtilities.isDescendingFrom(anchor.component, content)
  }

  /**
   * visible must be in content coordinates, because it is compared with boundsInContent results.
   * Returns null when no visible sized component is found or the chosen one has no parent.
   */
  fun captureViewportTop(visible: Rectangle): ViewportAnchor? {
    val topEdgeDescendant = findTopEdgeContentDescendant(content, visible.y)
    val visibleDescendant = topEdgeDescendant ?: findFirstVisibleDescendant(content, visible)
    val underCursor = visibleDescendant ?: return null
    val textComponent = textComponentAncestor(underCursor)
    val anchorComponent = textComponent ?: underCursor
    val anchorBounds = boundsInContent(anchorComponent) ?: return null

    // A text anchor is used only when the top edge crosses the text component. reflowedX is the
    // middle of the horizontal overlap: bounds x=10,w=200 and visible x=0,w=100 give left 10,
    // right 100, reflowedX 55 and local x 45.
    if (anchorComponent is JTextComponent &&
        visible.y >= anchorBounds.y &&
        visible.y < anchorBounds.y + anchorBounds.height
    ) {
      val intersectionLeft = maxOf(anchorBounds.x, visible.x)
      val intersectionRight = minOf(anchorBounds.x + anchorBounds.width, visible.x + visible.width)
      val reflowedX = intersectionLeft + (intersectionRight - intersectionLeft).coerceAtLeast(0) / 2
      val localAnchorPoint = Point(reflowedX - anchorBounds.x, visible.y - anchorBounds.y)
      val textLocation = textLocation(anchorComponent, localAnchorPoint)
      if (textLocation != null) {
        return ViewportAnchor(
          component = anchorComponent,
          location = textLocation,
          screenOffset = Point(reflowedX - visible.x, 0),
        )
      }
    }

    // Falls back to the component's top-left corner. screenOffset.y is negative when the component
    // starts above the viewport top.
    return ViewportAnchor(
      component = anchorComponent,
      location = AnchorLocation.Fixed(Point()),
      screenOffset = Point(anchorBounds.x - visible.x, anchorBounds.y - visible.y),
    )
  }

  /**
   * Returns null when the anchor is detached or zero-sized, or when a text offset no longer maps
   * to a view rectangle.
   */
  fun resolve(anchor: ViewportAnchor): ResolvedViewportAnchor? {
    val component = anchor.component
    if (!isValid(anchor) || component.width <= 0 || component.height <= 0) {
      return null
    }
    // Layout runs first so that modelToView2D reflects the component's current width, not stale
    // geometry.
    prepareLayout(component)

    val pointInComponent = when (val location = anchor.location) {
      is AnchorLocation.Text -> {
        val textComponent = component as? JTextComponent ?: return null
        // Adding offsetInCharacter restores the same spot inside the character box that was
        // recorded at capture time.
        val componentLocation = textComponent.modelToView2D(location.modelOffset)?.bounds ?: return null
        Point(
          componentLocation.x + location.offsetInCharacter.x,
          componentLocation.y + location.offsetInCharacter.y,
        )
      }

      is AnchorLocation.Fixed -> location.point
    }

    val pointInContent = SwingUtilities.convertPoint(component, pointInComponent, content)
    return ResolvedViewportAnchor(anchor, pointInContent)
  }

  /**
   * The root view is sized both before and after the ancestor layout, so that it also matches any
   * new size that the ancestors' doLayout gave the pane.
   */
  private fun prepareLayout(component: Component) {
    if (component is MarkdownHtmlPane) {
      layoutRootView(component)
    }
    layoutPathTo(component)
    if (component is MarkdownHtmlPane) {
      layoutRootView(component)
    }
  }

  /**
   * The chain runs from the parent up to and including content, because content counts as
   * descending from itself but its own parent does not. Reversing it lays out outer containers
   * first, so each inner container already has its final bounds.
   */
  private fun layoutPathTo(component: Component) {
    val containers = generateSequence(component.parent) { ancestor ->
      ancestor.parent.takeIf { candidate -> SwingUtilities.isDescendingFrom(candidate, content) }
    }.takeWhile { ancestor ->
      ancestor == content || SwingUtilities.isDescendingFrom(ancestor, content)
    }
    containers.toList().asReversed().forEach { container -> container.doLayout() }
  }

  /**
   * viewToModel2D returns -1 when the point maps to no position. The offset inside the character
   * is the point minus that character's view origin.
   */
  private fun textLocation(textComponent: JTextComponent, point: Point): AnchorLocation.Text? {
    val modelOffset = textComponent.viewToModel2D(point)
    if (modelOffset < 0) {
      return null
    }
    val componentLocation = textComponent.modelToView2D(modelOffset)?.bounds ?: return null
    return AnchorLocation.Text(
      modelOffset = modelOffset,
      offsetInCharacter = Point(
        point.x - componentLocation.x,
        point.y - componentLocation.y,
      ),
    )
  }

  /**
   * Sizing the root view to the pane makes the HTML view lay out at the pane's current width.
   */
  private fun layoutRootView(pane: MarkdownHtmlPane) {
    val rootView = pane.ui.getRootView(pane)
    rootView.setSize(pane.width, pane.height)
  }

  /**
   * The walk stops at content, so a text component above content is never returned.
   */
  private fun textComponentAncestor(start: Component): JTextComponent? {
    var component: Component? = start
    while (component != null && SwingUtilities.isDescendingFrom(component, content)) {
      if (component is JTextComponent) {
        return component
      }
      if (component === content) {
        return null
      }
      component = component.parent
    }
    return null
  }

  /**
   * Tops are clamped to visible.y, so every candidate starting above the viewport ties there and
   * the earliest child wins. A container with no visible descendant stands in for itself.
   */
  private fun findFirstVisibleDescendant(parent: Container, visible: Rectangle): Component? {
    var best: Component? = null
    var bestTop = Int.MAX_VALUE

    for (child in parent.components) {
      if (!child.isVisible) continue
      val bounds = boundsInContent(child) ?: continue
      if (bounds.width <= 0 || bounds.height <= 0 || !bounds.intersects(visible)) continue

      val candidate = if (child is Container) {
        findFirstVisibleDescendant(child, visible) ?: child
      } else {
        child
      }
      val candidateTop = boundsInContent(candidate)?.let { candidateBounds ->
        maxOf(candidateBounds.y, visible.y)
      } ?: continue
      if (candidateTop < bestTop) {
        best = candidate
        bestTop = candidateTop
      }
    }

    return best
  }

  /**
   * Only the first child whose vertical span contains topY is explored. If that container has
   * sized children but none covers topY, the result is null, and the caller then falls back to
   * findFirstVisibleDescendant.
   */
  private fun findTopEdgeContentDescendant(parent: Container, topY: Int): Component? {
    for (child in parent.components) {
      if (!child.isVisible) continue
      val bounds = boundsInContent(child) ?: continue
      if (bounds.width <= 0 || bounds.height <= 0 || topY < bounds.y || topY >= bounds.y + bounds.height) continue

      if (child !is Container) {
        return child
      }
      findTopEdgeContentDescendant(child, topY)?.let { return it }
      return child.takeIf { !hasVisibleSizedChildren(it) }
    }
    return null
  }

  private fun hasVisibleSizedChildren(parent: Container): Boolean {
    return parent.components.any { child ->
      child.isVisible && child.width > 0 && child.height > 0
    }
  }

  /**
   * Returns null for a parentless component or one outside content. Otherwise the bounds are
   * translated from the parent's space into content's space.
   */
  private fun boundsInContent(component: Component): Rectangle? {
    val parent = component.parent ?: return null
    if (!SwingUtilities.isDescendingFrom(component, content)) return null
    return SwingUtilities.convertRectangle(parent, component.bounds, content)
  }
}
