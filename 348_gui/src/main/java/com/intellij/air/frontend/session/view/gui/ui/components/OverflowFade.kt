package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.ui.ColorUtil
import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Component
import java.awt.GradientPaint
import java.awt.Graphics
import java.awt.Graphics2D
import javax.swing.JComponent
import javax.swing.UIManager

/**
 * Fades the right-hand tail of [component] into the background of the surface it is painted on,
 * so content overrunning its width fades out instead of being cut off.
 */
internal fun paintOverflowFade(g: Graphics2D, component: JComponent) {
  val fadeWidth = JBUI.scale(OVERFLOW_FADE_WIDTH)
  val fadeStart = component.width - fadeWidth
  // Narrower than the fade zone: nothing is painted.
  if (fadeStart < 0) return
  val fadeColor = surfaceBackground(component)
  // The color goes from fully transparent at fadeStart to the opaque surface color at the right
  // edge. For example, a width of 100 and a fade of 24 gives a fade from x=76 to x=100.
  g.paint = GradientPaint(fadeStart.toFloat(), 0f, ColorUtil.withAlpha(fadeColor, 0.0), component.width.toFloat(), 0f, fadeColor)
  g.fillRect(fadeStart, 0, fadeWidth, component.height)
}

/**
 * Paints the overflow fade only when [component] is narrower than its preferred width.
 * Use as:
 * ```kotlin
 * override fun paintComponent(g: Graphics) {
 *   super.paintComponent(g)
 *   paintOverflowFadeWhenClipped(g, label)
 * }
 * ```
 */
internal fun paintOverflowFadeWhenClipped(g: Graphics, component: JComponent) {
  // Nothing is painted before layout (width 0) or when the content fits.
  if (component.width <= 0 || component.preferredSize.width <= component.width) return
  // Painting on a copy keeps the paint change from leaking into the caller's Graphics.
  val fade = g.create() as Graphics2D
  try {
    paintOverflowFade(fade, component)
  }
  finally {
    fade.dispose()
  }
}

/**
 * Marks [this] as the surface the overflow fade blends into even though it is not opaque.
 * Without it, the fade would look past it to the nearest opaque ancestor.
 */
internal fun JComponent.markAsOverflowFadeSurface() {
  putClientProperty(OVERFLOW_FADE_SURFACE_PROPERTY, true)
}

private const val OVERFLOW_FADE_SURFACE_PROPERTY = "AIR.overflowFadeSurface"
internal const val OVERFLOW_FADE_WIDTH = 24

/**
 * The color the component paints onto, for the fade to blend into.
 *
 * Walks up to the first component that paints its own background and uses its background.
 * Falls back to the component's own background, then to the theme's `Panel.background`, then to [JBColor.PanelBackground].
 */
private fun surfaceBackground(component: JComponent): Color {
  var current: Component? = component
  while (current != null) {
    if (paintsOwnBackground(current)) {
      // A surface with a null background is passed over, and the walk continues upward.
      current.background?.let { return it }
    }
    current = current.parent
  }
  // Reached only when no ancestor is opaque or marked, or none of them has a background.
  return component.background ?: UIManager.getColor("Panel.background") ?: JBColor.PanelBackground
}

private fun paintsOwnBackground(component: Component): Boolean =
  component.isOpaque
  || (component as? JComponent)?.getClientProperty(OVERFLOW_FADE_SURFACE_PROPERTY) == true
