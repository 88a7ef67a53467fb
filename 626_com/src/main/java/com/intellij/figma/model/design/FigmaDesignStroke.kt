/*
 * Holds a serializable stroke style made of its fill colors plus optional weight, dash, per-side
 * weight and alignment settings.
 */
package com.intellij.figma.model.design

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When serialized polymorphically, the name "stroke" identifies this class.
 */
@Serializable
@SerialName("stroke")
data class FigmaDesignStroke(
  val colors: List<FigmaDesignFill>,
  val strokeWeight: String? = null,
  val strokeDashes: List<Double>? = null,
  val strokeWeights: String? = null,
  val strokeAlign: String? = null
) : FigmaStyleValue
