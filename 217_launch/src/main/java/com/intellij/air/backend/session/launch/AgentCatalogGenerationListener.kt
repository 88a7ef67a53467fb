/*
 * Signals a catalog change by advancing the generation counter, then publishing, optionally with
 * changed launch target ids, on the application message bus.
 */
package com.intellij.air.backend.session.launch

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.openapi.application.ApplicationManager
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal fun publishCatalogGenerationChanged(changedLaunchTargetIds: Set<AgentLaunchTargetId>? = null) {
  AgentCatalogGenerationState.advance()
  // Advancing first lets synchronous listeners read the new generation; without an application
  // only the counter moves.
  ApplicationManager.getApplication()
    ?.messageBus
    ?.syncPublisher(AgentCatalogGenerationListener.TOPIC)
    ?.catalogGenerationChanged(changedLaunchTargetIds)
}
