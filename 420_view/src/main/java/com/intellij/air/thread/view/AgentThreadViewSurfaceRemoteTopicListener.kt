/*
 * Listens on the project remote topic for surface updates and passes each update, with its
 * project, to a handler. By default, that handler gives the update to the project's projection
 * service, which does the real work.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.session.AGENT_THREAD_VIEW_SURFACE_UPDATES_TOPIC
import com.intellij.air.shared.session.AgentThreadViewProjectSurfaceUpdate
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.rpc.topics.ProjectRemoteTopic
import com.intellij.platform.rpc.topics.ProjectRemoteTopicListener
import com.intellij.serviceContainer.NonInjectable

internal class AgentThreadViewSurfaceRemoteTopicListener @NonInjectable constructor(
  private val eventHandler: (Project, AgentThreadViewProjectSurfaceUpdate) -> Unit,
) : ProjectRemoteTopicListener<AgentThreadViewProjectSurfaceUpdate> {
  constructor() : this(::handleProjectUpdate)

  override val topic: ProjectRemoteTopic<AgentThreadViewProjectSurfaceUpdate>
    get() = AGENT_THREAD_VIEW_SURFACE_UPDATES_TOPIC

  override fun handleEvent(project: Project, event: AgentThreadViewProjectSurfaceUpdate) {
    eventHandler(project, event)
  }
}

/**
 * Looks up the projection service on every event instead of keeping a reference to it.
 */
private fun handleProjectUpdate(project: Project, update: AgentThreadViewProjectSurfaceUpdate) {
  project.service<AgentThreadViewSurfaceProjectionService>().acceptRemoteUpdate(update)
}
