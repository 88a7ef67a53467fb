package com.intellij.air.frontend.session.view.gui.ui.components.shimmer

import com.intellij.air.frontend.session.view.gui.ui.util.RemoteDesktopObserver
import com.intellij.air.frontend.session.view.gui.ui.util.paintOverflowFade
import com.intellij.ui.JBColor
import com.intellij.ui.scale.JBUIScale
import java.awt.Color
import java.awt.Graphics2D
import java.awt.Rectangle
import javax.swing.JComponent
import javax.swing.UIManager
import org.jetbrains.annotations.TestOnly

/**
 * Paints text with a shared looping shimmer.
 *
 * Consumers provide the slot bounds and own layout; this class only paints the text,
 * registers shared animation, and can paint overflow masks for the visible component rectangle.
 *
 * @property host Owning text component used to resolve shared shimmer timing.
 */
class ShimmerTextPainter(internal val host: JComponent) {
  var isShimmering: Boolean = false
    set(value) {
      if (field == value) return
      // Only turning shimmer on is blocked in a remote session; turning it off always goes
      // through.
      if (value && RemoteDesktopObserver.instance.isRemoteSession) return
      field = value
      // Starting resets the phase to zero; stopping drops the cached renderer, so the next paint
      // builds a fresh one.
      if (value) animationStartedAtNanos = System.nanoTime() else renderer = null
      updateAnimation()
      host.repaint()
    }

  private val bandHost: ShimmerBandHost? = host as? ShimmerBandHost
  private var animationManager: ShimmerAnimationManager? = null
  private var animationStartedAtNanos = System.nanoTime()
  private var renderer: ShimmerTextRenderer? = null

  fun updateAnimation() {
    val currentAnimationManager = animationManager
    // A manager is wanted only while the host is displayable and shimmering; otherwise any
    // existing registration is removed.
    val desiredAnimationManager = host.takeIf { it.isDisplayable && isShimmering }
      ?.let(ShimmerAnimationManager::forComponent)
    // Unregistering before registering keeps this painter with at most one manager at a time.
    if (desiredAnimationManager === currentAnimationManager) return
    currentAnimationManager?.unregister(this)
    animationManager = desiredAnimationManager
    desiredAnimationManager?.register(this)
  }

  fun release() {
    animationManager?.unregister(this)
    animationManager = null
    renderer = null
  }

  /** Paints [text] at [x]/[baseline], limited to the visible width, with the animated highlight. */
  fun paintText(g2: Graphics2D, text: String, textWidth: Int, x: Int, baseline: Int, baseColor: Color) {
    val visibleWidth = visibleTextWidth(textWidth, x)
    // Text that lies wholly outside the visible rectangle is not painted and no renderer is built.
    if (visibleWidth <= 0) return
    val renderer = renderer(g2, text, textWidth, visibleWidth, baseColor)
    renderer.paint(g2, x, baseline, animationProgress())
  }

  /** Width of the cached rendered image, or `null` when nothing is cached. */
  @TestOnly
  internal fun getRenderedImageWidth(): Int? = renderer?.imageWidth

  fun paintTrailingFade(g: Graphics2D) = paintOverflowFade(g, host)

  private fun renderer(
    g2: Graphics2D,
    text: String,
    textWidth: Int,
    visibleWidth: Int,
    baseColor: Color,
  ): ShimmerTextRenderer {
    val highlightColor = shimmerHighlightColor(baseColor, backgroundColor())
    val scale = JBUIScale.sysScale(g2)
    // The cached renderer is reused only if every input still matches, including scale and visible
    // width; any change rebuilds it.
    renderer?.takeIf {
      it.isValidFor(g2, text, host.font, baseColor, highlightColor, scale, textWidth, visibleWidth)
    }?.let { return it }
    return ShimmerTextRenderer(
      g2,
      text,
      host.font,
      baseColor,
      highlightColor,
      scale,
      textWidth,
      visibleWidth,
    ).also { renderer = it }
  }

  private fun visibleTextWidth(textWidth: Int, x: Int): Int {
    // Example: visible x=0, width=100, text at x=30, textWidth=120 gives 70, which is then clamped
    // to 0..120.
    val maxVisibleWidth = host.visibleRect.let { visible -> visible.x + visible.width - x }
    return maxVisibleWidth.coerceIn(0, textWidth)
  }

  private fun animationProgress(): Float {
    val elapsedNanos = System.nanoTime() - animationStartedAtNanos
    // Progress is in [0, 1) over a 2 s cycle; 3.5 s elapsed gives 0.75.
    return (elapsedNanos % ANIMATION_DURATION_NANOS).toFloat() / ANIMATION_DURATION_NANOS.toFloat()
  }

  private fun backgroundColor(): Color =
    host.background
    ?: UIManager.getColor("Panel.background")
    ?: JBColor.PanelBackground

  // A frame can only be repainted while a non-empty visible shimmer band exists.
  internal fun canRepaintFrame(): Boolean = visibleBand() != null

  internal fun repaintFrame(): Boolean {
    // Returns false when there is no visible band, so no repaint is requested.
    val band = visibleBand() ?: return false
    host.repaint(band.x, band.y, band.width, band.height)
    return true
  }

  // A band host's band is intersected with the visible rectangle; other hosts use the whole visible rectangle.
  private fun visibleBand(): Rectangle? {
    if (!host.isShowing) return null
    val visible = host.visibleRect
    if (visible.isEmpty) return null
    // A band host that returns no band, or one outside the visible rectangle, yields no band at
    // all.
    val band = if (bandHost != null) bandHost.shimmerBand()?.intersection(visible) ?: return null else visible
    return band.takeIf { !it.isEmpty }
  }

  private companion object {
    private const val ANIMATION_DURATION_NANOS = 2_000_000_000L
  }
}
