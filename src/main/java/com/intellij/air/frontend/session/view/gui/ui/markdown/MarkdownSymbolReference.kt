/*
 * Symbol found in markdown: its display text, a qualifier, and an optional member name.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

class MarkdownSymbolReference(
  val text: String,
  val qualifier: String,
  val member: String?,
)
