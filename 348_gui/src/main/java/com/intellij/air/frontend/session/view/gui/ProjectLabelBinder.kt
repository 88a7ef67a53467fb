/*
 * Resolves each sessions snapshot from discovery state to a project label and writes the label's
 * parts into the project header.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.state.SessionDiscoveryState

internal class ProjectLabelBinder(
  private val screen: ThreadGuiThreadScreen,
) {
  suspend fun bind() {
    SessionDiscoveryState.getInstance().sessions.collect { snapshot ->
      val label = screen.resolveProjectLabel(snapshot)
      // When no label resolves, all four arguments are null.
      screen.projectHeader.update(
        label?.projectName,
        label?.branch,
        label?.workspaceId,
        label?.projectIcon,
      )
    }
  }
}
