/*
 * Lays out a scaled SVG document in a viewport and maps points between layouts, so an anchor stays
 * put across zoom changes. The document is fitted into the fit box without enlarging, multiplied
 * by zoom, and centered in content at least as large as the viewport. Helpers turn magnification
 * into zoom factors and run actions on the Swing event thread.
 */
package com.intellij.air.frontend.svg

import java.awt.geom.Point2D

import javax.swing.SwingUtilities

import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.math.ceil
import kotlin.math.roundToInt

private const val ZOOM_STEP = 1.2
private const val WHEEL_PAN_DISTANCE = 40.0
private const val SCROLL_UNIT = 16

fun layoutSvgViewport(
  viewportWidth: Int,
  viewportHeight: Int,
  documentWidth: Double,
  documentHeight: Double,
  zoom: Double,
  fitWidth: Int,
  fitHeight: Int,
): SvgViewportLayout {
  require(zoom.isFinite() && zoom > 0.0) { "The SVG zoom must be positive and finite" }
  val availableWidth = viewportWidth.coerceAtLeast(0)
  val availableHeight = viewportHeight.coerceAtLeast(0)
  if (
    availableWidth == 0 ||
    availableHeight == 0 ||
    fitWidth <= 0 ||
    fitHeight <= 0 ||
    documentWidth <= 0.0 ||
    documentHeight <= 0.0
  ) {
    // Degenerate input keeps the zoom as the scale and returns viewport-sized content with the
    // document at the origin.
    return SvgViewportLayout(
      scale = zoom,
      contentWidth = availableWidth,
      contentHeight = availableHeight,
      documentX = 0.0,
      documentY = 0.0,
    )
  }

  // Fitting never enlarges: a 200x100 fit box on a 400x400 document gives min(1, 0.5, 0.25) =
  // 0.25, so zoom 2 yields scale 0.5.
  val fitScale = minOf(1.0, fitWidth / documentWidth, fitHeight / documentHeight)
  val scale = fitScale * zoom
  val scaledWidth = documentWidth * scale
  val scaledHeight = documentHeight * scale
  val contentWidth = maxOf(availableWidth, scaledWidth.toContentSize())
  val contentHeight = maxOf(availableHeight, scaledHeight.toContentSize())
  return SvgViewportLayout(
    scale = scale,
    contentWidth = contentWidth,
    contentHeight = contentHeight,
    documentX = (contentWidth - scaledWidth) / 2.0,
    documentY = (contentHeight - scaledHeight) / 2.0,
  )
}

fun mapSvgViewportAnchor(
  current: SvgViewportLayout,
  next: SvgViewportLayout,
  anchorX: Double,
  anchorY: Double,
): Point2D.Double {
  // The anchor is converted to document units under the current layout, then back to pixels under
  // the next layout.
  val relativeX = (anchorX - current.documentX) / current.scale
  val relativeY = (anchorY - current.documentY) / current.scale
  return Point2D.Double(
    next.documentX + relativeX * next.scale,
    next.documentY + relativeY * next.scale,
  )
}

private fun Double.toContentSize(): Int =
  ceil(this).coerceAtMost(Int.MAX_VALUE.toDouble()).toInt()

internal fun Double.toViewportCoordinate(): Int =
  coerceIn(Int.MIN_VALUE.toDouble(), Int.MAX_VALUE.toDouble()).roundToInt()

/**
 * Converts a wheel or gesture magnification into a zoom factor. Negative values zoom out
 * and the factor always stays positive.
 */
internal fun magnificationToScale(magnification: Double): Double =
  if (magnification < 0.0) {
    // Magnification -1 gives 0.5 and +1 gives 2, so equal opposite steps undo each other.
    1.0 / (1.0 - magnification)
  } else {
    1.0 + magnification
  }

internal suspend fun <T> onEdt(action: () -> T): T = suspendCancellableCoroutine { continuation ->
  SwingUtilities.invokeLater {
    // Skip the action when the caller has already been cancelled.
    if (!continuation.isActive) {
      return@invokeLater
    }
    // runCatching hands an exception from the action to the suspended caller instead of throwing
    // it on the event thread.
    continuation.resumeWith(runCatching(action))
  }
}
