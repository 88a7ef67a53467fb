/*
 * Keys finished diagrams in the ready cache; equality covers kind, source, options and look.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

internal data class MarkdownGraphicsReadyKey(
  val kind: MarkdownDiagramKind,
  val source: String,
  val options: Any,
  val look: Any,
)
