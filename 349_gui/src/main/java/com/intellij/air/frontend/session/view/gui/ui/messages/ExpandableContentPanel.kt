/*
 * Shows a component in three layers: the content at the bottom, a bottom fade above it, and a show
 * more / show less strip on top. Each measurement turns the content's preferred size into a
 * CollapseState, and showCollapseState applies that state to the toggle, the fade and the expanded
 * flag. doLayout recomputes the state at the real width and places the children. When the content
 * is not a StickyPanelAccessoryProvider, the panel looks for the one horizontal scroll bar inside
 * it and mirrors that bar on the same model. While the content is clipped, the bar is shown inline
 * above the toggle, and a StickyPanelManager registered in addNotify can ask for the toggle and
 * bar bounds.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.prompt.api.AirPromptSurfaces
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.image.layout.preferredHeightAt
import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.EmbeddedEditorSurface
import com.intellij.air.frontend.session.view.gui.ui.components.ChevronToggleLink
import com.intellij.air.frontend.session.view.gui.ui.components.DynamicContentSizeOwner
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.scroll.AutoScrollPane
import com.intellij.air.frontend.session.view.gui.ui.scroll.StickyPanelAccessoryProvider
import com.intellij.air.frontend.session.view.gui.ui.scroll.StickyPanelManager
import com.intellij.air.frontend.session.view.gui.ui.util.SurfaceFade
import com.intellij.ui.ClickListener
import com.intellij.ui.JBColor
import com.intellij.ui.WidthBasedLayout
import com.intellij.ui.components.JBScrollBar
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.Cursor
import java.awt.Dimension
import java.awt.FlowLayout
import java.awt.Graphics
import java.awt.Rectangle
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.ContainerEvent
import java.awt.event.ContainerListener
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.lang.reflect.InaccessibleObjectException
import javax.swing.Box
import javax.swing.JComponent
import javax.swing.JLayeredPane
import javax.swing.JScrollBar
import javax.swing.JScrollPane
import javax.swing.JViewport
import javax.swing.ScrollPaneConstants
import javax.swing.SwingConstants
import javax.swing.SwingUtilities
import javax.swing.event.ChangeListener
import kotlin.math.max
import kotlin.math.min

/**
 * Clips tall content to a collapsed height with a show more / show less toggle.
 *
 * The collapsed height is one half of the enclosing viewport's height, clamped
 * to a fixed range, unless a fixed height has been set. Short content keeps its
 * natural height and does not receive a toggle.
 */
