/*
 * Requests workspace trust for a closed folder's path, passing resource keys for the trust
 * dialog's title, message and keep-untrusted choice.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.session.requestAgentWorkspaceTrust

private suspend fun AgentPromptPaletteSessionController.requestClosedFolderTrust(workspace: AgentPromptPaletteSessionController.TrustCheckWorkspace) {
  // Any workspace other than ClosedFolder makes this cast throw ClassCastException.
  val path = (workspace as AgentPromptPaletteSessionController.TrustCheckWorkspace.ClosedFolder).path
  requestAgentWorkspaceTrust(
    path,
    project,
    "agent.threads.host.project.trust.dialog.title",
    "agent.threads.host.project.trust.dialog.message",
    "agent.threads.host.project.trust.dialog.keep.untrusted",
  )
}
