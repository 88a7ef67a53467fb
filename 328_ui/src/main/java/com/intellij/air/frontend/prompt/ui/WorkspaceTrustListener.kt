/*
 * Listens for project-trust events and tells the controller when the newly trusted project covers
 * the workspace it is currently checking.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.ui.AgentPromptPaletteSessionController.TrustCheckWorkspace
import com.intellij.ide.trustedProjects.TrustedProjectsListener
import com.intellij.ide.trustedProjects.TrustedProjectsLocator

internal class WorkspaceTrustListener(
  private val controller: AgentPromptPaletteSessionController,
) : TrustedProjectsListener {
  override fun onProjectTrusted(locatedProject: TrustedProjectsLocator.LocatedProject) {
    // An open project must be the same instance, a closed folder's path must start with one of the
    // located roots, and no workspace never matches.
    val trusted = when (val workspace = controller.currentWorkspaceForTrustCheck()) {
      is TrustCheckWorkspace.OpenProject -> locatedProject.project === workspace.project
      is TrustCheckWorkspace.ClosedFolder -> locatedProject.projectRoots.any { root ->
        workspace.path.startsWith(root)
      }
      null -> false
    }
    if (trusted) {
      controller.onWorkspaceTrustGranted()
    }
  }
}
