/*
 * Keeps a chat transcript scrolled to its bottom as content grows, and lets the user scroll up to
 * read without being pulled back. The scrollbar adjustment listener, wheel and key scrolls and the
 * reveal methods all switch one following flag through startFollowingBottom and
 * stopFollowingBottom, which notify the state listeners only on a real change. The custom viewport
 * handles view size changes. While following, it scrolls to the bottom. Otherwise it captures an
 * anchor at the viewport top through ViewportAnchorKeeper and restores it after relayout, so
 * visible content stays at the same screen position.
 */
package com.intellij.air.frontend.session.view.gui.ui.util

import com.intellij.openapi.diagnostic.Logger
import com.intellij.ui.JBColor
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBViewport
import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Component
import java.awt.Dimension
import java.awt.KeyboardFocusManager
import java.awt.Point
import java.awt.Rectangle
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.MouseWheelEvent
import javax.swing.JComponent
import javax.swing.JViewport
import javax.swing.ScrollPaneConstants
import javax.swing.Scrollable
import javax.swing.SwingConstants
import javax.swing.SwingUtilities
import javax.swing.event.ChangeEvent
import javax.swing.event.ChangeListener
import javax.swing.event.EventListenerList

/**
 * A JScrollPane that automatically scrolls to the bottom when content size changes,
 * unless the user has scrolled up.
 */
