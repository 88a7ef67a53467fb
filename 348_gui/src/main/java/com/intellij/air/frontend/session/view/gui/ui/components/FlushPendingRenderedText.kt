/*
 * Clears the frame job, then takes any pending rendered text, empties the slot and applies that
 * text if it is newer.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

private fun ChatTextPanel.flushPendingRenderedText() {
  renderedTextFrameJob = null
  val latest = pendingRenderedText
  pendingRenderedText = null
  if (latest != null) applyRenderedTextIfNewer(latest)
}
