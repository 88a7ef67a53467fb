/*
 * Declares the zoom limits, margin and contract of the image preview model. The view reads state,
 * thumbnails and dismissal as StateFlows and sends user actions back through its methods. Zoom
 * bounds and step share one unit, from 10 to 500 in steps of 10.
 */
package com.intellij.air.frontend.session.view.gui.image

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus
import java.awt.Color
import java.awt.Image

@ApiStatus.Internal
const val PREVIEW_MARGIN: Int = 32

@ApiStatus.Internal
const val MIN_PREVIEW_ZOOM: Int = 10

@ApiStatus.Internal
const val MAX_PREVIEW_ZOOM: Int = 500

@ApiStatus.Internal
const val PREVIEW_ZOOM_STEP: Int = 10

interface ImagePreviewViewModel {
  val scope: CoroutineScope
  val background: Color
  val count: Int
  val state: StateFlow<ImagePreviewState>
  val thumbnails: StateFlow<List<Image>>
  val dismissal: StateFlow<ImagePreviewDismissal?>
  fun resize(width: Int, height: Int)
  fun zoom(delta: Int)
  fun magnify(startZoom: Int, scale: Double, x: Int, y: Int)
  fun fit()
  fun actualSize()
  fun doubleClick()
  fun pan(dx: Int, dy: Int)
  fun scrollTo(x: Int, y: Int)
  fun select(index: Int)
  fun previous()
  fun next()
  fun copyImage()
  fun copyCode()
  fun downloadImage()
  fun openInEditor()
  fun close()
}
