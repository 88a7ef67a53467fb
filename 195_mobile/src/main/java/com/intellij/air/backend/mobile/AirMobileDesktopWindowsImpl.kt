/*
 * Exposes IDE window and project state to the mobile side as flows and lookups. Focus-frame and
 * project-close events from the application message bus feed one change flow that lasts as long as
 * its collector. The composer folder follows the new-session seed state service, which is fetched
 * without blocking when the flow is first collected. The other methods hand straight off to the
 * focus manager, the thread view surface service and workspace helpers.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.backend.session.api.AgentSessionWorkspaceIntegration
import com.intellij.air.backend.session.runtime.service.resolveOpenProjectIdentityPath
import com.intellij.air.backend.session.runtime.state.AgentThreadViewSurfaceService
import com.intellij.air.shared.prompt.AgentPromptComposerFolder
import com.intellij.air.shared.session.AgentThreadViewSelection
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.ide.FrameStateListener
import com.intellij.openapi.project.ProjectCloseListener
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.channels.awaitClose

internal class AirMobileDesktopWindowsImpl : AirMobileDesktopWindows {
  /**
   * The bus connection is tied to the producer scope, so cancelling the collector disconnects both
   * listeners; awaitClose keeps the flow alive until then.
   */
  override val changes: Flow<AirMobileWindowChange> = callbackFlow {
    val connection = ApplicationManager.getApplication().messageBus.connect(this)
    // Both listeners write to the same channel, so their events reach the collector interleaved in
    // arrival order.
    connection.subscribe(FrameStateListener.TOPIC, WindowActivations(channel))
    connection.subscribe(ProjectCloseListener.TOPIC, ProjectCloses(channel))
    awaitClose()
  }

  /**
   * This flow is cold: each collector looks up the service again and then mirrors its state.
   */
  override val composerFolder: Flow<AgentPromptComposerFolder> = flow {
    val application = ApplicationManager.getApplication() as ComponentManagerEx
    val service = application.getServiceAsync(AirMobileNewSessionSeedState::class.java)
    emitAll(service.state.map(::folderOf))
  }

  override fun lastFocusedProject(): Project? {
    // Returns null when no frame has been focused or the frame holds no project.
    return IdeFocusManager.getGlobalInstance().lastFocusedFrame?.project
  }

  override suspend fun isAgentSessionsWindow(project: Project): Boolean {
    return com.intellij.air.shared.core.isAgentSessionsWindow(project)
  }

  override fun selectedTabs(project: Project): Flow<AgentThreadViewSelection> {
    return AgentThreadViewSurfaceService.getInstance().selectedTabs(project)
  }

  private fun folderOf(seeds: AirMobileNewSessionSeeds): AgentPromptComposerFolder {
    // With no seed present, the result is None instead of null.
    val seed = seeds.seed ?: return AgentPromptComposerFolder.None
    return seed.folder
  }

  override fun identityPath(project: Project): String? {
    return resolveOpenProjectIdentityPath(project)
  }

  override fun selectionPath(path: String): String? {
    return AgentSessionWorkspaceIntegration.selectionPath(path)
  }
}
