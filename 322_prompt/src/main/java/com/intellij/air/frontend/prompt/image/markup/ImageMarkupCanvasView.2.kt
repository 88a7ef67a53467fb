package com.intellij.air.frontend.prompt.image.markup

import com.intellij.ui.ColorUtil
import com.intellij.ui.JBColor
import com.intellij.ui.ScreenUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Color
import java.awt.Dimension
import java.awt.GraphicsEnvironment
import org.jetbrains.annotations.VisibleForTesting

// Shared drawing geometry for the markup canvas.
private const val MINIMUM_WIDTH: Int = 360
private const val MINIMUM_HEIGHT: Int = 240
private const val MAXIMUM_WIDTH: Int = 1400
private const val MAXIMUM_HEIGHT: Int = 860

// Long edge, in UI pixels, that a small image may always enlarge to, even past
// the enlargement ceiling.
private const val MINIMUM_LONG_SIDE: Int = 480

/**
 * Floor that keeps the scale positive even when the area is zero or the image is huge compared
 * with it.
 */
private const val MINIMUM_SCALE: Double = 0.01

// Enlargement cap, in physical pixels per image pixel.
private const val MAXIMUM_ENLARGEMENT: Double = 2.0
private const val PADDING: Int = 8

/**
 * The canvas asks for at most three quarters of the main screen, e.g. 1440 of a 1920-pixel width.
 */
private const val SCREEN_SHARE: Double = 0.75

private const val CARET_WIDTH: Int = 2
private const val FINISH_TEXT_ACTION: String = "air.image.markup.finishText"

/** The largest area the canvas asks for, bounded by fixed sizes and a share of the main screen. */
internal fun maximumArea(): Dimension {
  // Headless runs have no screen, so Int.MAX_VALUE leaves only the fixed maximums in effect.
  val screen = if (GraphicsEnvironment.isHeadless()) null else ScreenUtil.getMainScreenBounds()
  return Dimension(
    minOf(JBUI.scale(MAXIMUM_WIDTH), ((screen?.width ?: Int.MAX_VALUE) * SCREEN_SHARE).toInt()),
    minOf(JBUI.scale(MAXIMUM_HEIGHT), ((screen?.height ?: Int.MAX_VALUE) * SCREEN_SHARE).toInt()),
  )
}

// Theme-aware tone mixed from the panel background and the label foreground,
// so the frame follows light, dark, and high-contrast themes.
private fun panelTone(share: Double): Color = JBColor.lazy {
  ColorUtil.mix(UIUtil.getPanelBackground(), UIUtil.getLabelForeground(), share)
}
/**
 * The backdrop sits 14% of the way toward the label foreground, and the frame 35%, so the frame
 * stands out from the backdrop.
 */
internal val BACKDROP_COLOR: Color = panelTone(0.14)
internal val FRAME_COLOR: Color = panelTone(0.35)

// Dims everything outside the crop selection.
internal val CROP_DIM_COLOR: Color = Color(0, 0, 0, 120)

// A white line with a dark edge stays visible on both light and dark images.
internal val CROP_LINE_COLOR: Color = Color.WHITE
internal val CROP_LINE_EDGE_COLOR: Color = Color(0, 0, 0, 150)
private const val CROP_LINE_WIDTH: Int = 1
private const val EDGE_SLACK: Int = 6

/** How far an image may enlarge to fill the area, capped at twice its own pixels unless it is small. */
@VisibleForTesting
internal fun imageMarkupDisplayScale(
  imageWidth: Int,
  imageHeight: Int,
  areaWidth: Double,
  areaHeight: Double,
  deviceScale: Double,
): Double {
  // Fit in each axis, then the tighter one: a 1000x500 image in an 800x800 area gives min(0.8,
  // 1.6) = 0.8.
  val physicalFit = minOf(areaWidth / imageWidth, areaHeight / imageHeight)

  // Resized pixels need an extra ceiling, but that ceiling must not turn a
  // small sharp screenshot into a blurry wash.  The readability minimum applies
  // only to small sources; large regions still obey the double-pixel ceiling.
  val physicalCeiling = maxOf(MAXIMUM_ENLARGEMENT / deviceScale,
                              JBUI.scale(MINIMUM_LONG_SIDE).toDouble() /
                              maxOf(imageWidth, imageHeight))
  // At deviceScale 2 the ceiling is 1.0, but at UI scale 1 a 100x50 image may still reach 480/100
  // = 4.8.
  return minOf(physicalFit, physicalCeiling).coerceAtLeast(MINIMUM_SCALE)
}
