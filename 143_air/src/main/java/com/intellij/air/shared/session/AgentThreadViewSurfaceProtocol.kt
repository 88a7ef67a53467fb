/*
 * Project-scoped remote topic carrying AgentThreadViewProjectSurfaceUpdate values, encoded with
 * that class's generated serializer.
 */
package com.intellij.air.shared.session

import com.intellij.platform.rpc.topics.ProjectRemoteTopic

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
val AGENT_THREAD_VIEW_SURFACE_UPDATES_TOPIC = ProjectRemoteTopic(
  "com.intellij.air.threadView.surfaceUpdates",
  AgentThreadViewProjectSurfaceUpdate.serializer(),
)
