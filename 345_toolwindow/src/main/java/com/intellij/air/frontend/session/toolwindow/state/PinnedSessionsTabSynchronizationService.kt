/*
 * Application service that, on construction, finishes the pinned-store migration and then starts
 * tab synchronization in the service's coroutine scope. It feeds the synchronization the pinned
 * session ids, the open-tabs presentation state, and a callback that pins the open top-level
 * thread tabs of one session.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.thread.view.shared.AgentThreadViewEditorTabCommandService
import com.intellij.air.thread.view.shared.AgentThreadViewOpenTabsPresentationStateService
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.APP)
internal class PinnedSessionsTabSynchronizationService(scope: CoroutineScope) {
  init {
    val pinnedSessionsStore = service<PinnedSessionsStore>()
    // Called before synchronization starts, so any schema reset of the loaded pins is written back
    // first.
    pinnedSessionsStore.markLoadedMigrationForPersistence()

    launchPinnedSessionTabSynchronization(
      coroutineScope = scope,
      pinnedSessionIds = pinnedSessionsStore.pinnedSessionIds,
      openTabsPresentationState = service<AgentThreadViewOpenTabsPresentationStateService>().state,
      setTabPinned = { sessionId ->
        AgentThreadViewEditorTabCommandService.getInstance().setOpenTopLevelThreadTabsPinned(
          agentId = sessionId.agentId,
          launchTargetId = sessionId.launchTargetId,
          workspacePath = sessionId.workspaceId.toLegacyBackendPathString(),
          sessionId = sessionId.providerSessionId,
          pinned = true,
        )
      },
    )
  }
}
