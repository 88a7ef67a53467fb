/*
 * Forwards each surface bootstrap hint from a project remote topic, with its project, to a
 * handler; the no-argument constructor's default handler ignores the hint's contents and asks the
 * project's AgentThreadViewSurfaceProjectionService to accept a remote bootstrap.
 */
package com.intellij.air.thread.view

import com.intellij.air.session.view.bootstrap.api.AGENT_THREAD_VIEW_SURFACE_BOOTSTRAP_TOPIC
import com.intellij.air.session.view.bootstrap.api.AgentThreadViewSurfaceBootstrapHint
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.rpc.topics.ProjectRemoteTopic
import com.intellij.platform.rpc.topics.ProjectRemoteTopicListener
import com.intellij.serviceContainer.NonInjectable

internal class AgentThreadViewSurfaceBootstrapRemoteTopicListener @NonInjectable constructor(
  private val eventHandler: (Project, AgentThreadViewSurfaceBootstrapHint) -> Unit,
) : ProjectRemoteTopicListener<AgentThreadViewSurfaceBootstrapHint> {
  constructor() : this(
    eventHandler = { project, _ ->
      project.service<AgentThreadViewSurfaceProjectionService>().acceptRemoteBootstrap()
    },
  )

  override val topic: ProjectRemoteTopic<AgentThreadViewSurfaceBootstrapHint>
    get() = AGENT_THREAD_VIEW_SURFACE_BOOTSTRAP_TOPIC

  override fun handleEvent(project: Project, event: AgentThreadViewSurfaceBootstrapHint) {
    eventHandler(project, event)
  }
}
