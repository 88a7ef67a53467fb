/*
 * Value holder for fence HTML, the mode to start in, and a localOnly flag.
 */
package com.intellij.air.frontend.session.view.gui.html

internal data class HtmlFencePreview(
  val html: String,
  val startMode: HtmlFenceMode,
  val localOnly: Boolean,
)
