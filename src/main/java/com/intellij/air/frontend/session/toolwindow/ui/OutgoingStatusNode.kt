/*
 * A tree node whose label is its text, carrying an error flag.
 */
package com.intellij.air.frontend.session.toolwindow.ui

private data class OutgoingStatusNode(
  @JvmField val text: String,
  @JvmField val error: Boolean,
) {
  override fun toString(): String = text
}
