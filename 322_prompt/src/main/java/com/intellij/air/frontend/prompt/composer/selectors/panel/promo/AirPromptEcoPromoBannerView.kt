/*
 * Keeps a non-focusable promo popup beside an open panel popup and moves it as the panel moves,
 * resizes or changes placement. showBeside connects hierarchy, bounds and component listeners and
 * a placement collector. All of them call render, and showBeside also registers cleanup for when
 * the panel popup is disposed. render picks the anchor row, asks placeEcoPromoBanner for a screen
 * target, then moves the current banner or creates a new one. A delayed job reports the banner as
 * seen, and hide cancels that job together with the popup.
 */
package com.intellij.air.frontend.prompt.composer.selectors.panel.promo

import com.intellij.air.frontend.prompt.composer.selectors.panel.AirPromptPanelContentView
import com.intellij.air.frontend.prompt.composer.selectors.panel.model.AirPromptEcoPromoPlacement
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.application.EDT
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.Disposer
import com.intellij.ui.ScreenUtil
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import java.awt.MouseInfo
import java.awt.Point
import java.awt.Rectangle
import java.awt.event.ComponentListener
import java.awt.event.KeyEvent
import javax.swing.JComponent
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private val SEEN_DELAY = 1.seconds
/**
 * The gap and offset values are unscaled pixels and pass through JBUI.scale before they are used.
 */
private const val BANNER_GAP = 6
private const val TOP_TO_ANCHOR = 24
private const val TEXT_WIDTH = 280
private const val ICON_GAP = 6
private const val TEXT_GAP = 4

/**
 * Shows the eco promo banner as a separate popup beside an already-open panel popup.
 */
internal class AirPromptEcoPromoBannerView(private val viewModel: AirPromptEcoPromoViewModel) {
  private var banner: JBPopup? = null
  private var bannerContent: EcoPromoBannerContent? = null
  private var seenJob: Job? = null
  private var anchorRow: JComponent? = null
  private var rowListener: ComponentListener? = null
  /**
   * This is set once the panel popup is disposed, so a late listener or collector callback that
   * reaches render hides the banner instead of reopening it.
   */
  private var closed = false

  fun showBeside(panelPopup: JBPopup, rows: AirPromptPanelContentView) {
    val panel = rows.component
    val listener = PanelChangeListener { render(panelPopup, panel, rows) }
    panel.addHierarchyListener(listener)
    panel.addHierarchyBoundsListener(listener.boundsListener)
    panel.addComponentListener(listener.componentListener)
    // The component listener is kept so watchAnchorRow can attach it to the current anchor row,
    // which makes row moves and resizes re-render the banner too.
    rowListener = listener.componentListener

    val placementJob = viewModel.renderingScope.launch(Dispatchers.EDT) {
      viewModel.placement.collect { render(panelPopup, panel, rows) }
    }
    // On disposal the code sets closed, stops the placement collector, detaches every listener
    // including the anchor row's, and hides the banner.
    Disposer.register(panelPopup) {
      closed = true
      placementJob.cancel()
      panel.removeHierarchyListener(listener)
      panel.removeHierarchyBoundsListener(listener.boundsListener)
      panel.removeComponentListener(listener.componentListener)
      watchAnchorRow(null)
      hide()
    }
  }

  fun isPointerOverBanner(): Boolean {
    val content = bannerContent?.takeIf(JComponent::isShowing) ?: return false
    // While a key event is being dispatched, the pointer is not treated as hovering, so keyboard
    // navigation cannot count as being over the banner.
    if (IdeEventQueue.getInstance().trueCurrentEvent is KeyEvent) return false
    val pointer = MouseInfo.getPointerInfo()?.location ?: return false
    return Rectangle(content.locationOnScreen, content.size).contains(pointer)
  }

  private fun render(panelPopup: JBPopup, panel: JComponent, rows: AirPromptPanelContentView) {
    val placement = viewModel.placement.value
    // The anchor row is updated before the visibility checks, so a null placement also detaches
    // the old row's listener.
    watchAnchorRow(anchorRow(placement, rows))
    if (closed || placement == null || panelPopup.isDisposed || !panelPopup.isVisible || !panel.isShowing) {
      hide()
      return
    }
    // The content is reused across renders until hide clears it, and its preferred size decides
    // the target size.
    val content = bannerContent ?: EcoPromoBannerContent(this::close).also { bannerContent = it }
    val target = bannerTarget(placement, panel, rows, content.preferredSize) ?: return hide()
    val currentBanner = banner
    // A live banner is only repositioned, which keeps the same popup and leaves its seen timer
    // running.
    if (currentBanner != null && !currentBanner.isDisposed) currentBanner.setLocation(target.bounds.location)
    else show(content, panel, target)
  }

