package com.intellij.air.frontend.session.view.gui.image.layout

import com.intellij.openapi.diagnostic.logger
import javax.swing.JComponent
import javax.swing.SwingUtilities
import org.jetbrains.annotations.ApiStatus

private val LOG = logger<LayoutWidth>()

/**
 * Tracks the width a component's height is measured at, against the width its bounds get, and
 * warns once when its host lays it out at a width whose height differs from the component's.
 */
@ApiStatus.Internal
class LayoutWidth(
  private val component: JComponent,
  private val heightAt: (width: Int) -> Int,
) {
  /** The width the height was last measured or laid out at. */
  var value = 0
    private set

  /** The height at [value]. */
  val height: Int get() = heightAt(value)

  // Limits the warning to one per instance.
  private var unmeasuredWidthReported = false
  private var boundsWidth = 0
  private var boundsCheckQueued = false

  /**
   * Measures the component at [width]: adopts the width, invalidating the component when it
   * changes, and returns the height at it.
   */
  fun measure(width: Int): Int {
    if (width != value) {
      value = width
      // Invalidating makes the host ask for the size again at the new width.
      component.invalidate()
    }
    return heightAt(width)
  }

  /**
   * The component's bounds change to [width]. A width other than [value] is adopted at once when
   * it differs from the last bounds width; the same bounds width seen again is checked later.
   */
  fun boundsChanged(width: Int) {
    // A new bounds width is adopted at once, and a repeat of the last one is deferred.
    val samePlaceTwice = width == this.boundsWidth
    this.boundsWidth = width
    // The bounds width is recorded even when nothing needs adopting.
    if (width == value) return
    if (samePlaceTwice) {
      // The same bounds width again: check the component's width on a later turn of the event loop.
      queueBoundsCheck()
      return
    }
    applyBoundsWidth(width)
  }

  /**
   * Checks the component's width on a later turn of the event loop, with at most one check queued.
   */
  private fun queueBoundsCheck() {
    if (boundsCheckQueued) return
    boundsCheckQueued = true
    // Runs on the event dispatch thread and reads the component's current width, which may differ
    // from the queued one.
    SwingUtilities.invokeLater {
      boundsCheckQueued = false
      val boundsWidth = component.width
      if (boundsWidth != value) applyBoundsWidth(boundsWidth)
    }
  }

  private fun applyBoundsWidth(boundsWidth: Int) {
    // The previous width is kept only for the warning text.
    val measuredWidth = value
    value = boundsWidth
    // A matching height means the host respected the measured size, so no warning is given.
    if (heightAt(boundsWidth) == component.height || unmeasuredWidthReported) return
    unmeasuredWidthReported = true
    // Warned only once: the height at the laid-out width differs from the component's height.
    LOG.warn("The host of ${component.javaClass.name} measures it at the width $measuredWidth " +
             "and lays it out at the width $boundsWidth")
  }
}
