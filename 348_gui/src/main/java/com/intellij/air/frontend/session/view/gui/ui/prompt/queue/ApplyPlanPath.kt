/*
 * Updates the plan path, refreshing only when it changes.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

internal fun AirFollowUpQueueTabbedPanel.applyPlanPath(path: String?) {
  // Blank paths become null.
  val next = path?.takeIf { it.isNotBlank() }
  if (planFilePath == next) return
  planFilePath = next
  refresh()
}
