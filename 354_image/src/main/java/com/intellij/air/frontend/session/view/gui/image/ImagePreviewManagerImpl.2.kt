/*
 * Computes the default and minimum sizes of a preview dialog from the frame size, the screen size
 * and a stored size, any of which may be unknown. Each side is handled on its own by
 * previewDialogSide.
 */
package com.intellij.air.frontend.session.view.gui.image

import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.ui.JBUI
import java.awt.Component
import java.awt.Dimension
import java.awt.Window
import javax.swing.RootPaneContainer
import org.jetbrains.annotations.ApiStatus

private const val PREVIEW_SHARE: Double = 0.8

private const val MINIMUM_PREVIEW_WIDTH: Int = 320

private const val MINIMUM_PREVIEW_HEIGHT: Int = 240

private const val UNKNOWN_FRAME_WIDTH: Int = 1000

private const val UNKNOWN_FRAME_HEIGHT: Int = 700

@ApiStatus.Internal
fun previewDialogSize(
  frame: Dimension?,
  screen: Dimension?,
  stored: Dimension?,
  minimum: Dimension,
): Dimension = Dimension(
  previewDialogSide(frame?.width, screen?.width, stored?.width, UNKNOWN_FRAME_WIDTH, minimum.width),
  previewDialogSide(frame?.height, screen?.height, stored?.height, UNKNOWN_FRAME_HEIGHT, minimum.height),
)

/**
 * Each side is at least the controls' size and at least a floor of 320 by 240 scaled for the
 * display.
 */
@ApiStatus.Internal
fun previewDialogMinimum(controls: Dimension): Dimension = Dimension(
  maxOf(controls.width, JBUI.scale(MINIMUM_PREVIEW_WIDTH)),
  maxOf(controls.height, JBUI.scale(MINIMUM_PREVIEW_HEIGHT)),
)

private fun previewDialogSide(
  frame: Int?,
  screen: Int?,
  stored: Int?,
  unknown: Int,
  minimum: Int,
): Int {
  // For example, with a frame width of 1200 and a screen width of 1000, the cap is 800; with
  // neither known, it is 1000 × 0.8 = 800.
  val maximum = ((listOfNotNull(frame, screen).minOrNull() ?: unknown) * PREVIEW_SHARE).toInt()
  // A stored 900 is cut to 800; if there is no stored size, the cap is used; a minimum above the
  // cap wins.
  return maxOf(minOf(stored ?: maximum, maximum), minimum)
}

private val LOG: Logger = Logger.getInstance(ImagePreviewManagerImpl::class.java)

private const val PREVIEW_SIZE_KEY = "Air.ImagePreview.Size"

/**
 * Uses the root pane for windows that contain one, and otherwise the window itself.
 */
private fun Window.rootPaneOrSelf(): Component = (this as? RootPaneContainer)?.rootPane ?: this
