package com.intellij.air.frontend.genui.swing

/** Column model for a GenUi table. */
data class GenUiTableColumn(
  val field: String,
  val label: String,
  val number: Boolean,
  val badges: Map<String, String>?,
  val clickable: Boolean,
)
