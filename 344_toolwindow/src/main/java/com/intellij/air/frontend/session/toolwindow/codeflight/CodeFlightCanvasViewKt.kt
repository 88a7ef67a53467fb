package com.intellij.air.frontend.session.toolwindow.codeflight

import com.intellij.ui.scale.JBUIScale
import java.awt.Color
import javax.swing.JComponent
import kotlin.math.ceil
import kotlin.math.max
import kotlin.time.Duration.Companion.milliseconds

/** The shortest time between the starts of two rendered frames. */
internal val FRAME_PERIOD = 16.milliseconds

/** The motion clock, about half the frame rate. */
internal val MOTION_PERIOD = 33.milliseconds

/**
 * The widest a frame may be, in device pixels. Wider panels are rendered with coarser pixels and
 * scaled up when painted.
 */
private const val MAX_FRAME_WIDTH = 960

/** Look rotation per pixel dragged. */
private const val LOOK_PER_PIXEL = 0.0045f

/** Distance moved per wheel step. */
private const val WHEEL_DISTANCE = 4f

internal fun viewportOf(component: JComponent): CodeFlightViewport {
  val sys = JBUIScale.sysScale(component)
  // Measured in device pixels, the same units as the frame buffer.
  val deviceWidth = component.width * sys
  val deviceHeight = component.height * sys
  // Example: a 1200-pixel panel at system scale 2 is 2400 device pixels, so pixel is 3 and the
  // frame is 800 wide. Panels up to 960 device pixels keep pixel 1.
  val pixel = max(1f, ceil(deviceWidth / MAX_FRAME_WIDTH))
  // Height uses the same pixel as width, so the aspect ratio holds. For example, 1600 / 3 rounds
  // up to 534.
  return CodeFlightViewport(width = ceil(deviceWidth / pixel).toInt(), height = ceil(deviceHeight / pixel).toInt())
}

// The night palette, as fixed colors rather than theme-dependent ones.
internal val NIGHT = Color(0x030309)
internal val OVERLAY_TEXT = Color(255, 255, 255, 190)
internal val HINT_TEXT = Color(255, 255, 255, 110)
internal val CROSSHAIR = Color(255, 255, 255, 150)
