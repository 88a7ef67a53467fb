package com.intellij.air.frontend.genui.swing

/**
 * Data for a progress circle: value out of max, the ring tone and diameter, the center label, and the title and
 * caption shown beside the ring.
 */
internal data class GenUiProgressData(
  val value: Double,
  val max: Double,
  val tone: String,
  val diameter: Int,
  val label: String,
  val title: String,
  val caption: String,
)
