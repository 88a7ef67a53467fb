package com.intellij.air.frontend.session.view.gui.ui.search

import javax.swing.text.JTextComponent

/**
 * One match of a substring query inside a single [JTextComponent]'s
 * [javax.swing.text.Document]. We track the holding component so we can
 * remove exactly its own highlight, and a [highlightTag] that holds the
 * object returned by `Highlighter.addHighlight`.
 */
data class TextMatch(
  val component: JTextComponent,
  val start: Int,
  val end: Int,
) {
  /** Marker returned by `Highlighter.addHighlight(p0, p1, painter)`, or null when no highlight is applied. */
  var highlightTag: Any? = null
}
