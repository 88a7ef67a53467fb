package com.intellij.air.frontend.prompt.composer.send

import com.intellij.ide.ui.laf.darcula.DarculaUIUtil
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.ui.ColorUtil
import com.intellij.ui.JBColor
import com.intellij.util.ui.UIUtil
import java.awt.Color
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.geom.Area
import java.awt.geom.RoundRectangle2D
import javax.swing.JComponent
import org.jetbrains.annotations.ApiStatus

/**
 * AIR prompt control background colors come from palette keys, with the same default in light and
 * dark themes.
 */
private val ACCENT_ACTIVE_FILL: JBColor = JBColor.namedColor(
  "ColorPalette.toolbar-selected-bg-active",
  0x3871e1,
  0x3871e1,
)

/**
 * Under-cursor fill for the accent button:
 * - Light: `blue-100`.
 * - Dark: `toolbar-selected-bg-hovered`.
 */
private val ACCENT_HOVER_FILL: Color = JBColor.lazy {
  // The theme check runs inside the lazy block rather than at declaration, so the key is picked by
  // the theme active when the color is resolved.
  if (JBColor.isBright()) {
    JBColor.namedColor("ColorPalette.blue-100", 0x71a1fe)
  }
  else {
    JBColor.namedColor("ColorPalette.toolbar-selected-bg-hovered", 0x2f5eb9)
  }
}

/** Top-bar glyph color over accent background, from icon-over-accent. */
private val ACCENT_GLYPH: JBColor = JBColor.namedColor(
  "ColorPalette.icon-over-accent",
  0xffffff,
  0xffffff,
)

/**
 * Lazy because withAlpha yields a fixed color. This is the glyph color at 0.4 alpha, so white
 * becomes alpha 102 of 255.
 */
private val ACCENT_SEPARATOR: Color = JBColor.lazy {
  ColorUtil.withAlpha(ACCENT_GLYPH, 0.4)
}

/**
 * Disabled-state fill for the split button, from `tool-window-bg-inline`.
 */
private val DISABLED_FILL: JBColor = JBColor.namedColor(
  "ColorPalette.tool-window-bg-inline",
  0xf7f8f9,
  0x212326,
)

/**
 * Default is translucent black in light themes and translucent white in dark themes, at alpha 20
 * of 255, about 8%. The hover default below uses 41, about 16%.
 */
private val STOP_BUTTON_BACKGROUND: JBColor =
  JBColor.namedColor(
    "Air.Prompt.StopButton.background",
    JBColor(Color(0, 0, 0, 20), Color(255, 255, 255, 20)),
  )

private val STOP_BUTTON_BACKGROUND_HOVER: JBColor =
  JBColor.namedColor(
    "Air.Prompt.StopButton.backgroundHovered",
    JBColor(Color(0, 0, 0, 41), Color(255, 255, 255, 41)),
  )

/**
 * Creates an AIR-styled submit button component for [action], using the look of the given [style].
 */
@ApiStatus.Internal
fun createAirPromptSubmitButton(
  action: AnAction,
  presentation: Presentation,
  place: String,
  style: AirPromptSubmitButtonStyle,
): JComponent = AirPromptSubmitButton(action, presentation, place, style.look)

/**
 * Paints [color] over [component], clipped to the slice of the parent's rounded shape that falls
 * within the component's own bounds - this yields a rounded corner where the color meets the outer
 * edge of the parent and a square cut elsewhere.
 *
 * The parent's geometry is translated into component-local coordinates via the component's offset.
 */
private fun paintPartFill(g: Graphics, component: JComponent, color: Color) {
  val parent = component.parent
  val whole: Rectangle = if (parent != null) {
    // The parent rectangle sits at the negative of this component's offset. For a child at x=40 in
    // a 100-wide parent, the parent spans -40..60, so only the child's right corners get rounded.
    Rectangle(-component.x, -component.y, parent.width, parent.height)
  }
  else {
    // Without a parent, the component is treated as the whole shape and all four corners are
    // rounded.
    Rectangle(component.size)
  }
  val shape = Area(roundedShape(whole)).apply {
    // Clipping to the component's own size keeps the fill from spilling past its bounds into a
    // sibling part.
    intersect(Area(Rectangle(component.size)))
  }
  // Works on a copy so the antialiasing hint and color do not leak into the caller's Graphics. The
  // copy is disposed even if fill throws.
  val g2 = g.create() as Graphics2D
  try {
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    g2.color = color
    g2.fill(shape)
  }
  finally {
    g2.dispose()
  }
}

/**
 * Paints a rounded rectangle background for split button [g] in [bounds], using the accent fill
 * when [enabled] and the disabled fill otherwise.
 */
internal fun paintSplitButtonFill(
  g: Graphics,
  bounds: Rectangle,
  enabled: Boolean,
) {
  paintRoundedFill(g, bounds, if (enabled) ACCENT_ACTIVE_FILL else DISABLED_FILL)
}

/**
 * Returns the color of the separator between top and drop-down parts - the accent glyph color with
 * lower opacity when enabled, the disabled label foreground otherwise.
 */
internal fun splitButtonSeparatorColor(enabled: Boolean): Color =
  if (enabled) ACCENT_SEPARATOR else UIUtil.getLabelDisabledForeground()

/**
 * Whether this button state (popped or pushed) represents the cursor being over the button.
 */
private fun Int.isHovered(): Boolean = this == 1 || this == -1

private fun paintRoundedFill(g: Graphics, bounds: Rectangle, color: Color) {
  val g2 = g.create() as Graphics2D
  try {
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    g2.color = color
    g2.fill(roundedShape(bounds))
  }
  finally {
    g2.dispose()
  }
}

private fun roundedShape(bounds: Rectangle): RoundRectangle2D.Float {
  // The same arc value is used for both the horizontal and vertical corner radius, matching
  // Darcula buttons.
  val arc = DarculaUIUtil.BUTTON_ARC.float
  return RoundRectangle2D.Float(bounds.x.toFloat(), bounds.y.toFloat(), bounds.width.toFloat(), bounds.height.toFloat(), arc, arc)
}
