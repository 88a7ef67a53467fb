package com.intellij.air.frontend.session.view.gui.ui.util

import java.awt.Rectangle
import javax.swing.JComponent

/**
 * A collapsible overflow panel that wants its toggle shown as a sticky overlay while scrolled into view.
 *
 * A marked component registers with the [StickyPanelManager] of the enclosing
 * [com.intellij.air.frontend.session.view.gui.ui.util.AutoScrollPane] on mount and unregisters on detach.
 */
interface StickyPanelProvider {
  /** Whether the toggle may be shown, e.g. while the panel overflows its cap. */
  val isStickyToggleAvailable: Boolean

  /** Current expansion state, queried when the overlay button is (re)drawn. */
  val isStickyExpanded: Boolean

  /**
   * Invoked on the EDT when the overlay toggle is clicked.
   *
   * The caller reevaluates the sticky selection afterwards.
   */
  fun toggleSticky()

  /**
   * Where the in-panel toggle currently draws, in this provider's coordinates, or null when
   * invisible/unmounted. The overlay button is aligned with it, and it stays sticky only while
   * this toggle is below the viewport bottom.
   */
  fun stickyToggleBounds(): Rectangle?

  /**
   * Lets a visible transcript action sit in the same floating control cluster as the sticky toggle.
   */
  fun stickyAccessoryComponent(): JComponent? = null

  /**
   * Where the row currently controlled by the overlay draws (provider coordinates).
   */
  fun stickyAccessoryBounds(): Rectangle? = null

  /** Notifies the provider whether the overlay currently shows its toggle. */
  fun setStickyOverlayVisible(visible: Boolean) {}
}
