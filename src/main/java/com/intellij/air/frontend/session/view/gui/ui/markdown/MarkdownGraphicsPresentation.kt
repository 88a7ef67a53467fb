package com.intellij.air.frontend.session.view.gui.ui.markdown

/**
 * Provides renderer-specific text and accessibility labels for a diagram fence.
 */
data class MarkdownGraphicsPresentation(
  val sourceFileName: String,
  val renderingText: String,
  val failureText: String,
  val diagramAccessibleName: String,
  val sourceAccessibleName: String,
  val viewAccessibleName: String,
)
