/*
 * Places a transparent layer over an AutoScrollPane that positions the scroll-to-bottom button and
 * paints a fade strip along the viewport's bottom edge. Listeners on the prompt component, its
 * ancestors, the viewport, the vertical scroll bar model and the pane's fade state all lead to
 * either updateButton or a repaint of the fade band. updateButton computes the button rectangle in
 * overlay coordinates, right-aligning it with the prompt frame when that frame is usable and
 * otherwise insetting it from the viewport's lower-right corner. dispose removes each listener
 * that init registers.
 */
package com.intellij.air.frontend.session.view.gui.ui.util

import com.intellij.openapi.Disposable
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Rectangle
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.HierarchyBoundsAdapter
import java.awt.event.HierarchyEvent
import javax.swing.JComponent
import javax.swing.SwingUtilities
import javax.swing.event.ChangeListener

/**
 * Full-size transparent overlay that shows a "scroll to bottom" button over the
 * [AutoScrollPane] viewport and paints the bottom fade. Only the button area accepts
 * mouse events, see [contains].
 */
class AutoScrollToBottomOverlay(
  private val scrollPane: AutoScrollPane,
  private val promptComponent: JComponent,
  private val promptFrameComponent: () -> JComponent = { promptComponent },
) : JComponent(), Disposable {

  // Viewport changes come from both scrolling and resizing; viewportChanged tells them apart so
  // plain scrolling only repaints the fade band.
  private val viewportListener = ChangeListener {
    viewportChanged()
  }

  private val scrollPositionListener = ChangeListener {
    updateButton()
  }

  private val bottomFadeStateListener = ChangeListener {
    repaintFade()
  }

  // Viewport rectangle in overlay coordinates from the previous change event, compared to detect
  // whether the viewport moved or resized.
  private var lastViewportBounds: Rectangle? = null

  private val button = AutoScrollToBottomButton(scrollPane)
  private val promptBoundsListener = object : ComponentAdapter() {
    override fun componentMoved(e: ComponentEvent) {
      updateButton()
    }

    override fun componentResized(e: ComponentEvent) {
      updateButton()
    }
  }
  private val promptAncestorBoundsListener = object : HierarchyBoundsAdapter() {
    override fun ancestorMoved(e: HierarchyEvent) {
      updateButton()
    }

    override fun ancestorResized(e: HierarchyEvent) {
      updateButton()
    }
  }

  init {
    isOpaque = false
    alignmentX = JComponent.CENTER_ALIGNMENT
    alignmentY = JComponent.CENTER_ALIGNMENT
    // No layout manager: the button is positioned by hand from buttonBounds, and doLayout routes
    // to updateButton.
    layout = null
    add(button)

    promptComponent.addComponentListener(promptBoundsListener)
    promptComponent.addHierarchyBoundsListener(promptAncestorBoundsListener)
    scrollPane.viewport.addChangeListener(viewportListener)
    scrollPane.verticalScrollBar.model.addChangeListener(scrollPositionListener)
    scrollPane.addBottomFadeStateListener(bottomFadeStateListener)

    // Initial placement; while the overlay has no parent or the viewport has no size, buttonBounds
    // returns null and the button starts hidden.
    updateButton()
  }

  // Zero minimum and preferred size with an unbounded maximum let the parent stretch the overlay
  // without the overlay adding to the parent's size.
  override fun getMaximumSize(): Dimension = Dimension(Int.MAX_VALUE, Int.MAX_VALUE)

  override fun getMinimumSize(): Dimension = Dimension(0, 0)

  override fun getPreferredSize(): Dimension = Dimension(0, 0)

  // Hit testing is limited to the visible button, so mouse events elsewhere reach the components
  // underneath.
  override fun contains(x: Int, y: Int): Boolean = button.isVisible && button.bounds.contains(x, y)

  override fun doLayout() {
    updateButton()
  }

  val isButtonVisible: Boolean
    get() = button.isVisible

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    val viewport = scrollPane.viewport
    val view = viewport.view ?: return
    if (!AutoScrollPane.bottomFadeVisible(
        suppressed = scrollPane.bottomFadeSuppressed,
        viewportTop = viewport.viewPosition.y,
        viewportHeight = viewport.height,
        contentHeight = view.height,
      )
    ) {
      return
    }

    // Converts the viewport's own rectangle into overlay coordinates so the fade sits at the
    // viewport's bottom even when the overlay is offset from it.
    val localBounds = SwingUtilities.convertRectangle(
      /* source = */ viewport,
      /* aRectangle = */ Rectangle(0, 0, viewport.width, viewport.height),
      /* destination = */ this,
    )
    // Same 40-pixel height as repaintFade uses for its dirty region; changing one without the
    // other leaves stale fade pixels.
    val fadeHeight = JBUI.scale(40)
    SurfaceFade.paintBottomFade(
      g = g,
      x = localBounds.x,
      y = localBounds.y + localBounds.height - fadeHeight,
      width = localBounds.width,
      height = fadeHeight,
      surfaceBackground = ThreadGuiColors.editorBackground,
    )
  }

  private fun updateButton() {
    val bounds = buttonBounds()
    // Shown only while the pane is not scrolled to the bottom.
    button.isVisible = bounds != null && !scrollPane.isScrolledToBottom
    // With null bounds the previous position is kept and only visibility changes.
    bounds?.let { button.bounds = it }
    repaint()
  }

  private fun viewportChanged() {
    val bounds = viewportBounds() ?: return
    // A scroll usually leaves the viewport rectangle equal, so only the fade band repaints; a
    // resize or move changes it, so the button is repositioned.
    if (bounds != lastViewportBounds) {
      lastViewportBounds = bounds
      updateButton()
    }
    else {
      repaintFade(bounds)
    }
  }

  // Repaints only the bottom band of the viewport, capped at the viewport height: at scale 1, a
  // viewport 30 pixels tall gets a 30-pixel band starting at its top instead of a 40-pixel one.
  private fun repaintFade(bounds: Rectangle? = viewportBounds()) {
    if (bounds == null) return
    val fadeHeight = JBUI.scale(40).coerceAtMost(bounds.height)
    repaint(
      bounds.x,
      bounds.y + bounds.height - fadeHeight,
      bounds.width,
      fadeHeight,
    )
  }

  private fun viewportBounds(): Rectangle? {
    val viewport = scrollPane.viewport
    val parent = parent ?: return null
    // Null while detached, while the viewport has no size, or when the viewport is not inside the
    // overlay's parent, because coordinate conversion would then be meaningless.
    if (viewport.width <= 0 || viewport.height <= 0 || !SwingUtilities.isDescendingFrom(viewport, parent)) return null

    return SwingUtilities.convertRectangle(
      /* source = */ viewport,
      /* aRectangle = */ Rectangle(0, 0, viewport.width, viewport.height),
      /* destination = */ this,
    )
  }

  // At scale 1 with a 600x400 viewport at the origin, a 28x28 button and no usable prompt frame: x
  // = 600 - 28 - 12 = 560 and y = 400 - 28 - 12 = 360; if the prompt frame's right edge is at 500,
  // x becomes 472.
  private fun buttonBounds(): Rectangle? {
    val viewport = scrollPane.viewport
    val parent = parent ?: return null
    if (viewport.width <= 0 || viewport.height <= 0 || !SwingUtilities.isDescendingFrom(viewport, parent)) return null

    val localBounds = SwingUtilities.convertRectangle(
      /* source = */ viewport,
      /* aRectangle = */ Rectangle(0, 0, viewport.width, viewport.height),
      /* destination = */ this,
    )
    val buttonSize = button.preferredSize
    val bottomInset = JBUIScale.scale(BUTTON_BOTTOM_INSET)
    val viewportX = (localBounds.x + localBounds.width - buttonSize.width - JBUIScale.scale(BUTTON_RIGHT_INSET))
      .coerceAtLeast(localBounds.x)
    val promptRight = promptRightInOverlay()
    val x = promptRight?.minus(buttonSize.width) ?: viewportX
    val y = localBounds.y + localBounds.height - buttonSize.height - bottomInset
    // Clamps x so the button stays horizontally inside the overlay, and y so it never rises above
    // the viewport's top.
    return Rectangle(
      x.coerceIn(0, (width - buttonSize.width).coerceAtLeast(0)),
      y.coerceAtLeast(localBounds.y),
      buttonSize.width,
      buttonSize.height,
    )
  }

  private fun promptRightInOverlay(): Int? {
    val overlayParent = parent ?: return null
    val promptFrame = promptFrameComponent()
    // A zero-width prompt frame, or one under a different root than the overlay, gives null so
    // buttonBounds falls back to the viewport-based x.
    if (promptFrame.width <= 0 || SwingUtilities.getRoot(promptFrame) != SwingUtilities.getRoot(overlayParent)) return null
    val promptBounds = SwingUtilities.convertRectangle(
      /* source = */ promptFrame,
      /* aRectangle = */ Rectangle(0, 0, promptFrame.width, promptFrame.height),
      /* destination = */ this,
    )
    return promptBounds.x + promptBounds.width
  }

  override fun dispose() {
    promptComponent.removeComponentListener(promptBoundsListener)
    promptComponent.removeHierarchyBoundsListener(promptAncestorBoundsListener)
    scrollPane.viewport.removeChangeListener(viewportListener)
    scrollPane.verticalScrollBar.model.removeChangeListener(scrollPositionListener)
    scrollPane.removeBottomFadeStateListener(bottomFadeStateListener)
  }

  companion object {
    /**
     * Unscaled; the button builds its preferred size from this value through JBUI.size.
     */
    const val BUTTON_SIZE = 28

    private const val BUTTON_RIGHT_INSET = 12
    private const val BUTTON_BOTTOM_INSET = 12
  }
}
