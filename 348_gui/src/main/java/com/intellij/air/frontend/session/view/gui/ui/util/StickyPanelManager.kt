package com.intellij.air.frontend.session.view.gui.ui.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Component
import java.awt.Container
import java.awt.Rectangle
import javax.swing.JComponent
import javax.swing.SwingUtilities
import javax.swing.event.ChangeListener

/**
 * Owns sticky-toggle selection for one [AutoScrollPane].
 *
 * It follows viewport changes, but [reevaluate] must be called explicitly after in-place provider state
 * or layout changes.
 */
internal class StickyPanelManager private constructor(
  private val scrollPane: AutoScrollPane,
  private val overlay: StickyToggleOverlay,
) : Disposable {
  private class ProviderEntry(
    val provider: StickyPanelProvider,
  ) {
    var bounds: Rectangle = Rectangle()
    var inlineToggleTop: Int = 0
    var toggleAvailable: Boolean = false
  }

  // Ordered by document position (order in the scroll view's component tree).
  private val providers = mutableListOf<ProviderEntry>()
  private var current: StickyPanelProvider? = null
  /**
   * Int.MIN_VALUE never matches a real size or position, so the first updateViewportGeometry call
   * always reports a change.
   */
  private var lastViewportX = Int.MIN_VALUE
  private var lastViewportY = Int.MIN_VALUE
  private var lastViewportWidth = Int.MIN_VALUE
  private var lastViewportHeight = Int.MIN_VALUE
  private var lastOverlayWidth = Int.MIN_VALUE
  private var lastOverlayHeight = Int.MIN_VALUE
  private var lastViewWidth = Int.MIN_VALUE
  private var lastViewHeight = Int.MIN_VALUE
  /**
   * Viewport events come from scrolling too, so this path skips redrawing when the selection is
   * unchanged.
   */
  private val viewportListener = ChangeListener { reevaluate(forceOverlayUpdate = false) }

  init {
    scrollPane.viewport.addChangeListener(viewportListener)
  }

  /** Register a provider that just appeared in the view. Entries stay ordered by document position. */
  fun register(provider: StickyPanelProvider) {
    // Matches by identity, so registering the same provider twice does nothing.
    if (providers.any { it.provider === provider }) return
    // Insert before the first entry that comes later in document order; append otherwise.
    val component = provider as? JComponent
    val view = scrollPane.viewport.view as? JComponent
    val index =
      if (component != null && view != null) {
        // -1 means no existing entry comes later, so the new entry is appended.
        providers.indexOfFirst { isBeforeInDocumentOrder(component, it.provider, view) }.takeIf { it >= 0 } ?: providers.size
      }
      else {
        providers.size
      }
    providers.add(index, ProviderEntry(provider))
    reevaluate()
  }

  /** True when [component] precedes [otherProvider] among the children of their nearest common ancestor under [root]. */
  private fun isBeforeInDocumentOrder(component: JComponent, otherProvider: StickyPanelProvider, root: JComponent): Boolean {
    // A provider that is not a component is never treated as later, so a new component is never
    // inserted before it.
    val other = otherProvider as? JComponent ?: return false
    if (component === other) return false
    val path = ancestorPath(component, root) ?: return false
    val otherPath = ancestorPath(other, root) ?: return false
    var commonIndex = 0
    while (commonIndex < path.size && commonIndex < otherPath.size && path[commonIndex] === otherPath[commonIndex]) {
      ++commonIndex
    }
    // Both paths start at root, so commonIndex is at least 1 when both resolve; a parent that is
    // not a Container gives false.
    val parent = path.getOrNull(commonIndex - 1) as? Container ?: return false
    // component is an ancestor of other, so it comes first.
    val branch = path.getOrNull(commonIndex) ?: return true
    // other is an ancestor of component, so component does not come first.
    val otherBranch = otherPath.getOrNull(commonIndex) ?: return false
    val components = parent.components
    return components.indexOf(branch) < components.indexOf(otherBranch)
  }

  private fun ancestorPath(component: Component, root: JComponent): List<Component>? {
    val path = mutableListOf<Component>()
    var node: Component? = component
    while (node != null) {
      path += node
      // Reversed so that index 0 is root and the paths can be compared prefix by prefix.
      if (node === root) return path.asReversed()
      node = node.parent
    }
    // null means component is not under root, and ordering then falls back to appending.
    return null
  }

  /** Unregister a provider that detached from the view. */
  fun unregister(provider: StickyPanelProvider) {
    providers.removeIf { it.provider === provider }
    if (current === provider) clear()
    reevaluate()
  }

  /** Recompute the active sticky panel; call after any in-place provider state or transcript layout change. */
  fun reevaluate() {
    reevaluate(forceOverlayUpdate = true)
  }

  private fun reevaluate(forceOverlayUpdate: Boolean) {
    val viewport = scrollPane.viewport
    val view = viewport.view as? JComponent ?: run {
      clear()
      return
    }
    if (providers.isEmpty()) {
      clear()
      return
    }
    val visible = viewport.viewRect
    if (visible.width <= 0 || visible.height <= 0) {
      clear()
      return
    }

    // Runs on every pass, including forced ones, so the cached sizes stay current.
    val viewportChanged = updateViewportGeometry(view)
    // Provider bounds are in view coordinates and do not move on a pure scroll, so they are only
    // recomputed when forced or when a size changes.
    if (forceOverlayUpdate || viewportChanged) refreshProviderGeometry(view)

    // Skipping off-screen candidates is only an optimization: they either end above the viewport
    // (the binary search finds that start) or start at/after the bottom (the second bound finds
    // that end). Selection still iterates in ascending order, so the last qualifying panel wins.
    val range = StickyPanelSelection.visibleRange(visible, providers.size) { providers[it].bounds }
    // Scaled for HiDPI; at scale 1 this is 40 px.
    val threshold = JBUI.scale(STICKY_DEPTH_THRESHOLD_PX)
    var selected: StickyPanelProvider? = null
    for (index in range) {
      val entry = providers[index]
      if (StickyPanelSelection.qualifies(visible, threshold, entry.bounds, entry.toggleAvailable, entry.inlineToggleTop)) selected = entry.provider
    }
    if (selected == null) {
      clear()
      return
    }
    // A pure scroll that keeps the same winner leaves the overlay as it is.
    if (!forceOverlayUpdate && !viewportChanged && selected === current) return
    showFor(selected)
  }

  private fun refreshProviderGeometry(view: JComponent) {
    for (entry in providers) {
      entry.bounds = rectInView(entry.provider, view)
      val inlineToggleTop = inlineToggleTopInView(entry.provider, view)
      // Without toggle bounds the panel bottom stands in for the toggle top; for an empty rect
      // that is 0, which never qualifies while the viewport bottom is positive.
      entry.inlineToggleTop = inlineToggleTop ?: (entry.bounds.y + entry.bounds.height)
      entry.toggleAvailable = entry.provider.isStickyToggleAvailable
    }
  }

  private fun updateViewportGeometry(view: JComponent): Boolean {
    val viewport = scrollPane.viewport
    val changed =
      viewport.x != lastViewportX ||
      viewport.y != lastViewportY ||
      viewport.width != lastViewportWidth ||
      viewport.height != lastViewportHeight ||
      overlay.width != lastOverlayWidth ||
      overlay.height != lastOverlayHeight ||
      view.width != lastViewWidth ||
      view.height != lastViewHeight
    lastViewportX = viewport.x
    lastViewportY = viewport.y
    lastViewportWidth = viewport.width
    lastViewportHeight = viewport.height
    lastOverlayWidth = overlay.width
    lastOverlayHeight = overlay.height
    lastViewWidth = view.width
    lastViewHeight = view.height
    return changed
  }

  private fun showFor(provider: StickyPanelProvider) {
    val accessory = provider.stickyAccessoryComponent()
    val toggleAccessoryBounds = if (accessory != null) stickyAccessoryBoundsInOverlay(provider) else null
    val band = bandInOverlayCoordinates(accessory)
    if (band == null) {
      clear()
      return
    }
    // current is set before the provider is notified; the previous provider is notified only after
    // the new overlay is shown, and not at all if it is the same provider.
    val previous = current
    current = provider
    provider.setStickyOverlayVisible(true)
    scrollPane.setBottomFadeSuppressed(true)
    // Keep the button horizontally aligned with the panel's own in-panel toggle.
    val toggleCenterX = toggleCenterXInOverlay(provider) ?: (band.x + band.width / 2)
    overlay.showToggle(
      bandRect = band,
      toggleCenterX = toggleCenterX,
      expanded = provider.isStickyExpanded,
      accessory = accessory,
      toggleAccessoryBounds = toggleAccessoryBounds,
    ) {
      val wasExpanded = provider.isStickyExpanded
      provider.toggleSticky()
      // Collapsing shrinks the panel and can move its toggle out of view, so the toggle is
      // scrolled back to the centre.
      if (wasExpanded && !provider.isStickyExpanded) scrollToggleToCenter(provider)
      // The panel's bounds changed, so a forced pass recomputes geometry and the winner.
      reevaluate()
    }
    if (previous !== provider) previous?.setStickyOverlayVisible(false)
  }

  private fun scrollToggleToCenter(provider: StickyPanelProvider) {
    val component = provider as? JComponent ?: return
    // Deferred to a later EDT event so the collapsed size is measured; skipped if the component
    // stopped showing in the meantime.
    SwingUtilities.invokeLater {
      if (!component.isShowing) return@invokeLater
      // A 1 px strip on the panel's bottom row, clamped so a zero height still gives y = 0.
      val toggleStrip = Rectangle(0, (component.height - 1).coerceAtLeast(0), component.width, 1)
      scrollPane.revealCentered(component, toggleStrip)
    }
  }

  private fun clear() {
    // Does nothing when nothing is shown, so callers may clear repeatedly.
    val previous = current ?: return
    current = null
    scrollPane.setBottomFadeSuppressed(false)
    overlay.hideToggle()
    previous.setStickyOverlayVisible(false)
  }

  private fun rectInView(provider: StickyPanelProvider, view: JComponent): Rectangle {
    val component = provider as? JComponent ?: return Rectangle()
    // An empty Rectangle keeps a zero-size or detached provider outside every visible range.
    if (component.width <= 0 || component.height <= 0) return Rectangle()
    if (!SwingUtilities.isDescendingFrom(component, view)) return Rectangle()
    return SwingUtilities.convertRectangle(component, Rectangle(0, 0, component.width, component.height), view)
  }

  /** Band anchored to the viewport's bottom edge, in overlay-local coordinates.
   *
   *  Its height is the threshold plus the accessory's preferred height, capped by the viewport height. */
  private fun bandInOverlayCoordinates(accessory: JComponent?): Rectangle? {
    val viewport = scrollPane.viewport
    val stack = overlay.parent ?: return null // invariant: overlay is added to stack
    if (viewport.width <= 0 || viewport.height <= 0) return null
    if (!SwingUtilities.isDescendingFrom(viewport, stack)) return null
    val viewportRect = SwingUtilities.convertRectangle(viewport, Rectangle(0, 0, viewport.width, viewport.height), overlay)
    // For example, 40 plus an accessory height of 24 gives 64; in a 50 px tall viewport the cap
    // makes it 50.
    val bandHeight = (JBUI.scale(STICKY_DEPTH_THRESHOLD_PX) + (accessory?.preferredSize?.height?.coerceAtLeast(0) ?: 0)).coerceAtMost(viewportRect.height)
    if (bandHeight <= 0) return null
    // For example, a viewport at (0, 0) that is 800 by 600, with a band height of 64, gives a band
    // starting at y = 536.
    return Rectangle(viewportRect.x, viewportRect.y + viewportRect.height - bandHeight, viewportRect.width, bandHeight)
  }

  private fun inlineToggleTopInView(provider: StickyPanelProvider, view: JComponent): Int? {
    val component = provider as? JComponent ?: return null
    val bounds = provider.stickyToggleBounds() ?: return null
    if (component.width <= 0 || component.height <= 0) return null
    if (!SwingUtilities.isDescendingFrom(component, view)) return null
    return SwingUtilities.convertRectangle(component, bounds, view).y
  }

  private fun toggleCenterXInOverlay(provider: StickyPanelProvider): Int? {
    val component = provider as? JComponent ?: return null
    val stack = overlay.parent ?: return null
    val bounds = provider.stickyToggleBounds() ?: return null
    if (component.width <= 0) return null
    // Map the provider-owned control, not its whole row, so the action centers on the visible button.
    if (!SwingUtilities.isDescendingFrom(component, stack)) return null
    val toggleRect = SwingUtilities.convertRectangle(component, bounds, overlay)
    return toggleRect.x + toggleRect.width / 2
  }

  private fun stickyAccessoryBoundsInOverlay(provider: StickyPanelProvider): Rectangle? {
    val component = provider as? JComponent ?: return null
    val stack = overlay.parent ?: return null
    val bounds = provider.stickyAccessoryBounds() ?: return null
    if (component.width <= 0) return null
    if (!SwingUtilities.isDescendingFrom(component, stack)) return null
    return SwingUtilities.convertRectangle(component, bounds, overlay)
  }

  override fun dispose() {
    // Detached first so that clear() cannot trigger another pass through the listener.
    scrollPane.viewport.removeChangeListener(viewportListener)
    clear()
  }

  companion object {
    /** Minimum depth of a panel above the viewport bottom before its toggle goes sticky; also the base band height. */
    private const val STICKY_DEPTH_THRESHOLD_PX = 40
    /**
     * A private identity key, so no other client property can collide with it.
     */
    private val MANAGER_KEY = Any()

    fun install(scrollPane: AutoScrollPane, overlay: StickyToggleOverlay, parent: Disposable): StickyPanelManager =
      StickyPanelManager(scrollPane, overlay).also {
        scrollPane.putClientProperty(MANAGER_KEY, it)
        // Disposing parent removes the viewport listener and hides any shown toggle.
        Disposer.register(parent, it)
      }

    /** The manager of the [AutoScrollPane] currently scrolling [component], if any. */
    fun forComponent(component: Component): StickyPanelManager? {
      // Uses the nearest enclosing AutoScrollPane, so a nested pane takes precedence over outer
      // ones.
      val scrollPane = UIUtil.getParentOfType(AutoScrollPane::class.java, component) ?: return null
      return scrollPane.getClientProperty(MANAGER_KEY) as? StickyPanelManager
    }
  }
}
