/*
 * Describes one per-row table action by its label, label field, variant and icon strings.
 */
package com.intellij.air.frontend.genui.swing

internal data class GenUiTableRowAction(
  val label: String,
  val labelField: String,
  val variant: String,
  val icon: String,
)
