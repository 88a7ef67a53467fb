package com.intellij.air.backend.session.runtime.state

import com.intellij.air.shared.session.AgentThreadViewProjectSurfaceUpdate
import com.intellij.codeWithMe.ClientId

/**
 * Publisher for surface updates of a project.
 */
interface AgentThreadViewSurfaceUpdatePublisher {
  fun publish(projectLocationHash: String, update: AgentThreadViewProjectSurfaceUpdate)

  // By default the update goes to the whole project, not only to the given client.
  fun publishToClient(
    projectLocationHash: String,
    update: AgentThreadViewProjectSurfaceUpdate,
    client: ClientId,
  ) {
    // The client argument is ignored here. Override to send only to that client.
    publish(projectLocationHash, update)
  }
}
