package com.intellij.air.frontend.session.view.gui.html

/**
 * Either a whole document or a fragment; both may be unnamed.
 */
internal sealed interface InlineHtmlContent {
  /** Optional name; null for unnamed content. */
  val name: String?

  /** A standalone document. */
  data class Document(
    val html: String,
    override val name: String?,
    val localOnly: Boolean = false,
  ) : InlineHtmlContent

  /** An HTML fragment. */
  data class Visualization(
    val fragment: String,
    override val name: String?,
  ) : InlineHtmlContent
}
