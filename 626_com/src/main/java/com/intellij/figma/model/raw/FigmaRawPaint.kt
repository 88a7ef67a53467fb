package com.intellij.figma.model.raw

import com.intellij.figma.model.shared.FigmaHorizontalAlignment
import com.intellij.figma.model.shared.FigmaPaintType
import com.intellij.figma.model.shared.FigmaScaleMode
import kotlinx.serialization.Serializable

/**
 * A raw Figma paint. Depending on [type], the color, image or gradient fields carry the data.
 */
@Serializable
data class FigmaRawPaint(
  val type: FigmaPaintType,
  val visible: Boolean = true,
  val opacity: Double = 1.0,
  val color: FigmaRawColor? = null,
  val imageRef: String? = null,
  val scaleMode: FigmaScaleMode? = null,
  val scalingFactor: Double? = null,
  val imageTransform: List<List<Double>>? = null,
  val gradientHandlePositions: List<FigmaRawVector>? = null,
  val gradientStops: List<FigmaRawGradientStop>? = null,
  val sourceNodeId: String? = null,
  val horizontalAlignment: FigmaHorizontalAlignment? = null,
)