internal class ExpandableContentPanel(
  private val content: JComponent,
  toggleAlignment: Int = FlowLayout.LEADING,
  private val onExpandedChanged: (Boolean) -> Unit = {},
) : JLayeredPane(), DynamicContentSizeOwner, WidthBasedLayout {
  // Reset to false by showCollapseState whenever the content stops overflowing, so content that
  // grows again starts collapsed.
  private var expanded = false
  // When true, isOverflowing reports overflow whatever the content height is.
  private var contentTruncated = false
  // A fixed collapsed height set by updateCollapsedMaxHeight; while it is null, the adaptive
  // height is used.
  private var collapsedMaxHeightOverride: Int? = null
  // The last value collapsedMaxHeight returned, or -1 before the first read; viewportResized
  // compares against it.
  private var readCollapsedMaxHeight = -1
  // Kept so that removeNotify detaches the listener from the same viewport it was added to.
  private var viewport: JViewport? = null
  private val viewportResizeListener = object : ComponentAdapter() {
    override fun componentResized(e: ComponentEvent) = viewportResized()
  }
  private var stickyManager: StickyPanelManager? = null
  // The size from the previous doLayout; a change to either value makes doLayout ask the sticky
  // manager to re-evaluate.
  private var laidOutWidth = -1
  private var laidOutHeight = -1
  private var automaticStickyAccessory: HorizontalScrollBarAccessory? = null
  // Set after a search finds no single horizontal bar, so repeated layouts skip the tree walk;
  // contentTreeListener clears it on any add or remove.
  private var horizontalScrollBarSearchMissed = false
  // Installed on every container visited by findHorizontalScrollBars.
  private val contentTreeListener = object : ContainerListener {
    override fun componentAdded(e: ContainerEvent) {
      horizontalScrollBarSearchMissed = false
    }

    override fun componentRemoved(e: ContainerEvent) {
      horizontalScrollBarSearchMissed = false
      // Detaches the listener from the removed subtree so it stops reporting changes.
      stopContentTreeTracking(e.child)
    }
  }
  private var stickyOverlayVisible = false
  // Source model changes, such as a new extent or maximum, can change horizontal overflow. Layout
  // is deferred with invokeLater and is skipped if the accessory was dropped in the meantime.
  private val horizontalModelListener = ChangeListener {
    SwingUtilities.invokeLater {
      if (automaticStickyAccessory == null) return@invokeLater
      doLayout()
      stickyManager?.requestReevaluation()
      repaint()
    }
  }

  private val toggleLink = ChevronToggleLink(ThreadGuiBundle.message("thread.gui.prompt.show.more")) { toggleExpanded() }
  private var toggleAccessory: JComponent? = null
  private val toggleAccessoryGap = Box.createHorizontalStrut(JBUI.scale(TOGGLE_ACCESSORY_GAP))
  // The FlowLayout has zero gaps, so the strip's size is just the children's sizes plus the border
  // padding, as toggleStripSize assumes.
  private val togglePanel = OpaquePanel(FlowLayout(toggleAlignment, 0, 0)).apply {
    border = JBUI.Borders.empty(TOGGLE_VERTICAL_PADDING, 0)
    add(toggleLink)
    addMouseListener(object : MouseAdapter() {
      // Hover highlighting follows the same rule as clicks: only when the whole strip acts as the
      // toggle.
      override fun mouseEntered(e: MouseEvent) = toggleLink.setHovered(isToggleStripTarget)
      override fun mouseExited(e: MouseEvent) = toggleLink.setHovered(false)
    })
    object : ClickListener() {
      override fun onClick(event: MouseEvent, clickCount: Int): Boolean {
        // Returning false leaves right clicks, and clicks while an accessory is installed,
        // unhandled.
        if (event.button != MouseEvent.BUTTON1 || !isToggleStripTarget) return false
        toggleExpanded()
        return true
      }
    }.installOn(this)
  }
  // Sits on PALETTE_LAYER above the content and below the toggle strip, so the strip stays
  // readable over the fade.
  private val bottomFade = object : JComponent() {
    init { isOpaque = false }

    // Let the layer beneath receive pointer events; repaint is unaffected.
    override fun contains(x: Int, y: Int): Boolean = false

    override fun paintComponent(g: Graphics) {
      SurfaceFade.paintBottomFade(g, 0, 0, width, height, surfaceBackground())
    }
  }

  // The layer order places content below the fade, and the fade below the strip. refresh runs once
  // so the toggle and fade visibility are correct before the first layout.
  init {
    isOpaque = false
    border = JBUI.Borders.empty()
    EmbeddedEditorSurface.markBackgroundOwner(this)
    add(content, DEFAULT_LAYER)
    add(bottomFade, PALETTE_LAYER)
    add(togglePanel, MODAL_LAYER)
    refresh()
  }

  // The preferred height depends on width, so the state is recomputed at the actual width. It is
  // only re-applied when the visible flags disagree with it.
  override fun doLayout() {
    val state = collapseStateAt(width)
    val stateChanged = !isShown(state)
    if (stateChanged) {
      showCollapseState(state)
    }
    val geometryChanged = stateChanged || width != laidOutWidth || height != laidOutHeight
    laidOutWidth = width
    laidOutHeight = height
    if (geometryChanged) stickyManager?.requestReevaluation()
    val insets = this.insets
    val innerX = insets.left
    val innerY = insets.top
    val innerWidth = (width - innerX - insets.right).coerceAtLeast(0)
    val innerHeight = (height - innerY - insets.bottom).coerceAtLeast(0)
    // Capped so the content height never goes negative; for example, an inner height of 20 and a
    // strip of 24 gives a 20-pixel strip and 0 for the content.
    val toggleHeight = state.toggleStrip?.height?.coerceAtMost(innerHeight) ?: 0
    val contentHeight = innerHeight - toggleHeight
    // When clipped, the panel's own height comes from the collapsed preferred size, so the content
    // is given less than its natural height and is cut off at its bounds.
    content.setBounds(innerX, innerY, innerWidth, contentHeight)
    if (togglePanel.isVisible) {
      togglePanel.setBounds(innerX, innerY + contentHeight, innerWidth, toggleHeight)
      togglePanel.doLayout()
    }
    if (bottomFade.isVisible) {
      // The fade grows to also cover the inline bar; for example, a 40 fade plus an 8 bar gives
      // 48, capped at the panel height.
      val inlineHeight = layoutInlineHorizontalScrollBar()
      val fadeHeight = (JBUI.scale(40) + inlineHeight).coerceAtMost(height)
      bottomFade.setBounds(0, height - fadeHeight, width, fadeHeight)
    } else {
      (stickyAccessoryComponent() ?: automaticStickyAccessory?.mirror)?.takeIf { it.parent === this }?.isVisible = false
      // Called for its side effect: it syncs the mirror and, with no fade and no overlay, restores
      // the source bar's preferred size.
      if (content !is StickyPanelAccessoryProvider) automaticHorizontalScrollBarAccessory()
    }
  }

  // The border is painted after the children instead, so the content and the fade don't cover it.
  override fun paintBorder(g: Graphics) {}

  override fun paintChildren(g: Graphics) {
    super.paintChildren(g)
    super.paintBorder(g)
  }

  /**
   * Returns this panel's natural width.
   */
  fun getPreferredWidth(): Int = preferredSize.width

  // Used by WidthBasedLayout parents to get the height at a given width instead of the natural
  // one.
  override fun getPreferredHeight(width: Int): Int = collapseStateAt(width).preferredSize.height

  private fun collapseStateAt(width: Int): CollapseState {
    val insets = this.insets
    // A width of zero or less measures the content at its natural preferred size.
    val contentWidth = (width - insets.left - insets.right).takeIf { it > 0 }
    return collapseState(contentPreferredSize(contentWidth))
  }

  // Example: content 600 high, collapsed maximum 320, strip 24. It is overflowing, and while
  // collapsed its preferred height is 320 + 24 + insets; when expanded it is 624 + insets.
  private fun collapseState(contentSize: Dimension): CollapseState {
    val canCollapse = isOverflowing(contentSize.height)
    val clipped = canCollapse && !expanded
    val displayedContentHeight =
      if (clipped) min(contentSize.height, collapsedMaxHeight()) else contentSize.height
    // A strip exists when the link is shown or when an accessory is installed, even for content
    // that doesn't overflow.
    val strip = toggleStripSize(canCollapse)
    val insets = this.insets
    val preferred = Dimension(
      max(contentSize.width, strip?.width ?: 0) + insets.left + insets.right,
      displayedContentHeight + (strip?.height ?: 0) + insets.top + insets.bottom,
    )
    return CollapseState(canCollapse, clipped, strip, preferred)
  }

  private fun isOverflowing(contentHeight: Int): Boolean {
    if (contentTruncated) return true
    // Content only counts as overflowing once the hidden part is at least
    // twice the height of the toggle strip.
    val hiddenHeight = contentHeight - collapsedMaxHeight()
    // Example: with a 24-pixel link strip and a 320 maximum, content 360 high hides only 40, which
    // is less than 48. It is shown in full with no toggle.
    return hiddenHeight >= toggleLinkStripHeight() * MIN_HIDDEN_TO_TOGGLE_RATIO
  }

  /**
   * Returns the size of the toggle strip for the controls currently shown in it,
   * or null when the strip shows nothing.
   */
  private fun toggleStripSize(linkShown: Boolean): Dimension? {
    val accessory = toggleAccessory
    // An installed accessory that is hidden still produces a strip, made only of the panel's
    // insets.
    if (!linkShown && accessory == null) return null

    val gap = toggleAccessoryGap
    val contentComponents = arrayOf<Component?>(
      if (linkShown) toggleLink else null,
      if (linkShown && accessory != null) gap else null,
      accessory?.takeIf { it.isVisible },
    )
    val visibleComponents = contentComponents.filterNotNull()
    val insets = togglePanel.insets
    val width = visibleComponents.sumOf { it.preferredSize.width } + insets.left + insets.right
    val height = (visibleComponents.maxOfOrNull { it.preferredSize.height } ?: 0) + insets.top + insets.bottom
    return Dimension(width, height)
  }

  // Counts only the link, so a tall accessory does not raise the overflow threshold.
  private fun toggleLinkStripHeight(): Int {
    val insets = togglePanel.insets
    return toggleLink.preferredSize.height + insets.top + insets.bottom
  }

  /**
   * Re-evaluates overflow and the collapsed state against the content's current size.
   */
  fun refresh() {
    // Measures at the natural size. The following revalidate lets doLayout reconcile the state at
    // the real width.
    showCollapseState(collapseState(contentPreferredSize()))
    revalidate()
    repaint()
    stickyManager?.requestReevaluation()
  }

  // The last term catches an expanded flag left set on content that no longer overflows, so that
  // showCollapseState runs and clears it.
  private fun isShown(state: CollapseState): Boolean =
    toggleLink.isVisible == state.overflowing &&
      bottomFade.isVisible == state.clipped &&
      (state.overflowing || !expanded)

  private fun showCollapseState(state: CollapseState) {
    if (!state.overflowing) expanded = false
    toggleLink.isVisible = state.overflowing
    updateToggleStrip()
    bottomFade.isVisible = state.clipped
    (content as? StickyPanelAccessoryProvider)?.setStickyAccessoryInline(state.clipped)
    toggleLink.text = ThreadGuiBundle.message(if (expanded) "thread.gui.prompt.show.less" else "thread.gui.prompt.show.more")
    toggleLink.isExpanded = expanded
    toggleLink.accessibleContext.accessibleName = toggleLink.text
  }

  private fun toggleExpanded() {
    if (!expanded) {
      // Asked only before expanding. Collapsing leaves the scroll position to the normal layout.
      UIUtil.getParentOfType(AutoScrollPane::class.java, this)?.preserveViewportPosition()
    }
    expanded = !expanded
    // The callback runs before refresh, so it sees the new flag while the old layout is still in
    // place.
    onExpandedChanged(expanded)
    refresh()
  }

  /**
   * Adds one caller-owned component to the toggle strip, after the toggle link.
   *
   * While an accessory is installed, clicks on the strip itself no longer toggle
   * the content; only the link does.
   */
  fun setToggleAccessory(accessory: JComponent?) {
    if (toggleAccessory === accessory) return
    // The gap always comes before the accessory, so both are removed together and re-added in the
    // same order after the link.
    toggleAccessory?.let {
      togglePanel.remove(toggleAccessoryGap)
      togglePanel.remove(it)
    }
    toggleAccessory = accessory
    accessory?.let {
      togglePanel.add(toggleAccessoryGap)
      togglePanel.add(it)
    }
    updateToggleStrip()
    revalidate()
    repaint()
  }

  private fun updateToggleStrip() {
    val hasAccessory = toggleAccessory != null
    // The gap only appears between the link and an accessory. The hand cursor only appears when
    // the whole strip toggles on click.
    togglePanel.isVisible = toggleLink.isVisible || hasAccessory
    toggleAccessoryGap.isVisible = toggleLink.isVisible && hasAccessory
    togglePanel.cursor = if (isToggleStripTarget) {
      Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
    } else {
      null
    }
  }

  private val isToggleStripTarget: Boolean
    get() = toggleLink.isVisible && toggleAccessory == null

  /**
   * Marks the content as truncated, which shows the toggle even when the
   * content fits into the collapsed height.
   */
  fun setContentTruncated(truncated: Boolean) {
    if (contentTruncated == truncated) return
    contentTruncated = truncated
    refresh()
  }

  // Called when the content reports a size change; the collapse state is re-evaluated from
  // scratch.
  override fun contentSizeChanged() {
    refresh()
  }

  override fun addNotify() {
    super.addNotify()
    // Registers with the sticky manager found for this component; removeNotify unregisters it.
    stickyManager = StickyPanelManager.forComponent(this)?.also { it.register(this) }
    val nearestViewport = UIUtil.getParentOfType(JViewport::class.java, this)
    // The nearest viewport's height drives the adaptive collapsed height, so its resizes are
    // tracked.
    nearestViewport?.addComponentListener(viewportResizeListener)
    viewport = nearestViewport
  }

  override fun removeNotify() {
    viewport?.removeComponentListener(viewportResizeListener)
    viewport = null
    automaticStickyAccessory?.let {
      // Restores the source bar's captured preferred size, because it may have been zeroed while
      // the mirror was shown.
      it.source.model.removeChangeListener(horizontalModelListener)
      it.source.preferredSize = it.preferredSize
      if (it.mirror.parent === this) remove(it.mirror)
    }
    automaticStickyAccessory = null
    stickyManager?.unregister(this)
    stickyManager = null
    super.removeNotify()
  }

  val isStickyToggleAvailable: Boolean
    get() = toggleLink.isVisible

  val isStickyExpanded: Boolean
    get() = expanded

  fun toggleSticky() = toggleExpanded()

  /** Tells the panel whether a sticky overlay currently shows its accessory. */
  fun setStickyOverlayVisible(visible: Boolean) {
    if (stickyOverlayVisible == visible) return
    stickyOverlayVisible = visible
    // Lays out immediately, because the choice between the overlay and the inline copy of the bar
    // is made in doLayout.
    doLayout()
    repaint()
  }

  fun stickyToggleBounds(): Rectangle? {
    if (!toggleLink.isVisible) return null
    // The link's bounds are relative to the strip, so they are shifted by the strip's position
    // into this panel's coordinates.
    val bounds = toggleLink.bounds
    bounds.translate(togglePanel.x, togglePanel.y)
    return bounds
  }

  // An accessory provider takes precedence. Otherwise the mirror is offered only while the source
  // bar can actually scroll.
  fun stickyAccessoryComponent(): JComponent? {
    (content as? StickyPanelAccessoryProvider)?.let {
      return it.stickyAccessoryComponent()
    }
    val accessory = automaticHorizontalScrollBarAccessory()
    return accessory?.takeIf { hasHorizontalOverflow(it.source) }?.mirror
  }

  fun stickyAccessoryBounds(): Rectangle? {
    val accessory = stickyAccessoryComponent()
    // The inline copy's bounds are used while it is a visible child here; otherwise the source's
    // position is converted into this panel's coordinates.
    if (accessory != null && accessory.parent === this && accessory.isVisible) return accessory.bounds
    return sourceAccessoryBounds()
  }

  private fun sourceAccessoryBounds(): Rectangle? {
    (content as? StickyPanelAccessoryProvider)?.let {
      val source = it.stickyAccessoryBounds() ?: return null
      return SwingUtilities.convertRectangle(content, source, this)
    }
    // Returns null if the source bar has been detached from any parent.
    val accessory = automaticHorizontalScrollBarAccessory() ?: return null
    val source = accessory.source
    return SwingUtilities.convertRectangle(
      source.parent ?: return null,
      source.bounds,
      this,
    )
  }

  /**
   * Moves the content's horizontal scroll bar into this panel, just above the
   * toggle link, while the content is clipped.
   *
   * Returns the height the bottom fade has to grow by to cover the bar.
   */
  private fun layoutInlineHorizontalScrollBar(): Int {
    // Only accessories that are JScrollBar instances are moved inline; any other provider
    // component is left where it is.
    val accessory = stickyAccessoryComponent()
    val sourceBounds = sourceAccessoryBounds()
    (accessory as? JScrollBar)?.let { scrollBar ->
      if (sourceBounds != null) {
        val availableHeight = scrollBar.preferredSize.height
          .coerceAtLeast(JBUI.scale(MIN_INLINE_SCROLL_BAR_HEIGHT))
        val toggleOwnedGap = JBUI.scale(INLINE_SCROLL_BAR_TO_TOGGLE_GAP)
        // The bar's bottom sits just above the link. For example, strip y 320, link y 2 and gap 2
        // give a bottom of 320, so an 8-pixel bar starts at y 312.
        val clampedBottom = togglePanel.y + toggleLink.y - toggleOwnedGap
        if (stickyOverlayVisible) {
          // The sticky overlay shows the bar, so the inline copy stays hidden.
          if (scrollBar.parent === this) scrollBar.isVisible = false
          // Still returns the bar height, so the fade keeps the same size whether the overlay or
          // the inline copy shows the bar.
          return availableHeight
        }
        if (scrollBar.parent !== this) {
          // Reparented onto DRAG_LAYER so it paints above the fade and the strip.
          scrollBar.parent?.remove(scrollBar)
          add(scrollBar, DRAG_LAYER)
        }
        scrollBar.setBounds(
          sourceBounds.x,
          (clampedBottom - availableHeight).coerceAtLeast(0),
          sourceBounds.width,
          availableHeight,
        )
        // A zero-width source gives a hidden bar that adds nothing to the fade.
        scrollBar.isVisible = sourceBounds.width > 0
        return if (scrollBar.isVisible) availableHeight else 0
      }
    }
    (accessory as? JScrollBar ?: automaticStickyAccessory?.mirror)?.let {
      if (it.parent === this) it.isVisible = false
    }
    return 0
  }

  /**
   * Finds the single horizontal scroll bar inside the content and mirrors it
   * for use as the sticky accessory.
   */
  private fun automaticHorizontalScrollBarAccessory(): HorizontalScrollBarAccessory? {
    // A cached accessory is reused only while its source is still inside the content. Increments
    // and name are re-copied each time because the source may change them.
    automaticStickyAccessory?.takeIf {
      it.source === content || SwingUtilities.isDescendingFrom(it.source, content)
    }?.let {
      it.mirror.unitIncrement = it.source.unitIncrement
      it.mirror.blockIncrement = it.source.blockIncrement
      it.mirror.accessibleContext.accessibleName = it.source.accessibleContext.accessibleName
      // While the mirror stands in for the bar, the source's preferred size is set to zero so it
      // takes no space in the content.
      it.applySourcePreferredSize(hidden = bottomFade.isVisible || stickyOverlayVisible)
      return it
    }
    // Skip the search until the content tree changes again.
    if (horizontalScrollBarSearchMissed) return null
    // Zero bars or several bars both count as a miss.
    val source = findHorizontalScrollBars(content).singleOrNull()
    if (source == null) {
      automaticStickyAccessory?.source?.model?.removeChangeListener(horizontalModelListener)
      automaticStickyAccessory = null
      horizontalScrollBarSearchMissed = true
      return null
    }
    automaticStickyAccessory?.takeIf { it.source === source }?.let { return it }

    // Captured before any zeroing; removeNotify and applySourcePreferredSize restore this size.
    val preferred = source.preferredSize
    // Sharing the source's model makes scrolling either bar move both. The transparent background
    // lets the fade show through.
    val mirror = JBScrollBar(JScrollBar.HORIZONTAL).apply {
      isOpaque = true
      background = JBColor(Color(0, 0, 0, 0), Color(0, 0, 0, 0))
      model = source.model
      unitIncrement = source.unitIncrement
      blockIncrement = source.blockIncrement
      accessibleContext.accessibleName = source.accessibleContext.accessibleName
    }
    val accessory = HorizontalScrollBarAccessory(source, preferred, mirror)
    // Stop listening to the previous source before switching to the new one.
    automaticStickyAccessory?.source?.model?.removeChangeListener(horizontalModelListener)
    automaticStickyAccessory = accessory
    source.model.addChangeListener(horizontalModelListener)
    if (bottomFade.isVisible || stickyOverlayVisible) accessory.applySourcePreferredSize(hidden = true)
    return accessory
  }

  // Walks the tree depth first and installs contentTreeListener on each container, so later
  // changes invalidate a miss.
  private fun findHorizontalScrollBars(component: Component): List<JScrollBar> {
    val result = ArrayList<JScrollBar>()
    fun visit(current: Component) {
      if (current is JScrollBar && current.orientation == SwingConstants.HORIZONTAL &&
        !isNestedViewportScrollBar(current)
      ) {
        result += current
      }
      if (current is Container) {
        // The membership check keeps repeated searches from adding duplicate listeners.
        if (contentTreeListener !in current.containerListeners) {
          current.addContainerListener(contentTreeListener)
        }
        current.components.forEach(::visit)
      }
    }
    visit(component)
    return result
  }

  /**
   * Excludes the horizontal bar of a scroll pane that may also scroll vertically on its own.
   */
  private fun isNestedViewportScrollBar(scrollBar: JScrollBar): Boolean {
    // The bar counts as nested only if it is a scroll pane's own horizontal bar and that pane's
    // vertical policy is not NEVER.
    val scrollPane = scrollBar.parent as? JScrollPane ?: return false
    return scrollPane.horizontalScrollBar === scrollBar &&
      scrollPane.verticalScrollBarPolicy != ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER
  }

  /** Stops listening to a removed subtree. */
  private fun stopContentTreeTracking(component: Component) {
    (component as? Container)?.let { container ->
      container.removeContainerListener(contentTreeListener)
      container.components.forEach(::stopContentTreeTracking)
    }
  }

  // Example: minimum 0, maximum 500, extent 300 gives 200 > 0, so it overflows; an extent of 500
  // gives 0, so it does not.
  private fun hasHorizontalOverflow(scrollBar: JScrollBar): Boolean {
    val model = scrollBar.model
    return model.maximum - model.extent > model.minimum
  }

  // Measured with no width constraint, so this is the natural, unwrapped size.
  override fun getPreferredSize(): Dimension = collapseState(contentPreferredSize()).preferredSize

  /**
   * Replaces the adaptive collapsed height with a fixed one. The height must be positive.
   */
  fun updateCollapsedMaxHeight(maxHeight: Int) {
    require(maxHeight > 0) { "Collapsed content height must be positive" }
    if (collapsedMaxHeightOverride == maxHeight) return
    collapsedMaxHeightOverride = maxHeight
    refresh()
  }

  private fun surfaceBackground(): Color = AirPromptSurfaces.getInstance().behind(this)

  // With a width, the height comes from preferredHeightAt for that width, while the natural width
  // is kept.
  private fun contentPreferredSize(width: Int? = null): Dimension = try {
    val natural = content.preferredSize
    width?.let { Dimension(natural.width, content.preferredHeightAt(it)) } ?: natural
  } catch (_: InaccessibleObjectException) {
    // Content that can't be measured is treated as taller than the collapsed maximum.
    Dimension(content.width.coerceAtLeast(JBUI.scale(DEFAULT_WIDTH)), JBUI.scale(MAX_COLLAPSED_HEIGHT + 1))
  }

  // Records the value returned so viewportResized can tell whether the adaptive height has moved.
  private fun collapsedMaxHeight(): Int =
    (collapsedMaxHeightOverride ?: adaptiveCollapsedMaxHeight()).also { readCollapsedMaxHeight = it }

  private fun adaptiveCollapsedMaxHeight(): Int {
    val visibleHeight = UIUtil.getParentOfType(JViewport::class.java, this)
      ?.height
      ?.takeIf { it > 0 }
    // Example values, all scaled: a viewport of 500 gives 250, 900 gives 450 capped to 320, and
    // 200 gives 100 raised to 160. With no viewport or zero height the result is 320.
    val target = visibleHeight?.div(2) ?: JBUI.scale(MAX_COLLAPSED_HEIGHT)
    return target.coerceIn(JBUI.scale(MIN_COLLAPSED_HEIGHT), JBUI.scale(MAX_COLLAPSED_HEIGHT))
  }

  private fun viewportResized() {
    // Ignored while a fixed height is set, or before any height has been read, since no layout yet
    // depends on it.
    if (collapsedMaxHeightOverride != null || readCollapsedMaxHeight < 0) return
    val current = adaptiveCollapsedMaxHeight()
    if (current == readCollapsedMaxHeight) return
    readCollapsedMaxHeight = current
    refresh()
  }

  internal fun isExpandedForTest(): Boolean = expanded

  internal val isContentExpanded: Boolean
    get() = expanded

  internal fun toggleStripForTest(): JComponent = togglePanel

  internal val isToggleVisibleForTest: Boolean
    get() = toggleLink.isVisible

  internal val isBottomFadeVisibleForTest: Boolean
    get() = bottomFade.isVisible

  // overflowing drives the toggle link and clipped drives the fade. toggleStrip is null when the
  // strip shows nothing, and preferredSize includes the panel's insets.
  private class CollapseState(
    val overflowing: Boolean,
    val clipped: Boolean,
    val toggleStrip: Dimension?,
    val preferredSize: Dimension,
  )

  // Pairs the source bar found in the content, its preferred size at discovery, and the mirror
  // shown in its place.
  private data class HorizontalScrollBarAccessory(
    val source: JScrollBar,
    val preferredSize: Dimension,
    val mirror: JBScrollBar,
  ) {
    fun applySourcePreferredSize(hidden: Boolean) {
      // Only touch the source when its preferred size actually differs.
      val target = if (hidden) Dimension(0, 0) else preferredSize
      // An unset preferred size is always written, so the source ends up holding an explicit size.
      if (!source.isPreferredSizeSet || source.preferredSize != target) source.preferredSize = target
    }
  }

  // Sizes are in unscaled pixels and are passed through JBUI.scale where they are used.
  private companion object {
    const val DEFAULT_WIDTH: Int = 320
    private const val MIN_COLLAPSED_HEIGHT = 160
    private const val MAX_COLLAPSED_HEIGHT = 320
    private const val MIN_HIDDEN_TO_TOGGLE_RATIO = 2
    private const val TOGGLE_VERTICAL_PADDING = 2
    private const val TOGGLE_ACCESSORY_GAP = 12
    private const val MIN_INLINE_SCROLL_BAR_HEIGHT = 2
    private const val INLINE_SCROLL_BAR_TO_TOGGLE_GAP = 2
  }
}