class AutoScrollPane(
  val chatPanel: JComponent,
) : JBScrollPane(chatPanel) {

  /**
   * Scrollbar value last seen by the adjustment listener; a later, lower value with unchanged
   * geometry counts as a user scroll up.
   */
  private var lastScrollPos: Int = 0
  /**
   * Extent and maximum last seen; a change in either marks a layout change rather than a user
   * scroll.
   */
  private var lastScrollExtent: Int = 0
  private var lastScrollMaximum: Int = 0
  private var shouldStickToBottom = false
  /**
   * One-shot request that scrollToBottomIfNeeded consumes; stopFollowingBottom and both reveal
   * methods also clear it.
   */
  private var scrollToBottomRequested = false
  /**
   * False while runWithoutUnsticking runs, so the listener cannot stop following when the value
   * drops because of a programmatic move.
   */
  private var canUnstick = false
  /**
   * Nesting counter; while it is above zero, the viewport ignores every scrollRectToVisible call.
   */
  private var ignoredChildReveals = 0
  /**
   * Anchor reused across successive layouts while not following; any scroll that changes the value
   * drops it so a fresh one is captured.
   */
  private var preservedViewportAnchor: ViewportAnchor? = null
  private val viewportAnchorKeeper = ViewportAnchorKeeper(chatPanel)
  private val stateListeners = EventListenerList()
  private val bottomFadeListeners = EventListenerList()

  /**
   * Listeners are notified only when the value actually changes.
   */
  var bottomFadeSuppressed: Boolean = false
    set(value) {
      if (field == value) return
      field = value
      fireBottomFadeStateChanged()
    }

  init {
    // Following starts enabled, so the first content appears scrolled to the bottom.
    shouldStickToBottom = true
    canUnstick = true

    border = JBUI.Borders.empty()
    verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS
    horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    chatPanel.isOpaque = true
    chatPanel.background = ThreadGuiColors.editorBackground
    verticalScrollBar.putClientProperty(JBScrollPane.IGNORE_SCROLLBAR_IN_INSETS, true)
    verticalScrollBar.isOpaque = true
    verticalScrollBar.background = JBColor(Color(0, 0, 0, 0), Color(0, 0, 0, 0))
    
    // Listen to scroll events to determine if the user scrolled
    verticalScrollBar.addAdjustmentListener {
      val model = verticalScrollBar.model
      // If content grows from maximum 1000 to 1200 while the value stays put, that is geometry
      // only: the position is recorded and the following state is not touched.
      val geometryChanged =
        model.extent != lastScrollExtent || model.maximum != lastScrollMaximum

      lastScrollExtent = model.extent
      lastScrollMaximum = model.maximum

      if (geometryChanged) {
        lastScrollPos = model.value
        return@addAdjustmentListener
      }

      // Reaching the bottom resumes following even during programmatic moves, because canUnstick
      // is not checked here.
      if (isScrolledToBottom) {
        preservedViewportAnchor = null
        startFollowingBottom("scrollbar reached bottom")
      } else if (canUnstick && model.value < lastScrollPos) {
        // User scrolled up - stop following the bottom.
        preservedViewportAnchor = null
        stopFollowingBottom("scrollbar moved up")
      } else if (canUnstick && model.value != lastScrollPos) {
        preservedViewportAnchor = null
      }

      lastScrollPos = model.value
    }

    viewport.addComponentListener(object : ComponentAdapter() {
      override fun componentResized(e: ComponentEvent?) {
        // Let the swing layouting logic to compute the correct sizes
        chatPanel.invalidate()
      }
    })
  }

  /**
   * Requests a scroll to the bottom and resumes following it.
   */
  fun requestScrollToBottom() {
    scrollToBottomRequested = true
    startFollowingBottom("scroll to bottom requested")
  }

  fun isFollowingBottom(): Boolean = shouldStickToBottom

  fun addAutoScrollStateListener(listener: ChangeListener) {
    stateListeners.add(ChangeListener::class.java, listener)
  }

  fun removeAutoScrollStateListener(listener: ChangeListener) {
    stateListeners.remove(ChangeListener::class.java, listener)
  }

  fun addBottomFadeStateListener(listener: ChangeListener) {
    bottomFadeListeners.add(ChangeListener::class.java, listener)
  }

  fun removeBottomFadeStateListener(listener: ChangeListener) {
    bottomFadeListeners.remove(ChangeListener::class.java, listener)
  }

  fun stopFollowingBottomForUserAction(reason: String) {
    stopFollowingBottom(reason)
  }

  fun resumeFollowingBottomIfReached(reason: String) {
    if (isScrolledToBottom) {
      startFollowingBottom(reason)
    }
  }

  override fun processMouseWheelEvent(event: MouseWheelEvent) {
    val previousValue = verticalScrollBar.value
    super.processMouseWheelEvent(event)
    // previousValue is read before super handles the wheel, so the comparison sees the wheel's
    // effect.
    updateFollowingAfterUserScroll(previousValue, "wheel")
  }

  fun scroll(step: TranscriptScrollStep) {
    val scrollBar = verticalScrollBar
    val viewRect = viewport.viewRect
    val previousValue = scrollBar.value
    val targetValue = when (step) {
      TranscriptScrollStep.LINE_UP -> previousValue - lineIncrement(viewRect, -1)
      TranscriptScrollStep.LINE_DOWN -> previousValue + lineIncrement(viewRect, 1)
      TranscriptScrollStep.PAGE_UP -> previousValue - pageIncrement(viewRect, -1)
      TranscriptScrollStep.PAGE_DOWN -> previousValue + pageIncrement(viewRect, 1)
      TranscriptScrollStep.START -> scrollBar.minimum
      // START and END pass the model bounds; JScrollBar clamps END to maximum minus extent.
      TranscriptScrollStep.END -> scrollBar.maximum
    }
    scrollBar.value = targetValue
    updateFollowingAfterUserScroll(previousValue, "key ${step.name}")
  }

  private fun lineIncrement(viewRect: Rectangle, direction: Int): Int =
    (chatPanel as? Scrollable)?.getScrollableUnitIncrement(viewRect, SwingConstants.VERTICAL, direction)
      ?: verticalScrollBar.getUnitIncrement(direction)

  /**
   * Shrinks a page step by the scaled OVERLAY_HEIGHT but never below one line step; a 600 px view
   * with no Scrollable view gives 600 - 40 = 560 at scale 1.
   */
  private fun pageIncrement(viewRect: Rectangle, direction: Int): Int {
    val pageIncrement = (chatPanel as? Scrollable)
      ?.getScrollableBlockIncrement(viewRect, SwingConstants.VERTICAL, direction)
      ?: viewRect.height
    return (pageIncrement - JBUI.scale(OVERLAY_HEIGHT)).coerceAtLeast(lineIncrement(viewRect, direction))
  }

  private fun updateFollowingAfterUserScroll(previousValue: Int, source: String) {
    when {
      // An upward move is checked first, so it always stops following even if the result still
      // counts as bottom.
      verticalScrollBar.value < previousValue -> {
        preservedViewportAnchor = null
        stopFollowingBottom("$source moved up")
      }
      isScrolledToBottom -> {
        preservedViewportAnchor = null
        startFollowingBottom("$source reached bottom")
      }
      verticalScrollBar.value != previousValue -> preservedViewportAnchor = null
    }
  }

  fun preserveViewportPosition() {
    stopFollowingBottom("viewport position preserved")
  }

  /**
   * Scrolls the least amount that shows rect, in source coordinates, inside the viewport. Padding
   * is capped so the target plus padding still fits. With view y 0 and height 500, and target y
   * 600 and height 100, padding is min(40, 400) = 40, bottomTarget is 740 and targetY is 240. A
   * rect already visible returns early without changing state.
   */
  fun reveal(source: Component, rect: Rectangle) {
    if (!SwingUtilities.isDescendingFrom(source, chatPanel)) return
    val viewRect = viewport.viewRect
    if (viewRect.height <= 0) return
    val targetRect = SwingUtilities.convertRectangle(source, rect, chatPanel)
    val feedbackOverlayPadding = JBUI.scale(OVERLAY_HEIGHT)
      .coerceAtMost((viewRect.height - targetRect.height).coerceAtLeast(0))
    val topTarget = targetRect.y
    val bottomTarget = targetRect.y + targetRect.height + feedbackOverlayPadding
    val targetY = when {
      topTarget < viewRect.y -> topTarget
      bottomTarget > viewRect.y + viewRect.height -> bottomTarget - viewRect.height
      else -> return
    }
    val maxY = (chatPanel.height - viewRect.height).coerceAtLeast(0)
    val clampedTargetY = targetY.coerceIn(0, maxY)
    // An explicit reveal overrides any pending scroll-to-bottom request.
    scrollToBottomRequested = false
    // Landing at maxY resumes following; any other position stops it before the viewport moves.
    if (clampedTargetY >= maxY) {
      startFollowingBottom("reveal reached bottom")
    } else {
      stopFollowingBottom("reveal moved away from bottom")
    }
    viewport.viewPosition = Point(viewRect.x, clampedTargetY)
  }

  fun revealCentered(source: Component, rect: Rectangle) {
    if (!SwingUtilities.isDescendingFrom(source, chatPanel)) return
    val viewRect = viewport.viewRect
    if (viewRect.height <= 0) return
    val targetRect = SwingUtilities.convertRectangle(source, rect, chatPanel)
    // Centers the rect: target y 1000 with height 100 in a 400 px view gives 1000 + 50 - 200 =
    // 850, then clamped to 0..maxY.
    val targetY = targetRect.y + targetRect.height / 2 - viewRect.height / 2
    val maxY = (chatPanel.height - viewRect.height).coerceAtLeast(0)
    val clampedTargetY = targetY.coerceIn(0, maxY)
    scrollToBottomRequested = false
    if (clampedTargetY >= maxY) {
      startFollowingBottom("centered reveal reached bottom")
    } else {
      stopFollowingBottom("centered reveal moved away from bottom")
    }
    viewport.viewPosition = Point(viewRect.x, clampedTargetY)
  }

  /**
   * Clears the request every time but notifies and logs only on a true-to-false transition.
   */
  private fun stopFollowingBottom(reason: String) {
    scrollToBottomRequested = false
    if (!shouldStickToBottom) return
    preservedViewportAnchor = null
    shouldStickToBottom = false
    fireAutoScrollStateChanged()
    logFollowingState("disabled", reason)
  }

  private fun startFollowingBottom(reason: String) {
    // The anchor is dropped even when already following.
    preservedViewportAnchor = null
    if (shouldStickToBottom) return
    shouldStickToBottom = true
    fireAutoScrollStateChanged()
    logFollowingState("enabled", reason)
  }

  private fun fireAutoScrollStateChanged() {
    val event = ChangeEvent(this)
    stateListeners.getListeners(ChangeListener::class.java).forEach { it.stateChanged(event) }
  }

  private fun fireBottomFadeStateChanged() {
    val event = ChangeEvent(this)
    bottomFadeListeners.getListeners(ChangeListener::class.java).forEach { it.stateChanged(event) }
  }

  private fun logFollowingState(state: String, reason: String) {
    val model = verticalScrollBar.model
    LOG.debug(
      "Air chat autoscroll $state: $reason; value=${model.value}, extent=${model.extent}, " +
        "maximum=${model.maximum}, adjusting=${model.valueIsAdjusting}",
    )
  }

  /**
   * Treats value plus extent at or past maximum as bottom: value 700, extent 300, maximum 1000
   * gives true.
   */
  val isScrolledToBottom: Boolean
    get() {
      val model = verticalScrollBar.model
      return (model.value + model.extent) >= model.maximum
    }

  private fun captureTopViewportAnchor(): ViewportAnchor? {
    // No anchor while following or while a bottom scroll is pending; a viewport with zero width or
    // height also gives none.
    if (shouldStickToBottom || scrollToBottomRequested) return null
    val viewRect = viewport.viewRect
    return if (viewRect.width > 0 && viewRect.height > 0) {
      viewportAnchorKeeper.captureViewportTop(viewRect)
    } else {
      null
    }
  }

  /**
   * Reuses the stored anchor while the keeper still accepts it, else captures a new one, and
   * stores the result for the next layout.
   */
  private fun viewportAnchorForLayout(): ViewportAnchor? {
    if (shouldStickToBottom || scrollToBottomRequested) {
      preservedViewportAnchor = null
      return null
    }
    val preserved = preservedViewportAnchor
      ?.takeIf(viewportAnchorKeeper::isValid)
      ?: captureTopViewportAnchor()
    preservedViewportAnchor = preserved
    return preserved
  }

  private fun restoreViewportAnchor(anchor: ViewportAnchor) {
    // If the anchor no longer resolves, the position is left unchanged.
    val resolved = viewportAnchorKeeper.resolve(anchor) ?: return
    val viewRect = viewport.viewRect
    val maxY = (chatPanel.height - viewRect.height).coerceAtLeast(0)
    // Keeps the anchored content at the same viewport offset: offset 50 with content now at y 450
    // gives view y 400, clamped to 0..maxY.
    val targetY = (resolved.pointInContent.y - resolved.anchor.pointInViewport.y).coerceIn(0, maxY)
    // Restoring onto the very bottom leaves the following state unchanged.
    if (targetY < maxY) {
      stopFollowingBottom("viewport anchor restored")
    }
    preservedViewportAnchor = resolved.anchor
    viewport.viewPosition = Point(viewRect.x, targetY)
  }

  private fun isFocusedChildReveal(contentRect: Rectangle, coordinateSpace: Component): Boolean {
    val owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner
    return owner != null && isChildRevealFrom(contentRect, owner, coordinateSpace)
  }

  /**
   * True when the focus owner lies inside chatPanel and its bounds, converted into
   * coordinateSpace, intersect contentRect.
   */
  internal fun isChildRevealFrom(contentRect: Rectangle, focusOwner: Component, coordinateSpace: Component): Boolean {
    if (!SwingUtilities.isDescendingFrom(focusOwner, chatPanel)) return false
    val ownerParent = focusOwner.parent ?: return false
    val ownerBounds = SwingUtilities.convertRectangle(ownerParent, focusOwner.bounds, coordinateSpace)
    return ownerBounds.intersects(contentRect)
  }

  /**
   * Each call raises the counter by one, so nested calls keep reveals ignored until every deferred
   * decrement has run.
   */
  fun <T> ignoringChildReveals(block: () -> T): T {
    ignoredChildReveals++
    return try {
      block()
    } finally {
      // Decrement later so reveals triggered after the block returns are still ignored.
      SwingUtilities.invokeLater { ignoredChildReveals-- }
    }
  }

  override fun createViewport(): JViewport = AutoScrollPaneViewport()

  /**
   * Scroll to the bottom of the chat panel
   */
  fun scrollToBottom() {
    // JScrollBar clamps this to maximum minus extent, which is the bottom.
    verticalScrollBar.value = verticalScrollBar.maximum
  }

  /**
   * Scroll to bottom if we should stick or a scroll to bottom was requested
   */
  fun scrollToBottomIfNeeded() {
    // Running without unsticking keeps the listener from stopping following while the value moves;
    // the request is consumed here.
    if (shouldStickToBottom || scrollToBottomRequested) {
      runWithoutUnsticking {
        scrollToBottom()
        scrollToBottomRequested = false
      }
    }
  }

  /**
   * Restores the earlier value rather than true, so nested calls do not re-enable unsticking too
   * early.
   */
  private fun runWithoutUnsticking(block: () -> Unit) {
    val prevCanUnstick = canUnstick
    try {
      canUnstick = false
      block()
    } finally {
      canUnstick = prevCanUnstick
    }
  }

  private inner class AutoScrollPaneViewport : JBViewport() {
    init {
      scrollMode = JViewport.BLIT_SCROLL_MODE
    }

    /**
     * Every view position change, from layout or the methods above, runs with unsticking disabled.
     */
    override fun setViewPosition(p: Point?) {
      runWithoutUnsticking {
        super.setViewPosition(p)
      }
    }

    override fun scrollRectToVisible(contentRect: Rectangle) {
      // A child scrollRectToVisible is allowed while following, or when the rect overlaps the
      // focused component inside chatPanel. While ignoredChildReveals is above zero, nothing
      // scrolls.
      val reveal = shouldStickToBottom || (ignoredChildReveals <= 0 && isFocusedChildReveal(contentRect, this))
      if (reveal && ignoredChildReveals <= 0) super.scrollRectToVisible(contentRect)
    }

    override fun setViewSize(newSize: Dimension?) {
      // With an unchanged size, nothing shifts, so only a pending or sticky bottom scroll is
      // applied.
      if (view?.size == newSize) {
        scrollToBottomIfNeeded()
        return
      }

      runWithoutUnsticking {
        // The anchor must be taken before super.setViewSize changes the geometry it measures.
        val viewportAnchor = viewportAnchorForLayout()
        super.setViewSize(newSize)
        if (viewportAnchor != null) {
          restoreViewportAnchor(viewportAnchor)
        } else {
          scrollToBottomIfNeeded()
        }
      }
    }

    override fun setBounds(r: Rectangle) {
      runWithoutUnsticking {
        // Clears JViewport's isViewSizeSet flag before the new bounds are applied.
        isViewSizeSet = false
        super.setBounds(r)
      }
    }
  }

  companion object {
    private val LOG = Logger.getInstance(AutoScrollPane::class.java)
    const val WHEEL_SCROLL_SPEED_FACTOR = 1.35
    const val OVERLAY_HEIGHT = 40
    /**
     * True unless suppressed while content extends below the viewport: y 300 plus height 500 is
     * 800, below a 1000 px view, so the fade shows.
     */
    fun bottomFadeVisible(suppressed: Boolean, viewPositionY: Int, viewportHeight: Int, viewHeight: Int) =
      !suppressed && viewPositionY + viewportHeight < viewHeight
  }
}
