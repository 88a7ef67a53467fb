package com.intellij.air.frontend.session.view.gui.ui.scroll

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.components.ChevronToggleLink
import com.intellij.air.frontend.session.view.gui.ui.util.SurfaceFade
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.util.ui.JBUI

import java.awt.Graphics
import java.awt.Rectangle

import javax.swing.JComponent

/**
 * Paints a card's bottom fade and hosts the "Show more"/"Show less" toggle above it.
 *
 * [contains] reports only the toggle's and the accessory's rectangles, so mouse events elsewhere
 * pass through to whatever lies beneath the overlay.
 *
 * The lower part of the band can be reserved for an [accessory] component, placed above the toggle
 * as an ordinary child of this overlay.
 */
internal class StickyToggleOverlay : JComponent() {

  /**
   * The click handler reads onToggle when clicked, so showToggle can swap handlers without
   * rebuilding the link. The link stays hidden until the first showToggle.
   */
  private val link: ChevronToggleLink = ChevronToggleLink("") { onToggle?.invoke() }.apply { isVisible = false }

  /** The band to fade; null while no toggle is shown. */
  private var band: Rectangle? = null

  /** The toggle's click handler. */
  private var onToggle: (() -> Unit)? = null

  /** A component reserving the lower part of the band above the toggle. */
  private var accessory: JComponent? = null

  init {
    installTranscriptButtonOverlay(this, link)
  }

  override fun contains(x: Int, y: Int): Boolean {
    if (link.isVisible && link.bounds.contains(x, y)) return true
    val accessory = accessory
    return accessory != null && accessory.isVisible && accessory.bounds.contains(x, y)
  }

  /**
   * Shows the band [band] and moves the toggle so its center lands at [linkCenterX], keeping the
   * link inside the band. The accessory is placed in the lower part of the band above the toggle;
   * its bounds are likewise clamped to [band]. The toggle reports expanded while [expanded].
   */
  fun showToggle(
      band: Rectangle,
      linkCenterX: Int,
      expanded: Boolean,
      accessory: JComponent?,
      accessoryBounds: Rectangle?,
      onToggle: () -> Unit,
  ) {
    // The old state is captured before any change so revalidate and repaint run only when
    // something differs. AWT getBounds returns a copy, so later setBounds calls leave
    // previousAccessoryBounds unchanged.
    val previousBand = this.band
    val previousAccessory = this.accessory
    val previousAccessoryBounds = previousAccessory?.bounds
    val previousAccessoryVisible = previousAccessory?.isVisible

    // The band is copied so a caller who later mutates its Rectangle cannot change the painted
    // area.
    this.band = Rectangle(band)
    this.onToggle = onToggle
    link.text = ThreadGuiBundle.message(if (expanded) "thread.gui.prompt.show.less" else "thread.gui.prompt.show.more")
    link.isExpanded = expanded
    // The accessible name mirrors the visible text.
    link.accessibleContext.accessibleName = link.text
    link.isVisible = true
    val pref = link.preferredSize
    // coerceAtLeast keeps the range valid when the band is narrower than the link, since coerceIn
    // throws if min > max. With band x=0, width=100 and link width 40: center 10 gives -10,
    // clamped to 0; center 95 gives 75, clamped to 60.
    val x = (linkCenterX - pref.width / 2).coerceIn(band.x, (band.x + band.width - pref.width).coerceAtLeast(band.x))
    // With band y=0, height 30, link height 20 and an inset of 4, y=6. If the band is shorter than
    // the link, y falls back to the band top.
    val y = (band.y + band.height - pref.height - JBUI.scale(TOGGLE_BOTTOM_INSET))
      .coerceIn(band.y, (band.y + band.height - pref.height).coerceAtLeast(band.y))
    link.setBounds(x, y, pref.width, pref.height)
    // This call runs after the link is placed because the accessory sits above the link's top
    // edge.
    updateAccessory(accessory, accessoryBounds, band, link.bounds.y)
    val nextAccessory = this.accessory
    if (
      nextAccessory !== previousAccessory ||
      (
        nextAccessory != null &&
          (nextAccessory.bounds != previousAccessoryBounds || nextAccessory.isVisible != previousAccessoryVisible)
      )
    ) {
      revalidate()
    }

    // Repaint the union of the previous and the new band.
    if (band != previousBand) {
      // The union also covers the old band, so a fade left behind where the band moved is erased.
      repaint(previousBand?.union(band) ?: band)
    }
  }

