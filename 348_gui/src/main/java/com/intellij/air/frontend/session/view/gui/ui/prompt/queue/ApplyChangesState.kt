/*
 * Renders the changes state and refreshes, with no change check.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.frontend.session.view.gui.viewmodels.AirAllChangesViewState

internal fun AirFollowUpQueueTabbedPanel.applyChangesState(state: AirAllChangesViewState?) {
  // A state with no files becomes null.
  changesState = state?.takeIf { it.files.isNotEmpty() }
  changesContent.render(changesState)
  refresh()
}
