/*
 * Holds a bar chart's category labels, named value series and display options.
 */
package com.intellij.air.frontend.genui.swing

data class GenUiBarChartData(
  val labels: List<String>,
  val series: List<Pair<String, List<Double>>>,
  val stacked: Boolean,
  val height: Int,
  val legend: Boolean,
  val xLabel: String,
  val yLabel: String,
)
