package com.intellij.air.frontend.session.view.gui.ui.chrome

import com.intellij.air.frontend.session.preferences.AirPromptControl
import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.isCloudLaunchTarget
import com.intellij.icons.AllIcons

import javax.swing.Icon

// Header identity for a cloud session; null when the session does not run on a cloud launch target.
fun cloudSessionHeaderIdentity(
  metadata: ThreadGuiSessionMetadata,
  environment: AirPromptControl.Select?,
  workspaceName: String?,
  workspaceIcon: Icon?,
): CloudSessionHeaderIdentity? {
  // A missing or unparseable launch target id is treated like a non-cloud target.
  val launchTargetId = AgentLaunchTargetId.fromOrNull(metadata.launchTargetId) ?: return null
  if (!launchTargetId.isCloudLaunchTarget()) {
    return null
  }
  val environmentName = environment?.environmentConfigName()
  // The environment title wins over the workspace name, and a blank workspace name counts as none.
  val name = environmentName ?: workspaceName?.takeIf { it.isNotBlank() }
  // The icon follows whichever source supplied the name, and no name means no icon.
  val icon = when {
    environmentName != null -> AllIcons.Webreferences.Server
    name != null -> workspaceIcon
    else -> null
  }
  return CloudSessionHeaderIdentity(
    name = name,
    icon = icon,
    remoteBranch = metadata.remoteBranch?.takeIf { it.isNotBlank() },
    resultsBranch = metadata.resultsBranchName?.takeIf { it.isNotBlank() },
  )
}

// Title of the picked environment config; null for the default and removed markers or a blank title.
private fun AirPromptControl.Select.environmentConfigName(): String? {
  val selected = selected ?: return null
  // Marker ids are not real configs, so the name falls back to the workspace.
  if (selected.id == "<default>" || selected.id == "<removed>") {
    return null
  }
  return selected.title?.takeIf { it.isNotBlank() }
}
