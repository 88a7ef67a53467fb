/*
 * Shows the new-session agent list as a popup at the request's anchor.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.launch.junieFreePlanState
import com.intellij.air.frontend.prompt.composer.createAgentListPopup
import com.intellij.air.ui.AgentNewSessionAgentPicker
import com.intellij.air.ui.AgentNewSessionAgentPickerRequest

/** IDE popup renderer for the new-session agent list. */
internal class AgentNewSessionAgentPickerImpl : AgentNewSessionAgentPicker {
  override fun show(request: AgentNewSessionAgentPickerRequest) {
    // Rows are built knowing whether the Junie free plan state is exactly true; null and false are
    // treated the same.
    val rows = buildAgentNewSessionPickerRows(request, junieFreePlanState().value == true)
    // With no rows, no popup is shown.
    if (rows.isEmpty()) return
    request.anchor.show(createAgentListPopup(null, rows))
  }
}