  private fun watchAnchorRow(row: JComponent?) {
    // The identity check avoids removing and re-adding the listener on every render. If showBeside
    // has stored no listener yet, nothing is attached.
    if (row === anchorRow) return
    val listener = rowListener ?: return
    anchorRow?.removeComponentListener(listener)
    anchorRow = row
    row?.addComponentListener(listener)
  }

  private fun show(content: EcoPromoBannerContent, panel: JComponent, target: EcoPromoBannerTarget) {
    val popup = JBPopupFactory.getInstance()
      .createComponentPopupBuilder(content, null)
      .setRequestFocus(false)
      .setFocusable(false)
      .setMovable(false)
      .setResizable(false)
      .setShowShadow(true)
      .setCancelKeyEnabled(false)
      .setCancelOnClickOutside(false)
      .setCancelOnOtherWindowOpen(false)
      .setCancelOnWindowDeactivation(false)
      .setBelongsToGlobalPopupStack(false)
      .createPopup()
    banner = popup
    if (seenJob == null) {
      // Marks the banner as seen once it has stayed visible for SEEN_DELAY; hiding it cancels the job.
      seenJob = viewModel.renderingScope.launch(Dispatchers.EDT) {
        delay(SEEN_DELAY)
        viewModel.bannerSeen()
      }
    }
    popup.setSize(target.bounds.size)
    popup.showInScreenCoordinates(panel, target.bounds.location)
  }

  private fun close() {
    hide()
    viewModel.close()
  }

  /**
   * Because the content is also dropped, the next render builds fresh content, and a new show
   * starts the seen delay from zero.
   */
  private fun hide() {
    seenJob?.cancel()
    seenJob = null
    banner?.cancel()
    banner = null
    bannerContent = null
  }

  private fun anchorRow(placement: AirPromptEcoPromoPlacement?, rows: AirPromptPanelContentView): JComponent? =
    when (placement) {
      null -> null
      AirPromptEcoPromoPlacement.PopupTop -> rows.firstRow()
      is AirPromptEcoPromoPlacement.ToggleRow -> rows.controlRow(placement.toggleId)
    }

  private fun bannerTarget(placement: AirPromptEcoPromoPlacement, panel: JComponent, rows: AirPromptPanelContentView, size: Dimension): EcoPromoBannerTarget? {
    val row = anchorRow(placement, rows)?.takeIf(JComponent::isShowing) ?: return null
    val panelBounds = panel.locationOnScreen.let { Rectangle(it, panel.size) }
    // The screen is chosen from the panel's centre point, so the banner is fitted to the display
    // that holds the panel.
    val screen = ScreenUtil.getScreenRectangle(panelBounds.centerX.toInt(), panelBounds.centerY.toInt())
    val anchorY = when (placement) {
      // Here anchorY lies TOP_TO_ANCHOR below the panel top. Since the same value is passed as
      // anchorOffset, the unclamped banner top equals the panel top.
      AirPromptEcoPromoPlacement.PopupTop -> panelBounds.y + JBUI.scale(TOP_TO_ANCHOR)
      is AirPromptEcoPromoPlacement.ToggleRow -> row.locationOnScreen.y + row.height / 2
    }
    return placeEcoPromoBanner(panelBounds, anchorY, screen, size, JBUI.scale(BANNER_GAP), JBUI.scale(TOP_TO_ANCHOR))
  }
}

/**
 * Places the banner to the right of the panel if it fits on the screen, otherwise to the left; returns null if it fits on neither side.
 */
internal fun placeEcoPromoBanner(
  panelBounds: Rectangle,
  anchorY: Int,
  screen: Rectangle,
  size: Dimension,
  gap: Int,
  anchorOffset: Int,
): EcoPromoBannerTarget? {
  // Example: with screen y 0, height 1000 and banner height 200, top is clamped into 0..800, so
  // anchorY 900 with offset 24 gives 876 and then 800. If the banner is taller than the screen,
  // maxOf pins the top to screen.y.
  val top = (anchorY - anchorOffset).coerceIn(screen.y, maxOf(screen.y, screen.y + screen.height - size.height))
  val rightX = panelBounds.x + panelBounds.width + gap
  // Example: with panel x 1500, width 300 and gap 6, rightX is 1806. A 300-wide banner ends at
  // 2106, which does not fit a screen 1920 wide. The left side gives 1500 − 6 − 300 = 1194, which
  // is at least 0, so the banner goes on the LEFT.
  if (rightX + size.width <= screen.x + screen.width) {
    return EcoPromoBannerTarget(EcoPromoBannerSide.RIGHT, Rectangle(Point(rightX, top), size), anchorY)
  }
  val leftX = panelBounds.x - gap - size.width
  if (leftX >= screen.x) {
    return EcoPromoBannerTarget(EcoPromoBannerSide.LEFT, Rectangle(Point(leftX, top), size), anchorY)
  }
  return null
}
