package com.intellij.air.frontend.genui.swing

import java.awt.Color

/** A compact trend glyph: a line or bars, no frame, no labels. */
data class GenUiSparkData(
  val series: List<List<Double>>,
  val colors: List<Color>,
  val bars: Boolean,
  val stacked: Boolean,
  val fill: String,
  val curve: String,
  val width: Int,
  val height: Int,
)
