/*
 * Opens floating and full-screen player windows and computes their content size and corner
 * placement. The size follows the frame's aspect ratio and is capped to fit 80% of the screen.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.ui.ScreenUtil
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import java.awt.Point
import java.awt.Rectangle
import javax.swing.JComponent
import kotlin.math.roundToInt

internal class TranscriptEmbedPlayerWindowServiceImpl : TranscriptEmbedPlayerWindowService {
  override fun showWindow(
    owner: JComponent,
    player: JComponent,
    window: TranscriptEmbedPlayerWindowViewModel,
  ): AutoCloseable =
    FloatingPlayerWindow(owner = owner, player = player, window = window)

  override fun showFullScreen(
    owner: JComponent,
    player: JComponent,
    window: TranscriptEmbedPlayerWindowViewModel,
  ): AutoCloseable =
    FullScreenPlayerWindow(owner = owner, player = player, window = window)
}

private const val DEFAULT_PLAYER_WINDOW_WIDTH: Int = 640
private const val MINIMUM_PLAYER_WINDOW_WIDTH: Int = 240
private const val MINIMUM_PLAYER_WINDOW_HEIGHT: Int = 135
private const val DEFAULT_RATIO: Double = 9.0 / 16.0
private const val PLAYER_WINDOW_MARGIN: Int = 24
private const val DRAG_THRESHOLD: Int = 4
private const val SCREEN_SHARE: Double = 0.8

internal fun playerWindowContentSize(
  screen: Dimension,
  frameRatio: Dimension,
  storedWidth: Int?,
  defaultWidth: Int = JBUI.scale(DEFAULT_PLAYER_WINDOW_WIDTH),
  minimumWidth: Int = JBUI.scale(MINIMUM_PLAYER_WINDOW_WIDTH),
): Dimension {
  val ratio =
    if (frameRatio.width > 0 && frameRatio.height > 0) frameRatio.height.toDouble() / frameRatio.width
    else DEFAULT_RATIO
  // Caps the width so that both the width and the derived height stay within 80% of the screen;
  // for example, a 1920x1080 screen at 9:16 gives min(1536, 864 / 0.5625) = 1536.
  val widest = minOf(screen.width * SCREEN_SHARE, screen.height * SCREEN_SHARE / ratio)
  val width = (storedWidth ?: defaultWidth)
    .toDouble()
    .coerceAtMost(widest)
    .coerceAtLeast(minimumWidth.toDouble())
  return Dimension(width.roundToInt(), (width * ratio).roundToInt())
}

internal fun playerWindowCornerLocation(
  area: Rectangle,
  screen: Rectangle,
  size: Dimension,
  margin: Int = JBUI.scale(PLAYER_WINDOW_MARGIN),
): Point {
  // Starts at the area's bottom-right corner inset by the margin; moveToFit then shifts it onto
  // the screen if it sticks out.
  val bounds =
    Rectangle(area.x + area.width - size.width - margin, area.y + area.height - size.height - margin, size.width, size.height)
  ScreenUtil.moveToFit(bounds, screen, null)
  return bounds.location
}
