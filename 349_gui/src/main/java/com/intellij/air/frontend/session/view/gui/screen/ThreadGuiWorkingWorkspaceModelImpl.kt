/*
 * Exposes a thread's prompt workspace as a state derived from session metadata. For each metadata
 * value it finds the thread's session directory, then picks a source project from
 * threadSourceProject when that directory matches the thread's project directory, otherwise from
 * the resolver. A project found either way gives an open-project workspace; none gives a closed
 * folder for the directory.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.frontend.prompt.ui.AgentPromptSourceProjectResolverService
import com.intellij.air.frontend.prompt.ui.AgentPromptWorkingWorkspace
import com.intellij.air.frontend.prompt.ui.AgentPromptWorkingWorkspaceModel
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesSource
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.view.gui.ThreadGuiRef

import kotlinx.coroutines.flow.StateFlow

class ThreadGuiWorkingWorkspaceModelImpl(
  session: AirSessionPreferencesSource,
  ref: ThreadGuiRef,
  projectResolver: AgentPromptSourceProjectResolverService,
) : AgentPromptWorkingWorkspaceModel {
  /**
   * The mapping reads only the metadata value plus ref and projectResolver, which stay fixed for
   * this model's lifetime.
   */
  override val workspace: StateFlow<AgentPromptWorkingWorkspace> = session.metadataState.mapState { metadata ->
    val directory = threadSessionDirectory(metadata, ref)
    // Both paths pass through normalizeAirPath before comparing, so paths that differ only in what
    // it normalizes still take this branch.
    val sourceProject = if (directory.normalizeAirPath() == ref.projectDirectory.normalizeAirPath()) {
      threadSourceProject(ref, projectResolver)
    } else {
      projectResolver.resolve(directory)
    }
    // A null from either branch falls through to a ClosedFolder wrapping the same directory.
    sourceProject?.let(AgentPromptWorkingWorkspace::OpenProject)
      ?: AgentPromptWorkingWorkspace.ClosedFolder.of(directory)
  }
}
