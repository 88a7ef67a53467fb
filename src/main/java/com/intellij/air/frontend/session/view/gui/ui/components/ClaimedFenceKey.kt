/*
 * Value key that pairs an ordinal with an info string; equality compares both.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

internal data class ClaimedFenceKey(
  val ordinal: Int,
  val infoString: String,
)
