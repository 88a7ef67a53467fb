/*
 * Two values, DIAGRAM and SOURCE, with no data or behaviour.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

internal enum class MarkdownDiagramMode {
  DIAGRAM,
  SOURCE,
}