  /** Removes the band, the toggle, and the accessory. */
  fun hideToggle() {
    // This makes a repeated hide a no-op, with no extra revalidate or repaint.
    if (band == null) return
    band = null
    onToggle = null
    // Passing null removes and hides the current accessory. The empty band is never used because
    // the method returns early once no accessory remains.
    updateAccessory(nextAccessory = null, accessoryBounds = null, band = Rectangle())
    link.isVisible = false
    revalidate()
    repaint()
  }

  /**
   * Installs [nextAccessory] as the current accessory (hiding and removing the previous one) and
   * places it in [band] just above the toggle, clamped to the band; hides it when there is no room.
   * @param linkTop the [link]'s top edge (y)
   */
  private fun updateAccessory(
    nextAccessory: JComponent?,
    accessoryBounds: Rectangle?,
    band: Rectangle,
    linkTop: Int = band.y + band.height,
  ) {
    if (accessory !== nextAccessory) {
      accessory?.let {
        it.setVisible(false)
        remove(it)
      }
      accessory = nextAccessory
      // The parent check avoids removing and re-adding a component that is already a child here.
      if (nextAccessory != null && nextAccessory.parent !== this) {
        // Detach from a former parent before adding here.
        nextAccessory.parent?.remove(nextAccessory)
        add(nextAccessory)
      }
    }
    // If there is no accessory, there is nothing to place.
    val active = accessory ?: return
    if (accessoryBounds == null) {
      active.setVisible(false)
      return
    }
    // Keep a gap between the accessory and the toggle.
    val bottomLimit = (linkTop - JBUI.scale(ACCESSORY_TO_TOGGLE_GAP)).coerceAtLeast(band.y)
    val availableHeight = bottomLimit - band.y
    if (availableHeight <= 0) {
      active.setVisible(false)
      return
    }
    val preferredHeight = active.preferredSize.height.coerceAtLeast(JBUI.scale(MIN_ACCESSORY_HEIGHT))
    // x is pulled into the band, and width shrinks to what remains right of x. A zero width hides
    // the accessory.
    val x = accessoryBounds.x.coerceIn(band.x, band.x + band.width)
    val availableWidth = (band.x + band.width - x).coerceAtLeast(0)
    val width = accessoryBounds.width.coerceAtMost(availableWidth)
    if (width <= 0) {
      active.setVisible(false)
      return
    }
    // The height is the preferred height, at least the minimum and at most the room left. The
    // accessory is aligned to bottomLimit, so it grows upward.
    val height = preferredHeight.coerceAtMost(availableHeight)
    active.setBounds(x, bottomLimit - height, width, height)
    active.setVisible(true)
  }

  override fun paintComponent(g: Graphics) {
    // No fade is painted while hidden. Children such as the link are painted separately by Swing.
    val band = band ?: return
    SurfaceFade.paintBottomFade(g, band.x, band.y, band.width, band.height, ThreadGuiColors.editorBackground)
  }

  private companion object {
    /** Space between the toggle and the band's bottom edge. */
    const val TOGGLE_BOTTOM_INSET: Int = 4

    /** Gap between the accessory and the toggle. */
    const val ACCESSORY_TO_TOGGLE_GAP: Int = 2

    /** Minimum height of a shown accessory. */
    const val MIN_ACCESSORY_HEIGHT: Int = 2
  }
}
