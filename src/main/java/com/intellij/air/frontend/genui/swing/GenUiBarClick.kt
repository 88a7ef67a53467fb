package com.intellij.air.frontend.genui.swing

/** What a click on a bar hands back: the bar, and the series it belongs to (null on a stack or a single series). */
public data class GenUiBarClick(
  val index: Int,
  val label: String,
  val value: Double,
  val series: String?,
)
