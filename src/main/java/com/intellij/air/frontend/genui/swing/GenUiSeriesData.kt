package com.intellij.air.frontend.genui.swing

/** Multi-series/area chart data plus render switches. */
internal data class GenUiSeriesData(
  val labels: List<String>,
  val series: List<Pair<String, List<Double>>>,
  val area: Boolean,
  val stacked: Boolean,
  val curve: String,
  val height: Int,
  val legend: Boolean,
  val xLabel: String,
  val yLabel: String,
)
