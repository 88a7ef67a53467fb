/*
 * Sends thread-view surface updates over a remote topic after resolving the open project from its
 * location hash. publish broadcasts to every subscriber of that project, and publishToClient
 * targets one client.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.shared.session.AGENT_THREAD_VIEW_SURFACE_UPDATES_TOPIC
import com.intellij.air.shared.session.AgentThreadViewProjectSurfaceUpdate
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.project.Project
import com.intellij.platform.rpc.topics.impl.RemoteTopicSubscribersManager

private class AgentThreadViewRemoteTopicSurfaceUpdatePublisher(
  private val subscribersManager: RemoteTopicSubscribersManager = RemoteTopicSubscribersManager.getInstance(),
) : AgentThreadViewSurfaceUpdatePublisher {
  override fun publish(projectLocationHash: String, update: AgentThreadViewProjectSurfaceUpdate) {
    // If no open project matches the hash, the update is dropped silently and no error is raised.
    val project = findOpenProjectByLocationHash(projectLocationHash) ?: return
    subscribersManager.broadcastEvent(AGENT_THREAD_VIEW_SURFACE_UPDATES_TOPIC, project, update)
  }

  override fun publishToClient(
    projectLocationHash: String,
    update: AgentThreadViewProjectSurfaceUpdate,
    client: ClientId,
  ) {
    val project = findOpenProjectByLocationHash(projectLocationHash) ?: return
    // This uses the same topic and project lookup as publish, but the event reaches only the given
    // client.
    subscribersManager.sendEvent(AGENT_THREAD_VIEW_SURFACE_UPDATES_TOPIC, project, update, client)
  }
}
