/*
 * Limits a wrapped component to a collapsed height and adds a "show more / show less" strip with a
 * chevron below it. While collapsed, a fade is painted over the bottom of the content. refresh()
 * decides whether the strip and fade are needed, getPreferredSize() caps the content height, and
 * doLayout() places content, strip and fade in their JLayeredPane layers. If the content has
 * exactly one horizontal JScrollBar, a mirror bar sharing its model is laid over the collapsed
 * content just above the strip, and the source bar is shrunk to zero size. The panel also reports
 * its toggle and accessory bounds to a StickyPanelManager found when the panel is added to a
 * parent.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.prompt.airSurfaceBehind
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.EmbeddedEditorSurface
import com.intellij.air.frontend.session.view.gui.ui.components.DynamicContentSizeOwner
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.util.AutoScrollPane
import com.intellij.air.frontend.session.view.gui.ui.util.StickyPanelAccessoryProvider
import com.intellij.air.frontend.session.view.gui.ui.util.StickyPanelManager
import com.intellij.air.frontend.session.view.gui.ui.util.StickyPanelProvider
import com.intellij.air.frontend.session.view.gui.ui.util.SurfaceFade
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.icons.AllIcons
import com.intellij.ui.ClickListener
import com.intellij.ui.JBColor
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBScrollBar
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Adjustable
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
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.lang.reflect.InaccessibleObjectException
import javax.swing.JComponent
import javax.swing.JLayeredPane
import javax.swing.JScrollBar
import javax.swing.JViewport
import javax.swing.SwingConstants
import javax.swing.SwingUtilities
import javax.swing.event.ChangeListener

/** Collapses long prompt content behind a chevron affordance. */
internal class ExpandableContentPanel(
  private val content: JComponent,
  toggleAlignment: Int = FlowLayout.LEADING,
  private val onExpandedChanged: (Boolean) -> Unit = {},
) : JLayeredPane(), DynamicContentSizeOwner, StickyPanelProvider {
  private val toggleLink: ActionLink
  private val togglePanel: OpaquePanel
  private val bottomFade: JComponent

  // Set back to false by refresh() whenever the toggle is not needed, so content that later grows
  // again starts out collapsed.
  private var expanded = false
  // When true, the toggle is shown even if the measured overflow is too small to require it.
  private var contentTruncated = false
  // Set by updateCollapsedMaxHeight(); when non-null it replaces the viewport-derived limit in
  // collapsedMaxHeight().
  private var collapsedMaxHeightOverride: Int? = null
  private var stickyManager: StickyPanelManager? = null
  // Holds the source/mirror scroll bar pair between layouts; horizontalModelListener stays
  // registered on the source's model until this pair is replaced or cleared.
  private var automaticStickyAccessory: HorizontalScrollBarAccessory? = null
  // While true, the inline mirror bar is hidden, but its height is still reserved in the fade.
  private var stickyOverlayVisible = false
  // Deferred with invokeLater, so the accessory may already be cleared by removeNotify() when the
  // task runs; the null check skips relayout in that case.
  private val horizontalModelListener = ChangeListener {
    SwingUtilities.invokeLater {
      if (automaticStickyAccessory == null) {
        return@invokeLater
      }
      doLayout()
      stickyManager?.reevaluate()
      repaint()
    }
  }

  init {
    // The initial text and icon match the collapsed state; refresh() rewrites both on every call.
    toggleLink = ActionLink(ThreadGuiBundle.message("thread.gui.prompt.show.more")) { toggleExpanded() }.apply {
      icon = AllIcons.General.ChevronDown
      horizontalTextPosition = SwingConstants.LEADING
      iconTextGap = JBUI.scale(3)
      cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
      foreground = ThreadGuiColors.secondaryForeground
    }

    togglePanel = OpaquePanel(FlowLayout(toggleAlignment, 0, 0)).apply {
      border = JBUI.Borders.empty(TOGGLE_VERTICAL_PADDING, 0)
      cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
      add(toggleLink)
      // Hovering anywhere on the strip sets the link's rollover state, so the whole strip reacts
      // like the link.
      addMouseListener(object : MouseAdapter() {
        override fun mouseEntered(event: MouseEvent) {
          toggleLink.model.isRollover = true
        }

        override fun mouseExited(event: MouseEvent) {
          toggleLink.model.isRollover = false
        }
      })
      // Clicks anywhere in the strip toggle the state. Buttons other than the left one return
      // false so they are left unhandled.
      object : ClickListener() {
        override fun onClick(event: MouseEvent, clickCount: Int): Boolean {
          if (event.button != MouseEvent.BUTTON1) {
            return false
          }
          toggleExpanded()
          return true
        }
      }.installOn(this)
    }

    bottomFade = object : JComponent() {
      init {
        isOpaque = false
      }

      // Returning false for every point lets mouse events reach the content underneath the fade.
      override fun contains(x: Int, y: Int): Boolean = false

      override fun paintComponent(g: Graphics) {
        SurfaceFade.paintBottomFade(g, 0, 0, width, height, surfaceBackground())
      }
    }

    isOpaque = false
    border = JBUI.Borders.empty()
    EmbeddedEditorSurface.markBackgroundOwner(this)
    // Layer order from bottom to top: content, then fade, then toggle strip. The mirrored scroll
    // bar is later added in DRAG_LAYER, so it sits above all three.
    add(content, DEFAULT_LAYER)
    add(bottomFade, PALETTE_LAYER)
    add(togglePanel, MODAL_LAYER)

    // The content's preferred height can change with width, so each resize re-runs the overflow
    // check.
    addComponentListener(object : ComponentAdapter() {
      override fun componentResized(event: ComponentEvent) {
        refresh()
      }
    })

    refresh()
  }

  // The content gets all height not used by the strip. Example: height 360 with a 24px strip gives
  // content 0..336 and strip 336..360. When collapsed, the content is clipped to the shorter
  // height because getPreferredSize() asked for less.
  override fun doLayout() {
    val insets = insets
    val contentWidth = (width - insets.left - insets.right).coerceAtLeast(0)
    val availableHeight = (height - insets.top - insets.bottom).coerceAtLeast(0)
    val toggleHeight = if (togglePanel.isVisible) {
      togglePanel.preferredSize.height.coerceAtMost(availableHeight)
    } else {
      0
    }
    val contentHeight = availableHeight - toggleHeight
    content.setBounds(insets.left, insets.top, contentWidth, contentHeight)
    if (togglePanel.isVisible) {
      togglePanel.setBounds(insets.left, insets.top + contentHeight, contentWidth, toggleHeight)
      togglePanel.doLayout()
    }
    if (bottomFade.isVisible) {
      val scrollBarHeight = layoutInlineHorizontalScrollBar()
      // The fade covers 40 scaled pixels plus any inline scroll bar height, never more than the
      // panel height. It is pinned to the bottom edge, so it overlaps the strip as well.
      val fadeHeight = (JBUI.scale(40) + scrollBarHeight).coerceAtMost(height)
      val fadeY = height - fadeHeight
      bottomFade.setBounds(0, fadeY, width, height - fadeY)
    } else {
      // When expanded there is no fade, so any mirror bar this panel owns is hidden. Calling
      // automaticHorizontalScrollBarAccessory() restores the source bar's saved preferred size.
      val mirrored = stickyAccessoryComponent() ?: automaticStickyAccessory?.mirror
      if (mirrored != null && mirrored.parent == this) {
        mirrored.isVisible = false
      }
      if (content !is StickyPanelAccessoryProvider) {
        automaticHorizontalScrollBarAccessory()
      }
    }
  }

  // The border is suppressed here and painted after the children in paintChildren(), so it is
  // drawn on top of the layered children.
  override fun paintBorder(g: Graphics) {}

  override fun paintChildren(g: Graphics) {
    super.paintChildren(g)
    super.paintBorder(g)
  }

  /** Recomputes toggle and fade visibility for the current content size. */
  fun refresh() {
    // Example at scale 1 with a 20px strip and a 320px limit: content of 370 hides 50, which is at
    // least 40 (twice the strip), so the toggle appears. Content of 350 hides only 30, so it is
    // shown in full with no toggle.
    val needsToggle = contentTruncated || run {
      val hiddenHeight = contentPreferredSize().height - collapsedMaxHeight()
      hiddenHeight >= togglePanel.preferredSize.height * MIN_HIDDEN_TO_TOGGLE_RATIO
    }
    if (!needsToggle) {
      expanded = false
    }
    togglePanel.isVisible = needsToggle
    bottomFade.isVisible = needsToggle && !expanded
    (content as? StickyPanelAccessoryProvider)?.setStickyAccessoryInline(bottomFade.isVisible)
    toggleLink.text = ThreadGuiBundle.message(if (expanded) "thread.gui.prompt.show.less" else "thread.gui.prompt.show.more")
    toggleLink.icon = if (expanded) AllIcons.General.ChevronUp else AllIcons.General.ChevronDown
    toggleLink.accessibleContext.accessibleName = toggleLink.text
    revalidate()
    repaint()
    // The sticky manager re-reads toggle availability and bounds after every state change.
    stickyManager?.reevaluate()
  }

  private fun toggleExpanded() {
    if (!expanded) {
      // Only expanding records the scroll position, because growing content could otherwise push
      // the visible area.
      UIUtil.getParentOfType(AutoScrollPane::class.java, this)?.preserveViewportPosition()
    }
    expanded = !expanded
    // The callback runs before refresh(), so it sees the new state while the layout still reflects
    // the old one.
    onExpandedChanged(expanded)
    refresh()
  }

  /** Forces the toggle to show while the content is known to be cut short. */
  fun setContentTruncated(truncated: Boolean) {
    // An unchanged value returns early and avoids a redundant revalidate and repaint.
    if (contentTruncated == truncated) {
      return
    }
    contentTruncated = truncated
    refresh()
  }

  override fun contentSizeChanged() {
    refresh()
  }

  override fun addNotify() {
    super.addNotify()
    // Registration happens only when a manager is found for this component's position in the
    // hierarchy.
    stickyManager = StickyPanelManager.forComponent(this)?.also { manager ->
      manager.register(this)
    }
  }

  override fun removeNotify() {
    // Undoes what automaticHorizontalScrollBarAccessory() set up: removes the model listener,
    // gives the source bar back its original preferred size, and drops the mirror if this panel
    // holds it.
    automaticStickyAccessory?.let { accessory ->
      accessory.source.model.removeChangeListener(horizontalModelListener)
      accessory.source.preferredSize = accessory.preferredSize
      if (accessory.mirror.parent == this) {
        remove(accessory.mirror)
      }
    }
    automaticStickyAccessory = null
    stickyManager?.unregister(this)
    stickyManager = null
    super.removeNotify()
  }

  override fun isStickyToggleAvailable(): Boolean = togglePanel.isVisible

  override fun isStickyExpanded(): Boolean = expanded

  override fun toggleSticky() {
    toggleExpanded()
  }

  override fun setStickyOverlayVisible(visible: Boolean) {
    if (stickyOverlayVisible == visible) {
      return
    }
    stickyOverlayVisible = visible
    doLayout()
    repaint()
  }

  override fun stickyToggleBounds(): Rectangle? {
    if (!togglePanel.isVisible) {
      return null
    }
    // The link's bounds are relative to the strip, so they are converted into this panel's
    // coordinates for the manager.
    return SwingUtilities.convertRectangle(togglePanel, toggleLink.bounds, this)
  }

  // Content that provides its own accessory takes precedence. Otherwise the automatic mirror is
  // returned only while its model actually scrolls.
  override fun stickyAccessoryComponent(): JComponent? {
    (content as? StickyPanelAccessoryProvider)?.let { provider ->
      return provider.stickyAccessoryComponent()
    }
    return automaticHorizontalScrollBarAccessory()?.let { accessory ->
      accessory.mirror.takeIf { hasHorizontalOverflow(accessory.source) }
    }
  }

  override fun stickyAccessoryBounds(): Rectangle? {
    val component = stickyAccessoryComponent()
    // The mirror's own bounds are used only while it is a visible child here. Otherwise the bounds
    // come from where the accessory sits inside the content.
    if (component != null && component.parent == this && component.isVisible) {
      component.bounds?.let { return it }
    }
    return sourceAccessoryBounds()
  }

  private fun sourceAccessoryBounds(): Rectangle? {
    (content as? StickyPanelAccessoryProvider)?.let { provider ->
      val bounds = provider.stickyAccessoryBounds() ?: return null
      return SwingUtilities.convertRectangle(content, bounds, this)
    }
    automaticHorizontalScrollBarAccessory()?.let { accessory ->
      val parent = accessory.source.parent ?: return null
      return SwingUtilities.convertRectangle(parent, accessory.source.bounds, this)
    }
    return null
  }

  /** Keeps a real horizontal scrollbar interactive without covering the collapse affordance. */
  private fun layoutInlineHorizontalScrollBar(): Int {
    // Returns the height that the fade must reserve for the bar, or 0 when there is none to show.
    val scrollBar = stickyAccessoryComponent() as? JScrollBar
    val sourceBounds = sourceAccessoryBounds()
    if (scrollBar == null || sourceBounds == null) {
      val inline = scrollBar ?: automaticStickyAccessory?.mirror
      if (inline != null && inline.parent == this) {
        inline.isVisible = false
      }
      return 0
    }

    // Example: the strip at y 300 with the link at y 2 gives a bottom edge of 300, minus the 2px
    // gap, which is 300. A 12px bar then spans 288..300 and takes the source bar's x and width.
    val scrollBarHeight = scrollBar.preferredSize.height.coerceAtLeast(JBUI.scale(MIN_INLINE_SCROLL_BAR_HEIGHT))
    val bottomEdge = togglePanel.y + toggleLink.y - JBUI.scale(INLINE_SCROLL_BAR_TO_TOGGLE_GAP)
    if (stickyOverlayVisible) {
      if (scrollBar.parent == this) {
        scrollBar.isVisible = false
      }
      return scrollBarHeight
    }
    // The bar is taken from any other parent and added in DRAG_LAYER, so it receives clicks above
    // the fade and the content.
    if (scrollBar.parent != this) {
      scrollBar.parent?.remove(scrollBar)
      add(scrollBar, DRAG_LAYER)
    }
    scrollBar.setBounds(sourceBounds.x, (bottomEdge - scrollBarHeight).coerceAtLeast(0), sourceBounds.width, scrollBarHeight)
    scrollBar.isVisible = sourceBounds.width > 0
    return if (scrollBar.isVisible) scrollBarHeight else 0
  }

  private fun automaticHorizontalScrollBarAccessory(): HorizontalScrollBarAccessory? {
    automaticStickyAccessory?.let { retained ->
      val stillInContent = retained.source === content || SwingUtilities.isDescendingFrom(retained.source, content)
      retained.takeIf { stillInContent }?.let { accessory ->
        accessory.mirror.unitIncrement = accessory.source.unitIncrement
        accessory.mirror.blockIncrement = accessory.source.blockIncrement
        accessory.mirror.accessibleContext.accessibleName = accessory.source.accessibleContext.accessibleName
        // While collapsed or under the sticky overlay, the source bar gets a zero preferred size
        // so only the mirror shows. Otherwise its saved size is restored.
        accessory.source.preferredSize = if (bottomFade.isVisible || stickyOverlayVisible) {
          Dimension(0, 0)
        } else {
          accessory.preferredSize
        }
        return accessory
      }
    }

    // Zero bars or more than one bar both mean no automatic accessory, and any old listener is
    // detached.
    val source = findHorizontalScrollBars(content).singleOrNull()
    if (source == null) {
      automaticStickyAccessory?.source?.model?.removeChangeListener(horizontalModelListener)
      automaticStickyAccessory = null
      return null
    }
    automaticStickyAccessory?.takeIf { it.source === source }?.let { accessory ->
      return accessory
    }

    val preferredSize = source.preferredSize
    // The mirror shares the source's model, so dragging either bar scrolls the same content and
    // fires horizontalModelListener.
    val scrollBar = JBScrollBar(Adjustable.HORIZONTAL).apply {
      isOpaque = true
      // A fully transparent background in both themes lets the fade and the content show behind
      // the track.
      background = JBColor(Color(0, 0, 0, 0), Color(0, 0, 0, 0))
      model = source.model
      unitIncrement = source.unitIncrement
      blockIncrement = source.blockIncrement
      accessibleContext.accessibleName = source.accessibleContext.accessibleName
    }
    val accessory = HorizontalScrollBarAccessory(source, preferredSize, scrollBar)
    automaticStickyAccessory?.source?.model?.removeChangeListener(horizontalModelListener)
    automaticStickyAccessory = accessory
    source.model.addChangeListener(horizontalModelListener)
    if (bottomFade.isVisible || stickyOverlayVisible) {
      source.preferredSize = Dimension(0, 0)
    }
    return accessory
  }

  // Depth-first walk that also checks the root itself, so content that is a horizontal bar is
  // found too.
  private fun findHorizontalScrollBars(component: Component): List<JScrollBar> {
    val scrollBars = ArrayList<JScrollBar>()
    fun visit(current: Component) {
      if (current is JScrollBar && current.orientation == Adjustable.HORIZONTAL) {
        scrollBars.add(current)
      }
      if (current is Container) {
        current.components.forEach(::visit)
      }
    }
    visit(component)
    return scrollBars
  }

  private fun hasHorizontalOverflow(scrollBar: JScrollBar): Boolean {
    // Example: min 0, max 1000, extent 400 gives 600 > 0, so the bar can scroll. With extent 1000
    // the result is 0, so there is no overflow.
    val maximum = scrollBar.model.maximum - scrollBar.model.extent
    return maximum > scrollBar.model.minimum
  }

  private data class HorizontalScrollBarAccessory(
    val source: JScrollBar,
    val preferredSize: Dimension,
    val mirror: JBScrollBar,
  )

  // When collapsed, content height is capped. Example: content 500 tall with a 320 limit and a
  // 24px strip reports 344 plus insets. Width is the wider of content and strip.
  override fun getPreferredSize(): Dimension {
    val contentSize = contentPreferredSize()
    val toggleSize = if (togglePanel.isVisible) togglePanel.preferredSize else Dimension()
    val contentHeight = if (togglePanel.isVisible && !expanded) {
      minOf(contentSize.height, collapsedMaxHeight())
    } else {
      contentSize.height
    }
    val insets = insets
    return Dimension(
      maxOf(contentSize.width, toggleSize.width) + insets.left + insets.right,
      contentHeight + toggleSize.height + insets.top + insets.bottom,
    )
  }

  /** Overrides the height limit used while the content is collapsed. */
  fun updateCollapsedMaxHeight(maxHeight: Int) {
    // Zero or negative limits throw IllegalArgumentException. A repeated value returns without a
    // refresh.
    require(maxHeight > 0) { "Collapsed content height must be positive" }
    if (collapsedMaxHeightOverride == maxHeight) {
      return
    }
    collapsedMaxHeightOverride = maxHeight
    refresh()
  }

  private fun surfaceBackground(): Color = airSurfaceBehind(this)

  private fun contentPreferredSize(): Dimension =
    try {
      content.preferredSize
    } catch (_: InaccessibleObjectException) {
      // The fallback height is one unit above the default collapsed cap, and the width is the
      // current width but at least the default width.
      Dimension(content.width.coerceAtLeast(JBUI.scale(DEFAULT_WIDTH)), JBUI.scale(MAX_COLLAPSED_HEIGHT + 1))
    }

  private fun collapsedMaxHeight(): Int {
    collapsedMaxHeightOverride?.let { return it }
    val viewportHeight = UIUtil.getParentOfType(JViewport::class.java, this)?.height
      ?.takeIf { it > 0 }
    // Half the viewport height, clamped to 160..320 scaled. Example at scale 1: viewport 500 gives
    // 250, 800 gives 320, 200 gives 160. With no sized viewport the limit is 320.
    return (viewportHeight?.div(2) ?: JBUI.scale(MAX_COLLAPSED_HEIGHT))
      .coerceIn(JBUI.scale(MIN_COLLAPSED_HEIGHT), JBUI.scale(MAX_COLLAPSED_HEIGHT))
  }

  internal val isExpandedForTest: Boolean
    get() = expanded
  internal val isContentExpanded: Boolean
    get() = expanded
  internal fun toggleStripForTest(): JComponent = togglePanel
  internal val isToggleVisibleForTest: Boolean
    get() = togglePanel.isVisible
  internal val isBottomFadeVisibleForTest: Boolean
    get() = bottomFade.isVisible

  private companion object {
    /**
     * Unscaled pixel values; each use passes them through JBUI.scale. The ratio is the exception:
     * it multiplies the strip's already scaled height.
     */
    const val DEFAULT_WIDTH = 320
    const val MIN_COLLAPSED_HEIGHT = 160
    const val MAX_COLLAPSED_HEIGHT = 320
    const val MIN_HIDDEN_TO_TOGGLE_RATIO = 2
    const val TOGGLE_VERTICAL_PADDING = 2
    const val MIN_INLINE_SCROLL_BAR_HEIGHT = 2
    const val INLINE_SCROLL_BAR_TO_TOGGLE_GAP = 2
  }
}
