package com.intellij.air.frontend.genui.swing

import java.awt.Color

/** The slices plus ring/legend/formatting switches. */
internal data class GenUiSliceData(
  val slices: List<Pair<String, Double>>,
  val colors: List<Color>,
  val ring: Boolean,
  val center: String?,
  val legend: Boolean,
  val legendValues: Boolean,
  val diameter: Int,
  val format: String,
  val unit: String,
)
