/*
 * Describes an HTML change for a chat view, either replacing the whole content or appending a
 * suffix; both carry pending HTML and a stable text length.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

sealed interface ChatHtmlUpdate {
  val pendingHtml: String
  val stableTextLength: Int

  /**
   * Unlike Append, Replace defaults to no pending HTML and zero stable length.
   */
  class Replace(
    val html: String,
    pendingHtml: String = "",
    stableTextLength: Int = 0,
  ) : ChatHtmlUpdate {
    override val pendingHtml: String = pendingHtml
    override val stableTextLength: Int = stableTextLength
  }

  class Append(
    val htmlSuffix: String,
    pendingHtml: String,
    stableTextLength: Int,
  ) : ChatHtmlUpdate {
    override val pendingHtml: String = pendingHtml
    override val stableTextLength: Int = stableTextLength
  }
}
