package com.intellij.air.frontend.genui.swing

import java.awt.Color

/** Categories with their values, labels, colors and an optional marker. */
internal data class GenUiCategoryData(
  val values: List<Double>,
  val labels: List<String>,
  val colors: List<Color>,
  val marker: Pair<Double, String>?,
  val showLabels: Boolean,
)
