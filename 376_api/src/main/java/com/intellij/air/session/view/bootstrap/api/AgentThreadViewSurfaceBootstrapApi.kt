/*
 * Declares the project-scoped remote topic that carries bootstrap hints, identified by a fixed
 * string and encoded with the hint's generated serializer.
 */
package com.intellij.air.session.view.bootstrap.api

import com.intellij.platform.rpc.topics.ProjectRemoteTopic
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
val AGENT_THREAD_VIEW_SURFACE_BOOTSTRAP_TOPIC: ProjectRemoteTopic<AgentThreadViewSurfaceBootstrapHint> =
  ProjectRemoteTopic(
    "com.intellij.air.threadView.surfaceBootstrap",
    AgentThreadViewSurfaceBootstrapHint.serializer(),
  )
